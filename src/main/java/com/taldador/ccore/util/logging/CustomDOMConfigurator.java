package com.taldador.ccore.util.logging;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

import org.w3c.dom.Element;

/**
 * Reads a logging.xml (log4j DOM format) into a hierarchy. Besides log4j's own level names,
 * a <code>level</code> or <code>priority</code> element may name the JDK-style levels of
 * LogLevel (SEVERE, WARNING, CONFIG, FINE, FINER, FINEST, ALL, OFF).
 */
public class CustomDOMConfigurator extends DOMConfigurator {

    protected void parseLevel(Element element, Logger logger, boolean isRoot) {
        // subst replaces ${...} variables first, so a level name may come from a property.
        String value = subst(element.getAttribute("value"));
        // A level class, "inherited" and "null" are left to log4j.
        if (element.getAttribute("class").length() > 0
                || "inherited".equalsIgnoreCase(value) || "null".equalsIgnoreCase(value)) {
            super.parseLevel(element, logger, isRoot);
            return;
        }
        // An unknown name falls back to DEBUG here, not to INFO as in the one-argument toPriority.
        logger.setLevel((org.apache.log4j.Level) LogLevel.toPriority(value, org.apache.log4j.Level.DEBUG));
    }
}
