/*
 * Property key names read by GenericLicense, plus a signature algorithm name and a provider name.
 * GenericLicense leaves the SIGNATURE key out of serializeSorted and serializeOrig, so the
 * signature value is never part of the text those methods build.
 */
package com.taldador.ccore.util.license;

public interface LicenseFormat
{
    public static String COMPONENT = "component";

    public static String COMPONENTLIMIT = "componentlimit";

    public static String LICENSELIMIT = "licenselimit";

    public static String LICENSEE = "licensee";            // license owner

    public static String POLICYLIMIT = "policylimit";

    public static String UNITS = "units";

    public static String SERIAL = "serial";

    public static String EXPIRATION = "expiration";

    public static String ISSUEDATE = "issuedate";

    public static String SIGNATURE = "signature";             // signature value

    public static String ALGORITHM = "SHA1withDSA";

    public static String PROVIDER = "SUN";

}
