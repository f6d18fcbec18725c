package com.taldador.common.prefs.db;

import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

/**
 * Both roots are the same kind of node on the same table, so system and user preferences share
 * storage; each is made once, so every call returns the same root.
 */
public class DbPreferencesFactory implements PreferencesFactory {
	private static final Preferences SYSTEM_ROOT = new DbPreferences();
	private static final Preferences USER_ROOT = new DbPreferences();

	public Preferences systemRoot() {
		return SYSTEM_ROOT;
	}

	public Preferences userRoot() {
		return USER_ROOT;
	}
}
