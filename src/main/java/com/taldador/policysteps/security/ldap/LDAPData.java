/*
 * Manages an LDAP directory through the Netscape LDAP SDK: it adds an object class schema,
 * organizational units, users and groups, deletes users and groups, and adds a member to a group.
 * The connection settings sit in public fields set by either constructor, and every operation
 * reads them at call time. Each operation opens its own connection, binds with the manager DN and
 * password, sends one directory request and disconnects in a finally block, so no connection is
 * shared between calls. Failures are rethrown as a plain Exception that keeps the original as its
 * cause, and are usually logged first.
 */
package com.taldador.policysteps.security.ldap;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPAttributeSet;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPModification;
import netscape.ldap.LDAPObjectClassSchema;

public class LDAPData
{
  /**
   * These fields are public and read on every call, so changing one between calls redirects the
   * next operation without a new instance.
   */
  public String m_ldapHOST;
  public String m_baseDN;
  public int m_ldapPORT;
  public String m_managerDN;
  public String m_managerPWD;
  private static ILogger LOGGER = LogManager.getLogger(LDAPData.class);

  /**
   * Points at port 389 on the local host with a fixed base DN and manager credentials; the
   * StringBuffer wrapping yields the same strings as the literals.
   */
  public LDAPData() {
    this.m_ldapHOST = "localhost";
    this.m_ldapPORT = 389;
    this.m_baseDN = new StringBuffer().append("ou=People,dc=corp,dc=example").toString();
    this.m_managerDN = new StringBuffer().append("cn=Directory Manager").toString();
    this.m_managerPWD = new StringBuffer().append("<manager-password>").toString();
  }

  /**
   * Stores the values as given without checks; a null or malformed value shows up only when an
   * operation connects, binds or builds a DN.
   */
  public LDAPData(String ldapHost, int ldapPort, String baseDN, String managerDN, String managerPWD)
  {
    this.m_ldapHOST = ldapHost;
    this.m_ldapPORT = ldapPort;
    this.m_baseDN = baseDN;
    this.m_managerDN = managerDN;
    this.m_managerPWD = managerPWD;
  }

