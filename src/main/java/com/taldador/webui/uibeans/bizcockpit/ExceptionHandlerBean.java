/*
 * Session-scoped rule bean whose rules directory is the configured exceptions directory.
 * getSessionInstance creates one bean per session under a fixed attribute key and returns that
 * same bean afterwards.
 */
package com.taldador.webui.uibeans.bizcockpit;

import com.taldador.ccore.nerve.NerveConfig;

import javax.servlet.http.HttpSession;

public class ExceptionHandlerBean extends com.taldador.ccore.rules.uibeans.RuleBean {

    public static String RULES_DIR   = NerveConfig.getNerveExceptionsDirectory();
    public static String RESULTS_DIR = "";

    private static final String EHBEAN = "bizcockpit.exceptionHandlerBean";


    public static ExceptionHandlerBean getSessionInstance(HttpSession session) throws Exception {

        // Locking on the session stops two concurrent requests from each storing a separate bean.
        synchronized (session) {
            Object obj = session.getValue(EHBEAN);

            ExceptionHandlerBean b;
            if (obj == null) {
                b = new ExceptionHandlerBean();
                session.putValue(EHBEAN, b);
            }
            else
                b = (ExceptionHandlerBean)obj;
            return b;
        }
    }

    public String getRulesDir() {
        return RULES_DIR;
    }

    public String getResultsDir() {
        return RESULTS_DIR;
    }

}
