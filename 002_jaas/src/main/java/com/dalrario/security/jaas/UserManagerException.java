package com.dalrario.security.jaas;

/**
 * errorCode stays 0 unless a code is passed in or set later.
 */
public class UserManagerException extends Exception {

	/**
	 * Kept fixed so serialized instances stay compatible when the class changes.
	 */
	private static final long	serialVersionUID	= 343253245L;

	private int errorCode = 0;
    
    /**
     * Construct a new exception with <code>null</code> as its detail message.
     * The cause is not initialized, and may subsequently be initialized by a
     * call to {@link #initCause}.
     */
    public UserManagerException() {
        super();
    }

    /**
     * Construct a new exception with the specified detail message. The cause
     * is not initialized, and may subsequently be initialized by a call to
     * {@link #initCause}.
     *
     * @param message The detail message (which is saved for later retrieval
     *                by the {@link #getMessage()} method)
     */
    public UserManagerException(final String message) {
        super(message);
    }

    /**
     * Construct a new exception with the specified detail message and cause.
     * <p>Note that the detail message associated with <code>cause</code> is
     * <i>not</i> automatically incorporated into this exception's detail
     * message.
     *
     * @param message The detail message (which is saved for later retrieval
     *                by the {@link #getMessage()} method)
     * @param cause The cause (which is saved for later retrieval by the
     *              {@link #getCause()} method).  (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public UserManagerException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * Construct a new exception with the specified cause and a detail message of
     * <tt>(cause==null ? null : cause.toString())</tt> (which typically contains
     * the class and detail message of <tt>cause</tt>). This constructor is
     * useful for exceptions that are little more than wrappers for other
     * throwables (for example, {@link java.security.PrivilegedActionException}).
     *
     * @param cause The cause (which is saved for later retrieval by the
     *              {@link #getCause()} method).  (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent or
     *              unknown.)
     */
    public UserManagerException(final Throwable cause) {
        super(cause);
    }
        
    /**
     * Leaves both the message and the cause null, so getErrorCode is the only detail this
     * exception carries.
     */
    public UserManagerException(final int errorCode) {
        this.setErrorCode(errorCode);
    }
    
    /**
     * The message comes from the cause, as in the Throwable-only constructor.
     */
    public UserManagerException(final int errorCode, final Throwable cause) {
        super(cause);
        this.setErrorCode(errorCode);
    }

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Public setter, so the code can be changed after construction.
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
