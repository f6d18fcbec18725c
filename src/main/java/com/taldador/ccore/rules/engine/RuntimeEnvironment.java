package com.taldador.ccore.rules.engine;

import com.taldador.ccore.rules.RuleEngineConfig;
import com.taldador.ccore.rules.exceptions.RuleEngineException;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.xml.DOMUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class maintains the environment configuration data for
 * a particular rule engine.
 */

public class RuntimeEnvironment {
  /** Name of the rule engine for the environment */
  private String mEngineName;

  /** map of rules and their corresponding rule file names */
  private HashMap mRuleMap = new HashMap();

  /** List of rule files recorded as loaded in the configuration file */
  private ArrayList mInitLoadedRuleFiles = new ArrayList();

  /** Rule engine folder */
  private static String cEngineDir = RuleEngineConfig.getRuleEngineDirectory();

  /** Logger object */
  private static final ILogger LOGGER =
      LogManager.getLogger(RuntimeEnvironment.class);

  /**
   * Constructor for Runtime Environment class. Initializes the list of
   * initially loaded rule files.
   *
   * @param engineNameRef reference rule engine name.
   * @throws RuleEngineException on error.
   */
  public RuntimeEnvironment(String engineNameRef) throws RuleEngineException {
    mEngineName = engineNameRef;
    init();
  }

  /**
   * Initializes the list of initially loaded rule files
   * from the configuration xml file.
   *
   * @throws RuleEngineException on error.
   */
  private void init() throws RuleEngineException {
    try {
      // The configuration is read once per environment from engineRuntime.xml in the engine
      // directory.
      InputStream stream = RuleEngineConfig.getResourceInputStream(cEngineDir + "/" + "engineRuntime.xml");
      Document envDocument = DOMUtils.parse(stream);
      new XPathAPI();
      // The engine name is placed unescaped inside the XPath literal, so a name containing a
      // double quote breaks the query.
      NodeList nodeList = XPathAPI.selectNodeList(envDocument,
          "/ruleEngines/engine[@name=\"" +
           mEngineName + "\"]/loaded/ruleFile/@path");
      for (int i = 0; i < nodeList.getLength(); i++) {
        String rule = nodeList.item(i).getNodeValue();
        // Only the file name after the last "/" is kept; a path with no "/" is kept whole.
        mInitLoadedRuleFiles.add(rule.substring(rule.lastIndexOf("/") + 1));
      }
      for (int j = 0; j < mInitLoadedRuleFiles.size(); j++) {
        LOGGER.log(Level.FINEST,
            "Rule name is in RuntimeEnvironment  : " +
            mInitLoadedRuleFiles.get(j));

      }
    } catch (Exception exp) {
      throw new RuleEngineException("Failed to read initial run time for engine : " + mEngineName, exp);
    }
  }

  /**
   * Returns the list of rule files that were initially loaded.
   *
   * @return list of loaded rule files.
   */
  public String[] getInitLoadedRuleFiles() {
    return (String[]) mInitLoadedRuleFiles.toArray(new String[mInitLoadedRuleFiles.size()]);
  }

  /**
   * This method records the loading of a rule file.
   *
   * @param ruleName name of the rule
   * @param ruleFileName name of the rule file
   */
  public void ruleLoaded(String ruleName, String ruleFileName) {
    // A rule name maps to one file, so loading the same rule again replaces its earlier file.
    mRuleMap.put(ruleName, ruleFileName);
  }

  /**
   * This method records the unloading of a rule.
   *
   * @param ruleName name of the rule file removed.
   */
  public void ruleUnloaded(String ruleName) {
    mRuleMap.remove(ruleName);
  }

  /**
   * This method removes the records of all the loaded rules.
   */
  public void rulesUnloaded() {
    mRuleMap.clear();
  }

  /**
   * Updates the loaded rule file entries in the configuration xml file.
   *
   * @throws RuleEngineException on error.
   */
  public void save() throws RuleEngineException {
    Writer writer = null;
    String envFileName = cEngineDir + "/" + "engineRuntime.xml";
    try {
      InputStream is = RuleEngineConfig.getResourceInputStream(envFileName);
      Document envDocument = DOMUtils.parse(is);
      Element rootElem = envDocument.getDocumentElement();
      NodeList engineList = rootElem.getElementsByTagName("engine");
      Element engineElem = null;
      // The loop does not stop at the first match, so if several engine elements share the name,
      // the last one is used.
      for (int i = 0; i < engineList.getLength(); i++) {
        if (((Element) engineList.item(i)).getAttribute("name").equals(mEngineName)) {
          engineElem = (Element) engineList.item(i);
        }
      }

      // create engine element
      if (engineElem == null) {
        engineElem = envDocument.createElement("engine");
        engineElem.setAttribute("name", mEngineName);
        rootElem.appendChild(engineElem);
      } else {
        // remove loaded section
        NodeList loadedList = engineElem.getElementsByTagName("loaded");
        // Only the first loaded section is removed before a fresh one is written.
        if (loadedList.getLength() != 0) {
          Element loadElem = (Element) loadedList.item(0);
          engineElem.removeChild(loadElem);
        }
      }
      // With no loaded rules the engine element is kept but gets no loaded section. Files are
      // written in HashMap order.
      if (mRuleMap.size() != 0) {
        Element loadElem = envDocument.createElement("loaded");
        engineElem.appendChild(loadElem);
        Iterator itr = mRuleMap.values().iterator();
        while (itr.hasNext()) {
          Element ruleElem = envDocument.createElement("ruleFile");
          ruleElem.setAttribute("path", (String) itr.next());
          loadElem.appendChild(ruleElem);
        }
      }
      writer = RuleEngineConfig.getResourceWriter(envFileName);
      // The whole document is rewritten from the root element, keeping other engines' entries.
      writer.write(DOMUtils.toString(rootElem));
    } catch (Exception exp) {
      throw new RuleEngineException(
          "Failed to save runtime environment for engine : " + mEngineName, exp);
    } finally {
      if (writer != null) {
        try {
          // A close failure is ignored so it cannot hide an exception from the write.
          writer.close();
        } catch (IOException exp) {
        }
      }
    }
  }
}
