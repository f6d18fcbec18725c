/*
 * Implements ILogger by adapting each call to one log4j Category, held for the logger's lifetime,
 * with this package's Level objects carrying the log4j Priority to log at. Public methods check
 * whether the category is enabled for that priority and then hand off to private dolog overloads,
 * which build the final text. They apply MessageFormat substitution when parameters are given and
 * add a "class method:" prefix when a source is given. Level changes, level queries and additivity
 * go straight to the category, so every Logger wrapping the same category sees the same settings.
 */
package com.taldador.ccore.util.logging;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;

import java.text.MessageFormat;

public class Logger implements ILogger {

    /**
     * Package-private so that code in this package can attach appenders to the wrapped category
     * directly.
     */
    Category m_category;

    /**
     * Package-private: instances come from the LogManager factory methods, which may wrap the same
     * category in several Logger objects.
     */
    Logger(Category category)   {
        m_category = category;
    }

    /**
     * The enabled check comes first, so a disabled level costs neither formatting nor a parameter
     * array.
     */
    public void log(Level level, String msg) {
        if(m_category.isEnabledFor(level.getPriority())) {
            dolog(level, msg);
        }
    }

    public void log(Level level, String msg, Object param1) {
        if(m_category.isEnabledFor(level.getPriority())) {
            Object[] params = { param1 };
            dolog(level, msg, params);
        }
    }

    public void log(Level level, String msg, Object params[]) {
        if(m_category.isEnabledFor(level.getPriority())) {
            dolog(level, msg, params);
        }
    }

    /**
     * The Throwable overloads do no MessageFormat substitution, so braces in msg stay literal.
     */
    public void log(Level level, String msg, Throwable e) {
        if(m_category.isEnabledFor(level.getPriority())) {
            dolog(level, msg, e);
        }
    }

    public void logp(Level level, String sourceClass,
                     String sourceMethod, String msg) {
        if(m_category.isEnabledFor(level.getPriority())) {
            dolog(level, sourceClass, sourceMethod, msg);
        }
    }

    public void logp(Level level, String sourceClass,
                     String sourceMethod, String msg,
                     Object param1) {
        if(m_category.isEnabledFor(level.getPriority())) {
            Object[] params = { param1 };
            dolog(level, sourceClass, sourceMethod, msg, params);
        }
    }

    public void logp(Level level, String sourceClass,
                     String sourceMethod, String msg,
                     Object params[]) {
        if(m_category.isEnabledFor(level.getPriority())) {
            dolog(level, sourceClass, sourceMethod, msg, params);
        }
    }

    public void logp(Level level, String sourceClass,
                     String sourceMethod, String msg,
                     Throwable e) {
        if(m_category.isEnabledFor(level.getPriority())) {
            dolog(level, sourceClass, sourceMethod, msg, e);
        }
    }

    /**
     * bundleName is ignored, so logrb behaves exactly like the matching logp.
     */
    public void logrb(Level level, String sourceClass,
                      String sourceMethod, String bundleName,
                      String msg) {
        if(m_category.isEnabledFor(level.getPriority())) {
            dolog(level, sourceClass, sourceMethod, msg);
        }
    }

    public void logrb(Level level, String sourceClass,
                      String sourceMethod, String bundleName,
                      String msg, Object param1) {
        if(m_category.isEnabledFor(level.getPriority())) {
            Object[] params = { param1 };
            dolog(level, sourceClass, sourceMethod, msg, params);
        }
    }

    public void logrb(Level level, String sourceClass,
                      String sourceMethod, String bundleName,
                      String msg, Object params[]) {
        if(m_category.isEnabledFor(level.getPriority())) {
            dolog(level, sourceClass, sourceMethod, msg, params);
        }
    }

    public void logrb(Level level, String sourceClass,
                      String sourceMethod, String bundleName,
                      String msg, Throwable e) {
        if(m_category.isEnabledFor(level.getPriority())) {
            dolog(level, sourceClass, sourceMethod, msg, e);
        }
    }

    /**
     * Tracing checks LogLevel.FINER directly, the same Priority that Level.FINER carries, so these
     * calls appear only when the category's effective level is 8000 or lower. For example, a
     * category at log4j DEBUG (10000) drops them.
     */
    public void entering(String sourceClass, String sourceMethod) {
        if(m_category.isEnabledFor(LogLevel.FINER)) {
            dolog(Level.FINER, sourceClass, sourceMethod, "ENTERING");
        }
    }

    public void entering(String sourceClass, String sourceMethod,
                         Object param1) {
        if(m_category.isEnabledFor(LogLevel.FINER)) {
            Object[] params = { param1 };
            dolog(Level.FINER, sourceClass, sourceMethod, "ENTERING {0}", params);
        }
    }

    /**
     * Builds one placeholder per parameter: two params give the pattern "ENTERING {0} {1} ",
     * trailing space included. params must not be null, since its length is read.
     */
    public void entering(String sourceClass, String sourceMethod,
                         Object params[]) {
        if(m_category.isEnabledFor(LogLevel.FINER)) {
            StringBuffer buffer = new StringBuffer("ENTERING ");
            for(int i = 0; i < params.length; i++) {
                buffer.append('{');
                buffer.append(i);
                buffer.append("} ");
            }
            String msg = buffer.toString();

            dolog(Level.FINER, sourceClass, sourceMethod, msg, params);
        }
    }

