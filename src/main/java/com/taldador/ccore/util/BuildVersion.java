package com.taldador.ccore.util;

/**
 * Codes handling version and build numbers.
 */
public class BuildVersion
{
    // The version number
    private static String version = "10.1.3.3";

    // The build number
    private static String buildno = "2007.06.13.11.16";

    /**
     * Returns the Build Number
     * 
     * @return The Build Number
     */
    public static String getBuildno()
    {
        // Fixed at compile time; nothing in this class changes it.
        return buildno;
    }

    /**
     * Returns the Version Number
     * 
     * @return The Version Number
     */
    public static String getVersion()
    {
        return version;
    }

    /**
     * The main method that runs the program to print the version information in a human readable format
     * 
     * @param args Runtime Arguments 
     */
    public static void main(String[] args)
    {
        System.out.println("CoreSV Version: " + getVersion() + " , CoreSV Build: " + getBuildno());
    }
}
