package com.taldador.webui.uibeans.util;

import com.taldador.ccore.util.RandomGUID;

/**
 * This class provides support for creation of random GUIDs.
 * 
 * The createGUID method generates random GUIDs. 
 */

public class GUIDFactory
{
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static GUIDFactory m_instance = new GUIDFactory ();    

    /**
     * Protected rather than private, so a subclass in the same package or elsewhere can still be
     * built.
     */
    protected GUIDFactory ()
    {
    }

    public static GUIDFactory getInstance ()
    {
        return m_instance;
    }
    
    /**
     * Creates a random GUID.
     */

    public String createGUID ()
    {
        // A new RandomGUID is built for each call; the false argument is passed as it stands.
        RandomGUID guid = new RandomGUID (false);
        return guid.toString ();
    }
}
