package com.taldador.testengine;

/**
 * Factory that simply creates the persistor needed for the engine
 */
public class TestPersistorFactory {
    /**
     * Initialize the types
     */
    public static final String FILE_PERSISTOR = "file";
    /**
     * Matched with equals, so the case must match exactly.
     */
    public static final String DB_PERSISTOR = "db";

    /**
     * Create a persistor.
     *
     * @param inType Specified persistor
     * @return the persistor, or null if the type is missing or unknown
     */
    public static ITestPersistor createPersistor(String inType) {
        // A null or empty type returns null, the same as an unknown one.
        if ((inType != null) && (inType.length() > 0)) {
            if (inType.equals(FILE_PERSISTOR)) {
                return new FileTestPersistor();
            } else if (inType.equals(DB_PERSISTOR)) {
                return new DBTestPersistor();
            }
        }

        return null;
    }
}
