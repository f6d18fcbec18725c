/*
 * Hashtable keys under which fillRulesetRow stores the CROUTER_RULESETS columns. Several keys
 * differ from the column names; for example, crouter_ruleset_order is stored under
 * CONTENT_ROUTER_RULE_ORDER.
 */
package com.taldador.gateway.crouter.db;

/**
 * Keys of the ruleset rows read from the CROUTER_RULESETS table.
 */
public interface FoundationConstants {
		
	final String DBCOL_FOUNDATION_SERVICE_ID = "FOUNDATION_SERVICE_ID";
	final String DBCOL_FOUNDATION_SERVICE_NAME = "FOUNDATION_SERVICE_NAME";
	final String DBCOL_GATEWAY_ID = "GATEWAY_ID";
	final String DBCOL_CROUTER_RULESET_ORDER = "CONTENT_ROUTER_RULE_ORDER";
	final String DBCOL_CROUTER_RULESET_NAME = "CONTENT_ROUTER_RULE_NAME";
	final String DBCOL_CROUTER_RULESET_DESC = "CONTENT_ROUTER_RULE_DESC";
	final String DBCOL_CROUTER_RULESET_VERSION = "CONTENT_ROUTER_RULE_VERSION";	
	final String DBCOL_FOUNDATION_OBJECT_ID = "FOUNDATION_OBJECT_ID";	
	final String DBCOL_FOUNDATION_OBJECT_DOCUMENT = "FOUNDATION_OBJECT_DOCUMENT";	
	
}
