/*
 * Provides JDBC data access for user accounts in USERS and for each user's links to roles,
 * functions and groups in USER_ROLE_MAPPING, USER_FUNCTION_MAPPING, USER_GROUP_MAPPINGS and
 * GROUPS. Nearly every public method follows one shape: check arguments, resolve the cached
 * DBContext from the pool name if it is still unset, borrow a connection, run one or two
 * statements, judge success by the affected row count, and hand the connection back in a finally
 * block. Passwords are written and compared only as digests computed with the algorithm named in
 * encryptionAlgorithm. Status columns hold single letters: 'A' is what the active-user and
 * active-role queries select, 'D' is what the deactivate methods write, and function links use 'I'
 * for the rows returned as active and 'E' for the others.
 */
package com.taldador.db.userregistry;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;
import com.taldador.utils.db.MessageDigestEncoder;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Each instance caches one DBContext in m_dbContext. The first method that finds it unset resolves
 * it from m_poolName, and every later call on the same instance reuses that context, so an
 * instance is tied to one pool once it has done any work.
 */
public class UsersTable {

	/**
	 * Stays null until the DBContext constructor sets it or the first method call fills it through
	 * DBContextFactory. Each method repeats the null check before borrowing a connection, so no
	 * call order is required.
	 */
	private DBContext m_dbContext = null;
	/**
	 * One logger is shared by all instances. Every failure path logs through it before rethrowing,
	 * at SEVERE in all methods except isValidUserPassword.
	 */
	private static ILogger LOGGER = LogManager.getLogger(UsersTable.class);
	
	/**
	 * Passed to MessageDigestEncoder in addUser, changeUserPassword, updateUserPassword and
	 * isValidUserPassword. All four must use the same value, or digests already stored in
	 * user_password stop matching the ones isValidUserPassword computes.
	 */
	private static String encryptionAlgorithm = "SHA-1";
	/**
	 * Used only when m_dbContext is null, to look the context up through DBContextFactory.
	 */
	private String m_poolName;
	
	/**
	 * Private so that no caller can build an instance that has neither a pool name nor a context
	 * to resolve.
	 */
	private UsersTable() {
	}
	
	/**
	 * Stores only the name; the context is looked up lazily on the first database call.
	 */
	public UsersTable(String poolName) {
		m_poolName = poolName;
	}
	
	/**
	 * Takes effect only while m_dbContext is still null. After any method has resolved the
	 * context, or when the DBContext constructor was used, changing the name does not change which
	 * context the instance talks to.
	 */
	public void setPoolName(String poolName){
		m_poolName = poolName;
	}
	
	public String getPoolName(){
		return m_poolName;
	}
	
	/**
	 * Copies the context's pool name so that getPoolName reports the pool this instance actually
	 * uses.
	 */
	public UsersTable(DBContext dbContext) {
		m_dbContext = dbContext;
		m_poolName = dbContext.getPoolName();
	}


	/**
	 * Inserts one USERS row and returns the userid the caller supplied; no key is generated. The
	 * password is stored as a digest, the retry counter starts at zero, and the modified and login
	 * columns are not part of the insert.
	 */
	public String addUser(String userid, String userName, String userPassword, String userStatus,
		String organizationid, String userEmail, String userAddress1, String userAddress2, String userPhoneNumber,
		String userFaxNumber, String userCreatedBy, java.sql.Date userCreatedOn)
		throws DBException {

	Connection dbConnection = null;
	PreparedStatement pstmt = null;
	try {
		// Only these five are required; email, address, phone, fax and the created fields may be
		// null. The DBException thrown here is caught by the catch(Exception) branch below, logged
		// and rethrown as a new DBException with the same message.
		if((userid == null) || (userName == null) || (userPassword == null) || (userStatus == null) || (organizationid == null))
			throw new DBException("Input mandatory fields are null");

		// Lazy resolution of the shared context; the assignment lets every later call on this
		// instance skip the factory lookup.
		if(m_dbContext == null) {
			DBContext ctx = DBContextFactory.getContext(m_poolName);
			m_dbContext = ctx;
		}

		dbConnection = m_dbContext.getConnection();

		String ins = 
			"INSERT INTO USERS(" + 
				"userid," + 
				"user_name," + 
				"user_password," + 
				"organizationid," + 
				"user_stat," + 
				"user_email," + 
				"user_address1," + 
				"user_address2," + 
				"user_phone," + 
				"user_fax," + 
				"created_by," + 
				"created_on," + 
				"password_retry) " + 	
				"Values" + 
				"(?,?,?,?,?,?,?,?,?,?,?,?,?)";

		pstmt = dbConnection.prepareStatement(ins);
		
		// The plain password never reaches the statement; only the digest is bound to
		// user_password.
		String encryptedPassword = MessageDigestEncoder.computeDigest(userPassword, encryptionAlgorithm);

		pstmt.setString(1, userid);
		pstmt.setString(2, userName);
		pstmt.setString(3, encryptedPassword);
		pstmt.setString(4, organizationid);
		pstmt.setString(5, userStatus);
		pstmt.setString(6, userEmail);
		pstmt.setString(7, userAddress1);
		pstmt.setString(8, userAddress2);
		pstmt.setString(9, userPhoneNumber);
		pstmt.setString(10, userFaxNumber);
		pstmt.setString(11, userCreatedBy);
		pstmt.setDate(12, userCreatedOn);
		// A new user starts with zero failed attempts, so incrementPasswordRetries counts up from
		// 0 and checkPasswordRetries returns 0 until then.
		pstmt.setInt(13, 0);

		// executeUpdate returns the number of rows inserted. Anything below one is treated as a
		// failure even though no SQLException was raised.
		int i = pstmt.executeUpdate();
		// Closed here on the success path and again in finally; the JDBC contract makes a second
		// close on a closed statement have no effect, so the finally close only matters when an
		// exception skipped this line.
		pstmt.close();

		if(i < 1)
			throw new DBException("Error while creating user");

		return userid;

	}
	catch(SQLException sqe) {
		// SQL errors are logged with the userid and the cause, then rewrapped so callers only ever
		// see DBException.
		LOGGER.log(Level.SEVERE,"addUser() failed for " + userid, sqe);
		throw new DBException(sqe.getMessage(), sqe);
	}
	catch(Exception e) {
		LOGGER.log(Level.SEVERE,"addUser() failed for " + userid, e);
		throw new DBException(e.getMessage(), e);
	}
	finally {
		// Runs on every path. The statement is closed quietly so that a close failure cannot hide
		// the original exception.
		if(pstmt != null) {
			try { pstmt.close(); } catch(Exception e) { }
		}
		// The connection is handed back only if one was actually borrowed, which keeps a
		// validation failure before getConnection from releasing null.
		if(dbConnection != null) {
			m_dbContext.release(dbConnection);
		}
	}
}

/**
 * Overwrites organization, contact and modified fields for an existing user. All eight columns are
 * set to whatever is passed, so a caller wanting to keep a value must pass the current one;
 * user_name, user_stat and the password are left untouched.
 */
public void updateUser(String userid, String organizationid, String userEmail, String userAddress1,
		String userAddress2, String userPhoneNumber, String userFaxNumber, String userModifiedBy,
		java.sql.Date userModifiedOn)
		throws DBException {
	Connection dbConnection = null;
	PreparedStatement pstmt = null;
	try {
		if(userid == null)
			throw new DBException("Input mandatory fields are null");

		// The existence check runs before this method borrows its own connection. isUnknownUser
		// takes and releases a separate connection, so at most one is held at a time.
		if(isUnknownUser(userid))
			throw new DBException("User does not exist");

		if(m_dbContext == null) {
			DBContext ctx = DBContextFactory.getContext(m_poolName);
			m_dbContext = ctx;
		}

		dbConnection = m_dbContext.getConnection();

		String upd = 
			" UPDATE USERS SET " + 
				" organizationid = ?, " + 
				" user_email = ?, " + 
				" user_address1 = ?, " + 
				" user_address2 = ?, " + 
				" user_phone = ?, " + 
				" user_fax = ?, " + 
				" modified_by = ?, " + 
				" modified_on = ? " + 
				" WHERE userid=?";

		// Placeholders are bound in the order they appear in the SQL text, with userid last for
		// the WHERE clause.
		pstmt = dbConnection.prepareStatement(upd);
		
		pstmt.setString(1, organizationid);
		pstmt.setString(2, userEmail);
		pstmt.setString(3, userAddress1);
		pstmt.setString(4, userAddress2);
		pstmt.setString(5, userPhoneNumber);
		pstmt.setString(6, userFaxNumber);
		pstmt.setString(7, userModifiedBy);
		pstmt.setDate(8, userModifiedOn);
		pstmt.setString(9, userid);

		int i = pstmt.executeUpdate();
		pstmt.close();

		// The prior existence check makes zero rows unlikely, but a row removed between the check
		// and the update would still end up here.
		if(i < 1)
			throw new DBException("Error while updating user");
	}
	catch(SQLException sqe) {
		LOGGER.log(Level.SEVERE,"updateUser() failed for " + userid, sqe);
		throw new DBException(sqe.getMessage(), sqe);
	}
	catch(Exception e) {
		LOGGER.log(Level.SEVERE,"updateUser() failed for " + userid, e);
		throw new DBException(e.getMessage(), e);
	}
	finally {
		if(pstmt != null) {
			try { pstmt.close(); } catch(Exception e) { }
		}
		if(dbConnection != null) {
			m_dbContext.release(dbConnection);
		}
	}
}


