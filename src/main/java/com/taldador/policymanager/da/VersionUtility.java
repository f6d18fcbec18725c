package com.taldador.policymanager.da;

/**
 * This class provides utility methods for handling versions
 */
public abstract class VersionUtility {
    /**
     * Initial version
     */
    public static Float INITIAL_VERSION = new Float(1.0f);


    /**
     * returns next minor version for a given version
     * 
     * @param currentVersion
     * @return Float
     */
    static Float getNextMinorVersion(Float currentVersion) {
        // check if the currentVersion if within limits. We only support 2 decimal values.
        if (currentVersion.floatValue() > Math.pow(10.0, 7.0)) {
            throw new IllegalArgumentException("Unsupported version: value greater than 10^7");
        }

        // Versions are split on the '.' of Float.toString. Values above 10^7 are rejected because
        // toString prints them in E notation.
        String versionStr = currentVersion.toString();
        int decimalIndex = versionStr.indexOf('.');
        String IntegerStr = versionStr.substring(0, decimalIndex);
        String fractionStr = versionStr.substring(decimalIndex + 1, versionStr.length());
        // The minor part is read as two digits, so 1.5 means minor 50 and 1.05 means minor 5.
        Integer fraction = stringToFraction(fractionStr);
        int newFraction = fraction.intValue() + 1;

        // Examples: 1.5 gives 1.51 and 1.05 gives 1.06. At 1.99 the minor reaches 100 and
        // fractionToString throws.
        String newVersionStr = new StringBuffer().append(IntegerStr).append(".").append(fractionToString(newFraction)).toString();

        Float newVersion = new Float(newVersionStr);

        return newVersion;
    }


    private static Integer stringToFraction(String fractionStr) {
        // A float whose printed fraction has more than two digits, such as 1.001, cannot be a
        // valid version.
        if (fractionStr.length() > 2) {
            throw new IllegalArgumentException("Unsupported version: minor version exceeds limit");
        }

        // The string should contain only 2 characters
        if (fractionStr.length() == 1) {
            // A single digit is right-padded, so "5" becomes "50".
            fractionStr = new StringBuffer().append(fractionStr).append("0").toString();
        }

        return new Integer(fractionStr);
    }


    private static String fractionToString(int fraction) {
        if (fraction > 99) {
            throw new IllegalArgumentException("Unsupported version: minor version exceeds limit");
        }

        String fractionStr;

        // fraction needs to be converted to string with 2 characters
        if (fraction < 10) {
            // The minor is left-padded to two digits, so 7 becomes "07" and 3.07 is produced
            // rather than 3.7.
            fractionStr = new StringBuffer().append("0").append(fraction).toString();
        } else {
            fractionStr = new StringBuffer().append("").append(fraction).toString();
        }

        return fractionStr;
    }


    /**
     * returns next major version for a given version
     * 
     * @param currentVersion
     * @return Float
     */
    static Float getNextMajorVersion(Float currentVersion) {
        // The minor part is dropped, for example 2.37 becomes 3.0. No upper limit is checked here.
        double version = Math.floor(currentVersion.floatValue());
        version++;
        return new Float(version);
    }


    /**
     * returns the next version for a given version
     * @param currentVersion
     * @return Integer - next version
     */
    static Integer getNextVersion(Integer currentVersion) {
        return new Integer(currentVersion.intValue() + 1);
    }


    /**
     * 
     * @param majorVersion
     * @param minorVersion
     * @return Float - version derived from major and minor version
     */
    static Float getVersion(Integer majorVersion, Integer minorVersion) {
        // For example, major 3 and minor 7 give "3.07". The minor must not exceed 99.
        String versionStr = new StringBuffer().append(majorVersion.toString())
                .append(".")
                .append(fractionToString(minorVersion.intValue()))
                .toString();
        Float version = new Float(versionStr);
        return version;
    }


    /**
     * 
     * @param version
     * @return Integer - major version
     */
    static Integer getMajorVersion(Float version) {
        // check if the version is within limits. We only support 2 decimal values.
        if (version.floatValue() > Math.pow(10.0, 7.0)) {
            throw new IllegalArgumentException("Unsupported version: value greater than 10^7");
        }

        String versionStr = version.toString();
        int decimalIndex = versionStr.indexOf('.');
        String IntegerStr = versionStr.substring(0, decimalIndex);
        // This is the digits before the '.', for example 3 from 3.07.
        return new Integer(IntegerStr);

    }


    /**
     * 
     * @param version
     * @return Integer - minor version
     */
    static Integer getMinorVersion(Float version) {
        // check if the version is within limits. We only support 2 decimal values.
        if (version.floatValue() > Math.pow(10.0, 7.0)) {
            throw new IllegalArgumentException("Unsupported version: value greater than 10^7");
        }

        String versionStr = version.toString();
        int decimalIndex = versionStr.indexOf('.');
        String fractionStr = versionStr.substring(decimalIndex + 1, versionStr.length());
        // This uses the same two-digit reading, so 3.5 gives 50, which round-trips with
        // getVersion(3, 50).
        return stringToFraction(fractionStr);
    }

}
