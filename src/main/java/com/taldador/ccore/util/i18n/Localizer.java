package com.taldador.ccore.util.i18n;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;

import org.apache.axis.message.MessageElement;

/**
 * Localizer is the abstract class that provides methods to get the Message for the corresponding Locale.
 *
 */
public abstract class Localizer {

  /**
   * These constants repeat the literals used in the header lookups below; a change here does not
   * change that matching.
   */
  public static final String W3C_I18N_HEADER_NAMESPACE = "http://www.w3.org/International/ws/i18n";
  public static final String W3C_I18N_HEADER_TAG = "international";
  public static final String W3C_LOCALE_HEADER_TAG = "locale";
  public static final String OWSM_I18N_HEADER_NAMESPACE = "http://schemas.brivavel.com/ws/2003/08/i18n";
  public static final String OWSM_I18N_HEADER_TAG = "international";
  public static final String OWSM_LOCALE_HEADER_TAG = "locale";

  /**
   * Initialize the Localizer using ServletContext.
   * @param servletContext The Servlet context
   * @throws Exception Throws Exception
   */
  public abstract void init(ServletContext servletContext) throws Exception;

  /**
   * Initialze with gdkapp.xml as InputStream.
   * @param gdkappInputStream The gdkapp.xml file content as an InputStream.
   * @throws Exception Throws Exception
   */
  public abstract void init(InputStream gdkappInputStream) throws Exception;

  /**
   *  Returns the configured Default Locale in the gdkapp.xml at runtime.
   *
   * @return Returns the Default Locale in the gdkapp.xml at runtime.
   */
  public abstract Locale getDefaultLocale();

  /**
   * Returns the corresponding message for the key in a specific language.
   *
   * @param message The message to be translated in different language.
   * @param locale The Locale of the desired language.
   * @return Returns the message for the key in a specific language
   */
  public abstract String getMessage(String message, Locale locale);

  /**
   * <p>When the message returned from a call to getMessage contains positional parameters,
   * this variant returns a new string with the supplied parameters properly substituted.
   *
   * <p>Single quotes in the message are kept as literal quotes instead of
   * being treated as MessageFormat quoting.
   *
   * @param  compoundMessage A message key.
   * @param  arguments String array
   * @param  locale Local.
   * @return Returns the message for the key in a specific language
   */
  public String getMessage(String compoundMessage, String[] arguments, Locale locale) {
    String globalizedMsg = getMessage(compoundMessage, locale);
    // Apostrophes are masked before formatting because MessageFormat treats a single quote as
    // quoting and would drop it and freeze any {n} inside. For example "it's {0}" would otherwise
    // print "its {0}".
    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
    String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,  arguments);
    // This also turns any literal "&apos;" in the message or in the arguments into a quote.
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
    return globalizedCompoundMessage;
  }

  /**
   * Falls back to a different Locale.
   *
   * @param locale The Locale which needs to be fallen back from.
   * @return Returns the Locale to use for the given Locale.
   */
  public abstract Locale fallBackLocale(Locale locale);

  /**
   * Returns the user Locale.
   *
   * @param strLocale : Need to send language_country_variant sequence, 
   * ommission of any will fallback to local defaults.
   * @return Returns the user Locale from the supported Locales.
   */
  public Locale getUserLocale(String strLocale) {
    Locale userLocale = null;
    if (strLocale != null && strLocale.trim().length() > 0) {

      String country = null;
      String language = null;
      String variant = null;
      // Both "_" and "-" separate parts, so "en-US" and "en_US" give the same locale; any tokens
      // after the variant are ignored.
      StringTokenizer tokenizer = new StringTokenizer(strLocale, "_-");
      try {
        language = tokenizer.nextToken();
        country = tokenizer.nextToken();
        variant = tokenizer.nextToken();
      } catch (NoSuchElementException ex) {
        // Do Nothing
      }

      // Only reachable when the string has no token besides separators, for example "__".
      if (language == null) {
        return getDefaultLocale();
      }

      if (variant == null) {
        if (country == null) {
          userLocale = new Locale(language);
        } else {
          userLocale = new Locale(language, country);
        }
      } else {
        userLocale = new Locale(language, country, variant);
      }
      // The parsed locale is always passed to fallBackLocale, so the result is limited to what the
      // implementation supports.
      return fallBackLocale(userLocale);
    }
    
    
    return getDefaultLocale();
  }

  /**
   * Returns the locale from the first W3C i18n "international" header's "locale" child, or null
   * when there is no header or no match. The child must be an Axis MessageElement to be
   * recognised.
   */
  public Locale getW3CUserLocale(SOAPHeader header)
  {
    if(header == null)
      return null;
    Iterator iter = header.getChildElements();
    while(iter.hasNext())
    {
      Object obj = iter.next();
      if(obj instanceof SOAPHeaderElement)
      {
        SOAPHeaderElement ele = (SOAPHeaderElement)obj;
        if("http://www.w3.org/International/ws/i18n".equals(ele.getElementName().getURI()) && "international".equals(ele.getElementName().getLocalName()))
        {
          Iterator childIter = ele.getChildElements();
          while(childIter.hasNext())
          {
            Object childObj = childIter.next();
            if(childObj instanceof MessageElement)
            {
              MessageElement childEle = (MessageElement)childObj;
              if("locale".equals(childEle.getElementName().getLocalName()) && "http://www.w3.org/International/ws/i18n".equals(childEle.getElementName().getURI()))
              {
                return getUserLocale(childEle.getValue());
              } 
            }
          }
        } 
      }
    }
    return null;
  }

  /**
   * Same lookup as getW3CUserLocale, but for the OWSM i18n namespace.
   */
  public Locale getOWSMUserLocale(SOAPHeader header)
  {
    if(header == null)
      return null;
    Iterator iter = header.getChildElements();
    while(iter.hasNext())
    {
      Object obj = iter.next();
      if(obj instanceof SOAPHeaderElement)
      {
        SOAPHeaderElement ele = (SOAPHeaderElement)obj;
        if("http://schemas.brivavel.com/ws/2003/08/i18n".equals(ele.getElementName().getURI()) && "international".equals(ele.getElementName().getLocalName()))
        {
          Iterator childIter = ele.getChildElements();
          while(childIter.hasNext())
          {
            Object childObj = childIter.next();
            if(childObj instanceof MessageElement)
            {
              MessageElement childEle = (MessageElement)childObj;
              if("locale".equals(childEle.getElementName().getLocalName()) && "http://schemas.brivavel.com/ws/2003/08/i18n".equals(childEle.getElementName().getURI()))
              {
                return getUserLocale(childEle.getValue());
              }
            }
          }
        }
      }
    }

    return null;
  }

}
