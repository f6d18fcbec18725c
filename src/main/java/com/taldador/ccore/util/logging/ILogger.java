/*
 * Declares a logging interface keyed by this package's Level type, implemented in this package by
 * Logger over a log4j Category. Its calls cover message logging with optional parameters or a
 * Throwable, the same with a source class and method, bundle-named variants, FINER tracing of
 * method entry, exit and throws, one-argument shortcuts per level, and control of the level and of
 * propagation to parents.
 */
package com.taldador.ccore.util.logging;

/**
 * Interface for a Logger a la java.util.logging
 */
public interface ILogger    {

    public void log(Level level, String msg);

    public void log(Level level, String msg, Object param);

    public void log(Level level, String msg, Object params[]);

    public void log(Level level, String msg, Throwable e);

    /**
     * The logp variants add the source class and method, which Logger prefixes to the message as
     * "class method:".
     */
    public void logp(Level level, String sourceClass,
                     String sourceMethod, String msg);

    public void logp(Level level, String sourceClass,
                     String sourceMethod, String msg,
                     Object param);

    public void logp(Level level, String sourceClass,
                     String sourceMethod, String msg,
                     Object params[]);

    public void logp(Level level, String sourceClass,
                     String sourceMethod, String msg,
                     Throwable e);

    /**
     * Logger accepts bundleName here but never reads it, so msg is logged as given, without
     * localization.
     */
    public void logrb(Level level, String sourceClass,
                     String sourceMethod, String bundleName, String msg);

    public void logrb(Level level, String sourceClass,
                     String sourceMethod, String bundleName, String msg,
                     Object param);

    public void logrb(Level level, String sourceClass,
                     String sourceMethod, String bundleName, String msg,
                     Object params[]);

    public void logrb(Level level, String sourceClass,
                     String sourceMethod, String bundleName, String msg,
                     Throwable e);

    /**
     * The tracing calls always log at FINER, with fixed texts such as ENTERING, EXITING and THROW.
     */
    public void entering(String sourceClass, String sourceMethod);

    public void entering(String sourceClass, String sourceMethod,
                                Object param);
    public void entering(String sourceClass, String sourceMethod,
                                Object params[]);
    public void exiting(String sourceClass, String sourceMethod);

    public void exiting(String sourceClass, String sourceMethod,
                                Object result);

    public void throwing(String sourceClass, String sourceMethod,
                                Throwable thrown);

    public void severe(String msg);

    public void warning(String msg);

    public void info(String msg) ;

    public void config(String msg);

    public void  fine(String msg);

    public void  finer(String msg);

    public void  finest(String msg);

    public void setLevel(Level newLevel) throws SecurityException;

    public Level getLevel();

    public boolean isLoggable(Level level);

    public String getName();

    /**
     * Parent handlers correspond to log4j additivity: when true, events also reach the appenders
     * of ancestor categories.
     */
    public void  setUseParentHandlers(boolean useParentHandlers);

    public boolean  getUseParentHandlers();
}