    public void exiting(String sourceClass, String sourceMethod) {
        if(m_category.isEnabledFor(LogLevel.FINER)) {
            dolog(Level.FINER, sourceClass, sourceMethod, "EXITING");
        }
    }

    public void exiting(String sourceClass, String sourceMethod,
                         Object result) {
        if(m_category.isEnabledFor(LogLevel.FINER)) {
            Object[] params = { result };
            dolog(Level.FINER, sourceClass, sourceMethod, "EXITING {0}", params);
        }
    }

    /**
     * The Throwable goes to log4j as an exception rather than into the text, which reads "class
     * method:THROW".
     */
    public void throwing(String sourceClass, String sourceMethod,
                         Throwable thrown) {
        if(m_category.isEnabledFor(LogLevel.FINER)) {
            dolog(Level.FINER, sourceClass, sourceMethod, "THROW", thrown);
        }
    }

    /**
     * The level shortcuts skip the enabled check because Category.log performs its own, and with
     * no parameters there is nothing to format.
     */
    public void severe(String msg) {
        dolog(Level.SEVERE, msg);
    }

    public void warning(String msg) {
        dolog(Level.WARNING, msg);
    }

    public void info(String msg) {
        dolog(Level.INFO, msg);
    }

    public void config(String msg) {
        dolog(Level.CONFIG, msg);
    }

    public void fine(String msg) {
        dolog(Level.FINE, msg);
    }

    public void finer(String msg) {
        dolog(Level.FINER, msg);
    }

    public void finest(String msg) {
        dolog(Level.FINEST, msg);
    }

    /**
     * Stores the Priority on the category itself, overriding the level it would otherwise inherit
     * from its parents.
     */
    public void setLevel(Level newLevel) throws SecurityException {
        m_category.setPriority(newLevel.getPriority());
    }

    /**
     * Maps the category's own Priority back to the shared Level constants by identity, so an equal
     * but distinct Priority object falls through to the last branch.
     */
    public Level getLevel() {
        Priority p = m_category.getPriority();
        if(p == LogLevel.SEVERE) {
            return Level.SEVERE;
        } else if (p == LogLevel.WARNING) {
            return Level.WARNING;
        } else if (p == LogLevel.INFO) {
            return Level.INFO;
        } else if (p == LogLevel.CONFIG) {
            return Level.CONFIG;
        } else if (p == LogLevel.FINE) {
            return Level.FINE;
        } else if (p == LogLevel.FINER) {
            return Level.FINER;
        } else if (p == LogLevel.FINEST) {
            return Level.FINEST;
        } else if (p == LogLevel.ALL) {
            return Level.ALL;
        } else if (p == LogLevel.OFF) {
            return Level.OFF;
        } else {
            // An unrecognised priority, such as a plain log4j DEBUG, gets a fresh wrapper. When
            // the category has no level of its own, log4j returns null and the wrapper holds null.
            return new Level(p);
        }
    }

    /**
     * Unlike getLevel, this uses the effective level inherited through the hierarchy.
     */
    public boolean isLoggable(Level level) {
        return(m_category.isEnabledFor(level.getPriority()));
    }

    public String getName() {
        return m_category.getName();
    }

    /**
     * When additivity is false, events stop at this category's appenders and are not passed on to
     * ancestors.
     */
    public synchronized void  setUseParentHandlers(boolean useParentHandlers) {
        m_category.setAdditivity(useParentHandlers);
    }

    public synchronized boolean  getUseParentHandlers() {
        return m_category.getAdditivity();
    }


    private void dolog(Level level, String msg) {
        m_category.log(level.getPriority(), msg);
    }

    private void dolog(Level level, String msg, Throwable t) {
        m_category.log(level.getPriority(), msg, t);
    }

    /**
     * MessageFormat parses msg whenever parameters are given, so quotes act as escapes. For
     * example, "can't {0}" with "x" yields "cant {0}", because the unmatched quote makes the rest
     * literal.
     */
    private void dolog(Level level, String msg, Object[] params) {
        String msg1 = MessageFormat.format(msg, params);
        m_category.log(level.getPriority(), msg1);
    }

    private void dolog(Level level, String msg, Object[] params, Throwable t) {
        String msg1 = MessageFormat.format(msg, params);
        m_category.log(level.getPriority(), msg1, t);
    }

    /**
     * Prefixes the source: class "Foo", method "run" and msg "EXITING" give "Foo run:EXITING".
     */
    private void dolog(Level level, String className, String methodName, String msg) {
        String msg1 = className + " " + methodName + ":" + msg;
        m_category.log(level.getPriority(), msg1);
    }

    private void dolog(Level level, String className, String methodName, String msg, Throwable t) {
        String msg1 = className + " " + methodName + ":" + msg;
        m_category.log(level.getPriority(), msg1, t);
    }

    /**
     * Only the msg part goes through MessageFormat, so quotes or braces in the class or method
     * names are kept as they are.
     */
    private void dolog(Level level, String className, String methodName, String msg, Object[] params) {
        String msg1 = className + " " + methodName + ":" + MessageFormat.format(msg, params);
        m_category.log(level.getPriority(), msg1);
    }

    private void dolog(Level level, String className, String methodName, String msg, Object[] params, Throwable t) {
        String msg1 = className + " " + methodName + ":" + MessageFormat.format(msg, params);
        m_category.log(level.getPriority(), msg1, t);
    }

}