	/**
	 * Same as the other updateUser but also rewrites user_name. The extra column was appended
	 * after modified_on, which shifts userid from index 9 to index 10.
	 */
	public void updateUser(String userid, String userName, String organizationid, String userEmail,
		String userAddress1, String userAddress2, String userPhoneNumber, String userFaxNumber,
		String userModifiedBy, java.sql.Date userModifiedOn) throws DBException {

	Connection dbConnection = null;
	PreparedStatement pstmt = null;
	try {
		if(userid == null)
			throw new DBException("Input mandatory fields are null");

		if(isUnknownUser(userid))
			throw new DBException("User does not exist");

		if(m_dbContext == null) {
			DBContext ctx = DBContextFactory.getContext(m_poolName);
			m_dbContext = ctx;
		}

		dbConnection = m_dbContext.getConnection();

		String upd = 
			" UPDATE USERS SET " + 
				" organizationid = ?, " + 
				" user_email = ?, " + 
				" user_address1 = ?, " + 
				" user_address2 = ?, " + 
				" user_phone = ?, " + 
				" user_fax = ?, " + 
				" modified_by = ?, " + 
				" modified_on = ?, " + 
				" user_name = ? " + 
				" WHERE userid=?";

		pstmt = dbConnection.prepareStatement(upd);
		
		pstmt.setString(1, organizationid);
		pstmt.setString(2, userEmail);
		pstmt.setString(3, userAddress1);
		pstmt.setString(4, userAddress2);
		pstmt.setString(5, userPhoneNumber);
		pstmt.setString(6, userFaxNumber);
		pstmt.setString(7, userModifiedBy);
		pstmt.setDate(8, userModifiedOn);
		// Index 9 is user_name because it is the last column in the SET list; reordering the SQL
		// requires renumbering these setters.
		pstmt.setString(9, userName);
		pstmt.setString(10, userid);
	
		int i = pstmt.executeUpdate();
		pstmt.close();

		if(i < 1)
			throw new DBException("Error while updating user");
	}
	catch(SQLException sqe) {
		LOGGER.log(Level.SEVERE,"updateUser() failed for " + userid, sqe);
		throw new DBException(sqe.getMessage(), sqe);
	}
	catch(Exception e) {
		LOGGER.log(Level.SEVERE,"updateUser() failed for " + userid, e);
		throw new DBException(e.getMessage(), e);
	}
	finally {
		if(pstmt != null) {
			try { pstmt.close(); } catch(Exception e) { }
		}
		if(dbConnection != null) {
			m_dbContext.release(dbConnection);
		}
	}
}

	/**
	 * Writes any status string without checking it. Only 'A' makes the user visible to
	 * isActiveUser and getActiveUserIds.
	 */
	public void updateUserStatus(String userid, String userStatus, String userModifiedBy,
		java.sql.Date userModifiedOn) throws DBException {

	Connection dbConnection = null;
	PreparedStatement pstmt = null;
	try {
		if(userid == null)
			throw new DBException("Input mandatory fields are null");

		// Unlike deactivateUser, an unknown userid is rejected up front with a specific message.
		if(isUnknownUser(userid))
			throw new DBException("User does not exist");

		if(m_dbContext == null) {
			DBContext ctx = DBContextFactory.getContext(m_poolName);
			m_dbContext = ctx;
		}

		dbConnection = m_dbContext.getConnection();

		String upd = 
			" UPDATE USERS SET " + 
				" user_stat = ?, " + 
				" modified_by = ?, " + 
				" modified_on = ? " + 
				" WHERE userid=?";

		pstmt = dbConnection.prepareStatement(upd);
		
		// Status first, then the audit pair, then the key for WHERE, matching the placeholder
		// order in upd.
		pstmt.setString(1, userStatus);
		pstmt.setString(2, userModifiedBy);
		pstmt.setDate(3, userModifiedOn);
		pstmt.setString(4, userid);
	
		int i = pstmt.executeUpdate();
		pstmt.close();

		if(i < 1)
			throw new DBException("Error while updating user status");
	}
	catch(SQLException sqe) {
		LOGGER.log(Level.SEVERE,"updateUserStatus() failed for " + userid, sqe);
		throw new DBException(sqe.getMessage(), sqe);
	}
	catch(Exception e) {
		LOGGER.log(Level.SEVERE,"updateUserStatus() failed for " + userid, e);
		throw new DBException(e.getMessage(), e);
	}
	finally {
		if(pstmt != null) {
			try { pstmt.close(); } catch(Exception e) { }
		}
		if(dbConnection != null) {
			m_dbContext.release(dbConnection);
		}
	}
}

