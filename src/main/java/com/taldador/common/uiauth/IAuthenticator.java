/*
 * Contract for checking a user's password and for looking up whether that user is a super user and
 * which roles they hold.
 */
package com.taldador.common.uiauth;

import java.util.List;

public interface IAuthenticator
{
    public boolean authenticate(String userName, String passwd);
    public boolean isSuperUser(String userName);
    public List getRoles(String userName);
}
