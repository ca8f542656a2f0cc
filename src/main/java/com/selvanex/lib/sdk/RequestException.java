package com.selvanex.lib.sdk;

/**
 * An ad request that failed: a server error or an answer that can not be read.
 */
public class RequestException extends Exception {

	public RequestException(String message) {
		super(message);
	}

	/**
	 * Keeps the cause, so the underlying error stays in the stack trace.
	 */
	public RequestException(String message, Throwable cause) {
		super(message, cause);
	}
}
