package com.taldador.policysteps.security.ldap;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.common.AbstractAuthenticatorStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;

import java.util.ArrayList;
import java.util.HashMap;

import javax.naming.CommunicationException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class LDAPAuthenticatorStep
  extends AbstractAuthenticatorStep
{
  private String m_LDAPHost = null;
  private int m_LDAPPort = 0;
  private int m_LDAPSSLPort = 0;
  private String m_LDAPBaseDN = null;
  private String m_LDAPAdminDN = null;
  private String m_LDAPAdminPwd = null;
  private String m_LDAPUidAttribute = null;
  private boolean m_LDAPAdminLoginEnabled = false;
  private boolean m_LDAPSSLEnabled = false;
  private String m_LDAPUserObjectClass = null;
  public String initCtx = "com.sun.jndi.ldap.LdapCtxFactory";
  private DirContextHolder adminCtx = new DirContextHolder();
  private DirContextHolder userCtx = new DirContextHolder();
  private static ILogger LOGGER = LogManager.getLogger(LDAPAuthenticatorStep.class);


  public void setLDAPHost(String ldapHost)
  {
    this.m_LDAPHost = ldapHost;
    this.adminCtx.setContextEnvironment(this.initCtx, this.m_LDAPHost, this.m_LDAPSSLEnabled, this.m_LDAPPort, this.m_LDAPSSLPort, this.m_LDAPAdminLoginEnabled, this.m_LDAPAdminDN, this.m_LDAPAdminPwd);
    this.userCtx.setContextEnvironment(this.initCtx, this.m_LDAPHost, this.m_LDAPSSLEnabled, this.m_LDAPPort, this.m_LDAPSSLPort, false, null, null);
  }

  public String getLDAPHost()
  {
    return this.m_LDAPHost;
  }

  public void setLDAPPort(int ldapPort)
  {
    this.m_LDAPPort = ldapPort;
    this.adminCtx.setContextEnvironment(this.initCtx, this.m_LDAPHost, this.m_LDAPSSLEnabled, this.m_LDAPPort, this.m_LDAPSSLPort, this.m_LDAPAdminLoginEnabled, this.m_LDAPAdminDN, this.m_LDAPAdminPwd);
    this.userCtx.setContextEnvironment(this.initCtx, this.m_LDAPHost, this.m_LDAPSSLEnabled, this.m_LDAPPort, this.m_LDAPSSLPort, false, null, null);
  }

  public int getLDAPPort()
  {
    return this.m_LDAPPort;
  }

  public void setLDAPSSLPort(int ldapSSLPort)
  {
    this.m_LDAPSSLPort = ldapSSLPort;
    this.adminCtx.setContextEnvironment(this.initCtx, this.m_LDAPHost, this.m_LDAPSSLEnabled, this.m_LDAPPort, this.m_LDAPSSLPort, this.m_LDAPAdminLoginEnabled, this.m_LDAPAdminDN, this.m_LDAPAdminPwd);
    this.userCtx.setContextEnvironment(this.initCtx, this.m_LDAPHost, this.m_LDAPSSLEnabled, this.m_LDAPPort, this.m_LDAPSSLPort, false, null, null);
  }

  public int getLDAPSSLPort()
  {
    return this.m_LDAPSSLPort;
  }

  public void setLDAPBaseDN(String ldapDN)
  {
    this.m_LDAPBaseDN = ldapDN;
  }

  public String getLDAPBaseDN()
  {
    return this.m_LDAPBaseDN;
  }

  public void setLDAPAdminDN(String ldapAdminDN)
  {
    this.m_LDAPAdminDN = ldapAdminDN;
    this.adminCtx.setContextEnvironment(this.initCtx, this.m_LDAPHost, this.m_LDAPSSLEnabled, this.m_LDAPPort, this.m_LDAPSSLPort, this.m_LDAPAdminLoginEnabled, this.m_LDAPAdminDN, this.m_LDAPAdminPwd);
  }

  public String getLDAPAdminDN()
  {
    return this.m_LDAPAdminDN;
  }

  public void setLDAPAdminPwd(String ldapAdminPwd)
  {
    this.m_LDAPAdminPwd = ldapAdminPwd;
    this.adminCtx.setContextEnvironment(this.initCtx, this.m_LDAPHost, this.m_LDAPSSLEnabled, this.m_LDAPPort, this.m_LDAPSSLPort, this.m_LDAPAdminLoginEnabled, this.m_LDAPAdminDN, this.m_LDAPAdminPwd);
  }

  public String getLDAPAdminPwd()
  {
    return this.m_LDAPAdminPwd;
  }

  public void setLDAPAdminLoginEnabled(boolean enabled) {
    this.m_LDAPAdminLoginEnabled = enabled;
    this.adminCtx.setContextEnvironment(this.initCtx, this.m_LDAPHost, this.m_LDAPSSLEnabled, this.m_LDAPPort, this.m_LDAPSSLPort, this.m_LDAPAdminLoginEnabled, this.m_LDAPAdminDN, this.m_LDAPAdminPwd);
  }

  public boolean getLDAPAdminLoginEnabled() {
    return this.m_LDAPAdminLoginEnabled;
  }

  public void setLDAPSSLEnabled(boolean enabled) {
    this.m_LDAPSSLEnabled = enabled;
    this.adminCtx.setContextEnvironment(this.initCtx, this.m_LDAPHost, this.m_LDAPSSLEnabled, this.m_LDAPPort, this.m_LDAPSSLPort, this.m_LDAPAdminLoginEnabled, this.m_LDAPAdminDN, this.m_LDAPAdminPwd);
    this.userCtx.setContextEnvironment(this.initCtx, this.m_LDAPHost, this.m_LDAPSSLEnabled, this.m_LDAPPort, this.m_LDAPSSLPort, false, null, null);
  }

  public boolean getLDAPSSLEnabled() {
    return this.m_LDAPSSLEnabled;
  }

  public String getLDAPUidAttribute() {
    return this.m_LDAPUidAttribute;
  }

  public void setLDAPUidAttribute(String uid) {
    this.m_LDAPUidAttribute = uid;
  }

  public String getLDAPUserObjectClass()
  {
    return this.m_LDAPUserObjectClass;
  }

  public void setLDAPUserObjectClass(String userObjectClass) {
    this.m_LDAPUserObjectClass = userObjectClass;
  }

  public void init()
    throws IllegalStateException
  {
    String maxTime = System.getProperty("oracle.wsm.directory.timeout");
    try
    {
      this.adminCtx.setMaxTime(Integer.parseInt(maxTime));
      this.userCtx.setMaxTime(Integer.parseInt(maxTime));
    } catch (Exception e) {
    }
    if (!this.m_enabled) {
      return;
    }
  }

  public void destroy()
  {
    this.adminCtx.close();
    this.userCtx.close();
  }

  public String authenticate(IMessageContext messageContext)
    throws Fault
  {
    LOGGER.log(Level.FINEST, "Inside LDAP authenticate");

    if ((this.m_LDAPUidAttribute == null) && (null != getAgentContext())) {
      this.m_LDAPUidAttribute = getAgentContext().getStringProperty("com.taldador.policysteps.ldap.UidAttribute");
      if (this.m_LDAPUidAttribute == null) {
        String msg = "exception while reading agentProperty com.taldador.policysteps.ldap.LDAPUidAttribute";
        throw new IllegalStateException(msg);
      }
    }

    MessageContext msgCtxt = (MessageContext)messageContext;

    String verified_user = null;
    String user = msgCtxt.getUnverifiedUserid();
    String pswd = msgCtxt.getUnverifiedPassword();
    if (user != null)
    {
      if ((user == null) || 
        (user.trim().equals("")) || (pswd == null) || 
        (pswd.trim().equals("")))
      {
        String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_USERID_OR_PASSWORD_OR_BOTH_CANNOT_BE_NULL_OR_EMPTY", messageContext.getUserLocale());

        generateFault(globalizedMsg);
      }

      try
      {
        String userDn = getDNFromUID(user);

        if (userDn == null) {
          LOGGER.log(Level.WARNING, new StringBuffer().append("Could not get DN for the userid: ").append(user).toString());
          String[] arguments = { user };
          String globalizedMsg = OracleLocalizer.getInstance()
            .getMessage("FAULT_UNABLE_TO_AUTHENTICATE_USER_AGAINST_LDAP_SERVER", arguments, messageContext
            .getUserLocale());

          generateFault(globalizedMsg);
        }

        authenticateUser(userDn, pswd);
        if (this._userAttributeNames != null) {
          HashMap userAttributeMap = 
            getUserAttributes(userDn, this._userAttributeNames);
          LOGGER.log(Level.INFO, new StringBuffer().append("User attributes set in the message context: ")
            .append(userAttributeMap).toString());
          msgCtxt.setProperty("wsm-user-attributes", userAttributeMap);
        }
      } catch (Fault f) {
        throw f;
      } catch (CommunicationException ex) {
        String[] arguments = { this.m_LDAPHost };
        String globalizedMsg = OracleLocalizer.getInstance()
          .getMessage("FAULT_UNABLE_TO_REACH_HOST", arguments, messageContext
          .getUserLocale());

        generateFault(globalizedMsg, "Server", null, null);
      }
      catch (Exception ex) {
        String[] arguments = { user };
        String globalizedMsg = OracleLocalizer.getInstance()
          .getMessage("FAULT_UNABLE_TO_AUTHENTICATE_USER_AGAINST_LDAP_SERVER", arguments, messageContext
          .getUserLocale());

        generateFault(globalizedMsg);
      }

      verified_user = user;
      msgCtxt.setRemoteUser(user);
    }

    return verified_user;
  }

  private void authenticateUser(String userDn, String password)
    throws Exception
  {
    LOGGER.log(Level.FINE, new StringBuffer().append("Authenticating user ").append(userDn).toString());

    this.userCtx.reconnect(userDn, password);
  }

  private String getDNFromUID(String userid)
  {
    LOGGER.log(Level.FINE, new StringBuffer().append("Getting DN for user ").append(userid).toString());

    String sAthenDN = null;

    String searchFilter = "";
    String escapedUserid = escapeFilterValue(userid);

    if (null != this.m_LDAPUserObjectClass) {
      searchFilter = new StringBuffer().append("(&(").append(this.m_LDAPUidAttribute).append("=").append(escapedUserid).append(")").append("(objectclass=").append(this.m_LDAPUserObjectClass).append("))").toString();
    }
    else
    {
      searchFilter = new StringBuffer().append("(&(").append(this.m_LDAPUidAttribute).append("=").append(escapedUserid).append("))").toString();
    }

    SearchControls constraints = new SearchControls();
    constraints.setSearchScope(2);
    LOGGER.log(Level.FINE, new StringBuffer().append("BaseDN=").append(this.m_LDAPBaseDN).toString());
    LOGGER.log(Level.FINE, new StringBuffer().append("Filter=").append(searchFilter).toString());
    NamingEnumeration results = null;
    try
    {
      results = this.adminCtx.search(this.m_LDAPBaseDN, searchFilter, constraints);
      if ((results == null) || (!results.hasMore())) {
        return sAthenDN;
      }
      SearchResult sr = (SearchResult)results.next();

      sAthenDN = new StringBuffer().append(sr.getName()).append(" ,").append(this.m_LDAPBaseDN).toString();
      if (!results.hasMore()) {
        return sAthenDN;
      }
      LOGGER.log(Level.SEVERE, new StringBuffer().append("Ldap search found too many entries for ").append(searchFilter).toString());

      return null;
    } catch (CommunicationException ce) {
      LOGGER.log(Level.SEVERE, "Failed to connect to ldap server. Check your properties. ", ce);
    } catch (Exception le) {
      LOGGER.log(Level.SEVERE, "Failed to connect to ldap server.", le);
    }
    return sAthenDN;
  }

  // Escapes the characters that have a special meaning in an LDAP search filter value.
  private static String escapeFilterValue(String value)
  {
    if (value == null) {
      return null;
    }
    StringBuffer escaped = new StringBuffer();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
      case '\\':
        escaped.append("\\5c");
        break;
      case '*':
        escaped.append("\\2a");
        break;
      case '(':
        escaped.append("\\28");
        break;
      case ')':
        escaped.append("\\29");
        break;
      case '\u0000':
        escaped.append("\\00");
        break;
      default:
        escaped.append(c);
      }
    }
    return escaped.toString();
  }

  private HashMap getUserAttributes(String userDn, String[] userAttributeNames)
    throws NamingException
  {
    HashMap userAttrsMap = new HashMap();

    Attributes attrs = this.adminCtx.getAttributes(userDn, userAttributeNames);

    for (int i = 0; i < userAttributeNames.length; i++) {
      Attribute attr = attrs.get(userAttributeNames[i]);
      if (attr == null) {
        LOGGER.log(Level.INFO, new StringBuffer().append("Attribute [").append(userAttributeNames[i]).append("] is missing from the user profile of ").append(userDn).toString());

        userAttrsMap.put(userAttributeNames[i], null);
      } else {
        NamingEnumeration attrVals = attr.getAll();
        ArrayList attrValsList = null;
        while (attrVals.hasMore()) {
          String attrValue = (String)attrVals.next();
          if (attrValue != null) {
            if (attrValsList == null) {
              attrValsList = new ArrayList();
            }
            attrValsList.add(attrValue);
          }
        }
        userAttrsMap.put(userAttributeNames[i], attrValsList);
      }
    }

    return userAttrsMap;
  }
}
