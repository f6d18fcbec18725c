/*
 * Gives rule store access over SOAP by turning each MpRule into its SOAP form before sending and
 * back again after retrieving, with SoapRuleStoreAdapter making the calls. setEndPoint must come
 * first, because it creates the adapter that every method uses. A CoremanException from the
 * adapter becomes a RuleStoreException naming the rule, while a RemoteException passes through
 * unchanged. The bulk retrievals are built from the single-rule and id calls.
 */
package com.taldador.coreman.sdk.rule.soap;

import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.measurement.soap.SoapToken;
import com.taldador.coreman.sdk.rule.IRuleStoreStub;
import com.taldador.coreman.sdk.rule.MpRule;
import com.taldador.coreman.sdk.rule.RuleStoreException;

import java.net.URL;
import java.rmi.RemoteException;

import org.apache.axis.AxisFault;

/**
 * Rule store stub over SOAP: converts rules to and from their SOAP form and calls the monitor's
 * rule store service through SoapRuleStoreAdapter. As with the RMI stub, callers pass their token
 * first and the id of the rule store second.
 */
public class SoapRuleStoreStub implements IRuleStoreStub
{
    /**
     * Null until setEndPoint, so any store call made before it fails with a NullPointerException.
     */
    private SoapRuleStoreAdapter m_adapter;

    public SoapRuleStoreStub()
    {
    }

    public void setEndPoint(URL inEndPoint) throws AxisFault
    {
        // Each call replaces the adapter, so later calls go to the new end point.
        m_adapter = new SoapRuleStoreAdapter(inEndPoint, null);
    }

    public void storeRule(String inToken, String inStoreId, MpRule inRule)
        throws RuleStoreException, RemoteException
    {
        try
        {
            m_adapter.addRule(token(inToken), inStoreId, SoapFactory.createSoapRule(inRule));
        }
        catch (CoremanException e)
        {
            throw new RuleStoreException("Could not store rule " + inRule.getId(), e);
        }
    }

    public MpRule retrieveRule(String inToken, String inStoreId, String inId)
        throws RuleStoreException, RemoteException
    {
        try
        {
            return SoapFactory.createRule(m_adapter.getRule(token(inToken), inStoreId, inId));
        }
        catch (CoremanException e)
        {
            throw new RuleStoreException("Could not retrieve rule " + inId, e);
        }
    }

    public MpRule[] retrieveRules(String inToken, String inStoreId, String[] inRuleIds)
        throws RuleStoreException, RemoteException
    {
        MpRule[] result = new MpRule[inRuleIds.length];
        // Makes one remote call per id and keeps the order of inRuleIds. The first failure aborts
        // the whole retrieval, and an empty id array returns an empty result without any call.
        for (int index = 0; index < inRuleIds.length; index++)
        {
            result[index] = retrieveRule(inToken, inStoreId, inRuleIds[index]);
        }
        return result;
    }

    public MpRule[] retrieveRules(String inToken, String inStoreId)
        throws RuleStoreException, RemoteException
    {
        // Takes two steps: it fetches the store's ids, then each rule by id, so a store of 3 rules
        // costs 4 remote calls.
        return retrieveRules(inToken, inStoreId, getRuleIds(inToken, inStoreId));
    }

    public MpRule removeRule(String inToken, String inStoreId, String inId)
        throws RuleStoreException, RemoteException
    {
        try
        {
            return SoapFactory.createRule(m_adapter.removeRule(token(inToken), inStoreId, inId));
        }
        catch (CoremanException e)
        {
            throw new RuleStoreException("Could not remove rule " + inId, e);
        }
    }

    public String[] getRuleIds(String inToken, String inStoreId)
        throws RuleStoreException, RemoteException
    {
        try
        {
            String[] ids = m_adapter.getRuleIds(token(inToken), inStoreId);
            // Turning a null result into an empty array lets retrieveRules read .length without a
            // null check.
            return ids == null ? new String[0] : ids;
        }
        catch (CoremanException e)
        {
            throw new RuleStoreException("Could not get rule ids", e);
        }
    }

    private SoapToken token(String inToken)
    {
        // Fully qualified because the unqualified SoapFactory used above resolves to the one in
        // this package, which has no token conversion here.
        return com.taldador.coreman.sdk.measurement.soap.SoapFactory.createSoapToken(inToken);
    }
}
