/*
 * Holds one shared ResourceRepository: createRepository builds it once from the first non-null
 * store, later calls are ignored, and getRepository returns null until then.
 */
package com.taldador.coreman.resourcebean.repository;

import com.taldador.coreman.sdk.measurement.IMStore;

public class ResourceRepositoryFactory
{

    private static ResourceRepository m_repository = null;

    public static void createRepository(IMStore inStore)
    {

        if (m_repository == null)
        {
            if (inStore != null)
            {
                m_repository = new ResourceRepository(inStore);
            }
        }
    }

    public static ResourceRepository getRepository()
    {
        return m_repository;
    }

}
