package com.taldador.ccore.util.i18n;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import javax.servlet.ServletContext;

import oracle.i18n.servlet.ApplicationContext;
import oracle.i18n.util.OraResourceBundle;

import org.apache.regexp.RESyntaxException;

/**
 * GdkLocalizer provides i18n support using Oracle GDK libraries.
 *
 */
public class GdkLocalizer extends Localizer {

  /**
   * Localizer backed by the GDK ApplicationContext read from gdkapp.xml; init must run before any
   * other method, or gdkContext is null and calls throw NullPointerException.
   */
  private static final ILogger LOGGER = LogManager.getLogger(GdkLocalizer.class);
  /**
   * ApplicationContext from Oracle GDK libraries.
   */
  private ApplicationContext gdkContext = null;

  /**
   * Constructor.
   *
   */
  GdkLocalizer() {
    super();
  }

  /**
   * Initialize the GdkLocalizer using ServletContext.
   * @param servletContext The Servlet context
   * @throws java.io.UnsupportedEncodingException Throws UnsupportedEncodingException
   * @throws ClassNotFoundException Throws ClassNotFoundException
   * @throws org.apache.regexp.RESyntaxException Throws RESyntaxException
   */
  public void init(ServletContext servletContext) throws UnsupportedEncodingException, ClassNotFoundException, RESyntaxException {
    // getResourceAsStream gives null when /WEB-INF/gdkapp.xml is absent; that null is passed
    // straight to ApplicationContext.
    gdkContext = new ApplicationContext(servletContext.getResourceAsStream("/WEB-INF/gdkapp.xml"));
    LOGGER.log(Level.INFO, "Product's Default Locale initialzied to " + getDefaultLocale());
  }
  
  /**
   * Initialize the GdkLocalizer using InputStream.
   * @param gdkappInputStream The gdkapp.xml file content as an InputStream.
   * @throws java.io.UnsupportedEncodingException Throws UnsupportedEncodingException
   * @throws ClassNotFoundException Throws ClassNotFoundException
   * @throws org.apache.regexp.RESyntaxException Throws RESyntaxException
   */
  public void init(InputStream gdkappInputStream) throws UnsupportedEncodingException, ClassNotFoundException, RESyntaxException {
    gdkContext = new ApplicationContext(gdkappInputStream);
    LOGGER.log(Level.INFO, "Product's Default Locale initialzied to " + getDefaultLocale());
  }
  
  /**
   * Returns the GDK Context.
   *
   * @return Returns the GDK ApplicationContext.
   */
  private ApplicationContext getGDKContext() {
    return gdkContext;
  }

  /**
   *  Returns the configured Default Locale in the gdkapp.xml at runtime.
   *
   * @return Returns the Default Locale in the gdkapp.xml at runtime.
   */
  public Locale getDefaultLocale() {
    // Reads the default locale from the GDK context on each call rather than caching it.
    return gdkContext.getApplicationDefaultLocaleSource().getLocale();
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
    // The bundle registered under the name "default" in the GDK message bundle map is used; if
    // none is registered, the cast gives null and the next line throws.
    Class translationClass = (Class) gdkContext.getMessageBundle().get("default");
    // The default locale is passed as the bundle fallback, so a missing translation resolves there
    // before getString can throw MissingResourceException.
    return OraResourceBundle.getBundle(translationClass.getName(), locale, getDefaultLocale(),
                                       translationClass.getClassLoader()).getString(message);
  }

  /**
   * Falls back to a different Locale.
   *
   * @param locale The Locale which needs to be fallen back from.
   * @return Returns the fallback Locale determined by the GDK application context.
   */
  public Locale fallBackLocale(Locale locale) {
    return gdkContext.fallbackLocale(locale);
  }
}
