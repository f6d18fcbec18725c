/*
 * Holds the time window, log directory and repeat interval for a rule run, then either runs a rule
 * engine at once on a background thread (fireRules) or hands the rules to NerveScheduler for
 * repeated runs (scheduleRules). The setters parse localized date text into the shared fields that
 * these two methods read, so they must be called first. The background thread reads the outer
 * bean's filter fields when it runs, not when it is created. Status and statistics of a running
 * engine are looked up afterwards by the same engine reference.
 */
package com.taldador.webui.uibeans.bizcockpit;

import com.taldador.ccore.nerve.NerveScheduler;
import com.taldador.ccore.rules.data.ResultStatistics;
import com.taldador.ccore.rules.engine.EngineFactory;
import com.taldador.ccore.rules.engine.RuleEngine;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.text.ParseException;
import java.util.Date;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

public class TriggerBean
{
    private String  mLogDir = null;
    private Date    mLogFilterBeginTime;
    private Date    mLogFilterEndTime;
    /**
     * Defaults to the moment the bean is created, and goes back to "now" on blank input, so
     * scheduleRules always has a non-null start.
     */
    private Date    mScheduleStartTime = new Date();
    /**
     * Milliseconds between scheduled runs; stays 0 until setScheduleInterval is called.
     */
    private int     mScheduleInterval;

    private final static ILogger LOGGER = LogManager.getLogger(TriggerBean.class);
    private final static String CLASSNAME = TriggerBean.class.getName();
    
    public TriggerBean()
    {
    }
    
    public void setLogFilterBeginTimeI18N(
        String        newTime,
        Localizer     I18NM,
        int           dateStyle)
        throws ParseException
    {	
       // Null, empty or whitespace-only text clears the filter to null instead of parsing.
       if(newTime != null && newTime.trim().length()!=0)
       {
	    /*
	     * For date localization support
	     */
	    OraDateFormat df;
	    // A formatter is built on each call from the requested style and the localizer's locale;
	    // if the text does not match, parse throws ParseException and the field keeps its old
	    // value.
	    df = OraSimpleDateFormat.getDateTimeInstance(dateStyle,
					     I18NM.getLocale());
	    mLogFilterBeginTime = df.parse(newTime);
       }
       else
	{
	    mLogFilterBeginTime = null;
	}   
    }
    
    public void setLogFilterEndTimeI18N(
        String        newTime,
        Localizer     I18NM,
        int           dateStyle)
        throws ParseException
    {
    	 if(newTime != null && newTime.trim().length()!=0)
    	   {
    		    /*
    		     * For date localization support
    		     */
    		    OraDateFormat df;
    		    df = OraSimpleDateFormat.getDateTimeInstance(dateStyle,
    						     I18NM.getLocale());
    		    mLogFilterEndTime = df.parse(newTime);
    	   }
    	   else
    		{
    		    mLogFilterEndTime = null;
    		}  
    }  
    
    public void setScheduleStartTimeI18N(
        String        newTime,
        Localizer     I18NM,
        int           dateStyle)
        throws ParseException
    {
    	if(newTime != null && newTime.trim().length()!=0)
    	   {
    		    /*
    		     * For date localization support
    		     */
    		    OraDateFormat df;
    		    df = OraSimpleDateFormat.getDateTimeInstance(dateStyle,
    						     I18NM.getLocale());
    		    mScheduleStartTime = df.parse(newTime);
    	   }
    	   else
    		{
    		    mScheduleStartTime = new Date();
    		}     
    }

    public void setScheduleInterval(String newInterval)
    {
		// Converts hours to milliseconds, e.g. "2" gives 7,200,000; non-numeric or null text
		// throws NumberFormatException, and values above 596 hours exceed the int range and wrap.
		mScheduleInterval =
			(Integer.parseInt(newInterval) * 3600000);
    }
	
	public void setLogDirectory(String newLogDir)
	{
		mLogDir = newLogDir;
	}
	
 	public void fireRules(String[] rulesList, String engineRef, Localizer I18NM)
       throws Exception
    {
    	try
    	{
    		// The localizer is passed here so the lookup can set up the engine; the status and
    		// statistics getters pass null.
    		RuleEngine ruleEngine = EngineFactory.getInstance(engineRef, I18NM);
    		for (int i = 0; i < rulesList.length; i++)
    		{
    			// Appends ".xml" to the caller's array in place, so passing the same array twice
    			// adds the suffix twice.
    			rulesList[i] = rulesList[i] + ".xml";
    		}
            // Unloading first leaves only the listed rules active for this run.
            ruleEngine.unloadRules();
            ruleEngine.loadRules(rulesList, I18NM);
            // Processing is asynchronous: fireRules returns once the thread starts, and later
            // failures only reach the log.
            Thread engineThread = new EngineThread(ruleEngine);
            engineThread.start();
        }
    	catch(Exception exp)
    	{
    		LOGGER.logp(Level.SEVERE, CLASSNAME, "fireRules", "", exp);
    		// Rethrown after logging so the caller also sees lookup or load failures.
    		throw exp;
    	}
    }
    
    public ResultStatistics[] getRuleProcessStatistics(String engineRef)
    {
    	return(EngineFactory.getInstance(engineRef, null).getRuleProcessStatistics());
    }    
    
    public String getEngineStatus(String engineRef)
    {
    	return EngineFactory.getInstance(engineRef, null).getStatus();
    }

    public void scheduleRules(String[] rulesList, String engineRef, Localizer I18NM)
    {
    	try
    	{
			for (int i = 0; i < rulesList.length; i++)
			{
				// Same in-place ".xml" suffixing as fireRules.
				rulesList[i] = rulesList[i] + ".xml";
			}
			LOGGER.logp(
				Level.FINER,
				CLASSNAME,
				"scheduleRules",
				"Rules scheduled for engine -- '"
					+ engineRef
					+ "' logs dir : '"
					+ mLogDir
					+ "' start time : '"
					+ mScheduleStartTime
					+ "'  Interval : '"
					+ mScheduleInterval
					+ "'");
			NerveScheduler.scheduleRules(
				engineRef,
				rulesList,
				mLogDir,
				mScheduleStartTime,
				mScheduleInterval,
				I18NM);
		}
		catch (Exception exp)
		{
			// Failures are logged and swallowed; the caller gets no exception.
			LOGGER.logp(Level.SEVERE, CLASSNAME, "scheduleRules", "", exp);
		}
    }

    /**
     * Non-static so run can read the outer bean's filter times and log directory.
     */
    private class EngineThread extends Thread
    {
        RuleEngine mRuleEngine;

        public EngineThread(RuleEngine ruleEngine)
        {
            mRuleEngine = ruleEngine;
        }

        public void run()
        {
        	try
        	{
        		mRuleEngine.processLogBundle(
                    mLogFilterBeginTime, mLogFilterEndTime, mLogDir);
        	}
        	catch(Exception exp)
        	{
        		LOGGER.logp(Level.SEVERE, "EngineThread", "run", "Trigger Rules Failed:", exp);
        	}
        }
    }
}
