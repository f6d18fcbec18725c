/*
 * Writes large binary and text values through the driver's BLOB and CLOB objects and reads them
 * back from a ResultSet. Each writer runs the caller's SELECT and takes the LOB from column
 * numOfCol of the first row only. It then writes into that LOB through the driver's output stream,
 * so the row must already exist with a LOB in that column. Text is written and read as UTF-8
 * bytes. Failures are logged at SEVERE and rethrown as DBException.
 */
package com.taldador.utils.db;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.lite.poljdbc.BLOB;
import oracle.lite.poljdbc.CLOB;

/**
 * Holds no state besides the logger; every method is static and works on the Connection or
 * ResultSet it is given.
 */
public class OLiteDbUtils {

	private static ILogger LOGGER = LogManager.getLogger(OLiteDbUtils.class);



	/**
	 * qry must be a SELECT whose column numOfCol holds a BLOB. With no row, a DBException naming
	 * the SQL is thrown; with several rows, only the first is written. The cast to the driver's
	 * BLOB class fails with ClassCastException for a Blob of any other class, reported as
	 * DBException.
	 */
	public static void ccWriteBlob(final Connection con, final String qry, final byte[] blobData, final int numOfCol) throws DBException {

		Statement stmt = null;
		ResultSet rset = null;
		Blob realBlobData = null;

		try {
			stmt = con.createStatement();
			rset = stmt.executeQuery(qry);
			if (rset.next()) {
				realBlobData = rset.getBlob(numOfCol);
				final OutputStream blobOutputStream = ((BLOB) realBlobData).getBinaryOutputStream();
				blobOutputStream.write(blobData);
				blobOutputStream.flush();
				blobOutputStream.close();
			} else
				throw new DBException(new StringBuffer().append("Unable to update Blob. SQL:").append(qry).toString());
		} catch (SQLException sqe) {
			LOGGER.log (Level.SEVERE,"ccWriteBlob() failed",sqe);
			throw new DBException(sqe.getMessage(), sqe);
		} catch (Exception e) {
			LOGGER.log (Level.SEVERE,"ccWriteBlob() failed",e);
			throw new DBException(e.getMessage(), e);
		} finally {
			if (rset != null) {
				try {
					rset.close();
				} catch (Exception ignore) {
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception ignore) {
				}
			}
		}
	} // public void ccWriteBlob(Connection con, String qry, byte[] blobData, int
		// numOfCol)

	public static void ccWriteBlob(final Connection con, final String qry, final Object blobData, final int numOfCol) throws DBException {

		Statement stmt = null;
		ResultSet rset = null;
		Blob realBlobData = null;

		try {
			// A null blobData returns at once without running qry and leaves the column as it is,
			// whereas MySQLPorter stores a serialized null.
			if (blobData != null) // If there is data to store in blob
			{
				stmt = con.createStatement();
				rset = stmt.executeQuery(qry);
				if (rset.next()) {
					realBlobData = rset.getBlob(numOfCol);

					final OutputStream blobOutputStream = ((BLOB) realBlobData).getBinaryOutputStream();
					// Serializes the object straight into the BLOB stream. Closing the
					// ObjectOutputStream also closes the BLOB stream beneath it.
					final ObjectOutputStream objectStream = new ObjectOutputStream(blobOutputStream);
					objectStream.writeObject(blobData);
					objectStream.flush();
					objectStream.close();
				} else
					throw new DBException(new StringBuffer().append("Unable to update Blob. SQL:").append(qry).toString());

			}
		} catch (SQLException sqe) {
			LOGGER.log (Level.SEVERE,"ccWriteBlob() failed",sqe);
			throw new DBException(sqe.getMessage(), sqe);
		} catch (Exception e) {
			LOGGER.log (Level.SEVERE,"ccWriteBlob() failed",e);
			throw new DBException(e.getMessage(), e);
		} finally {
			if (rset != null) {
				try {
					rset.close();
				} catch (Exception ignore) {
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception ignore) {
				}
			}
		}

	} // public void ccWriteBlob(Connection con, String qry, Object blobData, int
		// numOfCol)

