/*
 * Moves binary, serialized-object and text payloads into and out of one JDBC column, hands out
 * sequence-based ids, and builds UPDATE strings for payload columns. Writers take a Connection, a
 * statement with a ? placeholder and its 1-based index. Readers take a ResultSet already
 * positioned on a row and a 1-based column index. getNextId reads and bumps a counter in one
 * transaction, and the three id formatters zero-pad its result. Each UPDATE builder leaves a
 * single ?, so its payload is bound at index 1. Any failure is logged at SEVERE and rethrown as
 * DBException with the original cause.
 */
package com.taldador.utils.db;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Keeps no connection of its own: every database call works on the Connection or ResultSet passed
 * in. Transaction control and closing therefore stay with the caller, except for the commit inside
 * getNextId.
 */
public class MySQLPorter extends DBPorter {
	protected DBContext m_dbContext;
	private static ILogger LOGGER = LogManager.getLogger(MySQLPorter.class);
	/**
	 * Set only by the one-argument constructor; after the no-argument constructor, getPoolName
	 * returns null.
	 */
	private String m_poolName;

	public MySQLPorter() throws DBException {
	}

	public MySQLPorter(String poolName) throws DBException {
		this.m_poolName = poolName;
	}

	public String getPoolName() {
		return this.m_poolName;
	}
	

