package com.obrerex.exception;

/**
 * <b>Description:</b>
 * Unchecked exception of the application. It carries either a message or an error code; when
 * built with a code, the code stands in for the message.
 */
public class EHRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 4117342865395318012L;

	/**
	 * Error code given at construction; 0 when none was given.
	 */
	private final int code;

	public EHRuntimeException() {
		super();
		this.code = 0;
	}

	public EHRuntimeException(String message) {
		super(message);
		this.code = 0;
	}

	public EHRuntimeException(Throwable cause) {
		super(cause);
		this.code = 0;
	}

	public EHRuntimeException(int code) {
		super(String.valueOf(code));
		this.code = code;
	}

	public EHRuntimeException(String message, Throwable cause) {
		super(message, cause);
		this.code = 0;
	}

	public EHRuntimeException(int code, Throwable cause) {
		super(String.valueOf(code), cause);
		this.code = code;
	}

	/**
	 * <b>Description:</b>
	 * Error code given at construction, 0 when the exception was built without one.
	 * @return
	 * int
	 */
	public int getCode() {
		return code;
	}
}
