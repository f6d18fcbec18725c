/*
 * Reads and writes a services registry in a SERVICES table, along with old-to-new service id pairs
 * in SERVICE_VERSION_MAPPING, through JDBC. Each data-access method follows the same pattern:
 * check its mandatory arguments, resolve the shared m_dbContext from m_poolName on first use,
 * borrow a connection, run its SQL, and hand the connection back through m_dbContext.release in a
 * finally block. Most methods log failures and rethrow them as DBException. Full service rows come
 * back as Hashtables built by fillServiceDetailRow. The WSDL column is written and read as a CLOB
 * through database-specific helpers that DBPorter returns for each connection.
 */
package com.taldador.db.registry;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;
import com.taldador.utils.db.DBPorter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * ServicesTable is a data access object that provides access to the services
 * registry, which contains the registered services and the WSDL of those
 * services.
 */
public class ServicesTable {
    /**
     * Holds a value of DBContext that can be passed in externaly
     *
     */
    protected DBContext m_dbContext = null;

    /** Logger for the class ServicesTable. */
    private static ILogger LOGGER = LogManager.getLogger(ServicesTable.class);

    /**
     * Default pool name, kept only when the private no-argument constructor is used, since both
     * public constructors overwrite it. It is read only while m_dbContext is still null.
     */
    private String m_poolName = "defaultpool";

    /**
     * Constructor using the specified connection pool.
     * @param poolName name of the connection pool
     */
    public ServicesTable(String poolName) {
	m_poolName = poolName;
    }

    /**
     * Only affects connections while m_dbContext is still null. The first data-access call caches
     * the context for the pool name current at that moment, and later changes made here are never
     * reread.
     */
    public void setPoolName(String poolName){
	m_poolName = poolName;
    }

    /**
     * After a setPoolName call that follows first use, this may name a different pool from the
     * cached m_dbContext that actually supplies connections.
     */
    public String getPoolName(){
	return m_poolName;
    }

    /**
     * Constructor using an externally supplied database context.
     * @param dbContext database context whose pool name is used
     */
    public ServicesTable(DBContext dbContext) {
	// A null dbContext fails here with a NullPointerException. Because m_dbContext is set at once,
	// every method skips its lazy DBContextFactory lookup and takes all connections from this
	// context.
	m_poolName = dbContext.getPoolName();
	m_dbContext = dbContext;
    }

