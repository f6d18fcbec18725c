/*
 * A scheduler task that runs one rule engine over log bundles from the end of the previous run up
 * to now. The engine comes from EngineFactory by name; setRuleFiles loads the rules once and keeps
 * the names so each run can reload them, and setLogDir sets the directory read.
 */
package com.taldador.ccore.nerve;

import com.taldador.ccore.rules.engine.EngineFactory;
import com.taldador.ccore.rules.engine.RuleEngine;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.scheduler.Task;

import java.util.Date;

import oracle.i18n.servlet.Localizer;

public class TaskForRuleEngine extends Task{
    private RuleEngine mRuleEngine;
    private String mLogDir;
    private String[] mRuleFiles;
    /**
     * Null until the first run ends, so the first processLogBundle call gets null as its start.
     */
    private Date mLastProcessTime;
    
    private static final ILogger LOGGER = LogManager.getLogger(TaskForRuleEngine.class);
    private static final String CLASSNAME = TaskForRuleEngine.class.getName();
    
    public TaskForRuleEngine(String engineRef, Localizer I18NM){
        mRuleEngine = EngineFactory.getInstance(engineRef,I18NM);
    }
    
    public void setLogDir(String newLogDir){
        mLogDir = newLogDir;
    }

    public void setRuleFiles(String[] fileNames,Localizer I18NM){
        mRuleFiles = fileNames;
        mRuleEngine.loadRules(fileNames,null);
    }
    
    public void run(){
        Date currentDate = new Date();
        try{
            // Each run loads its rules anew, as Trigger Rules does, so a report holds this run's
            // records only.
            mRuleEngine.unloadRules();
            mRuleEngine.loadRules(mRuleFiles, null);
            // Covers the window from the previous run's time to this run's start.
            mRuleEngine.processLogBundle(mLastProcessTime, currentDate,mLogDir);
        }
        catch(Exception exp){
            LOGGER.logp(Level.WARNING, CLASSNAME, "", "Rule Engine process failed for time interval : (" + mLastProcessTime +
                                               " -- " + currentDate + ")", exp); 
            return;
        }
        finally{
            // Runs even after the catch returns, so a failed window moves on and is not retried.
            mLastProcessTime = currentDate;
        }
    }
    
    public String getStatus(){
        return "Processing logs";
    }
}
