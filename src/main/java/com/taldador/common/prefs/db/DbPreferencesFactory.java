package com.taldador.common.prefs.db;

import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

/**
 * Both roots are the same kind of fresh node on the same table, so system and user preferences
 * share storage.
 */
public class DbPreferencesFactory implements PreferencesFactory {
	public Preferences systemRoot() {
		return new DbPreferences();
	}

	public Preferences userRoot() {
		return new DbPreferences();
	}
}
