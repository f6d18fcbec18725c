/*
 * Gives Oracle-specific database access over JDBC: it streams bytes, serialized objects and text
 * into and out of BLOB and CLOB columns through oracle.sql.BLOB and oracle.sql.CLOB, draws numeric
 * and formatted string ids from Oracle sequences with SELECT ... FROM dual, and builds SQL text.
 * The write methods run a caller-supplied query, take the LOB locator from the chosen column of
 * its first row and write through it. The read methods use a result set the caller has already
 * positioned. The getAdd... builders return row-locking queries that select one LOB column,
 * matching the query and column arguments of the write methods. Each database method logs failures
 * at SEVERE and rethrows them as DBException, and no method closes or commits the caller's
 * connection.
 */
package com.taldador.utils.db;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
* 
* 
* <code>
* class OraclePorter
* <br>
* Description:
* <br>
* This class implements methods to provide an abstraction between
* different types of DBMS 
* 
* </code>
* 
*/
public class OraclePorter extends DBPorter
{
	/**
	 * Shared by all instances; each failing database method passes the original exception here
	 * before wrapping it in DBException.
	 */
	private static ILogger LOGGER = LogManager.getLogger(OraclePorter.class);

	/**
	 * Set only by the String constructor. It stays null after the no-argument constructor, and
	 * getPoolName returns it as stored.
	 */
	private String m_poolName;
	
	protected DBContext m_dbContext;


	/**
	* OraclePorter
	*
	* @param None
	*
	* @throws DBException
	*/
	public OraclePorter () throws DBException
	{
	}


	/**
	* OraclePorter
	*
	* @param String
	*
	* @throws DBException
	*/
	public OraclePorter ( String poolName ) throws DBException
	{
		m_poolName = poolName;
	}


	/**
	* getPoolName
	*
	* @param
	*
	* @return String
	*/
	public String getPoolName()
	{
		return m_poolName;
	}

