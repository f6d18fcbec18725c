package com.taldador.ccore.util;

/**
 * A class to represents an assertion failed. It extends Error since an
 * assertion failure is a serious error.
 * <p>
 * Clients would not normally instantiate or throw instances of this class.
 * They should instead call the methods in {@link Assert}.
 * <p>
 * This class can be considered immutable but is not declared final so that
 * clients can create subclasses.
 * @see Assert
 */
public class AssertionFailedError extends Error {
/**
 * Constructs an AssertionFailedError with no detail message.
 */
public AssertionFailedError() {
	// Passes no message, so getMessage() returns null for this error.
	super();
}
/**
 * Constructs an AssertionFailedError with a detail message.
 * @param detail the detail message for this error
 */
public AssertionFailedError(String detail) {
	// The detail may be null, in which case getMessage() returns null as for the no-argument form.
	super(detail);
}
}
