package com.taldador.access;

import java.util.List;
import java.util.Properties;

/**
 * Contract for the authentication provider, so that a provider
 * can be plugged in to change the implementation.
 */
public interface IAuthProvider {
    // provider types
    static final String DATABASE_PROVIDER = "DB_PROVIDER";
    /**
     * Interface fields are implicitly public, static and final, so every caller can see these even
     * without the public modifier.
     */
    static final String LDAP_USER_HEIRARCHY =  "USER_HEIRARCHY";
    static final String LDAP_GROUP_HEIRARCHY = "GROUP_HEIRARCHY";

    void init(Properties props);

    boolean authenticate(String userId, String passwd);

    List getGroups(String userId);

	List getOtherGroups(List groups);

	List getOtherGroups(String parent, List children);

	String getProvider();
}
