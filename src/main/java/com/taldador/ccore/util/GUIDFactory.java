package com.taldador.ccore.util;

import java.security.SecureRandom;

/**
 * A singleton factory for GUID's.
 */
public class GUIDFactory
{
    /**
     * The singleton instance.
     */
    private static GUIDFactory m_instance = new GUIDFactory();

    /**
     * The random number generator.
     */
    private SecureRandom m_random;

    /**
     * Protected constructor.
     */
    protected GUIDFactory()
    {
    }

    /**
     * Returns the singleton instance.
     * @return The instance
     */
    public static GUIDFactory getInstance()
    {
        // The instance is created eagerly when the class loads, so every caller shares it without
        // locking.
        return m_instance;
    }

    /**
     * Creates a new random GUID and returns its string form.
     * @return The GUID string.
     */
    public String createGUID()
    {
        // Every call makes a new RandomGUID; m_random is never assigned or used here.
        RandomGUID guid = new RandomGUID(false);
        return guid.toString();
    }
}
