/*
 * Runs every stored rule against each measurement. For each enabled rule whose condition the
 * Evaluator accepts, the rule's action object is instantiated and executed with the measurement.
 * Rule ids are read from the rule store at the start of each call, so a rule added through addRule
 * applies from the next measurement on. One Evaluator is shared by all calls on this engine.
 */
package com.taldador.coreman.mpr;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.dal.prule.IRuleStore;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.rule.Expression;
import com.taldador.coreman.sdk.rule.IMpAction;
import com.taldador.coreman.sdk.rule.MpException;
import com.taldador.coreman.sdk.rule.MpRule;

public class MpEngine
{
	private static ILogger LOGGER = LogManager.getLogger(MpEngine.class);

	IRuleStore mRuleStore;

	private Evaluator mEvaluator = new Evaluator();

	public MpEngine(IRuleStore inRuleStore)
	{
		mRuleStore = inRuleStore;
	}

	public void processMeasurement(Measurement inMeasurement)
			throws MpException
	{
		String[] rules = mRuleStore.getRuleIds();
		for (int i = 0; i < rules.length; i++)
		{
			// Each rule has its own catch, so a failing rule is logged and the next rule still
			// runs; no MpException escapes this loop.
			try
			{
				MpRule current_rule = mRuleStore.retrieveRule(rules[i]);
				if (current_rule.getEnabled() == true)
				{
					Expression to_evaluate = current_rule.getCondition();
					boolean validated = mEvaluator.evaluate(to_evaluate,
							inMeasurement);
					if (validated == true)
					{
						Object to_run = current_rule.getAction().getInstance();
						// An action whose instance is null or not an IMpAction is skipped without
						// any log entry.
						if ((to_run != null)
								&& (to_run instanceof IMpAction))
						{
							((IMpAction) to_run).execute(inMeasurement);
						}
					}
				}
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE,
						"Unable to process measurement with rule", e);
			}
		}
	}

	public void processMeasurement(Measurement[] inMeasurements)
			throws MpException
	{
		// Measurements are processed in order, each against the full rule list.
		for (int i = 0; i < inMeasurements.length; i++)
		{
			processMeasurement(inMeasurements[i]);
		}
	}

	public void addRule(MpRule inRule)
	{
		mRuleStore.storeRule(inRule);
	}

	public void shutdown()
	{

	}
}
