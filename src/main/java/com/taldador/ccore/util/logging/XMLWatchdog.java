package com.taldador.ccore.util.logging;

import org.apache.log4j.Category;
import org.apache.log4j.helpers.FileWatchdog;

/**
 * Reloads the XML logging configuration whenever the watched file changes.
 */
class XMLWatchdog extends FileWatchdog {
	/**
	 * Creates a watchdog observing the given configuration file for changes.
	 */
	XMLWatchdog(String filename) {
		super(filename);
	}

	/** Reloads the XML configuration into the default hierarchy. */
	public void doOnChange() {
		// Applies to the default hierarchy, so every category picks up the new settings.
		new CustomDOMConfigurator().doConfigure(filename,
				Category.getDefaultHierarchy());
	}
}
