package com.taldador.common.prefs.db;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Single shared access object for the PREFERENCES table in the "PreferencesRepository" pool; each
 * call takes a pooled connection and gives it back in finally.
 */
public final class PreferencesTable {
	private static final String PREFERENCES_DB_POOL = "PreferencesRepository";
	
	private static final String m_sqlFindValueByName =
			"SELECT VALUE FROM PREFERENCES WHERE NAME = ?";
	
	private static final String m_sqlInsertPreference =
		"INSERT INTO PREFERENCES (NAME, VALUE) VALUES (?, ?)";
	
	private static final String m_sqlUpdatePreference =
		"UPDATE PREFERENCES SET VALUE=? WHERE NAME=?";
	
	private static final String m_sqlDeletePreference = 
		"DELETE FROM PREFERENCES WHERE NAME=?";
	
	private static final String m_sqlInsertNode =
		"INSERT INTO PREFERENCES (NAME) VALUES (?)";
	
	/**
	 * Takes a prefix pattern, so it removes the node row and everything below it.
	 */
	private static final String m_sqlDeleteNode = 
		"DELETE FROM PREFERENCES WHERE NAME LIKE ? ESCAPE '!'";
	
	/**
	 * Matches everything under the node, including deeper levels; findNames keeps only direct
	 * keys.
	 */
	private static final String m_sqlFindNames =
		"SELECT NAME FROM PREFERENCES WHERE NAME LIKE ?";
	
	/**
	 * The pattern ends in "/", so only node rows match, at any depth; findChildren keeps the first
	 * path segment.
	 */
	private static final String m_sqlFindChildren =
		"SELECT NAME FROM PREFERENCES WHERE NAME LIKE ? ESCAPE '!'";
	
	private static final String m_sqlIsEmpty =
		"SELECT COUNT(*) FROM PREFERENCES";
	
	private static final ILogger LOGGER = LogManager.getLogger(PreferencesTable.class);
	/**
	 * Created when the class loads; if the pool cannot be obtained, class setup fails and every
	 * later use of the class fails too.
	 */
	private static final PreferencesTable m_preferencesTable = new PreferencesTable();
	private final DBContext m_dbContext;
	