    /**
     * Inserts a new service row and its WSDL in one transaction and returns the generated service
     * id. The row is first inserted with an empty CLOB in the WSDL column. ccWriteClob then writes
     * the WSDL into that CLOB, using the statement text from getAddServiceString, and only then is
     * the work committed, so a failure in either step rolls both back. The caller's auto-commit
     * setting is saved and restored in the finally block.
     */
    public String addService (String serviceName,
			      String version,
			      String description,
			      String status,
			      String wsdl,
			      String wsdlURL,
			      String serverid,
			      String ownedBy,
			      String supportedBy) throws DBException {
	
	Connection dbConnection = null;
	PreparedStatement pstmt = null;
	ResultSet rset = null;
	boolean autoCommit=true;
	String serviceid = null;
	
	try {
	    // Only name, version and status are mandatory. The description is read below without a
	    // null check, so a null description fails at the length test and ends in a rollback and a
	    // DBException.
	    if (serviceName == null || version == null || status == null) {
		throw new DBException("Input mandatory fields are null");
	    }
	    
	    // Lazy lookup shared by every method: the first call on an instance built from a pool name
	    // caches the context, and all later calls reuse it.
	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }

	    dbConnection = m_dbContext.getConnection();

	    // Auto-commit is switched off so the insert and the CLOB write commit or roll back
	    // together; the previous value is kept for the finally block.
	    autoCommit=dbConnection.getAutoCommit();
	    dbConnection.setAutoCommit(false);

	    // The id comes from the database-specific porter over this same connection, before the
	    // insert that uses it.
	    serviceid = DBPorter.getDatabasePorter(dbConnection).getNextServiceId(dbConnection);
	    LOGGER.log(Level.FINEST, "The service id : "+ serviceid);
	    // Long descriptions are cut to their first 1023 characters, so a 2000-character
	    // description is stored as characters 0 through 1022. A description of exactly 1024
	    // characters passes the test and is kept whole.
	    if (description.length() > 1024) {
		description = description.substring(0,1023);
	    }
	    // The empty-CLOB expression is spliced into the SQL text rather than bound, so the VALUES
	    // list has ten columns but only nine placeholders. Placeholder 6 is therefore
	    // service_wsdl_url, not service_wsdl.
	    String emptyClob = DBPorter.getDatabasePorter(dbConnection).getEmptyClobString();
	    String ins = "INSERT INTO SERVICES(serviceid," +
		"service_name," +
		"service_version," +
		"service_status," +
		"service_desc," +
		"service_wsdl," +
		"service_wsdl_url," +
		"serverid," +
		"owned_by," +
		"supported_by) "+
		" VALUES(?,?,?,?,?," + emptyClob + ",?,?,?,?)";
	    LOGGER.log(Level.FINEST, "Query "+ ins);
	    pstmt = dbConnection.prepareStatement(ins);
	    pstmt.setString(1, serviceid);
	    pstmt.setString(2, serviceName);
	    pstmt.setString(3, version);
	    pstmt.setString(4, status);
	    pstmt.setString(5, description);
	    pstmt.setString(6, wsdlURL);
	    pstmt.setString(7, serverid);
	    pstmt.setString(8, ownedBy);
	    pstmt.setString(9, supportedBy);
	    // At this point the row exists inside the open transaction with an empty WSDL, which the
	    // next step fills.
	    pstmt.executeUpdate();
	    
	    //Now update the insterted service wsdl.
	    //
	    String qry = DBPorter.getDatabasePorter(dbConnection).getAddServiceString(serviceid);
	    LOGGER.log(Level.FINEST, "Query at I : "+ qry);
	    // Writes the WSDL into the empty CLOB the insert created. This must run after the insert
	    // and before the commit.
	    DBPorter.getDatabasePorter(dbConnection).ccWriteClob(dbConnection, qry, wsdl, 1);
	    // The commit is reached only when both the insert and the CLOB write succeeded, and only
	    // then is the id returned.
	    dbConnection.commit();
	    return serviceid;
	} catch (Exception e) {
	    // Every failure lands here, including the mandatory-field check. rollbackQuietly ignores a
	    // null connection and any rollback error, so the wrapped cause is always the original one.
	    rollbackQuietly(dbConnection);
	    throw new DBException(e.getMessage(), e);
	} finally {
	    try {
		// When the failure happened before a connection was borrowed, dbConnection is null and
		// this call throws. The empty catch absorbs that, and the skipped pstmt close does no harm
		// because pstmt is also null in that case.
		dbConnection.setAutoCommit(autoCommit);
		if(pstmt != null) pstmt.close();
	    } catch (Exception ignoreEx) {
            }
	    if (dbConnection != null) {
		m_dbContext.release(dbConnection);
	    }
	}
    }//end of addService method.
    
    /**
     * Rewrites the descriptive columns of a service, but only while its status is 'A'; status and
     * WSDL are left untouched. It runs in whatever auto-commit mode the pooled connection has. An
     * unknown id or an inactive service updates zero rows and is reported as a DBException.
     */
    public void updateActiveService(String serviceId,
				    String serviceName,
				    String version,
				    String description,
				    String wsdlURL,
				    String serverid,
				    String ownedBy,
				    String supportedBy) throws DBException {
	
	Connection dbConnection = null;
	PreparedStatement pstmt = null;
	Statement stmt = null;
	ResultSet rset = null;
	boolean autoCommit=true;

	try {
	    if (serviceId == null || serviceName == null || version == null) {
		throw new DBException("Input mandatory fields are null");
	    }

	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }

	    // Truncation runs before a connection is borrowed, so a null description fails without
	    // touching the database. The limit follows the same rule as addService: over 1024
	    // characters are cut to 1023.
	    if (description.length() > 1024) {
		description = description.substring(0,1023);
	    }
	    dbConnection = m_dbContext.getConnection();
	    String upd = "UPDATE SERVICES SET service_name=?,service_version=?,service_desc=?,service_wsdl_url=?," +
		"serverid=?,owned_by=?,supported_by=? " +
		"WHERE serviceid=? AND service_status='A'";

	    pstmt = dbConnection.prepareStatement(upd);
	    pstmt.setString(1, serviceName);
	    pstmt.setString(2, version);
	    pstmt.setString(3, description);
	    pstmt.setString(4, wsdlURL);
	    pstmt.setString(5, serverid);
	    pstmt.setString(6, ownedBy);
	    pstmt.setString(7, supportedBy);
	    pstmt.setString(8, serviceId);
	    // One row is expected for an active service. Zero means the id is missing or its status is
	    // not 'A'.
	    int i = pstmt.executeUpdate();

	    if (i < 1) {
		throw new DBException("Error while updating Service ");
	    }
	} catch (Exception e) {
	    throw new DBException(e.getMessage(), e);
	} finally {
	    if(pstmt != null)
		try { pstmt.close(); } catch (Exception ignoreEx) {}
            if (dbConnection != null) {
		m_dbContext.release(dbConnection);
	    }
	}
    }

    /**
     * Remove the service from services table.
     * @param serviceid service id
     * @throws DBException
     */
    public void deleteService(String serviceid) throws DBException {
	// Deletes only the SERVICES row. Rows in SERVICE_VERSION_MAPPING that mention the id stay
	// until deleteForwardServiceCompatibilityMappings and
	// deleteBackwardServiceCompatibilityMappings remove them.
	Connection dbConnection = null;
	PreparedStatement pstmt = null;

	try {
	    if (serviceid == null) {
		throw new DBException("Input mandatory fields are null");
	    }

	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }

	    dbConnection = m_dbContext.getConnection();
	    String del = "DELETE FROM SERVICES WHERE serviceid=? ";
	    pstmt = dbConnection.prepareStatement(del);
	    pstmt.setString(1, serviceid);
	    int i = pstmt.executeUpdate();
	    // Only a negative count throws, so deleting an id that does not exist affects zero rows
	    // and returns normally.
	    if (i < 0) {
		throw new DBException("Error while deleting Service ");
	    }
	}  catch (java.sql.SQLException sqe) {
	    LOGGER.log(Level.SEVERE, "deleteService() failed for " +
		       serviceid, sqe);
	    throw new DBException(sqe.getMessage(), sqe);
	} catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "deleteService() failed for " +
		       serviceid, e);
	    throw new DBException(e.getMessage(), e);
	} finally {
	    if(pstmt != null)
		try { pstmt.close(); } catch (Exception ignoreEx) {}
            if (dbConnection != null) {
		m_dbContext.release(dbConnection);
	    }
	}
    }

    /**
     * Get service details for the specified service id. All the fields
     * of this service inside SERVICES table are returned, including the
     * service's wsdl.
     * @param serviceid Service identifier.
     * @return Hashtable Service details.
     * @throws DBException On database related exceptions.
     */
    public Hashtable getServiceDetails(String serviceid) throws DBException {
	// Builds the result with fillServiceDetailRow, keyed by upper-case column names. Existence is
	// checked first by isUnknownService, which borrows and releases its own connection before this
	// method borrows one.
	Connection dbConnection = null;
	PreparedStatement stmt = null;
	ResultSet rset = null;
	String wsdl = null;

	try {
	    if (serviceid == null) {
		throw new DBException("Input mandatory fields are null");
	    }

	    if (isUnknownService(serviceid))
		throw new DBException("Service does not exist");

	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }

	    dbConnection = m_dbContext.getConnection();

	    String qry = "SELECT serviceid," +
		"service_name," +
		"service_version," +
		"service_status," +
		"service_desc," +
		"service_wsdl," +
		"service_wsdl_url," +
		"serverid," +
		"owned_by," +
		"supported_by " +
		" FROM SERVICES WHERE serviceid = ?";

	    Hashtable ht = new Hashtable();
	    stmt = dbConnection.prepareStatement(qry);
	    stmt.setString(1, serviceid);
	    rset = stmt.executeQuery();
	    // If the row disappears between the existence check and this query, the empty Hashtable
	    // created above is returned rather than an error.
	    if ( rset.next() ) {
		ht = fillServiceDetailRow(dbConnection, rset);
	    }
	    return ht;
	} catch (java.sql.SQLException sqe) {
	    LOGGER.log(Level.SEVERE, "getServiceDetails() failed for " +
		       serviceid, sqe);
	    throw new DBException(sqe.getMessage(), sqe);
	} catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "getServiceDetails() failed for " +
		       serviceid, e);
	    throw new DBException(e.getMessage(), e);
	} finally {
	    if(rset != null) {
		try { rset.close(); } catch (Exception ignoreEx) {}
	    }
	    if (stmt != null) {
		try { stmt.close(); } catch (Exception ignoreEx) {}
	    }
	    if (dbConnection != null) {
		m_dbContext.release(dbConnection);
	    }
	}
    }

    /**
     * Get all services from the SERVICES table. This also includes services
     * that are not active.
     * @return Vector of Hashtable objects
     * @throws DBException On database related exceptions.
     */
    public Vector getAllServices() throws DBException {
	// Returns one Hashtable per row, whatever its status. The query has no ORDER BY, so the
	// database chooses the row order, and an empty table gives an empty Vector.
	Connection dbConnection = null;
	Statement stmt = null;
	ResultSet rset = null;
	String wsdl = null;
	Vector v1 = new Vector();

	try {
	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }
	    dbConnection = m_dbContext.getConnection();

	    // The column order must match the positions fillServiceDetailRow reads, 1 through 10, with
	    // the WSDL CLOB sixth.
	    String qry = "SELECT serviceid," +
		"service_name," +
		"service_version," +
		"service_status," +
		"service_desc," +
		"service_wsdl," +
		"service_wsdl_url," +
		"serverid," +
		"owned_by," +
		"supported_by " +
		" FROM SERVICES";
	    Hashtable ht = null;
	    stmt = dbConnection.createStatement();
	    rset = stmt.executeQuery(qry);
	    while ( rset.next() ) {
		v1.addElement(fillServiceDetailRow(dbConnection, rset));
	    }
	    return v1;
	} catch (java.sql.SQLException sqe) {
	    LOGGER.log(Level.SEVERE, "getAllServices() failed ", sqe);
	    throw new DBException(sqe.getMessage(), sqe);
	} catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "getAllServices() failed ", e);
	    throw new DBException(e.getMessage(), e);
	} finally {
	    if(rset != null) {
		try { rset.close(); } catch (Exception ignoreEx) {}
	    }
	    if (stmt != null) {
		try { stmt.close(); } catch (Exception ignoreEx) {}
	    }
	    if (dbConnection != null) {
		m_dbContext.release(dbConnection);
	    }
	}
    }

    /**
     * Update the wsdl of this service.
     * @param serviceid service id.
     * @param serviceWSDL WSDL of the service.
     * @throws DBException On database related exceptions.
     */
    public void updateServiceWSDL(String serviceid, String serviceWSDL)
	throws DBException {

	// Replaces the WSDL of an existing service of any status. The column is reset to the
	// database's empty CLOB and then filled by ccWriteClob, both with auto-commit off and
	// committed together, so a failed write rolls the reset back and the old WSDL stays.
	Connection dbConnection = null;
	PreparedStatement stmt1 = null;
	ResultSet rset = null;
	boolean autoCommit=true;

	try {
	    if (serviceid == null || serviceWSDL == null) {
		throw new DBException("Input mandatory fields are null");
	    }

	    // Unknown ids are refused before any write. This check uses a separate connection and is
	    // not part of the transaction below.
	    if (isUnknownService(serviceid))
		throw new DBException("Service does not exist");

	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }

	    dbConnection = m_dbContext.getConnection();

	    autoCommit=dbConnection.getAutoCommit();
	    dbConnection.setAutoCommit(false);

	    //updating the service wsdl table.
	    String emptyClob = DBPorter.getDatabasePorter(dbConnection).getEmptyClobString();
	    // The empty-CLOB expression is part of the SQL text, so the service id is the only
	    // placeholder.
	    String upd = "update SERVICES set service_wsdl=" + emptyClob +
		" where serviceid = ?";
	    stmt1 = dbConnection.prepareStatement(upd);
	    stmt1.setString(1, serviceid);
	    stmt1.execute();
	    stmt1.close();

	    String qry = DBPorter.getDatabasePorter(dbConnection).getAddServiceString(serviceid);
	    DBPorter.getDatabasePorter(dbConnection).ccWriteClob(dbConnection, qry, serviceWSDL, 1);
	    dbConnection.commit();
	    // Auto-commit is restored here and again in finally; the second call sets the same value
	    // once more.
	    dbConnection.setAutoCommit(autoCommit);
	} catch (java.sql.SQLException sqe) {
	    LOGGER.log(Level.SEVERE, "updateServiceWSDL() failed for " +
		       serviceid, sqe);
	    rollbackQuietly(dbConnection);
	    throw new DBException(sqe.getMessage(), sqe);
	} catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "updateServiceWSDL() failed for " +
		       serviceid, e);
	    rollbackQuietly(dbConnection);
	    throw new DBException(e.getMessage(), e);
	} finally {
	    try {
		dbConnection.setAutoCommit(autoCommit);
		if (stmt1 != null) stmt1.close();
	    } catch (Exception ignoreEx) {}
	    if (dbConnection != null) {
		m_dbContext.release(dbConnection);
	    }
	}
    }

    /**
     * Deactivate the specified service.
     * @param serviceid service id.
     * @throws DBException On database related exceptions.
     * @return int update count.
     */
    public int deactivateService(String serviceid) throws DBException {
	// Marks a service 'D' whatever its current status and returns the JDBC update count, which is
	// the number of rows with that id. An unknown id gives 0, and no exception is raised for it.
	// The row and its mappings stay in place.
	Connection dbConnection = null;
	PreparedStatement pstmt = null;
	try {
	    if (serviceid == null) {
		throw new DBException("Input mandatory fields are null");
	    }

	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }

	    dbConnection = m_dbContext.getConnection();
	    String upd = "UPDATE SERVICES set  service_status=? WHERE serviceid=?";

	    pstmt = dbConnection.prepareStatement(upd);
	    pstmt.setString(1,"D");
	    pstmt.setString(2, serviceid);
	    int updateCount = pstmt.executeUpdate();

	    return updateCount;
	} catch (Exception e) {
	    throw new DBException(e.getMessage(), e);
	} finally {
	    if(pstmt != null)
		try { pstmt.close(); } catch (Exception ignoreEx) {}
            if (dbConnection != null) {
		m_dbContext.release(dbConnection);
	    }
	}
    }

    /**
     * Check if the service is active service.
     * @param serviceid service id.
     * @return true if its a active service otherwise return false.
     * @throws DBException On database related exceptions.
     */
    public boolean isActiveService(String serviceid)
	throws DBException {
	// Counts rows with this id and status 'A', and any count above zero gives true.
	Connection dbConnection = null;
	PreparedStatement stmt = null;
	ResultSet rset = null;

	try {
	    if (serviceid == null) {
		throw new DBException("Input mandatory fields are null");
	    }
	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }
	    dbConnection = m_dbContext.getConnection();
	    String query =  " SELECT COUNT(*) FROM SERVICES " +
		" WHERE serviceid=?" + " AND " +
		" service_status='" + "A" + "'";
	    stmt = dbConnection.prepareStatement(query);
	    stmt.setString(1, serviceid);
	    
	    rset = stmt.executeQuery();
	    // A COUNT(*) query always returns exactly one row, so next() is called without testing its
	    // result.
	    rset.next();
	    int res = rset.getInt(1);
            if (res > 0) {
		return true;
	    }
	    return false;
	} catch (java.sql.SQLException sqe) {
	    LOGGER.log(Level.SEVERE, "isActiveService() failed for " + serviceid,
		       sqe);
	    throw new DBException(sqe.getMessage(), sqe);
	} catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "isActiveService() failed for " + serviceid,
		       e);
	    throw new DBException(e.getMessage(), e);
	} finally {
	    if(rset != null) {
		try { rset.close(); } catch (Exception ignoreEx) {}
	    }
	    if (stmt != null) {
		try { stmt.close(); } catch (Exception ignoreEx) {}
	    }
	    if (dbConnection != null) {
		m_dbContext.release(dbConnection);
	    }
	}
    }//end of isActiveService method.

    /**
     * Check if active service exists with this name and version
     * @param name service name.
     * @param version service version.
     * @param serverid id of the server the service is registered with.
     * @return true if its a active service otherwise return false.
     * @throws DBException On database related exceptions.
     */
    public boolean existsActiveService(String name, String version, String serverid)
	throws DBException {
	// Looks for an active service that matches name, version and server id together. The same name
	// and version on another server, or with a status other than 'A', does not count.
	Connection dbConnection = null;
	PreparedStatement pstmt = null;
	ResultSet rset = null;

	try {
	    if (name == null || version == null || serverid == null) {
		throw new DBException("Input mandatory fields are null");
	    }
	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }
	    dbConnection = m_dbContext.getConnection();
	    String query =  " SELECT COUNT(*) FROM SERVICES " +
		" WHERE service_name=?" + " AND " +
		" service_version=?" + " AND " +
		" serverid=?" + " AND " +
		" service_status='" + "A" + "'";
	    
	    pstmt = dbConnection.prepareStatement(query);
		pstmt.setString(1,name);
		pstmt.setString(2,version);
		pstmt.setString(3,serverid);

	    // Same single-row COUNT(*) result as in isActiveService, so next() is not tested.
	    rset = pstmt.executeQuery();
	    rset.next();
	    int res = rset.getInt(1);
            if (res > 0) {
		return true;
	    }
	    return false;
	} catch (java.sql.SQLException sqe) {
	    LOGGER.log(Level.SEVERE, "existsActiveService() failed for " + name,
		       sqe);
	    throw new DBException(sqe.getMessage(), sqe);
	} catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "existsActiveService() failed for " + name,
		       e);
	    throw new DBException(e.getMessage(), e);
	} finally {
	    if(rset != null) {
		try { rset.close(); } catch (Exception ignoreEx) {}
	    }
	    if (pstmt != null) {
		try { pstmt.close(); } catch (Exception ignoreEx) {}
	    }
	    if (dbConnection != null) {
		m_dbContext.release(dbConnection);
	    }
	}
    }//end of existActiveService method.

    /**
     * Add compatible service to SERVICE_VERSION_MAPPING table.
     * @param serviceid service id.
     * @param compServiceid compatible service id.
     * @throws DBException On database related exceptions.
     */
    public void addCompatibleService(String serviceid, String compServiceid)
	throws DBException {
	// Records compServiceid as the newer, compatible counterpart of serviceid by inserting the
	// pair as (serviceid_old, serviceid_new). Neither id is checked against SERVICES here.
	Connection dbConnection = null;
	PreparedStatement pstmt = null;

	try {
	    if (serviceid == null || compServiceid == null) {
		throw new DBException("Input mandatory fields are null");
	    }

	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }

	    dbConnection = m_dbContext.getConnection();
	    String ins = "INSERT INTO SERVICE_VERSION_MAPPING" +
		"(serviceid_old,serviceid_new) values (?,?)";

	    pstmt = dbConnection.prepareStatement(ins);
	    pstmt.setString(1,serviceid);
	    pstmt.setString(2,compServiceid);
	
	    int i = pstmt.executeUpdate();
	    pstmt.close();
	
	    if (i < 1) {
		throw new DBException("Error while adding service version");
	    }
	} catch (java.sql.SQLException sqe) {
	    LOGGER.log(Level.SEVERE, "addCompatibleService() failed for" +
		       " old service " + serviceid + ", " +
		       "new service " + compServiceid, sqe);
	    throw new DBException(sqe.getMessage(), sqe);
	} catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "addCompatibleService() failed for" +
		       " old service " + serviceid + ", " +
		       "new service " + compServiceid, e);
	    throw new DBException(e.getMessage(), e);
	} finally {
	    if(pstmt != null)
		try { pstmt.close(); } catch (Exception ignoreEx) {}
            if (dbConnection != null) {
		m_dbContext.release(dbConnection);
	    }
	}
    }

    /**
     * Delete Compatible Service ids from SERVICE_VERSION_MAPPING table.
     * @param serviceid service id.
     * @param compServiceid compatible service id.
     * @throws DBException On database related exceptions.
     */
    public void deleteCompatibleService(String serviceid, String compServiceid)
	throws DBException {
	// Removes rows holding exactly this old-to-new pair. Deleting a pair that does not exist
	// affects zero rows and is not an error, since only a negative count throws.
	Connection dbConnection = null;
	PreparedStatement pstmt = null;

	try {
	    if (serviceid == null || compServiceid == null) {
		throw new DBException("Input mandatory fields are null");
	    }

	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }

	    dbConnection = m_dbContext.getConnection();
	    String del = "DELETE FROM SERVICE_VERSION_MAPPING " +
		"WHERE serviceid_old=? AND serviceid_new=?";

	    pstmt = dbConnection.prepareStatement(del);
	    pstmt.setString(1,serviceid);
	    pstmt.setString(2,compServiceid);

	    int i = pstmt.executeUpdate();
	    pstmt.close();
	    if (i < 0) {
		throw new DBException("Error while deleting service version");
	    }
	}  catch (java.sql.SQLException sqe) {
	    LOGGER.log(Level.SEVERE, "deleteCompatibleService() failed for" +
		       " old service " + serviceid + ", " +
		       "new service " + compServiceid, sqe);
	    throw new DBException(sqe.getMessage(), sqe);
	} catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "deleteCompatibleService() failed for" +
		       " old service " + serviceid + ", " +
		       "new service " + compServiceid, e);
	    throw new DBException(e.getMessage(), e);
	} finally {
	    if(pstmt != null)
		try { pstmt.close(); } catch (Exception ignoreEx) {}
            if (dbConnection != null) {
		m_dbContext.release(dbConnection);
	    }
	}
    }

    /**
     * Get compatible service ids for the specified serviceId.
     * @param serviceid Service id.
     * @return Vector of service ids as string.
     * @throws DBException On database related exceptions.
     */
    public Vector getCompatibleServiceIds(String serviceid)
	throws DBException {
	// Follows mappings in one direction only, returning the serviceid_new values recorded with
	// this id as serviceid_old, one element per mapping row, or an empty Vector when there are
	// none. For example, after addCompatibleService("s1","s2") this returns ["s2"] for "s1" and
	// nothing for "s2".
	Connection dbConnection = null;
	PreparedStatement stmt = null;
	ResultSet rset = null;
	try {
	    if (serviceid == null) {
		throw new DBException("Input mandatory fields are null");
	    }
	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }
	    dbConnection = m_dbContext.getConnection();

	    String query = " select serviceid_new "+
		" from SERVICE_VERSION_MAPPING " +
		" where serviceid_old = ?";
	    stmt = dbConnection.prepareStatement(query);
	    stmt.setString(1, serviceid);

	    rset = stmt.executeQuery();
	    Vector v1 = new Vector();
	    while (rset.next()) {
		v1.addElement(rset.getString(1));
	    }
	    return v1;
	}catch (java.sql.SQLException sqe) {
	    LOGGER.log(Level.SEVERE, "getCompatibleServiceIds () failed for " +
		       serviceid, sqe);
	    throw new DBException(sqe.getMessage(), sqe);
	}  catch(Exception e) {
	    LOGGER.log(Level.SEVERE, "getCompatibleServiceIds () failed for " +
		       serviceid, e);
	    throw new DBException(e.getMessage(), e);
	} finally {
	    if(rset != null) {
		try { rset.close(); } catch (Exception ignoreEx) {}
	    }
	    if(stmt != null) {
		try { stmt.close(); } catch (Exception ignoreEx) {}
	    }
	    if (dbConnection != null) {
		m_dbContext.release(dbConnection);
	    }
	}
    }

    /**
     * Delete forward compatibility mappings for specified service id.
     * @param serviceid Service id is old service ID for which mappings
     * need to be deleted.
     * @throws DBException on Database operation errors.
     */
    public void deleteForwardServiceCompatibilityMappings(String serviceid) throws DBException{
	// Removes every mapping in which this id is the old side, which are the rows
	// getCompatibleServiceIds would return for it. Zero matches is not an error.
	Connection dbConnection = null;
	PreparedStatement pstmt = null;

	try {
	    if (serviceid == null) {
		throw new DBException("Input mandatory fields are null");
	    }

	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }

	    dbConnection = m_dbContext.getConnection();
	    String del = "DELETE FROM SERVICE_VERSION_MAPPING " +
		"WHERE serviceid_old=?";

	    pstmt = dbConnection.prepareStatement(del);
	    pstmt.setString(1,serviceid);

	    int i = pstmt.executeUpdate();
	    pstmt.close();
	    if (i < 0) {
		throw new DBException("Error while deleting service version");
	    }
	}  catch (java.sql.SQLException sqe) {
	    LOGGER.log(Level.SEVERE, "deleteForwardServiceCompatibilityMappings() failed for" +
		       " service " + serviceid , sqe);
	    throw new DBException(sqe.getMessage(), sqe);
	} catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "deleteForwardServiceCompatibilityMappings() failed for" +
		       " new service " + serviceid, e);
	    throw new DBException(e.getMessage(), e);
	} finally {
	    if(pstmt != null)
		try { pstmt.close(); } catch (Exception ignoreEx) {}
            if (dbConnection != null) {
		m_dbContext.release(dbConnection);
	    }
	}
    }

    /**
     * Delete backward compatibility mappings for specified service id.
     * @param serviceid Service id is new service ID for which mappings
     * need to be deleted.
     * @throws DBException on Database operation errors.
     */
    public void deleteBackwardServiceCompatibilityMappings(String serviceid) throws DBException{
	// Removes every mapping in which this id is the new side. Together with the forward variant,
	// this clears all mappings that mention the id.
	Connection dbConnection = null;
	PreparedStatement pstmt = null;

	try {
	    if (serviceid == null) {
		throw new DBException("Input mandatory fields are null");
	    }

	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }

	    dbConnection = m_dbContext.getConnection();
	    String del = "DELETE FROM SERVICE_VERSION_MAPPING " +
		"WHERE serviceid_new=?";

	    pstmt = dbConnection.prepareStatement(del);
	    pstmt.setString(1,serviceid);

	    int i = pstmt.executeUpdate();
	    pstmt.close();
	    if (i < 0) {
		throw new DBException("Error while deleting service version");
	    }
	}  catch (java.sql.SQLException sqe) {
	    LOGGER.log(Level.SEVERE, "deleteBackwardServiceCompatibilityMappings() failed for" +
		       " service " + serviceid , sqe);
	    throw new DBException(sqe.getMessage(), sqe);
	} catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "deleteBackwardServiceCompatibilityMappings() failed for " +
		       " service " + serviceid, e);
	    throw new DBException(e.getMessage(), e);
	} finally {
	    if(pstmt != null)
		try { pstmt.close(); } catch (Exception ignoreEx) {}
            if (dbConnection != null) {
		m_dbContext.release(dbConnection);
	    }
	}
    }

    /**
     * Get all the service ids which have been owned by this agent/channel.
     * @param agentId Agent Identifier.
     * @return Vector containing service ids which are active, which have
     * been registered with this agent.
     * @throws DBException On database access for any related exceptions.
     */
    public Vector getActiveServiceIds(String agentId)
	throws DBException {
	// A null agentId drops the serverid filter and returns the active ids of all servers. Either
	// way, the ids come back sorted by serviceid.
	Connection dbConnection = null;
	PreparedStatement stmt = null;
	ResultSet rset = null;

	try {
	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }
	    dbConnection = m_dbContext.getConnection();
	    // The status literal is written into the SQL text, so when agentId is given its
	    // placeholder is the only one and binds at index 1.
	    String qry="SELECT serviceid  " +
		" from SERVICES " +
		" WHERE service_status = \'" +
		"A" + "\'";
	    if (agentId != null) {
		qry = qry + " AND serverid = ?";
	    }
	    qry = qry + " ORDER BY serviceid";

	    Vector v1 = new Vector();
	    stmt = dbConnection.prepareStatement(qry);
	    if (agentId != null) {
		stmt.setString(1, agentId);
	    }
	    rset = stmt.executeQuery();
	    while ( rset.next() ) {
		v1.addElement( rset.getString(1));
	    }
	    return v1;
	} catch (java.sql.SQLException sqe) {
	    LOGGER.log(Level.SEVERE, "getActiveServiceIds() failed", sqe);
	    throw new DBException(sqe.getMessage(), sqe);
	} catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "getActiveServiceIds failed", e);
	    throw new DBException(e.getMessage(), e);
	} finally {
	    if(rset != null) {
		try { rset.close(); } catch (Exception ignoreEx) {}
	    }
	    if (stmt != null) {
		try { stmt.close(); } catch (Exception ignoreEx) {}
	    }
	    if (dbConnection != null) {
		m_dbContext.release(dbConnection);
	    }
	}
    }

    /**
     * Get active Service Ids of the specified groups.
     * @param agentId Agent Id
     * @param groups List of Group names to which service has to be deployed
     * @return List containing service ids which are active.
     * @throws DBException In case of db errors
     */
    public List getActiveServiceIds(final String agentId, final List groups)
    	throws DBException {

        // Joins SERVICES to SERVICE_GROUP_MAPPINGS and returns the SERVICE_ID of each active
        // service mapped to any listed group, optionally limited to one server. The query text is
        // built before any connection is borrowed. There is no DISTINCT or ORDER BY, so a service
        // mapped to two listed groups appears twice, and the database chooses the order.
        final List list = new ArrayList();

        final StringBuffer query = new StringBuffer(100);
        query.append("SELECT SERVICE_ID FROM SERVICES S, SERVICE_GROUP_MAPPINGS SM ")
            .append("WHERE S.SERVICEID = SM.SERVICE_ID AND S.SERVICE_STATUS = '")
            .append("A").append("' ");

        // A null or empty groups list adds no IN clause, so every active service with at least one
        // group mapping qualifies.
        if (groups != null && groups.size() > 0) {
        	query.append("AND SM.GROUP_ID IN (");
        	// One placeholder per group, then the trailing comma is cut: three groups give "IN
        	// (?,?,?)".
        	for (int i = 0, len = groups.size(); i < len; i++) {
        		query.append("?,");
        	}
        	query.setLength(query.length() - 1);
        	query.append(")");
        }
        if (agentId != null) {
        	query.append(" AND S.SERVERID = ?");
        }

        Connection dbConnection = null;
	PreparedStatement stmt = null;
	ResultSet rs = null;
	try {
	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }

	    dbConnection = m_dbContext.getConnection();
	    stmt = dbConnection.prepareStatement(query.toString());
	    if (groups != null) {
		// Group values are bound in their String.valueOf form at indexes 1 to n, in the same order
		// as the placeholders; an empty list binds nothing.
		for (int i = 0, len = groups.size(); i < len; i++) {
		    stmt.setString(i + 1, String.valueOf(groups.get(i)));
		}
	    }
	    if (agentId != null) {
		// The server id follows the group placeholders: with three groups it binds at index 4,
		// with none at index 1.
		stmt.setString((groups != null ? groups.size() : 0) + 1, agentId);
	    }
	    rs = stmt.executeQuery();
	    while (rs.next()) {
		list.add(rs.getString(1));
	    }
	} catch (java.sql.SQLException sqe) {
	    LOGGER.log(Level.SEVERE, "getActiveServiceIds(final String agentId, final List groups) failed", sqe);
	    throw new DBException(sqe.getMessage(), sqe);
	} catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "getActiveServiceIds(final String agentId, final List groups) failed", e);
	    throw new DBException(e.getMessage(), e);
	} finally {
	    if (rs != null) {
		try {
                    rs.close();
                } catch (Exception ignoreEx) {}
            }
            if (stmt != null) {
		try {
                    stmt.close();
                } catch (Exception ignoreEx) {}
            }
            if (dbConnection != null) {
		m_dbContext.release(dbConnection);
	    }
	}

        // Reached only when no exception escaped, after the finally block has already released the
        // connection.
        return list;
    }

    /**
     * Gets Integration Unit Id of a given integration Unit belonging to
     * particular agent.
     * @param agentId Agent Id of an agent which owns Integration Unit.
     * @param serviceName Service Name of an specified Integration Unit.
     * @return Service Id of specified Integration Unit.
     * @throws DBException In case of db errors.
     */
    public String getActiveServiceId(String agentId,String serviceName) throws DBException
    {
	// Returns the id of one active service with this name, or null when none matches. Rows are
	// sorted by service_version descending and only the first is read, so among several active
	// versions the one that sorts highest under the column's database ordering wins. A null
	// agentId searches all servers.
	Connection dbConnection = null;
	PreparedStatement stmt = null;
	ResultSet rset = null;

	try{
	    if(serviceName == null){
		throw new DBException("Input mandatory fields are null");
	    }
	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }
	    dbConnection = m_dbContext.getConnection();

	    String qry="SELECT serviceid " +
		" FROM SERVICES " +
		" WHERE service_status = \'" + "A" + "\'" +
		" AND service_name = ?";
	    if(agentId != null){
		qry = qry+ " AND serverid = ?";
	    }
	    qry = qry + " ORDER BY service_version desc ";
	    String serviceid = null;
	    stmt = dbConnection.prepareStatement(qry);
	    // The name binds at 1 and the optional server id at 2, in the order their clauses were
	    // appended.
	    stmt.setString(1, serviceName);
	    if(agentId != null){
		stmt.setString(2, agentId);
	    }
	    rset = stmt.executeQuery();
	    if(rset.next()){
		serviceid = rset.getString(1);
	    }
	    return serviceid;
	}catch(java.sql.SQLException sqe){
	    LOGGER.log(Level.SEVERE, "getActiveServiceId() failed for name"
		       +serviceName, sqe);
	    throw new DBException(sqe.getMessage(), sqe);
	}catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "getActiveServiceId() failed for name" +
		       serviceName, e);
	    throw new DBException(e.getMessage(), e);
	} finally {
	    if (rset != null) {
		try { rset.close(); }
		catch (Exception ignoreEx) {}
	    }
	    if(stmt != null) {
		try { stmt.close(); }
		catch (Exception ignoreEx) {}
	    }
	    if (dbConnection != null) {
		m_dbContext.release(dbConnection);
	    }
	}//end of finally block
    }//end of getActiveServiceId method.

	/**
	 * Same lookup, pinned to one exact version, returning null when nothing matches. The ORDER BY
	 * cannot separate rows that share that version, so when agentId is null and several servers
	 * host it, the database decides which id comes first.
	 */
	public String getActiveServiceId(String agentId,String serviceName,String serviceVersion) throws DBException
	{
		Connection dbConnection = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		try{
		if(serviceName == null || serviceVersion==null){
			throw new DBException("Input mandatory fields are null");
		}
		if (m_dbContext == null) {
			DBContext ctx = DBContextFactory.getContext(m_poolName);
			m_dbContext = ctx;
		}
		dbConnection = m_dbContext.getConnection();

		String qry="SELECT serviceid " +
			" FROM SERVICES " +
			" WHERE service_status = \'" + "A" + "\'" +
			" AND service_name = ?"+
			" AND service_version = ?";
		if(agentId != null){
			qry = qry+ " AND serverid = ?";
		}
		qry = qry + " ORDER BY service_version desc ";
		String serviceid = null;
		stmt = dbConnection.prepareStatement(qry);
		stmt.setString(1, serviceName);
		stmt.setString(2, serviceVersion);
		if(agentId != null){
			stmt.setString(3, agentId);
		}
		rset = stmt.executeQuery();
		if(rset.next()){
			serviceid = rset.getString(1);
		}
		return serviceid;

		}catch(java.sql.SQLException sqe){
		LOGGER.log(Level.SEVERE, "getActiveServiceId() failed for name" +serviceName+" version "+
			   serviceVersion, sqe);
		throw new DBException(sqe.getMessage(), sqe);
		}catch (Exception e) {
		LOGGER.log(Level.SEVERE, "getActiveServiceId() failed for name" +
			   serviceName+" version "+ serviceVersion, e);
		throw new DBException(e.getMessage(), e);
		} finally {
			if (rset != null) {
				try { rset.close(); } catch (Exception ignoreEx) {}
			}
			if(stmt != null) {
				try { stmt.close(); } catch (Exception ignoreEx) {}
			}
			if (dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}//end of finally block
	}//end of getActiveServiceId method.


	/**
     * Get all the active service ids owned by the specified roles.
     * @param agentId Agent Id, or null for all agents.
     * @param roleIds Role Ids of the user.
     * @return Vector containing active service ids , which are owned
     * by the specified roles.
     * @throws DBException for any db related exceptions.
     */
    public Vector getActiveServiceIdsOwnedBy(String agentId,String[] roleIds)
	throws DBException{
	// Returns active service ids whose owned_by equals any of the given roles, optionally for one
	// server. A null or empty roleIds returns an empty Vector without querying, although a
	// connection has already been borrowed by then.
	Connection dbConnection = null;
	PreparedStatement stmt = null;
	ResultSet rset = null;
	try {
	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }
	    dbConnection = m_dbContext.getConnection();
	    Vector v1 = new Vector();
	    String qry = "SELECT serviceid " +
		" from SERVICES " +
		" where service_status = \'" + "A" + "\'";
	    if (agentId != null) {
		qry = qry + " AND serverid = ?";
	    }
	    // Example: agentId "a1" and roles {"r1","r2"} give "... AND serverid = ? AND (owned_by=?
	    // OR owned_by=? )", bound as a1 at 1, r1 at 2 and r2 at 3. The parentheses keep the ORs
	    // inside the status and server filters.
	    if(roleIds != null && roleIds.length > 0){
		qry = qry + " AND (";
		for(int i=0;i < roleIds.length;i++){
		    if(i > 0){
			qry = qry + " OR ";
		    }
		    qry = qry + "owned_by=?";
		}
		qry = qry +" )";
	    }else{	
		// This early return is inside the try, so the finally block still releases the connection
		// borrowed above.
		return v1;
	    }

	    stmt = dbConnection.prepareStatement( qry );
	    // param tracks the next placeholder index, so the role bindings shift up by one when the
	    // server filter is present.
	    int param = 1;
	    if (agentId != null) {
		stmt.setString(param++, agentId);
	    }
	    for(int i=0;i < roleIds.length;i++){
		stmt.setString(param++, roleIds[i]);
	    }
	    rset = stmt.executeQuery();
	    while ( rset.next() ) {
		v1.addElement( rset.getString(1));
	    }
	    rset.close();
	    stmt.close();
	    return v1;
	}catch (java.sql.SQLException sqe) {
	    LOGGER.log(Level.SEVERE, "getActiveServiceIds() failed", sqe);
	    throw new DBException(sqe.getMessage(), sqe);
	} catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "getActiveServiceIds failed", e);
	    throw new DBException(e.getMessage(), e);
	} finally {
	    if(stmt != null) {
		try { stmt.close(); } catch (Exception ignoreEx) {}
	    }
	    if(dbConnection != null){
		m_dbContext.release(dbConnection);
	    }
	}
    }

    /**
     * Get all the active service ids supported by the specified roles.
     * @param agentId Agent Id, or null for all agents.
     * @param roleIds Role Ids of the user.
     * @return Vector containing active service ids , which are supported
     * by the specified roles.
     * @throws DBException for any db related exceptions.
     */
    public Vector getActiveServiceIdsSupportedBy(String agentId,String[] roleIds)
	throws DBException{
	// Mirror of getActiveServiceIdsOwnedBy that matches the roles against supported_by instead of
	// owned_by. It has the same empty-roles shortcut, the same connection handling and the same
	// parameter order.
	Connection dbConnection = null;
	PreparedStatement stmt = null;
	ResultSet rset = null;
	try {
	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }
	    dbConnection = m_dbContext.getConnection();
	    Vector v1 = new Vector();
	    String qry = "SELECT serviceid " +
		" from SERVICES " +
		" where service_status = \'" + "A" + "\'";
	    if (agentId != null) {
		qry = qry + " AND serverid = ?";
	    }
	    if(roleIds != null && roleIds.length > 0){
		qry = qry + " AND (";
		for(int i=0;i < roleIds.length;i++){
		    if(i > 0){
			qry = qry + " OR ";
		    }
		    qry = qry + "supported_by=?";
		}
		qry = qry +" )";
	    }else{	
		return v1;
	    }
	    stmt = dbConnection.prepareStatement( qry );
	    int param = 1;
	    if (agentId != null) {
		stmt.setString(param++, agentId);
	    }
	    for(int i=0;i < roleIds.length;i++){
		stmt.setString(param++, roleIds[i]);
	    }
	    rset = stmt.executeQuery();
	    while ( rset.next() ) {
		v1.addElement( rset.getString(1));
	    }
	    return v1;
	}catch (java.sql.SQLException sqe) {
	    LOGGER.log(Level.SEVERE, "getActiveServiceIds() failed", sqe);
	    throw new DBException(sqe.getMessage(), sqe);
	} catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "getActiveServiceIds failed", e);
	    throw new DBException(e.getMessage(), e);
	} finally {
	    if(rset != null) {
		try { rset.close(); } catch (Exception ignoreEx) {}
	    }
	    if(stmt != null) {
		try { stmt.close(); } catch (Exception ignoreEx) {}
	    }
	    if(dbConnection != null){
		m_dbContext.release(dbConnection);
	    }
	}
    }

    /**
     * Get all the active service ids owned or supported by the specified roles.
     * @param agentId Agent Id, or null for all agents.
     * @param roleIds Role Ids of the user.
     * @return Vector containing active service, for which this user either is
     * an owner or supporter.
     * @throws DBException for any db related exceptions.
     */
    public Vector getActiveServiceIdsForUser(String agentId,String[] roleIds)
	throws DBException{
	// Returns active ids where any role is the owner or the supporter. Each role adds two
	// placeholders and is bound twice, so with agentId and two roles the indexes run agentId 1, r1
	// at 2 and 3, r2 at 4 and 5. A service matching several roles still appears once, because each
	// SERVICES row is tested once against the whole OR group.
	Connection dbConnection = null;
	PreparedStatement stmt = null;
	ResultSet rset = null;
	try {
	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }
	    dbConnection = m_dbContext.getConnection();
	    Vector v1 = new Vector();
	    String qry = "SELECT serviceid " +
		" from SERVICES " +
		" where service_status = \'" + "A" + "\'";
	    if (agentId != null) {
		qry = qry + " AND serverid = ?";
	    }
	    if(roleIds != null && roleIds.length > 0){
		qry = qry + " AND (";
		for(int i=0;i < roleIds.length;i++){
		    if(i > 0){
			qry = qry + " OR ";
		    }
		    // The whole OR chain sits inside one pair of parentheses, so SQL precedence keeps it
		    // from escaping the status and server conditions.
		    qry = qry + "owned_by=?"+
			" OR supported_by=?";
		}
		qry = qry +" )";
	    }else{	
		return v1;
	    }

	    stmt = dbConnection.prepareStatement( qry );
	    int param = 1;
	    if (agentId != null) {
		stmt.setString(param++, agentId);
	    }
	    for(int i=0;i < roleIds.length;i++){
		stmt.setString(param++, roleIds[i]);
		stmt.setString(param++, roleIds[i]);
	    }
	    rset = stmt.executeQuery();
	    while ( rset.next() ) {
		v1.addElement( rset.getString(1));
	    }
	    return v1;
	}catch (java.sql.SQLException sqe) {
	    LOGGER.log(Level.SEVERE, "getActiveServiceIds() failed", sqe);
	    throw new DBException(sqe.getMessage(), sqe);
	} catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "getActiveServiceIds failed", e);
	    throw new DBException(e.getMessage(), e);
	} finally {
	    if(rset != null) {
		try { rset.close(); } catch (Exception ignoreEx) {}
	    }
	    if(stmt != null) {
		try { stmt.close(); } catch (Exception ignoreEx) {}
	    }
	    if(dbConnection != null){
		m_dbContext.release(dbConnection);
	    }
	}
    }
    /**
     * Check if this is unknown service.
     * @param serviceid service id.
     * @return true if its a unknown service otherwise return false.
     * @throws DBException On database related exceptions.
     */
    public boolean isUnknownService(String serviceid)
	throws DBException {
	// Returns true when no row of any status has this id, the reverse sense of a count test.
	// Unlike most methods here, it does not reject a null id. getServiceDetails and
	// updateServiceWSDL call it before they borrow their own connections.
	Connection dbConnection = null;
	PreparedStatement stmt = null;
	ResultSet rset = null;

	try {
	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }
	    dbConnection = m_dbContext.getConnection();
	    String query =  " SELECT COUNT(*) FROM SERVICES " +
		" WHERE serviceid=? ";
	    stmt = dbConnection.prepareStatement(query);
	    stmt.setString(1, serviceid);
	    rset = stmt.executeQuery();
	    // COUNT(*) always yields one row, and any count above zero marks the id as known, whatever
	    // its status.
	    rset.next();
	    int res = rset.getInt(1);
            if (res > 0) {
		return false;
	    }
	    return true;
	} catch (java.sql.SQLException sqe) {
	    LOGGER.log(Level.SEVERE, "isUnknownService() failed for " + serviceid,
		       sqe);
	    throw new DBException(sqe.getMessage(), sqe);
	} catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "isUnknownService() failed for " + serviceid,
		       e);
	    throw new DBException(e.getMessage(), e);
	} finally {
	    if(rset != null) {
		try { rset.close(); } catch (Exception ignoreEx) {}
	    }
	    if (stmt != null) {
		try { stmt.close(); } catch (Exception ignoreEx) {}
	    }
	    if (dbConnection != null) {
		m_dbContext.release(dbConnection);
	    }
	}
    }// end of isUnknownService method.

    /**
     * Copies the current row of a ten-column result into a Hashtable keyed by upper-case column
     * names, reading by position. Callers' SELECT lists must keep the order serviceid, name,
     * version, status, desc, wsdl, wsdl_url, serverid, owned_by, supported_by. Hashtable rejects
     * null values, so columns 5 to 10 are added only when non-null, and a missing key means a null
     * column. A null in one of the first four raises an exception that the calling method's catch
     * wraps.
     */
    private Hashtable fillServiceDetailRow(Connection con, ResultSet rset)
	throws DBException {
	try {
	    Hashtable ht = new Hashtable();
	    ht.put("SERVICEID", rset.getString(1));
	    ht.put("SERVICE_NAME", rset.getString(2));
	    ht.put("SERVICE_VERSION", rset.getString(3));
	    ht.put("SERVICE_STATUS", rset.getString(4));
		String serviceDescription = rset.getString(5);
	    if (serviceDescription != null) {
		ht.put("SERVICE_DESC", serviceDescription);
	    }
		// The CLOB is read through the porter chosen for this connection, while the result set is
		// still open and positioned on the row.
		String wsdl = DBPorter.getDatabasePorter(con).ccReadClob(rset, 6);
	    if (null != wsdl) {
		ht.put("SERVICE_WSDL", wsdl);
	    }
		String serviceWsdlURL = rset.getString(7);
	    if (null != serviceWsdlURL) {
		ht.put("SERVICE_WSDL_URL", serviceWsdlURL);
	    }
		String serverid = rset.getString(8);
	    if (null != serverid) {
		ht.put("SERVERID", serverid);
	    }
		String ownedBy = rset.getString(9);
	    if (null != ownedBy) {
		ht.put("OWNED_BY", ownedBy);
	    }
		String supportedBy = rset.getString(10);
	    if (null != supportedBy) {
		ht.put("SUPPORTED_BY", supportedBy);
	    }
	    return ht;
	} catch (java.sql.SQLException sqe) {
	    throw new DBException(sqe.getMessage(), sqe);
	}
    }// end of fillServiceDetailRow method.

    /**
     * Called after failed transactional writes. A null connection, which occurs when the failure
     * came before borrowing, is skipped, and rollback errors are dropped so the caller rethrows
     * the original cause.
     */
    private void rollbackQuietly(Connection con) {
	if (con != null) {
	    try { con.rollback(); } catch (Exception ignoreEx) {}
	}
    }

    /**
     * Returns full detail Hashtables, WSDL included, for every service with status 'A', ordered by
     * serviceid. Unlike getAllServices, the result is an ArrayList, and no active service gives an
     * empty list.
     */
    public List getAllActiveServices()  throws DBException {
	Connection dbConnection = null;
	PreparedStatement pstmt = null;
	ResultSet rset = null;
	Hashtable ht = null;

	try {
	    if (m_dbContext == null) {
		DBContext ctx = DBContextFactory.getContext(m_poolName);
		m_dbContext = ctx;
	    }
	    dbConnection = m_dbContext.getConnection();
	    final String qry = "SELECT serviceid,service_name," +
		    "service_version,service_status," +
		    "service_desc,service_wsdl,service_wsdl_url,serverid,"
		    + "owned_by,supported_by " +
		    " FROM SERVICES WHERE service_status = ? ORDER BY serviceid";

	    List listOfServices = new ArrayList();
	    pstmt = dbConnection.prepareStatement(qry);
	    // Here status 'A' is bound as a parameter, whereas the other active-service queries write
	    // it into the SQL text.
	    pstmt.setString(1, "A");
	    rset = pstmt.executeQuery();

	    while (rset.next()) {
		ht = fillServiceDetailRow(dbConnection, rset);
		listOfServices.add(ht);
	    }

	    return listOfServices;

	} catch (java.sql.SQLException sqe) {
	    LOGGER.log(Level.SEVERE, "getAllActiveServices() failed", sqe);
	    throw new DBException(sqe.getMessage(), sqe);
	} catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "getAllActiveServices failed", e);
	    throw new DBException(e.getMessage(), e);
	} finally {
	    if (rset != null) {
		try { rset.close(); } catch (Exception ignoreEx) {}
	    }
	    if (pstmt != null) {
		try { pstmt.close(); } catch (Exception ignoreEx) {}
	    }
	    if (dbConnection != null) {
		m_dbContext.release(dbConnection);
	    }
	}
    }

    /**
     * Leaves m_poolName at "defaultpool" and m_dbContext null, so the first data-access call would
     * resolve the default pool. Only code inside this class can call it.
     */
    private ServicesTable(){
    }

}//end of ServicesTable class
