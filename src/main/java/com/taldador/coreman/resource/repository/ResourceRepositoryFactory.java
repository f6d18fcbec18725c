package com.taldador.coreman.resource.repository;

/**
 * ResourceRepositoryFactory implements a factory design pattern. It is
 * responsible for providing access to the shared ResourceRepository.
 *
 * The ResourceRepository is used to store the managed resources.
 */
public class ResourceRepositoryFactory {

	public final static String MEMORY_REPOSITORY = "memory";

	private static ResourceRepository m_repository = null;

	public static ResourceRepository getRepository(String inType) {

		// Only the call that creates the repository decides its type, and later calls ignore
		// inType. Until then, a null or unknown type returns null.
		if (m_repository == null) {
			if (inType != null) {
				if (inType.equals(MEMORY_REPOSITORY)) {
					m_repository = new ResourceRepository(new MemoryResourcePersistor());
				}
			}
		}
		return m_repository;
	}

	public static ResourceRepository getRepository() {
		return getRepository(MEMORY_REPOSITORY);
	}

}
