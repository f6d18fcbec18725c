/*
 * Java Preferences backend that keeps every node and key as rows in the PreferencesTable
 * singleton. AbstractPreferences calls the SPI methods, and each one becomes one or two table
 * calls keyed by the node's path from getNodePath. A DBException becomes a RuntimeException where
 * the SPI method declares no checked exception, and a BackingStoreException where it does.
 */
package com.taldador.common.prefs.db;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBException;

import java.util.Arrays;
import java.util.List;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;

public final class DbPreferences extends AbstractPreferences {
	/**
	 * The logger is named after PreferencesTable, so messages from this class appear under that
	 * name.
	 */
	private static final ILogger LOGGER = LogManager.getLogger(PreferencesTable.class);
	
	protected DbPreferences() {
		// A null parent and an empty name make this a root node whose absolutePath is "/".
		super(null, "");
	}
	
	protected DbPreferences(AbstractPreferences parent, String name) {
		super(parent, name);
	}
	
	/**
	 * findValueByName returns null when no row exists, and AbstractPreferences then falls back to
	 * the caller's default.
	 */
	protected String getSpi(String key) {
		try {
			return get().findValueByName(getNodePath(), key);
		} catch (DBException ex) {
			String message = "unable to read preference: key=" + key;
			LOGGER.log(Level.SEVERE, message, ex);
			throw new RuntimeException(message);
		}
	}
	
	protected void putSpi(String key, String value) {
		try {
			// A missing row is inserted and an existing one is updated, so repeated puts of one
			// key keep a single row.
			if (!get().isExists(getNodePath(), key)) {
				get().insertPreference(getNodePath(), key, value);
			} else {
				get().updatePreference(getNodePath(), key, value);
			}
		} catch (DBException ex) {
			String message = "unable to write preference: key=" + key + ", value=" + value;
			LOGGER.log(Level.SEVERE, message, ex);
			throw new RuntimeException(message);
		}
	}
	
	protected void removeSpi(String key) {
		try {
			get().deletePreference(getNodePath(), key);
		} catch (DBException ex) {
			String message = "unable to remove preference: key=" + key;
			LOGGER.log(Level.SEVERE, message, ex);
			throw new RuntimeException(message);
		}
	}
	
	protected AbstractPreferences childSpi(String name) {
		try {
			// The lookup only decides whether a node row is inserted; a new DbPreferences object
			// is returned either way.
			List children = Arrays.asList(get().findChildren(getNodePath()));
			if (!children.contains(name)) {
				get().insertNode(getNodePath(), name);
			}
		} catch (DBException ex) {
			String message = "unable to add preference node: node=" + name;
			LOGGER.log(Level.SEVERE, message, ex);
			throw new RuntimeException(message);
		}
		return new DbPreferences(this, name);
	}
	
	protected void removeNodeSpi() throws BackingStoreException {
		// deleteNode removes every row under this node's path prefix, so keys and descendant nodes
		// go in one statement.
		try {
			get().deleteNode(getNodePath());
		} catch (DBException ex) {
			String message = "unable to remove preference node: node=" + absolutePath();
			LOGGER.log(Level.SEVERE, message, ex);
			throw new BackingStoreException(message);
		}
	}
	
	protected String[] keysSpi() throws BackingStoreException {
		try {
			return get().findNames(getNodePath());
		} catch (DBException ex) {
			String message = "unable to find keys matching " + absolutePath();
			LOGGER.log(Level.SEVERE, message, ex);
			throw new BackingStoreException(message);
		}
	}
	
	protected String[] childrenNamesSpi() throws BackingStoreException {
		try {
			return get().findChildren(getNodePath());
		} catch (DBException ex) {
			String message = "unable to find children matching " + absolutePath();
			LOGGER.log(Level.SEVERE, message, ex);
			throw new BackingStoreException(message);
		}
	}
	
	/**
	 * Nothing is buffered, because every put and remove reaches the table immediately.
	 */
	protected void syncSpi() throws BackingStoreException {
		// no op
	}
	
	protected void flushSpi() throws BackingStoreException {
		// no op
	}
	
	private PreferencesTable get() {
		return PreferencesTable.getInstance();
	}
	
	private String getNodePath() {
		// The root stays "/" and other nodes get a trailing slash, which matches
		// checkCanonicalNode; for example, key k in node /a/b is stored as /a/b/k.
		return "/".equals(absolutePath()) ? "/" : absolutePath() + "/";
	}
	
	private String getNodePath(String name) {
		return getNodePath() + name + "/";
	}
}
