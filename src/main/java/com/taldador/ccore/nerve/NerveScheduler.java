/*
 * Runs the nerve rule engine over log bundles on a repeating schedule. main loads the server
 * configuration from the home system property, collects the rule file names in the configured
 * rules directory, picks a log directory, and works out the interval and first start time. It then
 * hands these to scheduleRules, which builds one TaskForRuleEngine per engine name and gives it to
 * the shared task scheduler. main then waits for as long as the scheduler reports running tasks.
 * The static map keeps the last task per engine name, so scheduling the same name again cancels
 * the earlier task first.
 */
package com.taldador.ccore.nerve;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.scheduler.TaskSchedulerFactory;
import com.taldador.webui.util.InitServlet;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import oracle.i18n.servlet.Localizer;

public class NerveScheduler 
{
    /**
     * Engine name to its most recently scheduled task, shared by every caller of scheduleRules.
     */
    private static HashMap mScheduledTaskMap = new HashMap();
    private static final ILogger LOGGER = LogManager.getLogger(NerveScheduler.class);
    
    /**
     * This method schedules the rules for the rule engine with the following attributes
     * 
     * @param engineRef         The rule engine name
     * @param ruleFiles         The rule files/directories to load
     * @param logDir            The log file directory (prime log root dir)
     * @param startTime         The first start time 
     * @param timeInterval      The time interval 
     */
    public static void scheduleRules(String engineRef, 
                                     String ruleFiles[], 
                                     String logDir, 
                                     Date startTime, 
                                     long timeInterval, 
                                     Localizer I18NM) throws Exception{
    	
        // At most one task per engine name is kept: an existing one is cancelled before its
        // replacement is built and stored under the same key.
        TaskForRuleEngine task = (TaskForRuleEngine) mScheduledTaskMap.get(engineRef);
        if (task != null) {
            LOGGER.log(Level.WARNING, "Rule engine : " + engineRef + " is already scheduled...canceling the existing one and starting a new one");
            task.cancel();
        }
        
        // The task is fully set up, with its rules loaded into the engine and its schedule set,
        // before it is handed to the scheduler.
        task = new TaskForRuleEngine(engineRef, I18NM);
        task.setRuleFiles(ruleFiles,I18NM);
        task.setLogDir(logDir);
        // Both values are in milliseconds, matching the one-day default of 24*60*60*1000 that main
        // falls back to.
        task.setSchedule(startTime.getTime(),timeInterval);
        
        mScheduledTaskMap.put(engineRef, task);
        
        TaskSchedulerFactory.getInstance().schedule(task,I18NM);
    }
    
    
    public static void main(String[] args) throws Exception{

        // Zero or one argument is accepted; with more, usage is printed and nothing is scheduled.
        if(args.length > 1){
            System.err.println();
            System.out.println("Usage : NerveScheduler [logs directory]");
            System.err.println("Example: ");
            System.err.println("java -Dcom.taldador.ccorehome=c:\\primehome com.taldador.ccore.nerve.NerveScheduler C:\\primehome\\prime\\messagelogs");
            return;
        }
        
        ServerConfig.getInstance().initialize(System.getProperty("com.taldador.ccorehome"));
        String rulesDir = NerveConfig.getNerveRulesDirectory();
        File dirFile = new File(rulesDir);
        if(! dirFile.exists()){
            System.out.println("INFO : No Rules found in rules directory : " +rulesDir);
            return;
        }
        // Only bare names ending in ".xml" are kept, case-sensitive, in whatever order File.list
        // returns them.
        String[] ruleFiles = dirFile.list(new FilenameFilter(){
            public boolean accept(File dir, String name){
                if(name.endsWith(".xml")){
                    return true;
                }
                return false;
            }
        });
                        
        
        String logDir;
        // A command-line argument overrides the log bundles directory from the server
        // configuration.
        if (args.length == 1){
        	logDir = args[0];
        }
        else{
        	logDir = ServerConfig.getInstance().getConfig().getLogBundlesDirectory();
        }
        

        String timeIntStr = NerveConfig.getNerveScheduleInterval();
        
        long timeInterval;
        
        try{
            // A null or non-numeric interval both land in the catch, since Long.parseLong throws
            // NumberFormatException for null, giving 86,400,000 ms.
            timeInterval = Long.parseLong(timeIntStr);
        }
        catch(NumberFormatException exp){
            System.err.println("WARNING: Failed to get time interval for scheduler --> Reason: " + exp.toString());
            System.err.println("Scheduling with daily interval...");
            timeInterval = 24 * 60 * 60 * 1000;
        }

        String startHourStr = NerveConfig.getNerveStartHour();
        Date currentTime = new Date();
        Date startTime;
        try{
            // A null hour or "-1" means start now. Otherwise the start is that hour today with
            // minutes and seconds zeroed; milliseconds keep their current value.
            if(startHourStr != null && (!startHourStr.trim().equals("-1"))){            
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                // The hour is not trimmed, so " 3" throws and falls to the catch below, which
                // starts immediately. Calendar is lenient by default, so 25 rolls over to 01:00
                // tomorrow.
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startHourStr));
                startTime = calendar.getTime();

		if (startTime.before(currentTime)) {
                    System.out.println("INFO: The start time has already elapsed. "+
                                       "Incrementing the start time by a multiple of interval period "+
                                       "to bring it beyond current time...");
		    // Rounding up moves the start past now by whole intervals. Example: start 02:00, now
		    // 09:30, interval one hour gives 7.5, rounded to 8, so the start becomes 10:00; with
		    // the daily default it rounds to 1, giving 02:00 tomorrow.
		    long multiplier = (long)Math.ceil( (double)(currentTime.getTime() -  startTime.getTime())/timeInterval);
		    
		    startTime = new Date(multiplier*timeInterval + startTime.getTime());

		}
            }
            else{
                startTime = currentTime;
            }
        }
        catch(Exception exp){
            System.err.println("WARNING: Failed to get initial start time for scheduler --> Reason: " + exp.toString());
            System.err.println("Starting immediately...");
            exp.printStackTrace();
            startTime = currentTime;
        }
        
        // The rules are read through the console's "UI Pool", created from the home's settings.
        new InitServlet().connectUserViewsTable();
        // Formatted with the default locale's date and time style.
        System.out.println("INFO: Scheduling the first run at " + DateFormat.getDateTimeInstance().format(startTime));

        try{
            // The engine name is fixed and no Localizer is passed. A failure here is only printed,
            // and main still goes on to the wait loop.
            scheduleRules("nerveReportsScheduler" , ruleFiles, logDir, startTime,timeInterval, null);
        }
        catch(Exception exp){
            System.err.println("ERROR : Failed to schedule nerve rule engine");
            exp.printStackTrace();
        }
        // The scheduler's timer thread is a daemon: stay while the rules are scheduled.
        while (TaskSchedulerFactory.getInstance().getRunningTasks().length > 0) {
            // Polls the scheduler once a second.
            Thread.sleep(1000);
        }
    }
    
}