  public void addUserSchema()
    throws Exception
  {
    // Both names become the required attributes of the new object class, which is named
    // ccoreschema and derives from top.
    String[] requiredAttributes = { "uid", "userPassword" };
    LDAPConnection ld = new LDAPConnection();
    try
    {
      ld.connect(this.m_ldapHOST, this.m_ldapPORT);
      ld.authenticate(this.m_managerDN, this.m_managerPWD);

      LDAPObjectClassSchema newSchema = new LDAPObjectClassSchema("ccoreschema", "1.2.3.4.5.6.7", "top", "Experiment", requiredAttributes, null);

      newSchema.add(ld);
    } catch (LDAPException lde) {
      LOGGER.log(Level.SEVERE, "addUserSchema() failed ", lde);
      throw new Exception(lde.getMessage(), lde);
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "addUserSchema() failed ", e);
      throw new Exception(e.getMessage(), e);
    } finally {
      // Disconnect errors are swallowed so that, when a catch block has rethrown, the caller still
      // sees that exception and not one raised while closing.
      if ((ld != null) && 
        (ld.isConnected()))
        try {
          ld.disconnect();
        }
        catch (LDAPException e)
        {
        }
    }
  }

  public void addOrganizationUnit(String orgUnit) throws Exception
  {
    // The unit is always placed under o=NetscapeRoot rather than m_baseDN, so orgUnit Sales gives
    // ou=Sales,o=NetscapeRoot.
    String dn = new StringBuffer().append("ou=").append(orgUnit).append(",o=NetscapeRoot").toString();
    LDAPConnection ld = new LDAPConnection();
    try
    {
      LDAPAttributeSet attrs = new LDAPAttributeSet();
      ld.connect(this.m_ldapHOST, this.m_ldapPORT);

      ld.authenticate(this.m_managerDN, this.m_managerPWD);
      attrs.add(new LDAPAttribute("ou", orgUnit));
      attrs.add(new LDAPAttribute("objectclass", "organizationalUnit"));
      LDAPEntry lde = new LDAPEntry(dn, attrs);

      ld.add(lde);
    } catch (LDAPException lde) {
      LOGGER.log(Level.SEVERE, "addContext() failed ", lde);
      throw new Exception(lde.getMessage(), lde);
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "addContext() failed ", e);
      throw new Exception(e.getMessage(), e);
    } finally {
      if ((ld != null) && 
        (ld.isConnected()))
        try {
          ld.disconnect();
        }
        catch (LDAPException e)
        {
        }
    }
  }

  public void addLDAPUser(String userid, String password, String firstName, String lastName)
    throws Exception
  {
    // With the default base DN, userid u1 gives uid=u1,ou=People,dc=corp,dc=example;
    // deleteLDAPUser builds the same form, so the two must stay in step.
    String dn = new StringBuffer().append("uid=").append(userid).append(",").append(this.m_baseDN).toString();
    String[] objclass = { "top", "person", "organizationalPerson", "inetOrgPerson" };

    LDAPAttributeSet attrs = new LDAPAttributeSet();
    LDAPConnection ld = new LDAPConnection();
    try
    {
      ld.connect(this.m_ldapHOST, this.m_ldapPORT);

      attrs.add(new LDAPAttribute("objectclass", objclass));
      // The common name joins first and last name with one space, so A and B give "A B"; a null
      // name is appended as the text null.
      attrs.add(new LDAPAttribute("cn", new StringBuffer().append(firstName).append(" ").append(lastName).toString()));

      attrs.add(new LDAPAttribute("sn", lastName));
      attrs.add(new LDAPAttribute("uid", userid));
      attrs.add(new LDAPAttribute("userPassword", password));

      LDAPEntry lde = new LDAPEntry(dn, attrs);

      // The manager bind happens after the entry is built, just before the add request.
      ld.authenticate(this.m_managerDN, this.m_managerPWD);

      ld.add(lde);
    }
    catch (LDAPException lde) {
      // Only the result code the log line names as an existing entry is logged here; any other
      // LDAPException is rethrown with no log line.
      if (lde.getLDAPResultCode() == 68) {
        LOGGER.log(Level.SEVERE, "addLDAPUser() failed: Entry already exists ", lde);
      }

      throw new Exception(lde.getMessage(), lde);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "addLDAPUser() failed ", e);
      throw new Exception(e.getMessage(), e);
    } finally {
      if ((ld != null) && 
        (ld.isConnected()))
        try {
          ld.disconnect();
        }
        catch (LDAPException e)
        {
        }
    }
  }

  public void addLDAPGroup(String groupName) throws Exception {
    // Groups are created directly under m_baseDN beside the users, so groupName g1 gives
    // cn=g1,ou=People,dc=corp,dc=example with the default base DN.
    String dn = new StringBuffer().append("cn=").append(groupName).append(",").append(this.m_baseDN).toString();
    String[] objclass = { "top", "groupOfUniqueNames" };

    LDAPAttributeSet attrs = new LDAPAttributeSet();
    LDAPConnection ld = new LDAPConnection();
    try
    {
      ld.connect(this.m_ldapHOST, this.m_ldapPORT);

      attrs.add(new LDAPAttribute("objectclass", objclass));
      attrs.add(new LDAPAttribute("cn", groupName));
      LDAPEntry lde = new LDAPEntry(dn, attrs);

      ld.authenticate(this.m_managerDN, this.m_managerPWD);

      ld.add(lde);
    }
    catch (LDAPException lde) {
      if (lde.getLDAPResultCode() == 68) {
        LOGGER.log(Level.SEVERE, "addLDAPGroup() failed: Entry already exists ", lde);
      }

      throw new Exception(lde.getMessage(), lde);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "addLDAPGroup() failed ", e);
      throw new Exception(e.getMessage(), e);
    } finally {
      if ((ld != null) && 
        (ld.isConnected()))
        try {
          ld.disconnect();
        }
        catch (LDAPException e)
        {
        }
    }
  }

  public void deleteLDAPUser(String userid) throws Exception {
    // The DN must match the one addLDAPUser built, uid=<userid>,<baseDN>; a different base DN
    // since the add makes the delete aim at another entry.
    String dn = new StringBuffer().append("uid=").append(userid).append(",").append(this.m_baseDN).toString();

    LDAPConnection ld = new LDAPConnection();
    try
    {
      ld.connect(this.m_ldapHOST, this.m_ldapPORT);

      ld.authenticate(this.m_managerDN, this.m_managerPWD);

      ld.delete(dn);
    }
    catch (LDAPException lde) {
      // Two result codes get a specific log line before the rethrow; any other LDAPException is
      // rethrown unlogged.
      if (lde.getLDAPResultCode() == 32) {
        LOGGER.log(Level.SEVERE, "deleteLDAPUser() failed: No Such Entry ", lde);
      }
      else if (lde.getLDAPResultCode() == 50) {
        LOGGER.log(Level.SEVERE, "deleteLDAPUser() failed: Insufficient rights ", lde);
      }

      throw new Exception(lde.getMessage(), lde);
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "deleteLDAPUser() failed ", e);
      throw new Exception(e.getMessage(), e);
    } finally {
      if ((ld != null) && 
        (ld.isConnected()))
        try {
          ld.disconnect();
        }
        catch (LDAPException e)
        {
        }
    }
  }

  public void deleteLDAPGroup(String groupid) throws Exception {
    // Builds the same cn=<groupid>,<baseDN> form as addLDAPGroup, so a group is found only while
    // m_baseDN is unchanged.
    String dn = new StringBuffer().append("cn=").append(groupid).append(",").append(this.m_baseDN).toString();
    LDAPConnection ld = new LDAPConnection();
    try
    {
      ld.connect(this.m_ldapHOST, this.m_ldapPORT);

      ld.authenticate(this.m_managerDN, this.m_managerPWD);

      ld.delete(dn);
    }
    catch (LDAPException lde) {
      if (lde.getLDAPResultCode() == 32) {
        LOGGER.log(Level.SEVERE, "deleteLDAPGroup() failed: No Such Entry ", lde);
      }
      else if (lde.getLDAPResultCode() == 50) {
        LOGGER.log(Level.SEVERE, "deleteLDAPGroup() failed: Insufficient rights ", lde);
      }

      throw new Exception(lde.getMessage(), lde);
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "deleteLDAPUser() failed ", e);
      throw new Exception(e.getMessage(), e);
    } finally {
      if ((ld != null) && 
        (ld.isConnected()))
        try {
          ld.disconnect();
        }
        catch (LDAPException e)
        {
        }
    }
  }

  /**
   * Unlike the other methods, groupDN and userDN are full DNs used exactly as given, so a caller
   * holding only a user id or group name must build the DNs itself, in the forms addLDAPUser and
   * addLDAPGroup use.
   */
  public void addGroupMember(String groupDN, String userDN)
    throws Exception
  {
    String groupAttribute = "uniqueMember";
    LDAPConnection ld = new LDAPConnection();
    try
    {
      ld.connect(this.m_ldapHOST, this.m_ldapPORT);

      ld.authenticate(this.m_managerDN, this.m_managerPWD);

      LDAPAttribute member = new LDAPAttribute(groupAttribute, userDN);
      LDAPModification lmod = new LDAPModification(0, member);
      // One modify request sends the single uniqueMember value for userDN to the group entry; any
      // rejection by the server comes back as an LDAPException handled below.
      ld.modify(groupDN, lmod);
    }
    catch (LDAPException lde) {
      LOGGER.log(Level.SEVERE, "addGroupMember() failed ", lde);
      throw new Exception(lde.getMessage(), lde);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "addGroupMember() failed ", e);
      throw new Exception(e.getMessage(), e);
    } finally {
      if ((ld != null) && 
        (ld.isConnected()))
        try {
          ld.disconnect();
        }
        catch (LDAPException e)
        {
        }
    }
  }
}
