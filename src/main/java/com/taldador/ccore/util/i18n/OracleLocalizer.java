package com.taldador.ccore.util.i18n;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;

/**
 * OracleLocalizer is the Localizer implementation for Oracle, which provides methods to get
 * the Message for the corresponding Locale.
 *
 */
public class OracleLocalizer {

  /**
   * Logger Object.
   */
  private static final ILogger LOGGER = LogManager.getLogger(OracleLocalizer.class);
  
  /**
   * Localizer object for the OracleLocalizer.
   */
  public static Localizer oracleLocalizer;

  /**
   * Lazily creates one shared Localizer with no locking, so concurrent first calls may each build
   * an instance. The caller must still call init.
   */
  public static Localizer getInstance() {

    if (oracleLocalizer == null) {
      String globalizationType = null;
      globalizationType = System.getProperty("OracleLocalizer.Implementation");
      // The property is cleared after being read, so a later lookup sees "" and would choose GDK.
      // Here only the first read counts, because the instance is cached.
      System.setProperty("OracleLocalizer.Implementation","");
      // Any value other than "JAVA" (ignoring case), including unset, selects the GDK
      // implementation.
      if ("JAVA".equalsIgnoreCase(globalizationType)) {
        oracleLocalizer = new JavaLocalizer();
      } else {
        oracleLocalizer = new GdkLocalizer();
      }
    }
    return oracleLocalizer;
  }
}
