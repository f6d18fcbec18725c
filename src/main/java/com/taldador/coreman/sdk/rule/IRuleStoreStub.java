package com.taldador.coreman.sdk.rule;

import java.rmi.RemoteException;

/**
 * Remote interface for a rule store. Because it extends java.rmi.Remote, every method must declare
 * RemoteException, and a method added without it breaks the interface for RMI. Owner and password
 * are passed as arguments on every call rather than through a separate login method. retrieveRules
 * is overloaded: given an id array it returns those rules, and without one it returns all rules.
 */
public interface IRuleStoreStub extends java.rmi.Remote {

  /**
   * Store a rule.
   * @param inOwner - The username of the rule owner.
   * @param inPassword - Password for the user.
   * @param inRule - the Rule to store
   * @throws com.taldador.coreman.sdk.rule.RuleStoreException
   * @throws RemoteException
   */
  public void storeRule(String inOwner, String inPassword, MpRule inRule)
    throws RuleStoreException, RemoteException;

  /**
   * Retrieve a rule.
   * @param inOwner - The username of the rule owner.
   * @param inPassword - Password for the user.
   * @param inId - the id of the rule to retrieve
   * @return MpRule
   * @throws com.taldador.coreman.sdk.rule.RuleStoreException
   * @throws RemoteException
   */
  public MpRule retrieveRule(String inOwner, String inPassword, String inId)
    throws RuleStoreException, RemoteException;

  /**
   * Retrieve rules.
   * @param inOwner - The username of the rule owner.
   * @param inPassword - Password for the user.
   * @param inRuleIds - Collection of ids of rules to retrieve
   * @return the MpRule[]
   * @throws com.taldador.coreman.sdk.rule.RuleStoreException
   * @throws RemoteException
   */
  public MpRule[] retrieveRules(String inOwner, String inPassword, String[] inRuleIds)
    throws RuleStoreException, RemoteException;

  /**
   * Retrieve all rules.
   * @param inOwner - The username of the rule owner.
   * @param inPassword - Password for the user.
   * @return MpRule[]
   * @throws com.taldador.coreman.sdk.rule.RuleStoreException
   * @throws RemoteException
   */
  public MpRule[] retrieveRules(String inOwner, String inPassword)
    throws RuleStoreException, RemoteException;

  /**
   * Remove a rule.
   * @param inOwner - The username of the rule owner.
   * @param inPassword - Password for the user.
   * @param inId - The id of the rule to remove
   * @return MpRule
   * @throws com.taldador.coreman.sdk.rule.RuleStoreException
   * @throws RemoteException
   */
  public MpRule removeRule(String inOwner, String inPassword, String inId)
    throws RuleStoreException, RemoteException;

  /**
   * Retrieve ids of all rules.
   * @param inOwner - The username of the rule owner.
   * @param inPassword - Password for the user.
   * @return String[] - Contains ids of all rules
   * @throws com.taldador.coreman.sdk.rule.RuleStoreException
   * @throws RemoteException
   */
  public String[] getRuleIds(String inOwner, String inPassword)
    throws RuleStoreException, RemoteException;
}