	/**
	 * Replaces the stored digest for an existing user. Unlike updateUserPassword it leaves
	 * modified_by and modified_on unchanged.
	 */
	public void changeUserPassword(String userid, String newPassword)
		throws DBException {

		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			if(userid == null)
				throw new DBException("Input mandatory fields are null");

			if(isUnknownUser(userid))
				throw new DBException("User does not exist");

			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String upd = "UPDATE USERS set user_password=? where userid=?";

			pstmt = dbConnection.prepareStatement(upd);
			
			// The digest is computed after the statement is prepared, so a digest failure still
			// leaves pstmt for the finally block to close.
			String encryptedPassword = MessageDigestEncoder.computeDigest(newPassword, encryptionAlgorithm);

			pstmt.setString(1, encryptedPassword);
			pstmt.setString(2, userid);

			int i = pstmt.executeUpdate();
			pstmt.close();

			if(i < 1)
				throw new DBException("Error while updating user password");
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"changeUserPassword() failed for " + userid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"changeUserPassword() failed for "+ userid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(pstmt != null) {
				try { pstmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}



	/**
	 * Sets the logged-on flag and stamps last_login_date with today's date from the system clock,
	 * on both log on and log off. updateUserLoginStatus changes only the flag.
	 */
	public void changeUserLoginStatus(String userid, boolean isLoggedOn)
		throws DBException {

	Connection dbConnection = null;
	PreparedStatement pstmt = null;
	try {
		if(userid == null)
			throw new DBException("Input mandatory fields are null");

		if(isUnknownUser(userid))
			throw new DBException("User does not exist");

		if(m_dbContext == null) {
			DBContext ctx = DBContextFactory.getContext(m_poolName);
			m_dbContext = ctx;
		}

		dbConnection = m_dbContext.getConnection();

		String upd = "UPDATE USERS set logged_on=?,last_login_date=? where userid=?";

		pstmt = dbConnection.prepareStatement(upd);
		
		// The boolean is stored as 'Y' or 'N', which getAllUsers and getUserDetails read back as
		// true for 'Y' and false for anything else.
		if(isLoggedOn)
			pstmt.setString(1, "Y");
		else
			pstmt.setString(1, "N");
		
		// The timestamp comes from this JVM's clock, not the database's, and is carried in a
		// java.sql.Date.
		pstmt.setDate(2, new java.sql.Date(System.currentTimeMillis()));
		pstmt.setString(3, userid);

		int i = pstmt.executeUpdate();
		pstmt.close();

		if(i < 1)
			throw new DBException("Error while updating user login status");
	}
	catch(SQLException sqe) {
		LOGGER.log(Level.SEVERE,"changeUserLoginStatus() failed for " + userid, sqe);
		throw new DBException(sqe.getMessage(), sqe);
	}
	catch(Exception e) {
		LOGGER.log(Level.SEVERE,"changeUserLoginStatus() failed for " + userid, e);
		throw new DBException(e.getMessage(), e);
	}
	finally {
		if(pstmt != null) {
			try { pstmt.close(); } catch(Exception e) { }
		}
		if(dbConnection != null) {
			m_dbContext.release(dbConnection);
		}
	}
}

/**
 * Removes only the USERS row. Links in USER_ROLE_MAPPING and USER_FUNCTION_MAPPING are cleared by
 * deleteUserRoles and deleteUserFunctions, which callers invoke separately.
 */
public void deleteUser(String userid) throws DBException {

	Connection dbConnection = null;
	PreparedStatement pstmt = null;
	try {
		if(userid == null)
			throw new DBException("Input mandatory fields are null");

		if(isUnknownUser(userid))
			throw new DBException("User does not exist");

		if(m_dbContext == null) {
			DBContext ctx = DBContextFactory.getContext(m_poolName);
			m_dbContext = ctx;
		}

		dbConnection = m_dbContext.getConnection();

		// The statement is not closed on the success path here; the finally block closes it on
		// every path.
		pstmt = dbConnection.prepareStatement("DELETE FROM USERS WHERE USERID=?");

		pstmt.setString(1, userid);

		int i = pstmt.executeUpdate();

		// Because the existence check already passed, zero rows means the user vanished between
		// the two calls.
		if(i < 1)
			throw new DBException("Error while deleting user");
	}
	catch(SQLException sqe) {
		LOGGER.log(Level.SEVERE,"deleteUser() failed for " + userid, sqe);
		throw new DBException(sqe.getMessage(), sqe);
	}
	catch(Exception e) {
		LOGGER.log(Level.SEVERE,"deleteUser() failed for " + userid, e);
		throw new DBException(e.getMessage(), e);
	}
	finally {
		if(pstmt != null) {
			try { pstmt.close(); } catch(Exception e) { }
		}
		if(dbConnection != null) {
			m_dbContext.release(dbConnection);
		}
	}
}

	/**
	 * Reads the failed-password counter for one user. It runs the same query as
	 * getUserPasswordRetry.
	 */
	public int checkPasswordRetries(String userid)throws DBException {

		Connection dbConnection = null;
		PreparedStatement stmt = null;
		try {
			int ret;
			if(userid == null)
				throw new DBException("Input mandatory fields are null");

			// There is no existence check before this read; the method relies on the userid
			// matching a row.
			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String qry = "SELECT password_retry from USERS where userid = ?";

			stmt = dbConnection.prepareStatement(qry);
			stmt.setString(1, userid);

			ResultSet rs = stmt.executeQuery();
			// The result of next() is not examined. With a matching userid the cursor sits on that
			// user's single row.
			rs.next();
			// getInt returns 0 when password_retry is SQL NULL, so a missing counter reads as no
			// failed attempts.
			ret = rs.getInt(1);
			rs.close();
			stmt.close();

			return ret;
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"checkPasswordRetries() failed for " + userid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"changePasswordRetries() failed for " + userid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(stmt != null) {
				try { stmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}


	/**
	 * Adds one to the failed-password counter by reading it and writing back the value plus one,
	 * both on the same borrowed connection.
	 */
	public void incrementPasswordRetries(String userid)throws DBException {

		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		PreparedStatement stmt = null;
		try {
			if(userid == null)
				throw new DBException("Input mandatory fields are null");

			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String qry = "SELECT password_retry from USERS where userid = ?";

			stmt = dbConnection.prepareStatement(qry);
			stmt.setString(1, userid);

			ResultSet rs = stmt.executeQuery();
			// Both statements stay open together; the result set is closed only after the update
			// runs, and the finally block closes both statements on any path.
			rs.next();
			
			int ret = 0;

			// Worked example: a stored counter of 2 reads as 2 and 3 is written. A SQL NULL
			// counter reads as 0 through getInt, so the first increment stores 1.
			ret = rs.getInt(1);

			String upd = "UPDATE USERS set password_retry=? where userid= ?";
			pstmt = dbConnection.prepareStatement(upd);

			pstmt.setInt(1, ret + 1);
			pstmt.setString(2, userid);

			int i = pstmt.executeUpdate();
			pstmt.close();

			rs.close();
			stmt.close();

			// An update that touches no row is reported as an error with the same message
			// resetPasswordRetries uses.
			if(i < 1)
				throw new DBException("Error while checking password retries");
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"incrementPasswordRetries() failed for " + userid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"incrementPasswordRetries() failed for " + userid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			// Both statements are closed in finally because an exception can occur after the first
			// is prepared and before the second exists.
			if(stmt != null) {
				try { stmt.close(); } catch(Exception e) { }
			}
			if(pstmt != null) {
				try { pstmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}



	/**
	 * Sets the failed-password counter back to zero, for example after a successful login. It is
	 * the count-0 case of updateUserPasswordRetry.
	 */
	public void resetPasswordRetries(String userid)throws DBException {

		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			// There is no existence check; an unknown userid instead updates zero rows and fails
			// at the row-count test below.
			if(userid == null)
				throw new DBException("Input mandatory fields are null");

			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String upd = "UPDATE USERS set password_retry=? where userid= ?";
			pstmt = dbConnection.prepareStatement(upd);

			pstmt.setInt(1, 0);
			pstmt.setString(2, userid);

			int i = pstmt.executeUpdate();
			pstmt.close();

			if(i < 1)
				throw new DBException("Error while checking password retries");
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"resetPAsswordRetries() failed for " + userid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"resetPAsswordRetries() failed for " + userid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(pstmt != null) {
				try { pstmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}

	/**
	 * Returns every USERS row, each as a Hashtable keyed by upper-case column names, in whatever
	 * order the database returns them since the query has no ORDER BY. The stored password digest
	 * is included.
	 */
	public Vector getAllUsers() throws DBException {

		Connection dbConnection = null;
		Statement stmt = null;
		try {
			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String qry = 
				" SELECT userid," + 
					"user_name," + 
					"user_password," + 
					"organizationid," + 
					"user_stat," + 
					"user_email, " + 
					"user_address1," + 
					"user_address2," + 
					"user_phone," + 
					"user_fax," + 
					"password_retry, " + 
					"created_by," + 
					"created_on," + 
					"modified_by," + 
					"modified_on," + 
					"logged_on," + 
					"last_login_date " + 
					" from USERS ";

			// A plain Statement suffices because the query has no parameters.
			stmt = dbConnection.createStatement();

			ResultSet rs = stmt.executeQuery(qry);

            Vector v1 = new Vector();

			while(rs.next()) {
				// A new Hashtable per row, so entries in the returned Vector do not share state.
				Hashtable ht = new Hashtable();

				// The first five columns are not guarded. A SQL NULL in any of them makes
				// Hashtable.put throw NullPointerException, which the outer catch turns into a
				// DBException that fails the whole listing.
				ht.put("USERID", rs.getString(1));
				ht.put("USER_NAME", rs.getString(2));
				ht.put("USER_PASSWORD", rs.getString(3));
				ht.put("ORGANIZATIONID", rs.getString(4));
				ht.put("USER_STAT", rs.getString(5));
				// Hashtable rejects null values with NullPointerException, so each optional column
				// is wrapped; a SQL NULL simply leaves that key out of the map rather than storing
				// null.
				try { ht.put("USER_EMAIL", rs.getString(6)); } catch(NullPointerException e) { }
				try { ht.put("USER_ADDRESS1", rs.getString(7)); } catch(NullPointerException e) { }
				try { ht.put("USER_ADDRESS2", rs.getString(8)); } catch(NullPointerException e) { }
				try { ht.put("USER_PHONE", rs.getString(9)); } catch(NullPointerException e) { }
				try { ht.put("USER_FAX", rs.getString(10)); } catch(NullPointerException e) { }
				// getInt yields 0 for SQL NULL, so PASSWORD_RETRY is always present and boxed as
				// an Integer.
				try { ht.put("PASSWORD_RETRY", new Integer(rs.getInt(11))); } catch (NullPointerException e) { }
				try { ht.put("CREATED_BY", rs.getString(12)); } catch(NullPointerException e) { }
				try { ht.put("CREATED_ON", rs.getDate(13)); } catch(NullPointerException e) { }
				try { ht.put("MODIFIED_BY", rs.getString(14)); } catch(NullPointerException e) { }
				try { ht.put("MODIFIED_ON", rs.getDate(15)); } catch(NullPointerException e) { }

				// 'Y' maps to true, any other non-null value to false. A NULL makes equals throw,
				// so LOGGED_ON is absent for users whose flag was never written.
				try {
					String loggedOn = rs.getString(16);
					if(loggedOn.equals("Y"))
						ht.put("LOGGED_ON", new Boolean(true));
					else
						ht.put("LOGGED_ON", new Boolean(false));
				}
				catch(NullPointerException e) { }

				try { ht.put("LAST_LOGIN_DATE", rs.getDate(17)); } catch(NullPointerException e) { }
				// Rows are appended in result-set order; an empty table gives an empty Vector,
				// never null.
				v1.addElement(ht);
			}

			rs.close();
			stmt.close();

			return v1;
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"getAllUsers() failed", sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"getAllUsers() failed", e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(stmt != null) {
				try { stmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}

/**
 * Returns one user as a Hashtable with the same keys and null handling as getAllUsers, or null
 * when the query finds no row.
 */
public Hashtable getUserDetails(String userid) throws DBException {

	Connection dbConnection = null;
	PreparedStatement stmt = null;
	try {
		if(userid == null)
			throw new DBException("Input mandatory fields are null");

		// Unknown users are rejected with an exception here, so the null return below arises only
		// if the row disappears between this check and the query.
		if(isUnknownUser(userid))
			throw new DBException("User does not exist");

		if(m_dbContext == null) {
			DBContext ctx = DBContextFactory.getContext(m_poolName);
			m_dbContext = ctx;
		}

		dbConnection = m_dbContext.getConnection();

		String qry =
			" SELECT userid," + 
				"user_name," + 
				"user_password," + 
				"organizationid," + 
				"user_stat," + 
				"user_email, " + 
				"user_address1," + 
				"user_address2," + 
				"user_phone," + 
				"user_fax," +
				"password_retry, " + 
				"created_by," + 
				"created_on," + 
				"modified_by," + 
				"modified_on," + 
				"logged_on," + 
				"last_login_date " + 
				" from USERS " +
				" where userid = ?";
				

		stmt = dbConnection.prepareStatement(qry);
		stmt.setString(1, userid);

		ResultSet rs = stmt.executeQuery();

		Hashtable ht = null;

		// At most one row is read; if userid were not unique, any further rows would be ignored.
		if(rs.next()) {

			ht = new Hashtable();

			// The same unguarded first five columns as in getAllUsers: a NULL in any of them fails
			// the call with a DBException.
			ht.put("USERID", rs.getString(1));
			ht.put("USER_NAME", rs.getString(2));
			ht.put("USER_PASSWORD", rs.getString(3));
			ht.put("ORGANIZATIONID", rs.getString(4));
			ht.put("USER_STAT", rs.getString(5));
			try { ht.put("USER_EMAIL", rs.getString(6)); } catch(NullPointerException e) { }
			try { ht.put("USER_ADDRESS1", rs.getString(7)); } catch(NullPointerException e) { }
			try { ht.put("USER_ADDRESS2", rs.getString(8)); } catch(NullPointerException e) { }
			try { ht.put("USER_PHONE", rs.getString(9)); } catch(NullPointerException e) { }
			try { ht.put("USER_FAX", rs.getString(10)); } catch(NullPointerException e) { }
			try { ht.put("PASSWORD_RETRY", new Integer(rs.getInt(11))); } catch (NullPointerException e) { }
			try { ht.put("CREATED_BY", rs.getString(12)); } catch(NullPointerException e) { }
			try { ht.put("CREATED_ON", rs.getDate(13)); } catch(NullPointerException ne) { }
			try { ht.put("MODIFIED_BY", rs.getString(14)); } catch(NullPointerException e) { }
			try { ht.put("MODIFIED_ON", rs.getDate(15)); } catch(NullPointerException e) { }

			try {
				String loggedOn = rs.getString(16);
				// Same three-way outcome as getAllUsers: true for 'Y', false for other values, key
				// absent for NULL.
				if(loggedOn.equals("Y"))
					ht.put("LOGGED_ON", new Boolean(true));
				else
					ht.put("LOGGED_ON", new Boolean(false));
			}
			catch(NullPointerException e) { }

			try { ht.put("LAST_LOGIN_DATE", rs.getDate(17)); } catch(NullPointerException e) { }
		}

		rs.close();
		stmt.close();

		return ht;
	}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"getUserDetails() failed for " + userid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"getUserDetails() failed for " + userid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(stmt != null) {
				try { stmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}

	/**
	 * Links a user to a role with status 'A', so the link is at once visible to isValidUserRole,
	 * getActiveUserIdsByRole and getActiveUserRoleIds. Neither the user nor the role is checked
	 * for existence here.
	 */
	public void addUserRole(String userid, String roleid, String userroleCreatedBy, java.sql.Date userroleCreatedOn)
		throws DBException {

	Connection dbConnection = null;
	PreparedStatement pstmt = null;
	try {
		if((userid == null) || (roleid == null))
			throw new DBException("Input mandatory fields are null");

		if(m_dbContext == null) {
			DBContext ctx = DBContextFactory.getContext(m_poolName);
			m_dbContext = ctx;
		}

		dbConnection = m_dbContext.getConnection();

		String ins =
			"INSERT INTO USER_ROLE_MAPPING(" + 
				"userid," + 
				"roleid," + 
				"status," + 
				"created_by," + 
				"created_on) " +
				" Values" +
				" (?,?,?,?,?)";

		pstmt = dbConnection.prepareStatement(ins);

		pstmt.setString(1, userid);
		pstmt.setString(2, roleid);
		// New links always start active; changeUserRoleStatus or the deactivate methods change it
		// afterwards.
		pstmt.setString(3, "A");
		pstmt.setString(4, userroleCreatedBy);
		pstmt.setDate(5, userroleCreatedOn);

		int i = pstmt.executeUpdate();
		pstmt.close();

		if(i < 1)
			throw new DBException("Error while adding user role");

	}
	catch(SQLException sqe) {
		LOGGER.log(Level.SEVERE,"addUserRole() failed for " + userid + " role " + roleid, sqe);
		throw new DBException(sqe.getMessage(), sqe);
	}
	catch(Exception e) {
		LOGGER.log(Level.SEVERE,"addUserRole() failed for " + userid + " role " + roleid, e);
		throw new DBException(e.getMessage(), e);
	}
	finally {
		if(pstmt != null) {
			try { pstmt.close(); } catch(Exception e) { }
		}
		if(dbConnection != null) {
			m_dbContext.release(dbConnection);
		}
	}
}

	/**
	 * Deletes one user-role link. isUnknownUserRole counts links of any status, so deactivated
	 * links can be deleted too.
	 */
	public void deleteUserRole(String userid, String roleid) throws DBException {

		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			if((userid == null) || (roleid == null))
				throw new DBException("Input mandatory fields are null");

			// An absent link fails with its own message before any connection is borrowed for the
			// delete.
			if(isUnknownUserRole(userid, roleid))
				throw new DBException("User role does not exist");

			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String del = "DELETE FROM USER_ROLE_MAPPING WHERE USERID=? AND ROLEID=?";

			pstmt = dbConnection.prepareStatement(del);

			pstmt.setString(1, userid);
			pstmt.setString(2, roleid);

			// Zero rows after the existence check means the link vanished in between and is
			// reported as a failure.
			int i = pstmt.executeUpdate();

			if(i < 1)
				throw new DBException("Error while deleting user role");
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"deleteUserRole() failed for " + userid + " role " + roleid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"deleteUserRole() failed for " + userid + " role " + roleid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(pstmt != null) {
				try { pstmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}


	/**
	 * Sets any status string on one existing link; only 'A' makes it count for isValidUserRole and
	 * the active-role queries.
	 */
	public void changeUserRoleStatus(String userid, String roleid, String newStatus)
		throws DBException {

		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			if((userid == null) || (roleid == null) || (newStatus == null))
				throw new DBException("Input mandatory fields are null");

			if(isUnknownUserRole(userid, roleid))
				throw new DBException("User role does not exist");

			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String upd = "UPDATE USER_ROLE_MAPPING set status=? where userid=? and roleid=?";

			pstmt = dbConnection.prepareStatement(upd);

			pstmt.setString(1, newStatus);
			pstmt.setString(2, userid);
			pstmt.setString(3, roleid);

			int i = pstmt.executeUpdate();
			pstmt.close();

			if(i < 1)
				throw new DBException("Error while updating user role");
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"changeUserRoleStatus() failed for " + userid + " role " + roleid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"changeUserRoleStatus() failed for " + userid + " role " + roleid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(pstmt != null) {
				try { pstmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}


	/**
	 * True when at least one link for this user and role has status 'A'. A missing link or one
	 * with any other status gives false rather than an exception.
	 */
	public boolean isValidUserRole(String userid, String roleid) throws DBException {

		Connection dbConnection = null;
		PreparedStatement stmt = null;
		try {
			if((userid == null) || (roleid == null))
				throw new DBException("Input mandatory fields are null");

			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String qry = "SELECT count(*) from USER_ROLE_MAPPING where " +
					" userid = ? and " + " roleid = ?" + 
					" and status = 'A'";

			stmt = dbConnection.prepareStatement(qry);
			stmt.setString(1, userid);
			stmt.setString(2, roleid);

			ResultSet rs = stmt.executeQuery();
			// A COUNT query always returns exactly one row, so next() needs no check here.
			rs.next();
			int ret = rs.getInt(1);

			// Example: one active and one 'D' link for the same pair counts 1, giving true; a lone
			// 'D' link counts 0, giving false.
			if(ret > 0)
				return true;		
			return false;
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"isValidUserRole() failed for " + userid + " role " + roleid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"isValidUserRole() failed for " + userid + " role " + roleid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(stmt != null) {
				try { stmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}


	/**
	 * Lists every role link of the user regardless of status, each as a Hashtable with ROLEID and
	 * STATUS. A user with no links yields an empty Vector.
	 */
	public Vector getUserRoles(String userid) throws DBException {

		Connection dbConnection = null;
		PreparedStatement stmt = null;
		try {
			if(userid == null)
				throw new DBException("Input mandatory fields are null");

			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String qry = "SELECT roleid,status from USER_ROLE_MAPPING  where userid=?";

			stmt = dbConnection.prepareStatement(qry);
			stmt.setString(1, userid);

			ResultSet rs = stmt.executeQuery();

            Vector v1 = new Vector();

			while(rs.next()) {
				Hashtable ht = new Hashtable();
				// Neither put is guarded, so a NULL roleid or status fails the whole call with a
				// DBException via the Hashtable's NullPointerException.
				ht.put("ROLEID", rs.getString(1));
				ht.put("STATUS", rs.getString(2));
				v1.addElement(ht);
			}

			rs.close();
			stmt.close();

			return v1;
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"getUserRoles() failed for userid "+ userid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"getUserRoles() failed for userid "+ userid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(stmt != null) {
				try { stmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}


	/**
	 * Lists the userids linked to a role in any status; getActiveUserIdsByRole restricts the same
	 * lookup to 'A'.
	 */
	public Vector getRoleUsers(String roleid) throws DBException {

		Connection dbConnection = null;
		PreparedStatement stmt = null;
		try {
			if(roleid == null)
				throw new DBException("Input mandatory fields are null");

			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String qry = "SELECT userid from USER_ROLE_MAPPING where roleid=?";

			stmt = dbConnection.prepareStatement(qry);
			stmt.setString(1, roleid);

			ResultSet rs = stmt.executeQuery();

            Vector v1 = new Vector();

			while(rs.next()) {
				v1.addElement(rs.getString(1));
			}

			rs.close();
			stmt.close();

			return v1;
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"getRoleUsers() failed for roleid "+ roleid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"getRoleUsers() failed for roleid "+ roleid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(stmt != null) {
				try { stmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}


	/**
	 * Removes every role link for a user; no existence check is made first.
	 */
	public void deleteUserRoles(String userid)
		throws DBException {

		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			if(userid == null)
				throw new DBException("Input mandatory fields are null");

			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String del = "DELETE FROM USER_ROLE_MAPPING WHERE USERID=? ";

			pstmt = dbConnection.prepareStatement(del);

			pstmt.setString(1, userid);

			int i = pstmt.executeUpdate();

			// Row counts from executeUpdate are never negative, so this test never fails; a user
			// with no role links is cleared without error, unlike deleteUserRole.
			if(i < 0)
				throw new DBException("Error while deleting user role");
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"deleteUserRoles() failed for " + userid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"deleteUserRoles() failed for " + userid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(pstmt != null) {
				try { pstmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}


/**
 * Removes every function link for a user, mirroring deleteUserRoles.
 */
public void deleteUserFunctions(String userid)
	throws DBException {

	Connection dbConnection = null;
	PreparedStatement pstmt = null;
	try {
		if(userid == null)
			throw new DBException("Input mandatory fields are null");

		if(m_dbContext == null) {
			DBContext ctx = DBContextFactory.getContext(m_poolName);
			m_dbContext = ctx;
		}

		dbConnection = m_dbContext.getConnection();

		String del = "DELETE FROM USER_FUNCTION_MAPPING WHERE USERID=? ";

		pstmt = dbConnection.prepareStatement(del);

		pstmt.setString(1, userid);

		int i = pstmt.executeUpdate();

		// As in deleteUserRoles, zero deleted rows passes this test, so a user with no function
		// links is not an error.
		if(i < 0)
			throw new DBException("Error while deleting user function");
	}
	catch(SQLException sqe) {
		LOGGER.log(Level.SEVERE,"deleteUserFunctions() failed for " + userid, sqe);
		throw new DBException(sqe.getMessage(), sqe);
	}
	catch(Exception e) {
		LOGGER.log(Level.SEVERE,"deleteUserFunctions() failed for " + userid, e);
		throw new DBException(e.getMessage(), e);
	}
	finally {
		if(pstmt != null) {
			try { pstmt.close(); } catch(Exception e) { }
		}
		if(dbConnection != null) {
			m_dbContext.release(dbConnection);
		}
	}
}

/**
 * Links a user to a function with include_exclude 'I', the value getActiveUserFunctionIds selects.
 * Neither id is checked for existence.
 */
public void addUserFunction(String userid, String functionid) throws DBException {

	Connection dbConnection = null;
	PreparedStatement pstmt = null;
	try {
		if((userid == null) || (functionid == null))
			throw new DBException("Input mandatory fields are null");

		if(m_dbContext == null) {
			DBContext ctx = DBContextFactory.getContext(m_poolName);
			m_dbContext = ctx;
		}

		dbConnection = m_dbContext.getConnection();

		String ins =
			"INSERT INTO USER_FUNCTION_MAPPING(" + 
				"userid," + 
				"functionid," + 
				"include_exclude) " +  
				" Values " +
				"(?,?,?)";

		pstmt = dbConnection.prepareStatement(ins);

		pstmt.setString(1, userid);
		pstmt.setString(2, functionid);
		pstmt.setString(3, "I");

		int i = pstmt.executeUpdate();
		pstmt.close();

		if(i < 1)
			throw new DBException("Error while adding user function");

	}
	catch(SQLException sqe) {
		LOGGER.log(Level.SEVERE,"addUserFunction() failed for " + userid + " function " + functionid, sqe);
		throw new DBException(sqe.getMessage(), sqe);
	}
	catch(Exception e) {
		LOGGER.log(Level.SEVERE,"addUserFunction() failed for " + userid + " function " + functionid, e);
		throw new DBException(e.getMessage(), e);
	}
	finally {
		if(pstmt != null) {
			try { pstmt.close(); } catch(Exception e) { }
		}
		if(dbConnection != null) {
			m_dbContext.release(dbConnection);
		}
	}
}


	/**
	 * Reads the organizationid of one user without a prior existence check, relying on the userid
	 * matching a row.
	 */
	public String getUserOrganizationId(String userid) throws DBException {

		Connection dbConnection = null;
		PreparedStatement stmt = null;
		try {
			if(userid == null)
				throw new DBException("Input mandatory fields are null");

			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String qry =
				" SELECT organizationid " + 
				" FROM USERS " + 
				" WHERE userid = ?";

			stmt = dbConnection.prepareStatement(qry);
			stmt.setString(1, userid);

			ResultSet rs = stmt.executeQuery();
			rs.next();

			// getString returns null when the column is SQL NULL, and that null is returned to the
			// caller as is.
			String orgid = rs.getString(1);

			rs.close();
			stmt.close();

			return orgid;
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"getUserOrganizationId() failed for " + userid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"getUserOrganizationId() failed for " + userid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(stmt != null) {
				try { stmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}

	/**
	 * Marks a user as 'D' and stamps the modified fields. After this, isActiveUser returns false,
	 * getActiveUserIds leaves the user out, and isValidUserPassword throws "User does not exist"
	 * for them.
	 */
	public void deactivateUser(String userid, String modifiedBy, java.sql.Date modifiedOn) throws DBException {

	Connection dbConnection = null;
	PreparedStatement pstmt = null;
	try {
		if(userid == null)
			throw new DBException("Input mandatory fields are null");

		// No existence check precedes the update; an unknown userid updates zero rows and fails at
		// the row-count test.
		if(m_dbContext == null) {
			DBContext ctx = DBContextFactory.getContext(m_poolName);
			m_dbContext = ctx;
		}

		dbConnection = m_dbContext.getConnection();

		String upd =
			" UPDATE USERS SET " + 
				" user_stat = ?, " + 
				" modified_by = ?, " + 
				" modified_on = ?" + 
				" WHERE userid=?";

		pstmt = dbConnection.prepareStatement(upd);
		
		pstmt.setString(1, "D");
		pstmt.setString(2, modifiedBy);
		pstmt.setDate(3, modifiedOn);
		pstmt.setString(4, userid);

		int i = pstmt.executeUpdate();
		pstmt.close();

		if(i < 1)
			throw new DBException("Error while updating user");
	}
	catch(SQLException sqe) {
		LOGGER.log(Level.SEVERE,"deactivateUser() failed for " + userid, sqe);
		throw new DBException(sqe.getMessage(), sqe);
	}
	catch(Exception e) {
		LOGGER.log(Level.SEVERE,"deactivateUser() failed for " + userid, e);
		throw new DBException(e.getMessage(), e);
	}
	finally {
		if(pstmt != null) {
			try { pstmt.close(); } catch(Exception e) { }
		}
		if(dbConnection != null) {
			m_dbContext.release(dbConnection);
		}
	}
}

	/**
	 * Sets every role link of a user to 'D' with audit fields. It fails when the user has no links
	 * at all, because zero updated rows is treated as an error, unlike deleteUserRoles.
	 */
	public void deactivateUserRoles(String userid, String modifiedBy, java.sql.Date modifiedOn) throws DBException {

		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			if(userid == null)
				throw new DBException("Input mandatory fields are null");

			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String upd =
				" UPDATE USER_ROLE_MAPPING SET " + 
					" status = ?, " + 
					" modified_by = ?, " + 
					" modified_on = ?" + 
					" WHERE userid=?";
	
			pstmt = dbConnection.prepareStatement(upd);
			
			pstmt.setString(1, "D");
			pstmt.setString(2, modifiedBy);
			pstmt.setDate(3, modifiedOn);
			pstmt.setString(4, userid);
	
			int i = pstmt.executeUpdate();
			pstmt.close();
	
			if(i < 1)
				throw new DBException("Error while updating user role");
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"deactivateUserRoles() failed for " + userid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"deactivateUserRoles() failed for " + userid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(pstmt != null) {
				try { pstmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}

	/**
	 * Sets every link to one role to 'D', for all users at once, so getActiveUserIdsByRole returns
	 * an empty list for that role afterwards.
	 */
	public void deactivateUsersForRole(String roleid, String modifiedBy, java.sql.Date modifiedOn)
		throws DBException {

		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			if(roleid == null)
				throw new DBException("Input mandatory fields are null");

			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String upd =
				" UPDATE USER_ROLE_MAPPING SET " + 
					" status = ?, " + 
					" modified_by = ?, " + 
					" modified_on = ?" + 
					" WHERE roleid=?";
	
			pstmt = dbConnection.prepareStatement(upd);
			
			pstmt.setString(1, "D");
			pstmt.setString(2, modifiedBy);
			pstmt.setDate(3, modifiedOn);
			pstmt.setString(4, roleid);
	
			int i = pstmt.executeUpdate();
			pstmt.close();
	
			// A role with no user links makes this call fail, since zero updated rows is treated
			// as an error.
			if(i < 1)
				throw new DBException("Error while updating user role");

		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"deactivateUsersForRole() failed for " + roleid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"deactivateUsersForRole() failed for " + roleid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(pstmt != null) {
				try { pstmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}

/**
 * Marks every function link of a user as 'E', which removes them all from getActiveUserFunctionIds
 * while keeping the rows.
 */
public void deactivateUserFunctions(String userid)
	throws DBException {

	Connection dbConnection = null;
	PreparedStatement pstmt = null;
	try {
		if(userid == null)
			throw new DBException("Input mandatory fields are null");

		if(m_dbContext == null) {
			DBContext ctx = DBContextFactory.getContext(m_poolName);
			m_dbContext = ctx;
		}

		dbConnection = m_dbContext.getConnection();

		String upd =
			" UPDATE USER_FUNCTION_MAPPING SET " + 
				" include_exclude = ? " + 
				" WHERE userid=?";
		pstmt = dbConnection.prepareStatement(upd);
		
		pstmt.setString(1, "E");
		pstmt.setString(2, userid);

		int i = pstmt.executeUpdate();
		pstmt.close();

		// Zero updated rows passes this test, so a user without function links is not an error,
		// matching deleteUserFunctions.
		if(i < 0)
			throw new DBException("Error while updating user function");
	}
	catch(SQLException sqe) {
		LOGGER.log(Level.SEVERE,"deactivateUserFunctions() failed for " + userid, sqe);
		throw new DBException(sqe.getMessage(), sqe);
	}
	catch(Exception e) {
		LOGGER.log(Level.SEVERE,"deactivateUserFunctions() failed for " + userid, e);
		throw new DBException(e.getMessage(), e);
	}
	finally {
		if(pstmt != null) {
			try { pstmt.close(); } catch(Exception e) { }
		}
		if(dbConnection != null) {
			m_dbContext.release(dbConnection);
		}
	}
}


	/**
	 * Sets a single user-role link to 'D'. Both ids are placed in the WHERE clause, so only that
	 * pair changes and any other roles stay as they are.
	 */
	public void deactivateUserRole(String userid, String roleid, String modifiedBy, java.sql.Date modifiedOn)
		throws DBException {

		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			if((userid == null) || (roleid == null))
				throw new DBException("Input mandatory fields are null");

			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String upd =
				" UPDATE USER_ROLE_MAPPING SET " + 
					" status = ?, " + 
					" modified_by = ?, "+
					" modified_on = ? " + 
					" WHERE userid=?  AND roleid =?";
	
			pstmt = dbConnection.prepareStatement(upd);
			
			pstmt.setString(1, "D");
			pstmt.setString(2, modifiedBy);
			pstmt.setDate(3, modifiedOn);
			pstmt.setString(4, userid);
			pstmt.setString(5, roleid);

			int i = pstmt.executeUpdate();
			pstmt.close();

			// A missing link fails here at the row count rather than through an isUnknownUserRole
			// pre-check.
			if(i < 1)
				throw new DBException("Error while updating user role");
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"deactivateUserRole() failed for " + userid + "role " + roleid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"deactivateUserRole() failed for " + userid + "role " + roleid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(pstmt != null) {
				try { pstmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}

/**
 * Marks a single function link as 'E'. The link must exist, because zero updated rows is reported
 * as an error, unlike deactivateUserFunctions.
 */
public void deactivateUserFunction(String userid, String functionid)
	throws DBException {

	Connection dbConnection = null;
	PreparedStatement pstmt = null;
	try {
		if((userid == null) || (functionid == null))
			throw new DBException("Input mandatory fields are null");

		if(m_dbContext == null) {
			DBContext ctx = DBContextFactory.getContext(m_poolName);
			m_dbContext = ctx;
		}

		dbConnection = m_dbContext.getConnection();

		String upd =
			" UPDATE USER_FUNCTION_MAPPING SET " + 
				" include_exclude = ? " + 
				" WHERE userid=? " + 
				" AND functionid=? ";

		pstmt = dbConnection.prepareStatement(upd);

		pstmt.setString(1, "E");
		pstmt.setString(2, userid);
		pstmt.setString(3, functionid);

		int i = pstmt.executeUpdate();
		pstmt.close();

		if(i < 1)
			throw new DBException("Error while updating user function");
	}
	catch(SQLException sqe) {
		LOGGER.log(Level.SEVERE,"deactivateUserFunction() failed for user " + userid + " function " + functionid, sqe);
		throw new DBException(sqe.getMessage(), sqe);
	}
	catch(Exception e) {
		LOGGER.log(Level.SEVERE,"deactivateUserFunction() failed for user " + userid + " function " + functionid, e);
		throw new DBException(e.getMessage(), e);
	}
	finally {
		if(pstmt != null) {
			try { pstmt.close(); } catch(Exception e) { }
		}
		if(dbConnection != null) {
			m_dbContext.release(dbConnection);
		}
	}
}

	/**
	 * Returns the userids whose user_stat is 'A', as Strings, in database order; the result is
	 * empty rather than null when no user is active.
	 */
	public Vector getActiveUserIds() throws DBException {

		Connection dbConnection = null;
		Statement stmt = null;
		try {
			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}
			dbConnection = m_dbContext.getConnection();
			stmt = dbConnection.createStatement();

			String query =
				" SELECT userid " + 
				" FROM  USERS " + 
				" WHERE user_stat = 'A'";

			ResultSet rset = stmt.executeQuery(query);

            Vector v1 = new Vector();

			while(rset.next()) {
				v1.addElement(rset.getString(1));
			}

			rset.close();
			stmt.close();

			return v1;
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"getActiveUserIds() failed ", sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"getActiveUserIds() failed ", e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(stmt != null) {
				try { stmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}

	/**
	 * Returns the userids with an 'A' link to the given role; users whose own user_stat is 'D' are
	 * still listed if their link is active.
	 */
	public Vector getActiveUserIdsByRole(String roleid) throws DBException {

		Connection dbConnection = null;
		PreparedStatement stmt = null;
		try {
			if(roleid == null)
				throw new DBException("Input mandatory fields are null");

			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}
			dbConnection = m_dbContext.getConnection();

			String query =
				" SELECT userid " + 
				" FROM  USER_ROLE_MAPPING " + 
				" WHERE roleid = ?" +
				" AND status = 'A' ";

			// Same pattern as getActiveUserIds but parameterized, so a PreparedStatement binds the
			// roleid.
			stmt = dbConnection.prepareStatement(query);
			stmt.setString(1, roleid);

			ResultSet rset = stmt.executeQuery();

            Vector v1 = new Vector();

			while(rset.next()) {
				v1.addElement(rset.getString(1));
			}

			rset.close();
			stmt.close();

			return v1;
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"getActiveUserIdsByRole() failed for " + roleid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"getActiveUserIdsByRole() failed for " + roleid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(stmt != null) {
				try { stmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}

	/**
	 * Returns the roleids of the user's links with status 'A'; the user's own status is not
	 * consulted.
	 */
	public Vector getActiveUserRoleIds(String userid) throws DBException {

		Connection dbConnection = null;
		PreparedStatement stmt = null;
		try {
			if(userid == null)
				throw new DBException("Input mandatory fields are null");

			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String query =
				" SELECT roleid " + 
				" FROM  USER_ROLE_MAPPING  " + 
				" WHERE userid = ?" + 
				" AND status = 'A' ";

			stmt = dbConnection.prepareStatement(query);
			stmt.setString(1, userid);

			ResultSet rset = stmt.executeQuery();

            Vector v1 = new Vector();

			while(rset.next()) {
				v1.addElement(rset.getString(1));
			}

			rset.close();
			stmt.close();

			return v1;
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"getActiveUserRoleIds() failed for " + userid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"getActiveUserRoleIds() failed for " + userid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(stmt != null) {
				try { stmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}
	
	/**
	 * Returns the GROUP_IDs of groups with ENABLED 'Y' that are not in the given list. A null or
	 * empty list returns every enabled group.
	 */
	public List getOtherGroups(List groups) throws DBException {

		// The list is created before the try so that it can be returned after the finally block
		// releases everything.
		ArrayList list = new ArrayList();
		
		Connection dbConnection = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			if(m_dbContext == null) {
				m_dbContext = DBContextFactory.getContext(m_poolName);
			}

			dbConnection = m_dbContext.getConnection();
			
			// The initial capacity is only a sizing hint; StringBuffer grows as placeholders are
			// appended.
			StringBuffer query = new StringBuffer(50);
			query.append("SELECT GROUP_ID FROM GROUPS WHERE ENABLED='")
				 .append("Y").append("'");
			
			// The NOT IN clause is added only for a non-empty list, because an empty IN list would
			// be invalid SQL.
			if(groups != null && groups.size() > 0) {
				query.append(" AND GROUP_ID NOT IN(");
				
				// one placeholder per excluded group
				int len = groups.size();
				for (int i = 0; i < len; i++) {
					query.append("?,");
				}
				
				// Drops the trailing comma. Example: three groups give "?,?,?," which becomes
				// "?,?,?" and then "?,?,?)".
				query.setLength(query.length()-1);
				query.append(")");
			}
			
			stmt = dbConnection.prepareStatement(query.toString());
			// For an empty list the loop runs zero times, which matches the query built without
			// placeholders. Each element is bound through String.valueOf, so non-String group ids
			// are compared as their text form and a null element becomes the text "null".
			if(groups != null) {
				for (int i = 0; i < groups.size(); i++) {
					stmt.setString(i + 1, String.valueOf(groups.get(i)));
				}
			}
			// The result set is kept in a field declared outside the try so that the finally block
			// can close it on every path.
			rs = stmt.executeQuery();

			while(rs.next()) {
				list.add(rs.getString(1));
			}
			
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"getAllUserGroups() failed", sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"getAllUserGroups() failed", e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(rs != null) {
				try {rs.close();} catch(Exception e) { }
			}
			if(stmt != null) {
				try { stmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
		
		// Reached only when no exception was thrown; the caller receives enabled groups in
		// database order.
		return list;
	}


	/**
	 * Returns the group_ids the user belongs to whose mapping has enabled 'Y'; an empty Vector
	 * means no enabled membership.
	 */
	public Vector getActiveUserGroupIds(String userid) throws DBException {

		Connection dbConnection = null;
		PreparedStatement stmt = null;
		try {
			if(userid == null)
				throw new DBException("Input mandatory fields are null");

			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();
			
			// Built with appends, but the SQL is fixed apart from the bound userid.
			StringBuffer query = new StringBuffer(40);
			query.append(" SELECT group_id ")
				 .append(" FROM  USER_GROUP_MAPPINGS ")
				 .append(" WHERE userid = ?")
				 .append(" AND enabled = '").append("Y").append("' ");

			stmt = dbConnection.prepareStatement(query.toString());
			stmt.setString(1, userid);

			ResultSet rset = stmt.executeQuery();

            Vector v1 = new Vector();

			while(rset.next()) {
				v1.addElement(rset.getString(1));
			}

			rset.close();
			stmt.close();

			return v1;
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"getActiveUserGroupIds() failed for " + userid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"getActiveUserGroupIds() failed for " + userid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(stmt != null) {
				try { stmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}

	/**
	 * Returns the functionids linked to the user with include_exclude 'I', the value
	 * addUserFunction writes and the deactivate methods replace with 'E'.
	 */
	public Vector getActiveUserFunctionIds(String userid) throws DBException {

		Connection dbConnection = null;
		PreparedStatement stmt = null;
		try {
			if(userid == null)
				throw new DBException("Input mandatory fields are null");

			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String query = 
				" SELECT functionid " + 
				" FROM  USER_FUNCTION_MAPPING " + 
				" WHERE userid = ?" +
				" AND include_exclude = 'I'";

			stmt = dbConnection.prepareStatement(query);
			stmt.setString(1, userid);

			ResultSet rset = stmt.executeQuery();

            Vector v1 = new Vector();

			while(rset.next()) {
				v1.addElement(rset.getString(1));
			}

			rset.close();
			stmt.close();

			return v1;
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"getActiveUserFunctionIds()  failed for " + userid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"getActiveUserFunctionIds() failed for " + userid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(stmt != null) {
				try { stmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}

	/**
	 * True only when a USERS row with this userid has user_stat 'A'. An unknown userid gives false
	 * rather than an exception, which is why isValidUserPassword reports both cases with one
	 * message.
	 */
	public boolean isActiveUser(String userid) throws DBException {

		Connection dbConnection = null;
		PreparedStatement stmt = null;
		try {
			if(userid == null)
				throw new DBException("Input mandatory fields are null");

			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String qry =
				" SELECT count(*) from USERS  WHERE userid = ? " +
				" AND  user_stat = 'A'";
			
			stmt = dbConnection.prepareStatement(qry);
			stmt.setString(1, userid);

			ResultSet rs = stmt.executeQuery();

			// COUNT always yields one row, so the unchecked next() is enough here.
			rs.next();

			int ret = rs.getInt(1);

			if(ret > 0)
				return true;

			return false;
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"isActiveUser() failed for " + userid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"isActiveUser() failed for " + userid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(stmt != null) {
				try { stmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}

	/**
	 * Sets last_login_date to a caller-supplied date, unlike changeUserLoginStatus which uses the
	 * current clock and also updates the flag.
	 */
	public void updateUserLastLoginDate(String userid, java.sql.Date loginDate) throws DBException {

	Connection dbConnection = null;
	PreparedStatement pstmt = null;
	try {
		// The date is mandatory here, unlike the audit dates elsewhere.
		if((userid == null) || (loginDate == null))
			throw new DBException("Input mandatory fields are null");

		if(m_dbContext == null) {
			DBContext ctx = DBContextFactory.getContext(m_poolName);
			m_dbContext = ctx;
		}

		dbConnection = m_dbContext.getConnection();

		String upd = 
			" UPDATE USERS SET " + 
				" last_login_date = ? " + 
				" WHERE userid=?";

		pstmt = dbConnection.prepareStatement(upd);
		
		pstmt.setDate(1, loginDate);
		pstmt.setString(2, userid);
	
		int i = pstmt.executeUpdate();
		pstmt.close();

		if(i < 1)
			throw new DBException("Error while updating user");
	}
	catch(SQLException sqe) {
		LOGGER.log(Level.SEVERE,"updateUserLastLoginDate() failed for " + userid, sqe);
		throw new DBException(sqe.getMessage(), sqe);
	}
	catch(Exception e) {
		LOGGER.log(Level.SEVERE,"updateUserLastLoginDate() failed for " + userid, e);
		throw new DBException(e.getMessage(), e);
	}
	finally {
		if(pstmt != null) {
			try { pstmt.close(); } catch(Exception e) { }
		}
		if(dbConnection != null) {
			m_dbContext.release(dbConnection);
		}
	}
}

	/**
	 * Stores an arbitrary failed-attempt count; resetPasswordRetries is the fixed count-0 form and
	 * incrementPasswordRetries the read-plus-one form.
	 */
	public void updateUserPasswordRetry(String userid, int count) throws DBException {

	Connection dbConnection = null;
	PreparedStatement pstmt = null;
	try {
		if(userid == null)
			throw new DBException("Input mandatory fields are null");

		if(m_dbContext == null) {
			DBContext ctx = DBContextFactory.getContext(m_poolName);
			m_dbContext = ctx;
		}

		dbConnection = m_dbContext.getConnection();

		String upd = 
			" UPDATE USERS SET " + 
				" password_retry = ? " + 
				" WHERE userid=?";

		pstmt = dbConnection.prepareStatement(upd);
		
		pstmt.setInt(1, count);
		pstmt.setString(2, userid);
	
		int i = pstmt.executeUpdate();
		pstmt.close();

		if(i < 1)
			throw new DBException("Error while updating user");
	}
	catch(SQLException sqe) {
		LOGGER.log(Level.SEVERE,"updateUserPasswordRetry() failed for " + userid, sqe);
		throw new DBException(sqe.getMessage(), sqe);
	}
	catch(Exception e) {
		LOGGER.log(Level.SEVERE,"updateUserPasswordRetry() failed for " + userid, e);
		throw new DBException(e.getMessage(), e);
	}
	finally {
		if(pstmt != null) {
			try { pstmt.close(); } catch(Exception e) { }
		}
		if(dbConnection != null) {
			m_dbContext.release(dbConnection);
		}
	}
}

/**
 * Same query and same reliance on an existing row as checkPasswordRetries; a SQL NULL counter
 * reads as 0.
 */
public int getUserPasswordRetry(String userid) throws DBException {

	Connection dbConnection = null;
	PreparedStatement stmt = null;
	try {
		if(userid == null)
			throw new DBException("Input mandatory fields are null");

		if(m_dbContext == null) {
			DBContext ctx = DBContextFactory.getContext(m_poolName);
			m_dbContext = ctx;
		}

		dbConnection = m_dbContext.getConnection();

		String qry = 
			" SELECT password_retry " + 
			" FROM USERS " + 
			" WHERE userid = ?";

		stmt = dbConnection.prepareStatement(qry);
		stmt.setString(1, userid);

		ResultSet rs = stmt.executeQuery();

		rs.next();
		int count = 0;
		count = rs.getInt(1);

		rs.close();
		stmt.close();

		return count;
	}
	catch(SQLException sqe) {
		LOGGER.log(Level.SEVERE,"getUserPasswordRetry() failed for " + userid, sqe);
		throw new DBException(sqe.getMessage(), sqe);
	}
	catch(Exception e) {
		LOGGER.log(Level.SEVERE,"getUserPasswordRetry() failed for " + userid, e);
		throw new DBException(e.getMessage(), e);
	}
	finally {
		if(stmt != null) {
			try { stmt.close(); } catch(Exception e) { }
		}
		if(dbConnection != null) {
			m_dbContext.release(dbConnection);
		}
	}
}

	/**
	 * Replaces the stored digest and records who changed it and when. Unlike changeUserPassword, a
	 * null password is rejected before any digest is attempted.
	 */
	public void updateUserPassword(String userid, String password, String modifiedBy, java.sql.Date modifiedOn)
		throws DBException {

	Connection dbConnection = null;
	PreparedStatement pstmt = null;
	try {
		if((userid == null) || (password == null))
			throw new DBException("Input mandatory fields are null");

		if(m_dbContext == null) {
			DBContext ctx = DBContextFactory.getContext(m_poolName);
			m_dbContext = ctx;
		}

		dbConnection = m_dbContext.getConnection();

		String upd = 
			" UPDATE USERS SET "  + 
				" user_password=?, " + 
				" modified_by =?, " + 
				" modified_on =?" + 
				" WHERE userid=?";
		pstmt = dbConnection.prepareStatement(upd);
		
		// The caller's plain password is digested with the shared algorithm so that
		// isValidUserPassword can later compare digests.
		String encryptedPassword = MessageDigestEncoder.computeDigest(password, encryptionAlgorithm);

		pstmt.setString(1, encryptedPassword);
		pstmt.setString(2, modifiedBy);
		pstmt.setDate(3, modifiedOn);
		pstmt.setString(4, userid);

		int i = pstmt.executeUpdate();
		pstmt.close();

		if(i < 1)
			throw new DBException("Error while updating user password");
	}
	catch(SQLException sqe) {
		LOGGER.log(Level.SEVERE,"updateUserPassword() failed for " + userid, sqe);
		throw new DBException(sqe.getMessage(), sqe);
	}
	catch(Exception e) {
		LOGGER.log(Level.SEVERE,"updateUserPassword() failed for " + userid, e);
		throw new DBException(e.getMessage(), e);
	}
	finally {
		if(pstmt != null) {
			try { pstmt.close(); } catch(Exception e) { }
		}
		if(dbConnection != null) {
			m_dbContext.release(dbConnection);
		}
	}
}



	/**
	 * Writes only the 'Y' or 'N' flag, leaving last_login_date as it is; changeUserLoginStatus
	 * sets both.
	 */
	public void updateUserLoginStatus(String userid, boolean loggedOn) throws DBException {

		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			if((userid == null))
				throw new DBException("Input mandatory fields are null");

			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String upd = "UPDATE USERS set logged_on=? WHERE userid=?";

			pstmt = dbConnection.prepareStatement(upd);
			
			if(loggedOn)
				pstmt.setString(1, "Y");
			else
				pstmt.setString(1, "N");
			
			pstmt.setString(2, userid);

			int i = pstmt.executeUpdate();
			pstmt.close();

			if(i < 1)
				throw new DBException("Error while updating user login status");
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"updateUserLoginStatus() failed for " + userid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"updateUserLoginStatus() failed for " + userid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(pstmt != null) {
				try { pstmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}


	/**
	 * Returns true when the digest of the given password matches the stored one. A wrong password
	 * gives false, while an unknown or inactive user gives an exception instead.
	 */
	public boolean isValidUserPassword(String userid, String password) throws DBException {

		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			if((userid == null)||(password == null))
				throw new DBException("Input mandatory fields are null");

			// A user with status 'D' or no row at all fails here before any digest is computed or
			// compared, with the same message in both cases.
			if(!isActiveUser(userid))
				throw new DBException("User does not exist");

			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}
			
			// The digest is computed before the connection is borrowed, so the connection is not
			// held while hashing.
			String digestPassword = MessageDigestEncoder.computeDigest(password, encryptionAlgorithm);
			dbConnection = m_dbContext.getConnection();
			String qry = 
				" SELECT USER_PASSWORD from USERS  WHERE userid = ?";

			pstmt = dbConnection.prepareStatement(qry);
			pstmt.setString(1, userid);

			ResultSet rs = pstmt.executeQuery();

			String encryptedPassword = null;

			// encryptedPassword stays null when no row matches.
			if(rs.next()) {
				encryptedPassword = rs.getString(1);
			}
			
			rs.close();
			pstmt.close();

			// Both sides are trimmed so that padding in the stored column, such as trailing
			// spaces, does not make identical digests compare unequal.
			if(digestPassword.trim().equals(encryptedPassword.trim()))
				return true;
			
			return false;
		}
		catch(SQLException sqe) {
			// This method logs at INFO without the stack trace and builds the new DBException from
			// the message alone, so callers receive no cause. The "User does not exist" exception
			// from the active check also passes through the second branch and is rethrown with the
			// same text.
			LOGGER.log(Level.INFO,"isValidUserPassword() failed for " + userid);
			throw new DBException(sqe.getMessage());
		}
		catch(Exception e) {
			LOGGER.log(Level.INFO,"isValidUserPassword() failed for " + userid);
			throw new DBException(e.getMessage());
		}
		finally {
			if(pstmt != null) {
				try { pstmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}


	/**
	 * True when no USERS row has this userid, whatever its status. The update, delete and detail
	 * methods call it as a guard, each time on a separately borrowed connection.
	 */
	public boolean isUnknownUser(String userid) throws DBException {

		Connection dbConnection = null;
		PreparedStatement stmt = null;
		try {
			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String query =
				" SELECT COUNT(*) " + 
				" FROM USERS  " + 
				" WHERE userid=? ";
			
			stmt = dbConnection.prepareStatement(query);
			stmt.setString(1, userid);

			ResultSet rset = stmt.executeQuery();
			// COUNT always yields exactly one row, so the cursor is on valid data after next().
			rset.next();

			int res = rset.getInt(1);

			rset.close();
			stmt.close();

			// Example: a count of 1 means the user exists, so this returns false; a count of 0
			// returns true.
			if(res > 0)
				return false;
			return true;
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"isUnknownUser() failed for " + userid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"isUnknownUser() failed for " + userid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(stmt != null) {
				try { stmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}


	/**
	 * True when no link exists between the user and the role in any status, so deleteUserRole and
	 * changeUserRoleStatus accept deactivated links as well as active ones.
	 */
	public boolean isUnknownUserRole(String userid, String roleid) throws DBException {

		Connection dbConnection = null;
		PreparedStatement stmt = null;
		try {
			if(m_dbContext == null) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext = ctx;
			}

			dbConnection = m_dbContext.getConnection();

			String query = 
				" SELECT COUNT(*)" + 
				" FROM USER_ROLE_MAPPING " + 
				" WHERE userid=? " + 
				" AND roleid = ?";

			stmt = dbConnection.prepareStatement(query);
			stmt.setString(1, userid);
			stmt.setString(2, roleid);

			ResultSet rset = stmt.executeQuery();
			rset.next();

			int res = rset.getInt(1);

			rset.close();
			stmt.close();

			// Any positive count, including duplicate links for the same pair, counts as known.
			if(res > 0)
				return false;
			return true;
		}
		catch(SQLException sqe) {
			LOGGER.log(Level.SEVERE,"isUnknownUserRole() failed for user " + userid + " role " + roleid, sqe);
			throw new DBException(sqe.getMessage(), sqe);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"isUnknownUserRole() failed for user " + userid + " role " + roleid, e);
			throw new DBException(e.getMessage(), e);
		}
		finally {
			if(stmt != null) {
				try { stmt.close(); } catch(Exception e) { }
			}
			if(dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}

}
