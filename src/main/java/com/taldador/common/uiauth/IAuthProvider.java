/*
 * Factory contract that builds an IAuthenticator from a set of configuration properties.
 */
package com.taldador.common.uiauth;

import java.util.Properties;

public interface IAuthProvider
{
    public IAuthenticator getAuthenticator(Properties props);
}
