package com.taldador.ccore.util.license;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A license backed by a private copy of a Properties table; all values are strings.
 */
public class GenericLicense implements ILicense
{

    private Properties m_props;

    /**
     * This method will take any list of properties and convert them into
     * a license.
     *
     * @param props Properties are the specific elements that are needed
     *   for the object.
     */
    public GenericLicense( Properties props )
    {
        // A shallow clone, so later changes to the caller's table do not reach this license.
        m_props = ( Properties ) props.clone();
    }

    /**
     * This method will create an empty GenericLicense for the component passed in.
     *
     * @param componentName name of the licensed component
     */
    public GenericLicense(String componentName)
    {
        m_props = new Properties();
        m_props.setProperty( LicenseFormat.COMPONENT, componentName );
    }

    /**
     * This method will return the component name for this License.
     * @return
     */
    public String getComponentName()
    {
        return( ( String ) m_props.get( LicenseFormat.COMPONENT ) );
    }


    /**
     * This method will return the expiration date for this License.
     * @return
     */
    public String getExpiration()
    {
        return( ( String ) m_props.get( LicenseFormat.EXPIRATION ) );
    }


    /**
     * This method will return the serial number for this License.
     * @return
     */
    public String getSerial()
    {
        return( ( String ) m_props.get( LicenseFormat.SERIAL ) );
    }


    /**
     * This method will return the company name for this License.
     * @return
     */
    public String getLicensee()
    {
        return( ( String ) m_props.get( LicenseFormat.LICENSEE ) );
    }


    /**
     * This method will return the number of units for this License.
     * @return String with number of units
     */
    public String getUnits()
    {
        return( ( String ) m_props.get( LicenseFormat.UNITS ) );
    }


    /**
     * This method will return the signature for this License.
     *
     * @return String
     */
    public String getSignature()
    {
        return( ( String ) m_props.get( LicenseFormat.SIGNATURE ) );
    }


    /**
     * This method will return the license limit for this License.
     *
     * @return String
     */
    public String getLicenseLimit() {
        return( ( String ) m_props.get( LicenseFormat.LICENSELIMIT ) );
    }
    /**
     * This method will return the value of the named property for this License.
     *
     * @return String
     */
    public String getLicensePropertyValue(String propertyName) {
        return( ( String ) m_props.get( propertyName ) );
    }



    /**
     * This method will set the signature for a license.
     *
     * @param signature String representing the signature.
     */
    public void setSignature( String signature )
    {

        m_props.setProperty( LicenseFormat.SIGNATURE, signature );

    }


    /**
     * This method will take the values and create a
     * specifically sorted string.
     *
     * @return the properties list as a string
     */
    public String serializeSorted()
    {

        // Key order from Properties is hash order, so it is sorted here before building a string
        // meant to be stable.
        Enumeration enumKeys = m_props.keys();

        // The SortedMap is used below because we need the keys
        // to be serialized in a stable, sorted order.
        SortedMap sortedMap = new TreeMap();

        String strBuff;

        while( enumKeys.hasMoreElements() )
        {
            String key = ( String )enumKeys.nextElement();
            // The signature is left out, since it is computed over this string; the match ignores
            // case, unlike serializeOrig.
            if( !key.equalsIgnoreCase( LicenseFormat.SIGNATURE ) ){
                sortedMap.put( key, m_props.get( key ) );
            }
        }

        StringBuffer strBuff1 = new StringBuffer();

        for( Iterator iter = sortedMap.keySet().iterator();
                 iter.hasNext(); )
        {
            String key = ( String ) iter.next();
            String val = ( String ) sortedMap.get( key );
            // Example: {b=" 2", a="1"} gives "a=1::b=2::". A null value throws
            // NullPointerException.
            strBuff1.append( key.trim() + "=" + val.trim() + "::" );
        }

        strBuff = strBuff1.toString();

        return( strBuff );
    }

    /**
     * This method serializes all properties except the signature,
     * in the order of the underlying properties table.
     */
    public String serializeOrig() {

        StringBuffer strBuff = new StringBuffer();


        Enumeration enumKeys = m_props.keys();

        while( enumKeys.hasMoreElements() )
        {
            String key = ( String )enumKeys.nextElement();

            // An exact-case match, so a "Signature" key would be included.
            if( key.equals( LicenseFormat.SIGNATURE ) ){
                continue;
            }

            String val = ( String ) m_props.get( key );
            strBuff.append( key.trim() + "=" + val.trim() + "::" );
        }

        // This prints the serialized license on standard output.
        System.out.println( "GenericLicense.serialize(): " + strBuff );

        return( strBuff.toString() );
    }

    /**
     * Serializes only a fixed list of properties, in this order,
     * so that other properties in the license don't change the result.
     */
    public String serialize() {
        StringBuffer strBuff = new StringBuffer();

        String[] keys =  new String[]{
                LicenseFormat.EXPIRATION,
                LicenseFormat.COMPONENTLIMIT,
                LicenseFormat.COMPONENT,
                LicenseFormat.POLICYLIMIT };


        for( int i = 0; i < keys.length; i++ ){
            String val = ( String ) m_props.get( keys[i] );
            strBuff.append( keys[i] + "=" + val.trim() + "::" );
        }

        return( strBuff.toString() );

    }

    /*
     * This results in a license that is something like:
     *  <license
     *	expiration="..."
     *	serial="..."
     *	component="..."
     *	signature="..."
     * 	licensee="..."
     * 	units="1" />
     */
    public String xmlize()
    {
        // Every property, including the signature, is written in hash order with no XML escaping
        // of values.
        Enumeration enumKeys = m_props.keys();
        StringBuffer strBuff = new StringBuffer();
        strBuff.append( "\n\n <" + "license" );

        while( enumKeys.hasMoreElements() )
        {
            String key = ( String )enumKeys.nextElement();
            String val = ( String ) m_props.get( key );
            strBuff.append(
                "\n"
                    + key.trim()
                    + "="
                    + "\""
                    + val.trim()
                    + "\"" );
        }

        strBuff.append( "\n/>" );

        return( strBuff.toString() );
    }


    /**
     * This method will return a copy of the
     * properties list for this object.
     * @return Properties
     */
    public Properties getProperties()
    {
        // Returns a copy, so changes to it do not alter this license.
        return( ( Properties ) m_props.clone() );
    }


    /**
     * Builds properties with one random suffix across all values, e.g. "component_42" and
     * "serial_42".
     */
    static Properties fake()
    {
        Properties fakeProps = new Properties();
        Random generator = new Random();

        int random = generator.nextInt();

        fakeProps.setProperty( LicenseFormat.COMPONENT, "component_" + random );
        fakeProps.setProperty( LicenseFormat.LICENSELIMIT, "licenselimit_" + random );
        fakeProps.setProperty( LicenseFormat.EXPIRATION, "expiry_" + random );
        fakeProps.setProperty( LicenseFormat.SERIAL, "serial_" + random );
        fakeProps.setProperty( LicenseFormat.LICENSEE, "licensee_" + random );
        fakeProps.setProperty( LicenseFormat.UNITS, "units_" + random );

        return( fakeProps );
    }

    public static void main( String[] args )
    {
        // Wraps the JVM system properties only to show the xmlize() output.
        ILicense license = new GenericLicense( System.getProperties() );

        System.out.println( license.xmlize() );
    }

}
