// Stand-in for the Oracle GDK class oracle.i18n.servlet.ApplicationContext: the globalization
// settings of one application, read from its gdkapp.xml. Working replacement on the JDK.
// Settings read (any other element is ignored):
//   <gdkapp>
//     <application-locales>
//       <locale default="yes">en-US</locale>   (first locale marked default="yes", else the first)
//       <locale>fr-CA</locale> ...
//     </application-locales>
//     <message-bundles>
//       <resource-bundle name="default">com.taldador.common.i18n.Translations</resource-bundle>
//     </message-bundles>
//   </gdkapp>
// A null stream gives an application with locale en-US only and no message bundle.
package oracle.i18n.servlet;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.regexp.RESyntaxException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ApplicationContext {

  /** The context built last in this class loader (one per web application). */
  private static ApplicationContext current;

  private final List<Locale> locales = new ArrayList<Locale>();
  private Locale defaultLocale = Locale.US;
  private final Map<String, Object> messageBundles = new HashMap<String, Object>();

  public ApplicationContext(InputStream gdkapp)
      throws UnsupportedEncodingException, ClassNotFoundException, RESyntaxException {
    if (gdkapp != null) {
      Document doc;
      try {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        doc = f.newDocumentBuilder().parse(gdkapp);
      } catch (Exception e) {
        throw new IllegalArgumentException("gdkapp.xml cannot be read: " + e, e);
      }
      Locale firstDefault = null;
      NodeList ls = doc.getElementsByTagName("locale");
      for (int i = 0; i < ls.getLength(); i++) {
        Element l = (Element) ls.item(i);
        if (!(l.getParentNode() instanceof Element)
            || !"application-locales".equals(((Element) l.getParentNode()).getTagName())) {
          continue;
        }
        Locale loc = Locale.forLanguageTag(l.getTextContent().trim().replace('_', '-'));
        locales.add(loc);
        if (firstDefault == null && "yes".equalsIgnoreCase(l.getAttribute("default"))) {
          firstDefault = loc;
        }
      }
      if (firstDefault != null) {
        defaultLocale = firstDefault;
      } else if (!locales.isEmpty()) {
        defaultLocale = locales.get(0);
      }
      NodeList bs = doc.getElementsByTagName("resource-bundle");
      for (int i = 0; i < bs.getLength(); i++) {
        Element b = (Element) bs.item(i);
        String name = b.getAttribute("name");
        String cls = b.getTextContent().trim();
        messageBundles.put(name.length() == 0 ? "default" : name, bundleClass(cls));
      }
    }
    if (locales.isEmpty()) {
      locales.add(defaultLocale);
    }
    current = this;
  }

  /** The bundle class, seen from the application (context class loader) or from here. */
  private static Class<?> bundleClass(String name) throws ClassNotFoundException {
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    if (cl != null) {
      try {
        return Class.forName(name, true, cl);
      } catch (ClassNotFoundException e) {
        // not visible to the application's loader: try this library's
      }
    }
    return Class.forName(name, true, ApplicationContext.class.getClassLoader());
  }

  /** The context of this web application, or null if none was built yet. */
  static ApplicationContext getCurrent() {
    return current;
  }

  /** Holder of the application's default locale. */
  public LocaleSource getApplicationDefaultLocaleSource() {
    return new LocaleSource(defaultLocale);
  }

  /** Bundle name ("default", …) to the bundle's class. */
  public Map<String, Object> getMessageBundle() {
    return messageBundles;
  }

  /**
   * The supported locale closest to the given one: the same locale, else one of the same
   * language (the one without country first), else the application default.
   */
  public Locale fallbackLocale(Locale locale) {
    if (locale == null) {
      return defaultLocale;
    }
    if (locales.contains(locale)) {
      return locale;
    }
    Locale sameLanguage = null;
    for (Locale l : locales) {
      if (l.getLanguage().equals(locale.getLanguage())) {
        if (l.getCountry().length() == 0) {
          return l;
        }
        if (sameLanguage == null) {
          sameLanguage = l;
        }
      }
    }
    return sameLanguage != null ? sameLanguage : defaultLocale;
  }
}
