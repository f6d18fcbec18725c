package com.taldador.utils.db;

/**
 * Failure of a database operation; the SQL or other exception that caused it, if any, is kept as
 * the cause.
 */
public class DBException extends Exception {

	public DBException(String message) {
		super(message);
	}

	/**
	 * Keeping the cause lets callers reach the underlying SQLException and its error code.
	 */
	public DBException(String message, Throwable cause) {
		super(message, cause);
	}
}
