package com.taldador.ccore.util.i18n;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.InputStream;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * JavaLocalizer provides i18n support using Java Resource Bundle.
 *
 */
public class JavaLocalizer extends Localizer {

  /**
   * Localizer backed by plain ResourceBundle, reading the locale list and bundle name from
   * gdkapp.xml.
   */
  private static final ILogger LOGGER = LogManager.getLogger(JavaLocalizer.class);
  public final String DEFAULT_RESOURCE_BUNDLE = "com.taldador.common.i18n.Translations";
  
  /**
   * Array of all supportedLocales with default Locale in 0 index.  
   */
  private Locale[] supportedLocales;
  
  /**
   * Default Resource bundle.
   */
  private String resourceBundleClass;

  /**
   * Constructor.
   *
   */
  JavaLocalizer() {
    super();
  }

  /**
   * Initialize the JavaLocalizer using ServletContext.
   * @param servletContext The Servlet context
   * @throws Exception Throws Exception
   */
  public void init(ServletContext servletContext) throws Exception {
    initializeLocale(servletContext.getResourceAsStream("/WEB-INF/gdkapp.xml"));
    LOGGER.log(Level.INFO, "Product's Default Locale initialzied to " + getDefaultLocale());
  }

  /**
   * Initialize the JavaLocalizer using InputStream.
   * @param gdkappInputStream The gdkapp.xml file content as an InputStream.
   * @throws Exception Throws Exception
   */
  public void init(InputStream gdkappInputStream) throws Exception {
    initializeLocale(gdkappInputStream);
    LOGGER.log(Level.INFO, "Product's Default Locale initialzied to " + getDefaultLocale());
  }

  /**
   * Initializes Locale by reading the gdkapp.xml file.
   * @param is The gdkapp.xml file.
   * @throws Exception 
   */
  private void initializeLocale(InputStream is) throws Exception {

      // Unlike XMLUtil, this factory keeps its default settings, so external entities and DTDs are
      // not turned off here.
      DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      Document gdkDom = docBuilder.parse(is);

      NodeList localeList = gdkDom.getElementsByTagName("locale");
      // Slot 0 is kept for the default locale and others fill from 1. This assumes exactly one
      // default: with no default, the last non-default locale overflows the array and slot 0 stays
      // null; with several defaults, only the first takes slot 0.
      int localeIndex = 1;
      supportedLocales = new Locale[localeList.getLength()];
      for (int index = 0; index < localeList.getLength(); index++) {
        Node currentNode = localeList.item(index);
        if ("locale".equals(currentNode.getNodeName())) {
          // Each locale element must have a text child; the text is split on "-" or "_", so
          // "en-US" becomes language "en" and country "US".
          String[] localeParts = currentNode.getFirstChild().getNodeValue().split("[-_]", 3);
          Locale locale = localeParts.length == 1 ? new Locale(localeParts[0])
              : localeParts.length == 2 ? new Locale(localeParts[0], localeParts[1])
              : new Locale(localeParts[0], localeParts[1], localeParts[2]);
          NamedNodeMap attrs = currentNode.getAttributes();
          Node defaultAttr = attrs.getNamedItem("default");
          if (defaultAttr != null && "yes".equals(defaultAttr.getNodeValue().toString())) {
            if (supportedLocales[0] == null) {
              supportedLocales[0] = locale;
            }
            else {
              supportedLocales[localeIndex] = locale;
              localeIndex++;
    }
          }
          else {
            supportedLocales[localeIndex] = locale;
            localeIndex++;
          }
        }
      }
      NodeList resourceBundleList = gdkDom.getElementsByTagName("resource-bundle");
      for (int index = 0; index < resourceBundleList.getLength(); index++) {
        Node currentNode = resourceBundleList.item(index);
        if ("resource-bundle".equals(currentNode.getNodeName())) {
          NamedNodeMap attrs = currentNode.getAttributes();
          Node defaultAttr = attrs.getNamedItem("name");
          if (defaultAttr != null && "default".equals(defaultAttr.getNodeValue().toString())) {
            // The first "default" resource-bundle with text wins; the break leaves the loop at
            // that point.
            if (resourceBundleClass == null || resourceBundleClass.trim().length() <= 0)  {
              resourceBundleClass = currentNode.getFirstChild().getNodeValue();
              break;
            }
          }
        }
      }
      // Falls back to the built-in bundle name when gdkapp.xml names none.
      if (resourceBundleClass == null || resourceBundleClass.trim().length() <= 0) {
        resourceBundleClass = DEFAULT_RESOURCE_BUNDLE;
      }
    }

    /**
     *  Returns the Default Locale. 
     *  
     * @return Returns the Default Locale.
     */
    public Locale getDefaultLocale() {
      // Null if no locale was marked default; getUserLocale and fallBackLocale then return null
      // too.
      return supportedLocales[0];
    }

    /**
     * Returns the corresponding message for the key in a specific language.
     *
     * @param message The message to be translated in different language.
     * @param locale The Locale of the desired language.
     * @return Returns the message for the key in a specific language
     */
    public String getMessage(String message, Locale locale) {
      if (locale == null) {
        locale = getDefaultLocale();
        LOGGER.log(Level.FINEST, "Received null Locale for key " + message + " defaulting to Locale " + locale);
      }
      // Unlike the GDK variant, no explicit fallback locale is given, so the JVM default locale
      // may be used when the requested one has no bundle.
      ResourceBundle rs = ResourceBundle.getBundle(resourceBundleClass, locale);
      return rs.getString(message);
    }

    /**
     * Falls back to a different Locale.
     *
     * @param locale The Locale which needs to be fallen back from.
     * @return Returns the matching supported Locale, or the Default Locale if there is none.
     */
    public Locale fallBackLocale(Locale locale) {
      if (locale == null) {
        return getDefaultLocale();
      }
      for (int index=0; index<supportedLocales.length; index++) {
        // Only an exact match counts: "fr_CA" does not match a supported "fr" and falls to the
        // default. A null slot left by initialization would throw here.
        if (supportedLocales[index].equals(locale)) {
         return supportedLocales[index]; 
        }
      }
      return getDefaultLocale();
    }
}
