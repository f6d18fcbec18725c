package com.taldador.coreman.dal.prule;

import com.taldador.coreman.dal.ICachedStore;
import com.taldador.coreman.sdk.rule.MpRule;
import com.taldador.coreman.sdk.rule.RuleStoreException;

/**
 * Store of rules addressed by string id, extending ICachedStore. In FileRuleStore an unknown id
 * makes retrieve and remove throw.
 */
public interface IRuleStore extends ICachedStore {

	/**
	 * Store a rule
	 *
	 * @param inRule the PRule
	 */
	public void storeRule(MpRule inRule) throws RuleStoreException;

	/**
	 * Retrieve a Rule by its id
	 *
	 * @param inPRuleId the rule id
	 * @return the rule
	 */
        public MpRule retrieveRule(String inPRuleId) throws RuleStoreException;

	/**
	 * Remove a rule by its id (if exists)
	 *
	 * @param inPRuleId the rule id
	 * @return the rule in case it was deleted
	 */
	public MpRule removeRule(String inPRuleId) throws RuleStoreException;

	/**
	 * Returns the ids of the defined rule
	 *
	 * @return the ids of the rules
	 */
	public String[] getRuleIds() throws RuleStoreException;

}