	/**
	 * A null logger is reported on stderr because it cannot be logged.
	 */
	private PreferencesTable() {
		if(LOGGER == null) {
			String msg = "WARNING: Unable to get LOGGER instance in class " + PreferencesTable.class.getName();
			System.err.println(msg);
			throw new RuntimeException(msg);
		}
		
		try {
			m_dbContext = DBContextFactory.getContext(PREFERENCES_DB_POOL);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "unable to get DBContext", e);
			e.printStackTrace(System.err);
			throw new RuntimeException("unable to get DBContext", e);
		}
	}
	
	public static PreferencesTable getInstance() {
		return m_preferencesTable;
	}
	
	/**
	 * Determine whether the specified preference exists.
	 * 
	 * @param nodePath Absolute canonical path to containing node
	 * @param name Simple name identifying specific preference
	 * @return True if the specified preference exists
	 */
	public boolean isExists(String nodePath, String name) throws DBException {
		// A preference whose stored VALUE is null counts as missing.
		return findValueByName(nodePath, name) != null;
	}
	
	/**
	 * Find a preference by name.
	 * 
	 * @param nodePath Absolute canonical path to containing node
	 * @param name Simple name identifying specific preference
	 * @return Preference value, or null if it doesn't exist
	 */
	public String findValueByName(String nodePath, String name) throws DBException {
		// A null nodePath or name throws NullPointerException here, before any connection is
		// taken.
		checkCanonicalNode(nodePath);
		checkSimpleName(name);
		
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			// For example "/app/" and "width" give the row name "/app/width".
			String canonicalPath = nodePath + name;
			
			dbConnection = m_dbContext.getConnection();
			String qry = m_sqlFindValueByName;
			pstmt = dbConnection.prepareStatement(qry);
			pstmt.setString(1, canonicalPath);
			ResultSet rset = pstmt.executeQuery();
			ArrayList list = new ArrayList();
			while (rset.next()) {
				list.add(rset.getString(1));
			}
			rset.close();
			// No row means no preference, so null is returned rather than an error.
			if (list.size() == 0) {
				return null;
			}
			// More than one row breaks the one-row-per-name rule; the RuntimeException is caught
			// below and rethrown as DBException.
			if (list.size() > 1) {
				throw new RuntimeException(new StringBuffer().append("NAME column is unique, but ").append(list.size()).append(" rows were returned").toString());
			}
			return (String)list.get(0);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "findValueByName failed", ex);
			throw new DBException("findValueByName failed", ex);
		} finally {
			if (pstmt != null) {
				try { pstmt.close(); } catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "unable to close prepared statement", ex);
				}
			}
			if (dbConnection != null) {
				// The connection goes back to the pool on every path, even when closing the
				// statement fails.
				m_dbContext.release(dbConnection);
			}
		}
	}
	
	/**
	 * Insert a new Preferences into the database
	 * 
	 * @param nodePath Absolute canonical path to containing node
	 * @param name Simple name identifying the preference
	 * @param value Preference value
	 * @return Absolute canonical path the preference inserted
	 * @throws DBException
	 */
	public String insertPreference(String nodePath, String name, String value) throws DBException {
		checkCanonicalNode(nodePath);
		checkSimpleName(name);
		
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			String canonicalPath = nodePath + name;
			
			dbConnection = m_dbContext.getConnection();
			String ins = m_sqlInsertPreference;
			pstmt = dbConnection.prepareStatement(ins);
			pstmt.setString(1, canonicalPath);
			pstmt.setString(2, value);
			pstmt.executeUpdate();
			
			// Returns the full stored name, not the key.
			return canonicalPath;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, new StringBuffer().append("unable to insert Preferences for name=").append(name).append(", value=").append(value).toString(), ex);
			throw new DBException("PreferencesTable.insert() failed for name=" + name + ", value=" + value, ex);
		} finally {
			if (pstmt != null) {
				try { pstmt.close(); } catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "unable to close prepared statement", ex);
				}
			}
			if (dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}
	
	/**
	 * Update an existing Preferences
	 * 
	 * @param nodePath Absolute canonical path to containing node
	 * @param name Simple name identifying the preference to update
	 * @param value New preference value
	 */
	public void updatePreference(String nodePath, String name, String value) throws DBException {
		checkCanonicalNode(nodePath);
		checkSimpleName(name);
		
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try{
			String canonicalPath = nodePath + name;
			
			dbConnection = m_dbContext.getConnection();
			String ins = m_sqlUpdatePreference;
			pstmt = dbConnection.prepareStatement(ins);
			// Parameter order follows the SQL: value first, then name. If no row matches, nothing
			// changes and no error is raised.
			pstmt.setString(1, value);
			pstmt.setString(2, canonicalPath);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, new StringBuffer().append("unable to update Preferences for name=").append(name).append(", value=").append(value).toString(), ex);
			throw new DBException("PreferencesTable.update() failed for name=" + name + ", value=" + value, ex);
		} finally {
			if (pstmt != null) {
				try { pstmt.close(); } catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "unable to close prepared statement", ex);
				}
			}
			if (dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}
	
	/**
	 * Remove an existing Preferences
	 * 
	 * @param nodePath Absolute canonical path to containing node
	 * @param name Simple name identifying a preference to remove
	 */
	public void deletePreference(String nodePath, String name) throws DBException {
		checkCanonicalNode(nodePath);
		checkSimpleName(name);
		
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			String canonicalPath = nodePath + name;
			
			dbConnection = m_dbContext.getConnection();
			String ins = m_sqlDeletePreference;
			pstmt = dbConnection.prepareStatement(ins);
			pstmt.setString(1, canonicalPath);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, new StringBuffer().append("unable to remove Preferences for name=").append(name).toString(), ex);
			throw new DBException("PreferencesTable.remove() failed for name=" + name, ex);
		} finally {
			if (pstmt != null) {
				try { pstmt.close(); } catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "unable to close prepared statement", ex);
				}
			}
			if (dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}
	
	/**
	 * Add a node/directory
	 * 
	 * @param parentPath Absolute canonical path to parent node
	 * @param name Simple name identifying the new node
	 */
	public String insertNode(String parentPath, String name) throws DBException {
		checkCanonicalNode(parentPath);
		checkSimpleName(name);
		
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			// Node rows end in "/", which keeps them apart from preference rows with the same
			// prefix, e.g. "/app/" and "ui" give "/app/ui/".
			String canonicalPath = parentPath + name + "/";
			
			dbConnection = m_dbContext.getConnection();
			String ins = m_sqlInsertNode;
			pstmt = dbConnection.prepareStatement(ins);
			pstmt.setString(1, canonicalPath);
			// Only NAME is set, so the VALUE of a node row is left unset.
			pstmt.executeUpdate();
			
			return canonicalPath;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, new StringBuffer().append("unable to add Node for name=").append(name).toString(), ex);
			throw new DBException("PreferencesTable.addNode() failed for name=" + name, ex);
		} finally {
			if (pstmt != null) {
				try { pstmt.close(); } catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "unable to close prepared statement", ex);
				}
			}
			if (dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}
	
	/**
	 * Remove a node
	 * 
	 * @param nodePath Absolute canonical path to node that is target of removal
	 */
	public void deleteNode(String nodePath) throws DBException {
		checkCanonicalNode(nodePath);
		
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			dbConnection = m_dbContext.getConnection();
			String ins = m_sqlDeleteNode;
			pstmt = dbConnection.prepareStatement(ins);
			// "%" is the only wildcard added; any "_", "%" or "!" already in nodePath is escaped
			// and matches literally.
			pstmt.setString(1, escapeLike(nodePath) + "%");
			pstmt.executeUpdate();
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, new StringBuffer().append("unable to remove Preferences for nodePath=").append(nodePath).toString(), ex);
			throw new DBException("PreferencesTable.remove() failed for nodePath=" + nodePath, ex);
		} finally {
			if (pstmt != null) {
				try { pstmt.close(); } catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "unable to close prepared statement", ex);
				}
			}
			if (dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}
	
	
	/**
	 * Read the names of all the preferences stored inside a given node
	 * 
	 * @param nodePath Absolute canonical path to parent node
	 */
	public String[] findNames(String nodePath) throws DBException {
		checkCanonicalNode(nodePath);
		
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			dbConnection = m_dbContext.getConnection();
			String qry = m_sqlFindNames;
			pstmt = dbConnection.prepareStatement(qry);
			pstmt.setString(1, nodePath + "%");
			ResultSet rset = pstmt.executeQuery();
			ArrayList list = new ArrayList();
			while (rset.next()) {
				String result = rset.getString(1);
				// Drops deeper rows and node rows, which still contain a "/" after the prefix, and
				// the node's own row, which equals the prefix.
				if (preferenceOf(result, nodePath)) {
					String simple = getSimpleName(result);
					list.add(simple);
				}
			}
			
			rset.close();
			return (String[])list.toArray(new String[list.size()]);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "findNames failed", ex);
			throw new DBException("findNames failed", ex);
		} finally {
			if (pstmt != null) {
				try { pstmt.close(); } catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "unable to close prepared statement", ex);
				}
			}
			if (dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}
	
	/**
	 * Read the names of all the nodes stored inside a given node
	 * 
	 * @param nodePath Absolute canonical path to parent node
	 * @return Simple names of child nodes
	 */
	public String[] findChildren(String nodePath) throws DBException {
		checkCanonicalNode(nodePath);
		
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			dbConnection = m_dbContext.getConnection();
			String qry = m_sqlFindChildren;
			pstmt = dbConnection.prepareStatement(qry);
			// For example "/app/" gives "/app/%/", which matches "/app/ui/" and "/app/ui/colors/";
			// both give the child "ui".
			pstmt.setString(1, escapeLike(nodePath) + "%/");
			ResultSet rset = pstmt.executeQuery();
			ArrayList list = new ArrayList();
			while (rset.next()) {
				String result = rset.getString(1);
				
				// The LIKE prefix makes sure each result is longer than nodePath and has a "/"
				// after it, so indexOf never returns -1 here.
				String sub = result.substring(nodePath.length());
				String child = sub.substring(0, sub.indexOf("/"));				
				// Linear check that removes duplicates when a child also has descendant rows,
				// while keeping first-seen order.
				if (!list.contains(child)) {
					list.add(child);
				}
			}
			
			rset.close();
			return (String[])list.toArray(new String[list.size()]);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "findNames failed", ex);
			throw new DBException("findNames failed", ex);
		} finally {
			if (pstmt != null) {
				try { pstmt.close(); } catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "unable to close prepared statement", ex);
				}
			}
			if (dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}
	
	/**
	 * Check whether the database contains no preferences data
	 */
	protected boolean isEmpty() throws DBException {
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			dbConnection = m_dbContext.getConnection();
			String qry = m_sqlIsEmpty;
			pstmt = dbConnection.prepareStatement(qry);
			ResultSet rset = pstmt.executeQuery();
			
			// COUNT(*) always returns one row, so next() is not checked.
			rset.next();
			int count = rset.getInt(1);
			rset.close();
			return 0 == count;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "isEmpty failed", ex);
			throw new DBException("isEmpty failed", ex);
		} finally {
			if (pstmt != null) {
				try { pstmt.close(); } catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "unable to close prepared statement", ex);
				}
			}
			if (dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}
	
	/**
	 * 1. Path is never null
	 * 2. Path always starts with "/"
	 * 3. Path always ends with "/"
	 * 4. No consecutive slashes occur in the name
	 */
	private void checkCanonicalNode(String nodePath) {
		// "/" passes; "/a//b/" and "/a" fail. An empty string fails the startsWith check.
		if (!nodePath.startsWith("/") || !nodePath.endsWith("/") || nodePath.indexOf("//") >= 0) {
			throw new RuntimeException("invalid canonical form for nodePath " + nodePath);
		}
	}
	
	/**
	 * Escape LIKE wildcards with "!" so the text matches literally.
	 */
	private String escapeLike(String text) {
		return text.replaceAll("([!%_])", "!$1");
	}
	
	/**
	 * 1. Path is never null
	 * 2. Path always starts with "/"
	 * 3. Path never ends with "/"
	 * 4. No consecutive slashes occur in the name
	 */
	private void checkCanonicalPreference(String preference) {
		if (!preference.startsWith("/") || preference.endsWith("/") || preference.indexOf("//") >= 0) {
			throw new RuntimeException("invalid canonical form for preference " + preference);
		}
	}
	
	/**
	 * 1. Cannot be null
	 * 2. Cannot contian a slash
	 */
	private void checkSimpleName(String name) {
		// An empty name passes, and the row name then equals nodePath itself.
		if (name.indexOf("/") >= 0) {
			throw new RuntimeException("invalid form for name " + name);
		}
	}
	
	/**
	 * Return the simple name portion of the given path.
	 * 
	 * @param name Path containing zero or more slashes
	 * @return Simple name with path components removed
	 */
	private String getSimpleName(String name) {
		// For example "/app/ui/" gives "ui" and "/app/width" gives "width".
		if (name.indexOf("/") < 0) {
			return name;
		}
		if (name.endsWith("/")) {
			name = name.substring(0, name.length() - 1);
		}
		if (name.indexOf("/") < 0) {
			// only one slash at the end
			return name;
		}
		return name.substring(name.lastIndexOf("/") + 1);
	}
	
	/**
	 * Determine whether 'prop' appears in 'node' as an actual key/value
	 * 
	 * @param prop Path that must be a child of 'node' to be considered a preference
	 * @param node Path identifying the parent of the preference
	 * @return True if the two forms a preference
	 */
	private boolean preferenceOf(String prop, String node) {
		// The result is true only when the rest of the path after the node has no "/", meaning a
		// direct key and not a subnode or deeper row.
		if (prop != null && node != null && prop.startsWith(node) && !prop.equals(node)) {
			return prop.substring(node.length()).indexOf("/") < 0;
		}
		return false;
	}
}
