/*
 * Error type for message-log writers; each constructor passes its message, its cause or both
 * straight to BaseException.
 */
package com.taldador.agent.messagelog.writer;

import com.taldador.ccore.util.BaseException;

public class MessageLogWriterException extends BaseException {

	public MessageLogWriterException() {
		super();
	}

	public MessageLogWriterException(String message, Throwable cause) {
		super(message, cause);
	}

	public MessageLogWriterException(String message) {
		super(message);
	}

	public MessageLogWriterException(Throwable cause) {
		super(cause);
	}

}
