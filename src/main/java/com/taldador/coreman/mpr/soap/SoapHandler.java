/*
 * Exposes rule-store operations to SOAP callers, translating between SOAP rule objects and the
 * store's own rule type through SoapFactory. Each public method first looks up the store by id
 * through RuleStoreFactory, performs one store call, and converts the argument or result. Each one
 * logs a FINEST trace entry first and rethrows any failure as CoremanException. The only state
 * shared across calls is the static logger.
 */
package com.taldador.coreman.mpr.soap;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.dal.prule.IRuleStore;
import com.taldador.coreman.dal.prule.RuleStoreFactory;
import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.measurement.soap.SoapToken;
import com.taldador.coreman.sdk.rule.soap.SoapBinaryOperation;
import com.taldador.coreman.sdk.rule.soap.SoapExpBucket;
import com.taldador.coreman.sdk.rule.soap.SoapExpConstant;
import com.taldador.coreman.sdk.rule.soap.SoapExpStatistic;
import com.taldador.coreman.sdk.rule.soap.SoapExpVariable;
import com.taldador.coreman.sdk.rule.soap.SoapExpression;
import com.taldador.coreman.sdk.rule.soap.SoapFactory;
import com.taldador.coreman.sdk.rule.soap.SoapRule;

public class SoapHandler {

    private static String	MESSAGE_SUCCESS = "Message successfuly handled";
    private static String	MESSAGE_FAILED = "Could not handle metric";	

	/**
	 * Shared by all instances; each call writes only a FINEST trace line.
	 */
	private static ILogger LOGGER= LogManager.getLogger(SoapHandler.class);

	public  void addRule( SoapToken inToken , String inStoreId, SoapRule inRule ) throws CoremanException {
		try {
			LOGGER.log(Level.FINEST,"addingRule");

			
			// Java evaluates the store lookup before the conversion argument, so both a bad store
			// id and an unconvertible rule end up in the same "Could not store rule" error.
			get_rule_store(inStoreId).storeRule( SoapFactory.createRule( inRule )  );
		} catch (Exception e) {
			// Only the exception's text goes into the message; it is not passed as the cause,
			// unlike getRule and getRuleIds.
			throw new CoremanException("Could not store rule : "+e );
		} 
	}

	public  SoapRule removeRule( SoapToken inToken , String inStoreId, String inRuleId  ) throws CoremanException {
		try {
			LOGGER.log(Level.FINEST,"removingRule");

			// The rule the store hands back from the removal is converted to SOAP form and
			// returned to the caller.
			return SoapFactory.createSoapRule( get_rule_store(inStoreId).removeRule( inRuleId )   );			
		} catch (Exception e) {
			throw new CoremanException("Could not remove rule : "+e );
		} 
	}

	public  SoapRule getRule( SoapToken inToken , String inStoreId, String inRuleId  ) throws CoremanException {
		try {
			LOGGER.log(Level.FINEST,"GettingRule");
			return SoapFactory.createSoapRule(   get_rule_store(inStoreId).retrieveRule(  inRuleId  )   );
		} catch (Exception e) {
			// Here the original exception is chained as the cause, and the message carries the
			// requested rule id.
			throw new CoremanException( "Could not get rule : "+inRuleId , e );
		} 
	}

	public  String[] getRuleIds( SoapToken inToken , String inStoreId ) throws CoremanException {
		try {
			LOGGER.log(Level.FINEST,"GettingRuleIds");			
			return   get_rule_store(inStoreId).getRuleIds( );
		} catch (Exception e) {
			throw new CoremanException( "Could not get rule ids", e );
		} 
	}
	
	// Intentionally empty.
	public void test( SoapExpConstant c , SoapExpression se, SoapExpVariable sv, SoapExpBucket sb, SoapExpStatistic ss, SoapBinaryOperation sob ) {

	}
	
	
	/**
	 * The lookup is repeated on every call; no store reference is cached in this class.
	 */
	private IRuleStore get_rule_store( String inStoreId ) {
		return RuleStoreFactory.getStore( inStoreId );
	}

	
}
