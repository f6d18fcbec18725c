package com.oracle.wsm.patch;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 *  This class can be used to patch properties file. The input to the patcher is properties file path, property name and it's default value. If the properties file doesn't already 
 *  contain property with specified name, the new property will be added with default value specified in properties file.
 */

public class PropertyPatcher
{
    /** Expects propertiesfile, property name, property value
     * @param argArgs
     */
    public static void main (String[] argArgs)
    {  
        // Exactly three arguments are required; any other count only prints usage.
        if (argArgs.length != 3)
        {
            PropertyPatcher.usage();
        }
        else
        {
            String result = patch(argArgs[0], argArgs[1], argArgs[2]);
            System.out.println(result);
        }
    }
    
    /** 
     * Prints usage of the PropertyPatcher.
     */
    private static void usage ()
    {
        System.out.println("Syntax of invoking PropertyPatcher is given below:");
        System.out.println("java PropertyPatcher propFilePath propName propValue");
    }
    
    /** 
     * Patches properties file by adding new property with it's name and default value.
     * @param properties file name, property name and its default value.
     */
    public static String patch (String argCustomerFileLocation, String argPropertyName, String argPropertyDefaultValue)
    {
        Properties customerFileProperties = null;
        try
        {
            customerFileProperties = loadProperties(argCustomerFileLocation);
            if (customerFileProperties == null)
                return "Invalid file location specified.";
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return "Invalid file location specified.";
        }
        
        if (argPropertyName != null)
        {
            // Only the key is checked; an existing property keeps its current value.
            if (customerFileProperties.containsKey(argPropertyName))
                return "A property with the name specified already exists.";
            else
            {
                try        
                {
                   appendProperty(argCustomerFileLocation, argPropertyName, argPropertyDefaultValue);
                   return "Property has been added successfully.";
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    return "An error has occured while adding the property.";
                }
            }
        }
        else
            return "You have specified an invalid property name. Property name can not be null.";
    }
    
    /**
     * Append data to the end of the file
     */
    private static void appendProperty (String argCustomerFileLocation, String argPropertyName, String argPropertyDefaultValue) throws IOException
    {
        // Open file in append mode
        FileOutputStream outputFile = new FileOutputStream(argCustomerFileLocation, true);
        DataOutputStream out = new DataOutputStream(outputFile);
        // If the file does not end with a newline, this text joins its last line.
        String property = argPropertyName + "=" + argPropertyDefaultValue + System.getProperty("line.separator");
        // writeBytes keeps only the low byte of each char, so non-Latin-1 characters in the name
        // or value are mangled; nothing is escaped either.
        out.writeBytes (property);
        out.flush();
        out.close();
    }
    
    /** 
     * Loads the properties from the given file.
     * @param properties file path
     */    
    public static Properties loadProperties (String argPropertiesFilePath) throws IOException
    {
        Properties properties = new Properties();
        FileInputStream fileInputStream = new FileInputStream (argPropertiesFilePath);
        properties.load(fileInputStream);
        fileInputStream.close();
        return properties;
    }
}
