/*
 * Feeds the same kind of gdkapp document, as a byte stream, to two localizers. OracleLocalizer,
 * taken as a shared instance, resolves messages from the document's resource bundle and falls back
 * to the default locale's text. JavaLocalizer is checked for the default locale and for keeping
 * the country part of a listed locale.
 */
package com.taldador.ccore.util.i18n;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.Test;

/** The agents' localizer set up from gdkapp.xml, as their handlers do. */
public class GdkLocalizerTest {

  @Test
  public void translatesWithTheBundleAndDefaultLocaleOfGdkapp() throws Exception {
    // de-DE is marked as the default and becomes Locale.GERMANY; fr is listed without a country,
    // so French lookups use Locale.FRENCH.
    String gdkapp = "<?xml version=\"1.0\"?><gdkapp><application-locales>"
        + "<locale>fr</locale><locale default=\"yes\">de-DE</locale></application-locales>"
        + "<message-bundles><resource-bundle name=\"default\">"
        + "com.taldador.common.i18n.Translations</resource-bundle></message-bundles></gdkapp>";
    Localizer localizer = OracleLocalizer.getInstance();
    // init must run before any lookup, because the locales and the bundle name come only from this
    // document.
    localizer.init(new ByteArrayInputStream(gdkapp.getBytes(StandardCharsets.UTF_8)));
    assertEquals(Locale.GERMANY, localizer.getDefaultLocale());
    assertEquals("Temporisation de session", localizer.getMessage("MSG_SESSION_TIMEOUT", Locale.FRENCH));
    // a locale with no translation of its own falls back to the default locale's (German)
    assertEquals("Session-Timeout", localizer.getMessage("MSG_SESSION_TIMEOUT", Locale.JAPANESE));
  }

  @Test
  public void javaLocalizerReadsLanguageAndCountryOfGdkapp() throws Exception {
    String gdkapp = "<?xml version=\"1.0\"?><gdkapp><application-locales>"
        + "<locale>fr-CA</locale><locale default=\"yes\">de-DE</locale></application-locales></gdkapp>";
    JavaLocalizer localizer = new JavaLocalizer();
    localizer.init(new ByteArrayInputStream(gdkapp.getBytes(StandardCharsets.UTF_8)));
    assertEquals(Locale.GERMANY, localizer.getDefaultLocale());
    // The listed fr-CA locale maps to Locale.CANADA_FRENCH and is returned unchanged, not replaced
    // by the default.
    assertEquals(Locale.CANADA_FRENCH, localizer.fallBackLocale(Locale.CANADA_FRENCH));
  }
}