	/**
	* ccWriteBlob
	*
	* @param Connection
	* @param String
	* @param byte []
	* @param int
	*
	* @return None
	*
	* @throws DBException
	*/
	public void ccWriteBlob( Connection con,String qry, byte[] blobData, int numOfCol) throws DBException
	{
		Statement stmt = null;
		ResultSet rset = null;
		BLOB realBlobData  = null;
		
		try
		{
			stmt = con.createStatement();
			rset = stmt.executeQuery( qry );
			// The result of next() is ignored. If qry selects no row, getBlob below has no current
			// row, and the resulting SQLException reaches the caller as DBException.
			rset.next();

			// The cast needs the driver to return an oracle.sql.BLOB; any other Blob type raises
			// ClassCastException, which the generic handler wraps. A SQL NULL column yields null
			// and then a NullPointerException at getBinaryOutputStream, so the row must already
			// hold a LOB locator.
			realBlobData = (BLOB) rset.getBlob( numOfCol );

			// The locator is taken before the result set and statement are closed, and the write
			// below goes through the locator alone. The finally block closes both again and
			// swallows any exception from that second close.
			rset.close();
			stmt.close();

			// The whole array goes through the locator's stream. Nothing here commits, so the
			// caller's transaction decides whether the bytes persist.
			OutputStream blobOutputStream = realBlobData.getBinaryOutputStream();
			blobOutputStream.write( blobData );
			blobOutputStream.close(); 
        }
		catch(SQLException sqe)
		{
			LOGGER.log(Level.SEVERE, "ccWriteBlob() failed",sqe);
			throw new DBException( sqe.getMessage(), sqe );
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "ccWriteBlob() failed",e);
			throw new DBException( e.getMessage(), e );
		}
		finally
		{
			if ( rset != null )
				try { rset.close(); } catch( Exception e ) { }
			if ( stmt != null )
				try { stmt.close(); } catch( Exception e ) { }
		}
	}

	/**
	* ccWriteBlob
	*
	* @param Connection
	* @param String
	* @param Object
	* @param int
	*
	* @return None
	*
	* @throws DBException
	*/
	public void ccWriteBlob( Connection con,String qry, Object blobData, int numOfCol) throws DBException
	{
		Statement stmt = null;
		ResultSet rset = null;
		BLOB realBlobData = null;
			
		try
		{
			stmt = con.createStatement();
			rset = stmt.executeQuery( qry );
			rset.next();

			realBlobData = (BLOB) rset.getBlob( numOfCol );

			rset.close();
			stmt.close();

			OutputStream blobOutputStream = realBlobData.getBinaryOutputStream();
			// Uses Java serialization, so blobData and everything it references must be
			// Serializable; otherwise writeObject throws NotSerializableException, which becomes
			// DBException. ccReadOblectBlob reverses this format.
			ObjectOutputStream objectStream = new ObjectOutputStream( blobOutputStream );
			objectStream.writeObject( blobData );
			objectStream.flush();
			objectStream.close();
        }
		catch(SQLException sqe)
		{
			LOGGER.log(Level.SEVERE, "ccWriteBlob() failed",sqe);
			throw new DBException( sqe.getMessage(), sqe );
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "ccWriteBlob() failed",e);
			throw new DBException( e.getMessage(), e );
		}
		finally
		{
			if ( rset != null )
				try { rset.close(); } catch( Exception e ) { }
			if ( stmt != null )
				try { stmt.close(); } catch( Exception e ) { }
		}
	}

	/**
	* ccReadBlob
	*
	* @param ResultSet
	* @param int
	*
	* @return byte[]
	*
	* @throws DBException
	*/
	public byte[] ccReadBlob( ResultSet rs, int numOfCol ) throws DBException
	{
		Blob realBlobData = null;
		byte[] blobData = null;
		
		try
		{
			// Reads from whatever row the caller positioned rs on; rs is neither advanced nor
			// closed here. A SQL NULL column gives null and a NullPointerException, wrapped as
			// DBException.
			realBlobData = rs.getBlob( numOfCol );
			// The long length is narrowed to int only to size the array, so a 5-byte BLOB yields a
			// 5-element array.
			int length = new Long( realBlobData.length() ).intValue();
			blobData = new byte[ length ];

			InputStream in = realBlobData.getBinaryStream();
			// a single read may return fewer bytes than requested
			int offset = 0;
			// Example: with length 10, a first read of 6 bytes leaves offset 6 and the next read
			// asks for 4. If the stream ends early, count is -1 and the loop stops, leaving the
			// unfilled tail as zero bytes.
			while ( offset < length )
			{
				int count = in.read( blobData, offset, length - offset );
				if ( count < 0 )
					break;
				offset += count;
			}

			in.close();
 
			return blobData;
		}
		catch(SQLException sqe)
		{
			LOGGER.log(Level.SEVERE,"ccReadBlob() failed ",sqe);
			throw new DBException( sqe.getMessage(), sqe );
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"ccReadBlob() failed",e);
			throw new DBException( e.getMessage(), e );
		}
	}


	/**
	* ccReadOblectBlob
	*
	* @param ResultSet
	* @param int
	*
	* @return Object
	*
	* @throws DBException
	*/
	public Object ccReadOblectBlob( ResultSet rs, int numOfCol ) throws DBException
	{
		Blob realBlobData = null;
		Object blobData = null;

		try
		{
			realBlobData = rs.getBlob( numOfCol );

			InputStream blobStream = realBlobData.getBinaryStream();

			// Expects the bytes written by the Object variant of ccWriteBlob. Raw bytes from the
			// byte[] variant fail the serialization header check, and a class missing from the
			// classpath fails in readObject; both become DBException. Only the first serialized
			// object is read.
			ObjectInputStream objectStream = new ObjectInputStream( blobStream );

			blobData = objectStream.readObject();
			objectStream.close();

			return blobData;
		}
		catch(SQLException sqe)
		{
			LOGGER.log(Level.SEVERE,"ccReadBlob() failed ",sqe);
			throw new DBException( sqe.getMessage(), sqe );
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"ccReadBlob() failed",e);
			throw new DBException( e.getMessage(), e );
		}
	}


	/**
	* getNextId
	*
	* @param Connection
	* @param String
	* @param String
	*
	* @return long
	*
	* @throws DBException
	*/
	public long getNextId( Connection con, String sequenceName, String columnName )
																	throws DBException
	{
		Statement stmt = null;
		ResultSet rset = null;
		long logid = -1;

		try
		{
			// This DBException is raised inside the try, so the handlers below log it and rethrow
			// it wrapped in a new DBException with the same message.
			if ( con == null )
				throw new DBException( "Database Connection cannot be null" );

			// The sequence name is inserted unquoted. For a sequence LOG_SEQ the query is " SELECT
			// LOG_SEQ.NEXTVAL from dual ", and each call consumes one sequence value, even if the
			// caller later discards it.
			String qry = new StringBuffer().append(" SELECT ").append(sequenceName).
												append(".NEXTVAL from dual ").toString();

			stmt = con.createStatement();
			rset = stmt.executeQuery( qry );

			rset.next();
			// The single-column row holds the sequence value, read as a long.
			logid = rset.getLong(1);
		}
		catch(SQLException sqe)
		{
			LOGGER.log(Level.SEVERE,"getNextId() failed",sqe);
			throw new DBException( sqe.getMessage(), sqe );
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"getNextId() failed",e);
			throw new DBException( e.getMessage(), e );
		}
		finally
		{
			if ( rset != null )
				try { rset.close(); } catch( Exception e ) { }
			if ( stmt != null )
				try { stmt.close(); } catch( Exception e ) { }
		}

		return logid;
	}


	/**
	* getNextServiceId
	*
	* @param Connection
	*
	* @return String
	*
	* @throws DBException
	*/
	public String getNextServiceId( Connection con ) throws DBException
	{
		Statement stmt = null;
		ResultSet rset = null;

		try
		{
			if ( con == null )
				throw new DBException( "Database Connection cannot be null" );

			// The fixed prefix is placed in the SQL as a quoted literal and joined to the
			// formatted number with Oracle's || operator.
			String servicePrefix="SID";

			stmt = con.createStatement ();

			// to_char with mask '0000000' pads to seven digits and adds a leading sign space,
			// which rtrim(ltrim()) removes. Sequence value 42 becomes ' 0000042', then '0000042',
			// and the method returns 'SID0000042'.
			String query = new StringBuffer().append(" SELECT '").append(servicePrefix).
								append("' || rtrim(ltrim(to_char(SERVICE_ID_SEQ.nextval,'0000000'))) from dual ").toString();

			rset = stmt.executeQuery ( query );
			rset.next ();
			String seq = rset.getString(1);

			return seq;
		}
		catch ( SQLException sqe )
		{
			LOGGER.log(Level.SEVERE,"getNextServiceId() failed ",sqe);
			throw new DBException( sqe.getMessage(), sqe );
		}
		catch ( Exception e )
		{
			LOGGER.log(Level.SEVERE,"getNextServiceId() failed ",e);
			throw new DBException( e.getMessage(), e );
		}
		finally
		{
			if ( rset != null )
				try { rset.close(); } catch( Exception e ) { }
			if ( stmt != null )
				try { stmt.close(); } catch( Exception e ) { }
		}

     }


	/**
	* getNextAgentId
	*
	* @param Connection
	*
	* @return String
	*
	* @throws DBException
	*/
	public String getNextAgentId( Connection con ) throws DBException
	{
		Statement stmt = null;
		ResultSet rset = null;

		try
		{
			if ( con == null )
				throw new DBException( "Database Connection cannot be null" );

			// Same scheme as getNextServiceId, but with this prefix and COMPONENT_ID_SEQ.
			String agentPrefix = "A_";

			stmt = con.createStatement ();

			// Sequence value 42 yields 'A_0000042'.
			String query = new StringBuffer().append(" SELECT '").append(agentPrefix).
						   append("' || rtrim(ltrim(to_char(COMPONENT_ID_SEQ.nextval,'0000000')))").
						   append(" FROM DUAL ").toString();

			rset = stmt.executeQuery ( query );
			rset.next ();
			String seq = rset.getString(1);

			return seq;
		}
		catch ( SQLException sqe )
		{
			LOGGER.log(Level.SEVERE,"getNextAgentId() failed ",sqe);
			throw new DBException( sqe.getMessage(), sqe );
		}
		catch ( Exception e )
		{
			LOGGER.log(Level.SEVERE,"getNextAgentId() failed ",e);
			throw new DBException( e.getMessage(), e );
		}
		finally
		{
			if ( rset != null )
				try { rset.close(); } catch( Exception e ) { }
			if ( stmt != null )
				try { stmt.close(); } catch( Exception e ) { }
		}
	}


	/**
	* getNextPolicyId
	*
	* @param Connection
	*
	* @return String
	*
	* @throws DBException
	*/
	public String getNextPolicyId( Connection con ) throws DBException
	{
		Statement stmt = null;
		ResultSet rset = null;

		try
		{
			if ( con == null )
				throw new DBException( "Database Connection cannot be null" );

			stmt = con.createStatement ();

			// No prefix is added, so sequence value 42 is returned as the string '0000042', not as
			// a number.
			String query = " SELECT rtrim(ltrim(to_char(POLICY_ID_SEQ.nextval,'0000000'))) FROM DUAL ";

			rset = stmt.executeQuery ( query );
			rset.next ();
			String seq = rset.getString(1);

			return seq;
		}
		catch ( SQLException sqe )
		{
			LOGGER.log(Level.SEVERE,"getNextAgentId() failed ",sqe);
			throw new DBException( sqe.getMessage(), sqe );
		}
		catch ( Exception e )
		{
			LOGGER.log(Level.SEVERE,"getNextAgentId() failed ",e);
			throw new DBException( e.getMessage(), e );
		}
		finally
		{
			if ( rset != null )
				try { rset.close(); } catch( Exception e ) { }
			if ( stmt != null )
				try { stmt.close(); } catch( Exception e ) { }
		}
	}


	/**
	* ccWriteClob
	*
	* @param Connection
	* @param String
	* @param String
	* @param int
	*
	* @return None
	*
	* @throws DBException
	*/
	public void ccWriteClob( Connection con,String qry, String clobData, int numOfCol ) throws DBException
	{
		Statement stmt = null;
		ResultSet rset = null;
		CLOB realClobData = null;

		try
		{
			// Unlike ccWriteBlob, the result set stays open while the CLOB locator is written, and
			// it is closed once the writer is done.
			stmt = con.createStatement();
			rset = stmt.executeQuery( qry );
			rset.next();

			// Same row and locator rules as ccWriteBlob: no row or a SQL NULL column fails, and a
			// non-Oracle Clob fails the cast, all surfacing as DBException.
			realClobData = (CLOB) rset.getClob( numOfCol );
			Writer out = realClobData.getCharacterOutputStream();

			// The whole string is written in one call; a null clobData makes Writer.write throw
			// NullPointerException, which is wrapped.
			out.write( clobData );

			out.flush();
			out.close();
			out = null;
			rset.close ();
		}
		catch(SQLException sqe)
		{
			LOGGER.log(Level.SEVERE,"ccWriteClob() failed ",sqe);
			throw new DBException( sqe.getMessage(), sqe );
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"ccWriteClob() failed ",e);
			throw new DBException( e.getMessage(), e );
		}
		finally
		{
			if ( rset != null )
				try { rset.close(); } catch( Exception e ) { }
			if ( stmt != null )
				try { stmt.close(); } catch( Exception e ) { }
		}
	}


	/**
	* ccWriteClob
	*
	* @param Connection
	* @param String
	* @param String
	* @param String
	*
	* @return None
	*
	* @throws DBException
	*/
	public void ccWriteClob( Connection con,String qry, String clobData,
															String colName ) throws DBException
	{
		Statement stmt = null;
		ResultSet rset = null;
		CLOB realClobData = null;

		try
		{
			stmt = con.createStatement();
			rset = stmt.executeQuery( qry );
			rset.next();

			// Same flow as the index variant, except that the LOB column is found by its label in
			// the selected row.
			realClobData = (CLOB) rset.getClob( colName );
			Writer out = realClobData.getCharacterOutputStream();

			out.write( clobData );

			out.flush();
			out.close();
			out = null;
			rset.close ();
		}
		catch(SQLException sqe)
		{
			LOGGER.log(Level.SEVERE,"ccWriteClob() failed ",sqe);
			throw new DBException( sqe.getMessage(), sqe );
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"ccWriteClob() failed ",e);
			throw new DBException( e.getMessage(), e );
		}
		finally
		{
			if ( rset != null )
				try { rset.close(); } catch( Exception e ) { }
			if ( stmt != null )
				try { stmt.close(); } catch( Exception e ) { }
		}
	}


	/**
	* ccReadClob
	*
	* @param ResultSet
	* @param int
	*
	* @return String
	*
	* @throws DBException
	*/
	public String ccReadClob( ResultSet rset, int numOfCol ) throws DBException
	{
		CLOB realClobData = null;
		String clobData = null;

		try
		{
			// Reads the caller-positioned row without moving or closing rset. Both the cast and a
			// NULL column can fail here, as in the write methods.
			realClobData = (CLOB) rset.getClob( numOfCol );
			// getSubString counts from 1, so a 12-character CLOB is read with getSubString(1, 12)
			// and returned whole. The long length is narrowed to int for the call.
			clobData = realClobData.getSubString( 1L,
											( int ) realClobData.length() );
			return clobData;
		}
		catch(SQLException sqe)
		{
			LOGGER.log(Level.SEVERE,"ccReadClob() failed.",sqe);
			throw new DBException( sqe.getMessage(), sqe );
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"ccReadClob() failed.",e);
			throw new DBException( e.getMessage(), e );
		}
	}


	/**
	* ccReadClob
	*
	* @param ResultSet
	* @param String
	*
	* @return String
	*
	* @throws DBException
	*/
	public String ccReadClob( ResultSet rset, String inColName ) throws DBException
	{
		CLOB realClobData = null;
		String clobData = null;

		try
		{
			// Same as the index variant, with the CLOB column found by label.
			realClobData = (CLOB) rset.getClob( inColName );
			clobData = realClobData.getSubString( 1L,
											( int ) realClobData.length() );
			return clobData;
		}
		catch(SQLException sqe)
		{
			LOGGER.log( Level.SEVERE,"ccReadClob() failed.",sqe);
			throw new DBException( sqe.getMessage(), sqe );
		}
		catch(Exception e)
		{
			LOGGER.log( Level.SEVERE,"ccReadClob() failed.",e);
			throw new DBException( e.getMessage(), e );
		}
	}


	/**
	* getEmptyBlobString
	*
	* @param None
	*
	* @return String
	*/
	public String getEmptyBlobString()						{ return "empty_blob()";	}


	/**
	* getEmptyClobString
	*
	* @param None
	*
	* @return String
	*/
	public String getEmptyClobString()						{ return "empty_clob()";	}


	/**
	* getAddMessageLogString
	*
	* @param long
	*
	* @return String
	*/
	public String getAddMessageLogString( long logid )
	{
		// The long id goes in as a numeric literal without quotes. logid 7 gives " SELECT
		// log_message FROM LOG_OBJECTS  WHERE logid = 7 for update nowait". FOR UPDATE NOWAIT
		// locks the row, and Oracle fails at once rather than waiting if another session holds it.
		return new StringBuffer().append (" SELECT log_message FROM LOG_OBJECTS ").
								   append(" WHERE logid = ").append(logid).
								   append(" for update nowait").toString();
	}


	/**
	* getAddServiceString
	*
	* @param String
	*
	* @return String
	*/
	public String getAddServiceString ( String serviceid )
	{
		// The string id is placed in quotes after escapeLiteral doubles any quote. A null id comes
		// back from escapeLiteral as null, which StringBuffer appends as the text null, so the
		// query matches the literal 'null'.
		return new StringBuffer().append("select SERVICE_WSDL from SERVICES where serviceid = '").
								  append(escapeLiteral(serviceid)).append("' for update nowait").toString();
	}


	/**
	* getAddPipelineString
	*
	* @param String
	*
	* @return String
	*/
	public String getAddPipelineString ( String pipelineid )
	{
		// Same quoting and locking scheme as getAddServiceString, selecting the pdocument column.
		return new StringBuffer().append("select pdocument from PIPELINE where pipelineid = '").
								  append(escapeLiteral(pipelineid)).append("' for update nowait").toString();
	}


	/**
	* getAddPipelineTemplateString
	*
	* @param String
	*
	* @return String
	*/
	public String getAddPipelineTemplateString ( String templateid )
	{
		// Same scheme, keyed by templateid and selecting tdocument.
		return new StringBuffer().append("select tdocument from PIPELINE_TEMPLATE where templateid = '").
								  append(escapeLiteral(templateid)).append("' for update nowait").toString();
	}


	/**
	* getAddStepTemplateString
	*
	* @param String
	*
	* @return String
	*/
	public String getAddStepTemplateString ( String stepid )
	{
		// Same scheme, keyed by stepid and selecting sdocument.
		return new StringBuffer().append ( "select sdocument from STEP_TEMPLATE where stepid = '" ).
								  append(escapeLiteral(stepid)).append("' for update nowait").toString();
	}


	/**
	* getAddEventNotificationString
	*
	* @param long
	*
	* @return String
	*/
	public String getAddEventNotificationString( long eventid )
	{
		// Numeric key like getAddMessageLogString; eventid 3 ends with " WHERE eventid = 3 for
		// update nowait".
		return new StringBuffer().append (" SELECT event_data FROM NOTIFY_EVENT ").
								   append(" WHERE eventid = ").append(eventid).
								   append(" for update nowait").toString();
	}


	/**
	* getAddMessageDataString
	*
	* @param long
	*
	* @return String
	*/
	public String getAddMessageDataString( long messageid )
	{
		// Numeric key, selecting the request column of MESSAGE_DATA.
		return new StringBuffer().append (" SELECT request FROM MESSAGE_DATA ").
								   append(" WHERE message_id = ").append(messageid).
								   append(" for update nowait").toString();
	}


	/**
	* getAddPoliciesString
	*
	* @param String
	* @param int
	*
	* @return String
	*/
	public String getAddPoliciesString( String policyId, int version )
	{
		// Combines a quoted string key with a numeric version. "P1" and 3 give "... where
		// policy_id = 'P1' and policy_version =3 for update nowait".
		return new StringBuffer().append("SELECT policy_document from POLICIES where policy_id = '").
								  append(escapeLiteral(policyId)).append("' and policy_version =").append(version).
								  append(" for update nowait").toString();
	}


	/**
	* getAddPolicyStepTemplateString
	*
	* @param String
	* @param String
	*
	* @return String
	*/
	public String getAddPolicyStepTemplateString ( String templateId, String containerType )
	{
		// Both key values are escaped separately, and a row matches only when both columns match.
		return new StringBuffer().append("select AGENT_STEP_DOCUMENT from STEP_TEMPLATE2 where ").
								  append("AGENT_STEP_ID= '").append(escapeLiteral(templateId)).
								  append("' and CONTAINER_TYPE= '").append(escapeLiteral(containerType)).
								  append("' for update nowait").toString();
	}


	/**
	* getAddPolicyPipelineTemplateString
	*
	* @param String
	* @param String
	*
	* @return String
	*/
	public String getAddPolicyPipelineTemplateString ( String templateId, String containerType )
	{
		// Same two-key pattern as getAddPolicyStepTemplateString, on PIPELINE_TEMPLATE2.
		return new StringBuffer().append("select PIPELINE_TEMPLATE_DOCUMENT from PIPELINE_TEMPLATE2 where ").
								  append("PIPELINE_TEMPLATE_ID= '").append(escapeLiteral(templateId)).
								  append("' and CONTAINER_TYPE= '").append(escapeLiteral(containerType)).
								  append("' for update nowait").toString();
	}


	/**
	* getAddManageObjectsString
	*
	* @param long
	*
	* @return String
	*/
	public String getAddManageObjectsString( long objectId )
	{
		// Numeric key, selecting object_document.
		return new StringBuffer().append (" SELECT object_document from POLICY_MANAGER_OBJECTS ").
								   append(" WHERE object_id =").append(objectId).
								   append(" for update nowait").toString();
	}


	/**
	* getAddFoundationObjectString
	*
	* @param long
	*
	* @return String
	*/
	public String getAddFoundationObjectString( long objectId )
	{
		// Numeric key, selecting FOUNDATION_OBJECT_DOCUMENT.
		return new StringBuffer().append(" SELECT FOUNDATION_OBJECT_DOCUMENT from FOUNDATION_OBJECTS ").
								   append(" WHERE FOUNDATION_OBJECT_ID = ").append(objectId).
								   append(" for update nowait").toString();
	}


	/**
	* getAddResourceObjectString
	*
	* @param String
	* @param String
	* @param String
	*
	* @return String
	*/
	public String getAddResourceObjectString( String appid, String path, String name )
	{
		// Three escaped string keys must all match. appid "a", path "p" and name "n" select the
		// row WHERE APPLICATION_ID = 'a' AND RESOURCE_PATH = 'p' AND RESOURCE_NAME = 'n'.
		return new StringBuffer().append(" SELECT RESOURCE_OBJECT from APPLICATION_RESOURCES ").
								   append(" WHERE APPLICATION_ID = '").append(escapeLiteral(appid)).
								   append("' AND RESOURCE_PATH = '").append(escapeLiteral(path)).
								   append("' AND RESOURCE_NAME = '").append(escapeLiteral(name)).
								   append("' for update nowait").toString();
	}


	/**
	* getAddViewString
	*
	* @param String
	*
	* @return String
	*/
	public String getAddViewString(String viewId)
	{
		// Quotes are doubled with replaceAll directly, so a null viewId throws
		// NullPointerException here. The query ends in plain "for update", which waits for a held
		// lock instead of failing at once.
		return new StringBuffer().append(" SELECT view_str from MEASUREMENT_VIEWS ").
								   append(" WHERE view_id = '").
								   append(viewId.replaceAll("'","''")).
								   append("' for update").toString();
	}


	/**
	 * Keeps a value inside a single-quoted SQL literal by doubling each quote: O'Neil becomes
	 * O''Neil, so the SQL reads 'O''Neil'.
	 */
	private static String escapeLiteral( String value )
	{
		return value == null ? null : value.replace( "'", "''" );
	}


	/**
	* createUserViewsTableString
	*
	* @param none
	*
	* @return String
	*/
	public String createUserViewsTableString()
	{
		// Returns DDL for the table that getAddViewString selects from; its VIEW_STR column is a
		// CLOB, and both ids are required, up to 50 characters each.
		return "create table MEASUREMENT_VIEWS(VIEW_ID VARCHAR2(50) not null, GROUP_ID VARCHAR2(50) not null, VIEW_STR CLOB)" ;
	}
}
