/*
 * Session-scoped rule bean that points at the configured rules and results directories and also
 * maintains summary rules. Adding or deleting a document type walks every file in the rules
 * directory. It loads only the files whose lowercased base name starts with "_" and ends with
 * ".xml". For rules of the SUMMARY type, it edits the document type list, sets the namespace node
 * and saves the rule back to the same path.
 */
package com.taldador.webui.uibeans.bizcockpit;

import com.taldador.ccore.nerve.NerveConfig;
import com.taldador.ccore.rules.RuleEngineConfig;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import javax.servlet.http.HttpSession;

import oracle.i18n.servlet.Localizer;

import org.w3c.dom.Node;

public class RuleBean extends com.taldador.ccore.rules.uibeans.RuleBean {

    /**
     * Static and not final, so getRulesDir returns whatever value the field holds at call time;
     * ReportServerServlet reads RESULTS_DIR directly.
     */
    public static String RULES_DIR = NerveConfig.getNerveRulesDirectory();

    public static String RESULTS_DIR = NerveConfig.getNerveResultsDirectory();

    /**
     * Rule type codes that are compared with Rule.getType by equality, not tested as bit masks.
     */
    public static final int NORMAL = 0x01;

    public static final int SUMMARY = 0x02;

	private static final ILogger LOGGER = LogManager.getLogger(RuleBean.ruleBeanClass == null
			? RuleBean.ruleBeanClass = loadClass("com.taldador.webui.uibeans.bizcockpit.RuleBean")
			: RuleBean.ruleBeanClass);

	/**
	 * Reuses the Class that the LOGGER initializer just above cached, because static initializers
	 * run in textual order.
	 */
	private static final String CLASSNAME = (RuleBean.ruleBeanClass == null
			? RuleBean.ruleBeanClass = loadClass("com.taldador.webui.uibeans.bizcockpit.RuleBean")
			: RuleBean.ruleBeanClass).getName();

    private static final String RULEBEAN = "bizcockpit.ruleBean";


    static Class loadClass(String name) {
        try {
            return Class.forName( name );
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }


    /**
     * Locked on the session so that concurrent requests cannot store two beans under the same key.
     */
    public static RuleBean getSessionInstance(HttpSession session) throws Exception {

        synchronized (session) {
            Object obj = session.getValue(RULEBEAN);

            RuleBean b;
            if (obj == null) {
                b = new RuleBean();
                session.putValue(RULEBEAN, b);
            }
            else
                b = (RuleBean)obj;
            return b;
        }
    }

    public String getRulesDir() {
        return RULES_DIR;
    }

    public String getResultsDir() {
        return RESULTS_DIR;
    }

    public void addDocTypeToSummaryRules(String docType, Node nsNode, Localizer I18NM) throws Exception {
        String rulesDir = getRulesDir();
        String[] rules = RuleEngineConfig.listChildren(rulesDir, I18NM);

        for (int i = 0; i < rules.length; i++) {
            String r = rules[i];

        	LOGGER.log(Level.FINEST, "addDocTypeToSummaryRules: Rule file {0}", r);
            String ruleName = r;
            // Keeps only the part after the last slash, so "rules/_Totals.XML" becomes
            // "_totals.xml" and passes the filter below, while the full path r is still used to
            // load and save.
            if (ruleName.lastIndexOf("/") >= 0) {
                ruleName = ruleName.substring(ruleName.lastIndexOf("/")+1, ruleName.length());
            }
            ruleName = ruleName.toLowerCase();
        	LOGGER.log(Level.FINEST, "addDocTypeToSummaryRules: Rule name {0}", ruleName);
            if(ruleName.endsWith(".xml") && ruleName.startsWith("_")) {
                Rule rule = new Rule();
                rule.loadRule(r);
                if(rule.getType() == SUMMARY) {
                    rule.addDocType(docType);
                    rule.setNameSpaceNode(nsNode);
                    rule.saveRule(r);
                }
            }
        }
    }

    public void deleteDocTypeFromSummaryRules(String docType, Node nsNode) throws Exception {
        String rulesDir = getRulesDir();
        // Unlike the add method, this listing is made without a localizer.
        String[] rules = RuleEngineConfig.listChildren(rulesDir, null);
        for (int i = 0; i < rules.length; i++) {
            String r = rules[i];
            String ruleName = r;
            if (ruleName.lastIndexOf("/") >= 0) {
                ruleName = ruleName.substring(ruleName.lastIndexOf("/")+1, ruleName.length());
            }
            ruleName = ruleName.toLowerCase();
            if(ruleName.endsWith(".xml") && ruleName.startsWith("_")) {
                Rule rule = new Rule();
                rule.loadRule(r);
                if(rule.getType() == SUMMARY) {
                    // Saves only when deleteDocType reports a change, so rules that never listed
                    // the type are not rewritten.
                    if(rule.deleteDocType(docType)) {
                        rule.setNameSpaceNode(nsNode);
                        rule.saveRule(r);
                    }
                }
            }
        }
    }

    static Class ruleBeanClass;

}