	public static Object ccReadObjectBlob(final ResultSet rs, final int numOfCol) throws DBException {

		Blob realBlobData = null;
		Object blobData = null;
		try {
			// An SQL NULL column gives a null Blob, so the next line throws NullPointerException,
			// reported as DBException. The bytes must be a Java serialization stream, such as the
			// Object overload of ccWriteBlob writes.
			realBlobData = rs.getBlob(numOfCol);
			final InputStream blobStream = realBlobData.getBinaryStream();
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

	/**
	 * The array is sized from Blob.length() before reading, so a 10-byte BLOB yields a new
	 * byte[10]. A null Blob from an SQL NULL column throws NullPointerException on length(),
	 * reported as DBException.
	 */
	public static byte[] ccReadBlob(final ResultSet rs, final int numOfCol) throws DBException {

		Blob realBlobData = null;
		byte[] blobData = null;
		try {
			realBlobData = rs.getBlob(numOfCol);
			// Blobs longer than Integer.MAX_VALUE bytes get truncated by intValue. Reads repeat
			// until the array is filled or the stream ends.
			final int length = new Long(realBlobData.length()).intValue();
			blobData = new byte[length];
			final InputStream in = realBlobData.getBinaryStream();
			in.readNBytes(blobData, 0, length);
			in.close();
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
	 * Null or empty text returns without running qry, so the stored CLOB keeps its old content.
	 * Otherwise writeClob writes the first row's CLOB at numOfCol, and no row at all raises a
	 * DBException naming the SQL.
	 */
	public static void ccWriteClob(final Connection con, final String qry, final String clobData, final int numOfCol) throws DBException {

		Statement stmt = null;
		ResultSet rset = null;

		try {

			if (clobData == null || clobData.length() <= 0) {
			} else {
				stmt = con.createStatement();
				rset = stmt.executeQuery(qry);
				if (rset.next())
					writeClob(rset, clobData, numOfCol);
				else
					throw new DBException(new StringBuffer().append("Unable to update CLOB. SQL:").append(qry).toString());
			}

		} catch (SQLException sqe) {
			LOGGER.log (Level.SEVERE,"ccWriteClob() failed ",sqe);
			throw new DBException(sqe.getMessage(), sqe);
		} catch (Exception e) {
			LOGGER.log (Level.SEVERE,"ccWriteClob() failed ",e);
			throw new DBException(e.getMessage(), e);
		} finally {
			if (rset != null) {
				try {
					rset.close();
				} catch (Exception ignore) {
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception ignore) {
				}
			}
		}

	}

	/**
	 * Writes clobData into the CLOB at columnNumber of the row rs is on, encoding it as UTF-8 into
	 * the driver's ASCII output stream, so the caller must already have moved rs onto a row. It
	 * logs the trimmed length and later the whole text at INFO.
	 */
	public static void writeClob(final ResultSet rs, final String clobData, final int columnNumber) throws SQLException, IOException {

		Clob realClobData = null;
		OutputStreamWriter outWriter = null;
		OutputStream outputStream = null;
		String UTF8Data = null;
		LOGGER.log (Level.INFO,"CLOB STRING  LENGTH "+clobData.trim().length());

		if (clobData == null || clobData.length() <= 0)
			return;

		realClobData = rs.getClob(columnNumber);

		// Encoding to UTF-8 and decoding back gives the same string for text without unpaired
		// surrogates; the writer below encodes it again as UTF-8.
		byte[] bytes = clobData.getBytes(Charset.forName("UTF-8").toString());
		UTF8Data = new String(bytes, Charset.forName("UTF-8").toString());

		outputStream = ((CLOB) realClobData).getAsciiOutputStream();
		outWriter = new OutputStreamWriter(outputStream, Charset.forName("UTF-8").toString());
		outWriter.write(UTF8Data, 0, UTF8Data.length());
		LOGGER.log (Level.INFO,"CLOB STRING DATA"+UTF8Data.trim());
		// Closing the writer flushes its buffered bytes and closes the CLOB stream; without it,
		// the end of the text could stay unwritten.
		outWriter.close();

	}

	/**
	 * Returns the text empty_blob(), while MySQLPorter's method of the same name returns null.
	 */
	public static String getEmptyBlobString() {
		return "empty_blob()";
	}

	public static String getEmptyClobString() {
		return "empty_clob()";
	}

	public static String readClob(final ResultSet rset, final String inColName) throws DBException {

		String clobData = null;
		try {
			// Reads by column name through getBinaryStream rather than through a Clob object,
			// decoding the bytes as UTF-8. An SQL NULL gives a null stream and a
			// NullPointerException here, which is reported as DBException.
			final InputStream in = rset.getBinaryStream(inColName);
			// The whole stream is read. Empty content yields null rather than an empty string.
			final byte[] bytes = in.readAllBytes();
			if (bytes.length > 0) {
				clobData = new String(bytes, "UTF-8");
			}
			return clobData;
		} catch (SQLException sqe) {
			LOGGER.log (Level.SEVERE,"ccReadClob() failed.",sqe);
			throw new DBException(sqe.getMessage(), sqe);
		} catch (Exception e) {
			LOGGER.log (Level.SEVERE,"ccReadClob() failed.",e);
			throw new DBException(e.getMessage(), e);
		}

	}

	public static String ccReadClob(final ResultSet rset, final int numOfCol) throws DBException {

		String clobData = null;
		try {
			// Bytes come from getAsciiStream and are decoded as UTF-8, the encoding writeClob
			// uses, so é stored as the two bytes C3 A9 comes back as one char.
			final Clob clob = rset.getClob(numOfCol);
			InputStream in = null;
			if (clob != null)
				in = clob.getAsciiStream();
			// A null CLOB, or empty content, returns null.
			final byte[] bytes = (in != null) ? in.readAllBytes() : new byte[0];
			if (bytes.length > 0) {
				clobData = new String(bytes, "UTF-8");
			}
			return clobData;
		} catch (SQLException sqe) {
			LOGGER.log (Level.SEVERE,"ccReadClob() failed.",sqe);
			throw new DBException(sqe.getMessage(), sqe);
		} catch (Exception e) {
			LOGGER.log (Level.SEVERE,"ccReadClob() failed.",e);
			throw new DBException(e.getMessage(), e);
		}

	}

}
