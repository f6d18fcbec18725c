package com.taldador.ccore.util.license;

import java.util.Properties;

/**
 * A signable license: serialize() gives the text to sign, and setSignature stores the result.
 */
public interface ILicense
{
    /**
     * This method should return the component name.
     * @return String
     */
    public String getComponentName();

    /**
     * This method should return the license limit for this License.
     * @return String
     */
    public String getLicenseLimit();

    /**
     * This method should return the expiration for this License.
     * @return String
     */
    public String getExpiration();

    /**
     * This method should return the serial number for this License.
     * @return String
     */
    public String getSerial();

    /**
     * This method should return the company name for this License.
     * @return
     */
    public String getLicensee();

    /**
     * This method should return the number of units for this License.
     * @return String
     */
    public String getUnits();

    /**
     * This method should return the signature for this License.
     * @return String
     */
    public String getSignature();

    /**
     * This method should set the signature for a license.
     * @param signature String representing the signature.
     */
    public void setSignature( String signature );


    /**
     * This method should return the properties used to construct this license.
     *
     * @return Properties
     */
    public Properties getProperties();


    /**
     * This method should return a string that can be used to generate
     * a signature.
     *
     * @return String
     */
    public String serialize();


    /**
     * This method should return an xml representation of a license.
     *
     * @return String
     */
    public String xmlize();
    /**
     * Returns null when the property is absent.
     */
    public String getLicensePropertyValue(String propertyName);

}
