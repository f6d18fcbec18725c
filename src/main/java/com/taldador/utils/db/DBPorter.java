/*
 * Code that runs SQL against a pooled connection first obtains a DBPorter for that connection,
 * then calls its abstract methods. These cover id generation, BLOB and CLOB reads and writes, and
 * database-specific SQL text. Implementations hold no state here, and a porter is chosen afresh on
 * each call.
 */
package com.taldador.utils.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Hides the differences between the supported databases: id sequences, LOB handling and the SQL
 * used to fill LOB columns. getDatabasePorter picks the implementation from the product name the
 * connection's driver reports.
 */
public abstract class DBPorter {

	/**
	 * Returns the porter for the database behind con: "Oracle Lite..." gives OLitePorter, other
	 * "Oracle..." names OraclePorter, "Microsoft SQL Server" MSSQLPorter, and MySQL or MariaDB
	 * MySQLPorter. Any other product is a DBException.
	 */
	public static DBPorter getDatabasePorter(Connection con) throws DBException {
		// A null connection becomes a DBException instead of failing later at getMetaData.
		if (con == null) {
			throw new DBException("Database Connection cannot be null");
		}
		String product;
		try {
			// Reading the metadata may fail on a closed connection; the SQLException is kept as
			// the cause.
			product = con.getMetaData().getDatabaseProductName();
		} catch (SQLException sqe) {
			throw new DBException(sqe.getMessage(), sqe);
		}
		// Matching ignores case and surrounding blanks, so " Oracle Lite 4 " becomes "oracle lite
		// 4". A null product name matches no prefix and reaches the exception below.
		String name = product == null ? "" : product.trim().toLowerCase();
		// This test must stay before the plain "oracle" test, because every Oracle Lite name also
		// starts with "oracle"; swapped, it would return OraclePorter.
		if (name.startsWith("oracle lite")) {
			return new OLitePorter();
		} else if (name.startsWith("oracle")) {
			return new OraclePorter();
		} else if (name.startsWith("microsoft sql server")) {
			return new MSSQLPorter();
		} else if (name.startsWith("mysql") || name.startsWith("mariadb")) {
			return new MySQLPorter();
		}
		// The message keeps the product name as the driver reported it, before trimming and
		// lower-casing.
		throw new DBException("Unsupported database: " + product);
	}

	public abstract String getPoolName();

	/**
	 * Each concrete porter must implement both ccWriteBlob overloads; they differ only in the type
	 * of the data argument.
	 */
	public abstract void ccWriteBlob(Connection con, String qry, byte[] blobData, int numOfCol) throws DBException;

	public abstract void ccWriteBlob(Connection con, String qry, Object blobData, int numOfCol) throws DBException;

	public abstract byte[] ccReadBlob(ResultSet rs, int numOfCol) throws DBException;

	public abstract Object ccReadOblectBlob(ResultSet rs, int numOfCol) throws DBException;

	public abstract long getNextId(Connection con, String sequenceName, String columnName) throws DBException;

	public abstract String getNextServiceId(Connection con) throws DBException;

	public abstract String getNextAgentId(Connection con) throws DBException;

	public abstract String getNextPolicyId(Connection con) throws DBException;

	public abstract void ccWriteClob(Connection con, String qry, String clobData, int numOfCol) throws DBException;

	public abstract String ccReadClob(ResultSet rs, int numOfCol) throws DBException;

	public abstract String getEmptyBlobString();

	public abstract String getEmptyClobString();

	public abstract String getAddMessageLogString(long logid);

	public abstract String getAddServiceString(String serviceid);

	public abstract String getAddPipelineString(String pipelineid);

	public abstract String getAddPipelineTemplateString(String templateid);

	public abstract String getAddStepTemplateString(String stepid);

	public abstract String getAddEventNotificationString(long eventid);

	public abstract String getAddMessageDataString(long messageid);

	public abstract String getAddPoliciesString(String policyId, int version);

	public abstract String getAddPolicyStepTemplateString(String templateId, String containerType);

	public abstract String getAddPolicyPipelineTemplateString(String templateId, String containerType);

	public abstract String getAddManageObjectsString(long objectId);

	public abstract String getAddFoundationObjectString(long objectId);

	public abstract String getAddResourceObjectString(String appid, String path, String name);

	public abstract String getAddViewString(String viewId);

	public abstract String createUserViewsTableString();
}
