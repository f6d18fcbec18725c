/*
 * Serves rule-store operations to RMI clients by resolving the store named by the id argument
 * through RuleStoreFactory on every call and delegating to it. Every failure, checked or
 * unchecked, reaches the client as RuleStoreException, and the token is never read.
 */
package com.taldador.coreman.mpr.rmi;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.dal.prule.IRuleStore;
import com.taldador.coreman.dal.prule.RuleStoreFactory;
import com.taldador.coreman.sdk.rule.MpRule;
import com.taldador.coreman.sdk.rule.RuleStoreException;
import com.taldador.coreman.sdk.rule.rmi.IRmiRuleStore;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * RMI access to the monitor's rule stores. As with the SOAP handler, the first argument of each
 * call is the client's token and the second the id of the rule store.
 */
public class RmiRuleStoreImpl extends UnicastRemoteObject implements IRmiRuleStore
{
    private static ILogger LOGGER = LogManager.getLogger(RmiRuleStoreImpl.class);

    public RmiRuleStoreImpl()
        throws RemoteException
    {
    }

    public void storeRule(String inToken, String inStoreId, MpRule inRule)
        throws RuleStoreException, RemoteException
    {
        try
        {
            LOGGER.log(Level.FINEST, "addingRule");
            // Any failure becomes a RuleStoreException whose message holds the failure's text;
            // removeRule below converts failures the same way.
            get_rule_store(inStoreId).storeRule(inRule);
        }
        catch (Exception e)
        {
            throw new RuleStoreException("Could not store rule : " + e);
        }
    }

    public MpRule retrieveRule(String inToken, String inStoreId, String inId)
        throws RuleStoreException, RemoteException
    {
        try
        {
            LOGGER.log(Level.FINEST, "GettingRule");
            return get_rule_store(inStoreId).retrieveRule(inId);
        }
        catch (Exception e)
        {
            throw new RuleStoreException("Could not get rule : " + inId, e);
        }
    }

    public MpRule[] retrieveRules(String inToken, String inStoreId, String[] inRuleIds)
        throws RuleStoreException, RemoteException
    {
        try
        {
            LOGGER.log(Level.FINEST, "GettingRules");
            IRuleStore store = get_rule_store(inStoreId);
            // The result is parallel to the id array: rules[i] is whatever the store returns for
            // inRuleIds[i], including for an unknown id. An empty id array gives an empty result,
            // and a single failing lookup aborts the whole call.
            MpRule[] rules = new MpRule[inRuleIds.length];
            for (int i = 0; i < inRuleIds.length; i++)
            {
                rules[i] = store.retrieveRule(inRuleIds[i]);
            }
            return rules;
        }
        catch (Exception e)
        {
            throw new RuleStoreException("Could not get rules", e);
        }
    }

    public MpRule[] retrieveRules(String inToken, String inStoreId)
        throws RuleStoreException, RemoteException
    {
        try
        {
            // Takes the store's current ids and reuses the id-based overload, so the store is
            // resolved twice for one request.
            return retrieveRules(inToken, inStoreId, get_rule_store(inStoreId).getRuleIds());
        }
        catch (RuleStoreException e)
        {
            // Already converted by the inner call, so it is rethrown as is rather than wrapped a
            // second time; only failures outside that call, such as from getRuleIds, reach the
            // general handler.
            throw e;
        }
        catch (Exception e)
        {
            throw new RuleStoreException("Could not get rules", e);
        }
    }

    public MpRule removeRule(String inToken, String inStoreId, String inId)
        throws RuleStoreException, RemoteException
    {
        try
        {
            LOGGER.log(Level.FINEST, "removingRule");
            // Returns the rule exactly as the store hands it back on removal.
            return get_rule_store(inStoreId).removeRule(inId);
        }
        catch (Exception e)
        {
            throw new RuleStoreException("Could not remove rule : " + e);
        }
    }

    public String[] getRuleIds(String inToken, String inStoreId)
        throws RuleStoreException, RemoteException
    {
        try
        {
            LOGGER.log(Level.FINEST, "GettingRuleIds");
            return get_rule_store(inStoreId).getRuleIds();
        }
        catch (Exception e)
        {
            throw new RuleStoreException("Could not get rule ids", e);
        }
    }

    private IRuleStore get_rule_store(String inStoreId)
    {
        // Resolved by id on every call and never kept, so each operation sees the factory's
        // current store for that id.
        return RuleStoreFactory.getStore(inStoreId);
    }
}