	/**
	 * Streams the array into the placeholder at numOfCol with its exact byte length and runs the
	 * statement as an update, so qry must contain that placeholder. A null array fails in the
	 * ByteArrayInputStream constructor with NullPointerException, which surfaces as DBException.
	 */
	public void ccWriteBlob(final Connection con, final String qry, final byte[] blobData, final int numOfCol) throws DBException {
		PreparedStatement pstmt = null;

		try {
			pstmt = con.prepareStatement(qry);
			final InputStream blobStream = new ByteArrayInputStream(blobData);
			final int streamLength = blobData.length;
			pstmt.setBinaryStream(numOfCol, blobStream, streamLength);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (SQLException sqe) {
			LOGGER.log(Level.SEVERE, "ccWriteBlob() failed", sqe);
			throw new DBException(sqe.getMessage(), sqe);
		} catch (Exception e) {
			LOGGER.log (Level.SEVERE,"ccWriteBlob() failed",e);
			throw new DBException(e.getMessage(), e);
		}

	} // public void ccWriteBlob(Connection con, String qry, byte[] blobData, int
		// numOfCol)

	public void ccWriteBlob(final Connection con, final String qry, final Object blobData, final int numOfCol) throws DBException {
		PreparedStatement pstmt = null;

		try {
			pstmt = con.prepareStatement(qry);
			// data to blob structure
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Java serialization turns blobData into bytes, which are bound with setBytes. A null
			// blobData still produces a small serialized null rather than an SQL NULL.
			final ObjectOutputStream objectStream = new ObjectOutputStream(baos);
			objectStream.writeObject(blobData);
			final byte[] realBlobData = baos.toByteArray();
			pstmt.setBytes(numOfCol, realBlobData);
			pstmt.executeUpdate();
			objectStream.flush();
			objectStream.close();
			pstmt.close();
		} catch (SQLException sqe) {
			LOGGER.log (Level.SEVERE,"ccWriteBlob() failed",sqe);
			throw new DBException(sqe.getMessage(), sqe);
		} catch (Exception e) {
			LOGGER.log (Level.SEVERE,"ccWriteBlob() failed",e);
			throw new DBException(e.getMessage(), e);
		}

	} // public void ccWriteBlob(Connection con, String qry, Object blobData, int
		// numOfCol)

	public byte[] ccReadBlob(final ResultSet rs, final int numOfCol) throws DBException {
		byte[] blobData = null;
		try {
			// getBytes returns the raw column bytes, or null when the column is SQL NULL.
			blobData = rs.getBytes(numOfCol);
			return blobData;
		} catch (SQLException sqe) {
			LOGGER.log (Level.SEVERE,"ccReadBlob() failed ",sqe);
			throw new DBException(sqe.getMessage(), sqe);
		} catch (Exception e) {
			LOGGER.log (Level.SEVERE,"ccReadBlob() failed",e);
			throw new DBException(e.getMessage(), e);
		}

	} // public byte[] ccReadBlob(ResultSet rs, int numOfCol)

	/**
	 * Reads the column as a stream and deserializes one object from it, so the bytes must begin
	 * with a Java serialization header, as the Object overload of ccWriteBlob writes. Any other
	 * content fails with an IOException that becomes DBException, and the caller casts the result.
	 */
	public Object ccReadOblectBlob(final ResultSet rs, final int numOfCol) throws DBException {
		Object blobData = null;
		try {
			final InputStream blobStream = rs.getBinaryStream(numOfCol);
			final ObjectInputStream objectStream = new ObjectInputStream(blobStream);
			blobData = objectStream.readObject();
			objectStream.close();
			return blobData;
		} catch (SQLException sqe) {
			LOGGER.log (Level.SEVERE,"ccReadBlob() failed ",sqe);
			throw new DBException(sqe.getMessage(), sqe);
		} catch (Exception e) {
			LOGGER.log (Level.SEVERE,"ccReadBlob() failed",e);
			throw new DBException(e.getMessage(), e);
		}

	}

	// Reads and increments the counter of a sequence table in one serializable transaction
	public long getNextId(final Connection con, final String sequenceName, final String columnName) throws DBException {
		Statement stmt = null;
		PreparedStatement pstmt = null;
		boolean autoCommit = false;
		int isolation = Connection.TRANSACTION_NONE;
		// restore turns true only after both settings have been read, so a failure in those
		// getters leaves the connection untouched. It turns false again only after the commit, so
		// the finally block rolls back and restores exactly when the work did not finish.
		boolean restore = false;

		try {
			// The caller's autocommit and isolation are saved so they can be restored once the
			// commit is done; on any exception the transaction is rolled back and they are
			// restored in the finally block.
			autoCommit = con.getAutoCommit();
			isolation = con.getTransactionIsolation();
			restore = true;
			// With autocommit off, the SELECT and the UPDATE below commit together at SERIALIZABLE
			// isolation, which keeps two concurrent callers from both returning the same id.
			con.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
			con.setAutoCommit(false);
			stmt = con.createStatement();
			// sequenceName and columnName go into the SQL text as written, so they must be valid
			// identifiers. Only the first row returned is read, and the UPDATE has no WHERE
			// clause, so it sets the column in every row of the table to the new value.
			final String query = new StringBuffer().append("SELECT ").append(columnName).append(" FROM ").append(sequenceName).toString();
			final ResultSet rset = stmt.executeQuery(query);
			rset.next();
			// Example: a stored value of 41 gives id 42, which is written back and returned; the
			// next call returns 43.
			final long id = rset.getLong(1) + 1;
			rset.close();
			pstmt = con.prepareStatement(new StringBuffer().append(" UPDATE ").append(sequenceName).append(" SET ").append(columnName).append(" = ? ").toString());
			pstmt.setLong(1, id);
			pstmt.executeUpdate();
			pstmt.close();
			stmt.close();
			con.commit();
			con.setAutoCommit(autoCommit);
			con.setTransactionIsolation(isolation);
			restore = false;
			return id;
		} catch (SQLException sqe) {
			LOGGER.log (Level.SEVERE,"getNextId() failed ",sqe);
			throw new DBException(sqe.getMessage(), sqe);
		} catch (Exception e) {
			LOGGER.log (Level.SEVERE,"getNextId() failed ",e);
			throw new DBException(e.getMessage(), e);
		} finally {
			// These closes repeat the ones on the success path; closing an already closed JDBC
			// statement has no effect. Close errors are swallowed so they cannot replace the
			// exception already being thrown.
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception ignore) {
				}
			}
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (Exception ignore) {
				}
			}
			if (restore) {
				try {
					con.rollback();
				} catch (Exception ignore) {
				}
				try {
					con.setAutoCommit(autoCommit);
					con.setTransactionIsolation(isolation);
				} catch (Exception ignore) {
				}
			}
		}
	} // public long getNextId(Connection con, String sequenceName, String
		// columnName)

	public String getNextServiceId(final Connection con) throws DBException {
		final String servicePrefix = "SID";
		long service_id = 0;
		service_id = getNextId(con, "SERVICE_ID_SEQ", "SERVICE_ID");
		String seq = new Long(service_id).toString().trim();
		final String fullString = "0000000";
		final int fullStringLength = fullString.length();
		// Left-pads the number with zeros to seven digits behind SID. For id 42, seq is "42",
		// substring(0, 5) gives "00000", and the result is SID0000042. An id of eight or more
		// digits makes the end index negative, so substring throws
		// StringIndexOutOfBoundsException, which is not wrapped in DBException.
		seq = new StringBuffer().append(servicePrefix).append(fullString.substring(0, fullStringLength - seq.length())).append(seq).toString();
		return seq;
	}

	public String getNextAgentId(final Connection con) throws DBException {
		final String agentPrefix = "A_";
		long agentid = 0;
		agentid = getNextId(con, "COMPONENT_ID_SEQ", "COMPONENT_ID");
		String seq = new Long(agentid).toString().trim();
		final String fullString = "0000000";
		final int fullStringLength = fullString.length();
		// Same seven-digit padding behind A_, drawn from COMPONENT_ID_SEQ: id 7 becomes A_0000007.
		seq = new StringBuffer().append(agentPrefix).append(fullString.substring(0, fullStringLength - seq.length())).append(seq).toString();

		return seq;
	}

	public String getNextPolicyId(final Connection con) throws DBException {
		long agentid = 0;
		agentid = getNextId(con, "POLICY_ID_SEQ", "POLICY_ID");
		String seq = new Long(agentid).toString().trim();
		final String fullString = "0000000";
		final int fullStringLength = fullString.length();
		// Padding only, with no prefix: a POLICY_ID_SEQ value of 123 becomes 0000123.
		seq = new StringBuffer().append(fullString.substring(0, fullStringLength - seq.length())).append(seq).toString();
		return seq;
	}

	public void ccWriteClob(final Connection con, final String qry, final String clobData, final int numOfCol) throws DBException {
		PreparedStatement pstmt = null;
		byte[] realClobData = null;
		try {
			pstmt = con.prepareStatement(qry);
			// The text is encoded as UTF-8, and the stream length is the byte count, not the char
			// count: "é" is one char but two bytes. A null clobData throws NullPointerException
			// here, which is reported as DBException.
			realClobData = clobData.getBytes("UTF-8"); // clobData is String
			pstmt.setAsciiStream(numOfCol, new ByteArrayInputStream(realClobData), realClobData.length);
			pstmt.executeUpdate();
			realClobData = null;
			pstmt.close();
		} catch (SQLException sqe) {
			LOGGER.log (Level.SEVERE,"ccWriteClob() failed ",sqe);
			throw new DBException(sqe.getMessage(), sqe);
		} catch (Exception e) {
			LOGGER.log (Level.SEVERE,"ccWriteClob() failed ",e);
			throw new DBException(e.getMessage(), e);
		}
	}

	public String ccReadClob(final ResultSet rs, final int numOfCol) throws DBException {
		String clobData = null;

		try {
			// getString returns null for an SQL NULL column.
			clobData = rs.getString(numOfCol);
			return clobData;
		} catch (SQLException sqe) {
			LOGGER.log (Level.SEVERE,"ccReadClob() failed.",sqe);
			throw new DBException(sqe.getMessage(), sqe);
		} catch (Exception e) {
			LOGGER.log (Level.SEVERE,"ccReadClob() failed.",e);
			throw new DBException(e.getMessage(), e);
		}

	}

	/**
	 * Returns the four-letter text null, whereas OLiteDbUtils.getEmptyBlobString returns
	 * empty_blob(); getEmptyClobString below does the same for text.
	 */
	public String getEmptyBlobString() {
		return "null";
	}

	public String getEmptyClobString() {
		return "null";
	}

	public String getAddMessageLogString(final long logid) {
		// logid is a long and is appended as bare digits without quotes. The single ? is parameter
		// index 1 for the payload.
		return new StringBuffer().append(" UPDATE LOG_OBJECTS SET log_message = ?  WHERE logid = ").append(logid).toString();
	}

	/**
	 * Doubles each backslash and each single quote so the value cannot end the quoted literal it
	 * is placed in: O'Brien becomes O''Brien and a\b becomes a\\b. A null passes through, and
	 * StringBuffer.append then writes the text null between the quotes.
	 */
	private static String escapeLiteral(final String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	public String getAddServiceString(final String serviceid) {
		// String ids go through escapeLiteral and are wrapped in single quotes, while the numeric
		// builders append their long ids bare.
		return new StringBuffer().append(" UPDATE SERVICES SET service_wsdl = ?  WHERE serviceid = '").append(escapeLiteral(serviceid)).append("'").toString();
	}

	public String getAddPipelineString(final String pipelineid) {
		return new StringBuffer().append(" UPDATE PIPELINE SET pdocument = ?  WHERE pipelineid = '").append(escapeLiteral(pipelineid)).append("'").toString();
	}

	public String getAddPipelineTemplateString(final String templateid) {
		return new StringBuffer().append(" UPDATE PIPELINE_TEMPLATE SET tdocument = ?  WHERE templateid = '").append(escapeLiteral(templateid)).append("'").toString();
	}

	public String getAddStepTemplateString(final String stepid) {
		return new StringBuffer().append(" UPDATE STEP_TEMPLATE SET sdocument = ?  WHERE stepid = '").append(escapeLiteral(stepid)).append("'").toString();
	}

	public String getAddEventNotificationString(final long eventid) {
		return new StringBuffer().append(" UPDATE NOTIFY_EVENT SET event_data = ?  WHERE eventid = ").append(eventid).toString();
	}

	public String getAddMessageDataString(final long messageid) {
		return new StringBuffer().append(" UPDATE MESSAGE_DATA SET request = ?  WHERE message_id = ").append(messageid).toString();
	}

	public String getAddPoliciesString(final String policyId, final int version) {
		// Example: policyId P1 and version 3 give UPDATE POLICIES SET policy_document = ? WHERE
		// policy_id = 'P1' and policy_version = 3. The version is an int and is not quoted.
		return new StringBuffer().append(" UPDATE POLICIES SET policy_document = ? WHERE policy_id = '").append(escapeLiteral(policyId)).append("' and").append(" policy_version = ").append(version)
				.toString();
	}

	public String getAddPolicyStepTemplateString(final String templateId, final String containerType) {
		return new StringBuffer().append("update STEP_TEMPLATE2 SET AGENT_STEP_DOCUMENT = ? where AGENT_STEP_ID= '").append(escapeLiteral(templateId)).append("' and CONTAINER_TYPE= '").append(escapeLiteral(containerType))
				.append("'").toString();
	}

	public String getAddPolicyPipelineTemplateString(final String templateId, final String containerType) {
		return new StringBuffer().append("update PIPELINE_TEMPLATE2 SET PIPELINE_TEMPLATE_DOCUMENT = ? where PIPELINE_TEMPLATE_ID= '").append(escapeLiteral(templateId)).append("' and CONTAINER_TYPE= '")
				.append(escapeLiteral(containerType)).append("'").toString();
	}

	public String getAddManageObjectsString(final long objectId) {
		return new StringBuffer().append(" UPDATE POLICY_MANAGER_OBJECTS   SET object_document = ?  WHERE object_id = ").append(objectId).toString();
	}

	public String getAddFoundationObjectString(final long objectId) {
		return new StringBuffer().append(" UPDATE FOUNDATION_OBJECTS SET foundation_object_document = ?  WHERE foundation_object_id = ").append(objectId).toString();
	}

	public String getAddResourceObjectString(final String appid, final String path, final String name) {
		// All three keys are escaped and joined with AND, so only the row matching application id,
		// path and name together is updated.
		return new StringBuffer().append(" UPDATE APPLICATION_RESOURCES SET resource_object = ?  WHERE application_id= '").append(escapeLiteral(appid)).append("' AND RESOURCE_PATH= '").append(escapeLiteral(path))
				.append("' AND RESOURCE_NAME = '").append(escapeLiteral(name)).append("'").toString();
	}

	public String getAddViewString(final String viewId) {
		return new StringBuffer().append(" UPDATE MEASUREMENT_VIEWS SET view_str = ?  WHERE view_id = '").append(escapeLiteral(viewId)).append("'").toString();
	}

	public String createUserViewsTableString() {
		// Returns DDL for the table that getAddViewString updates; VIEW_STR is the column its ?
		// fills.
		return "create table MEASUREMENT_VIEWS(VIEW_ID VARCHAR(50) not null, GROUP_ID VARCHAR(50) not null, VIEW_STR LONGTEXT)";
	}

}
