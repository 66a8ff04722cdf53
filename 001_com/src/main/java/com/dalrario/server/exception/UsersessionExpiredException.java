/*
 * Exception type marking an expired user session. It adds no state, and its six constructors pass
 * a message, a cause or an integer code straight to EHRuntimeException, letting callers catch this
 * case separately from other failures.
 */
package com.dalrario.server.exception;

import com.obrerex.exception.EHRuntimeException;

public class UsersessionExpiredException extends EHRuntimeException {

    private static final long serialVersionUID = -328745634544690132L;

    public UsersessionExpiredException() {
        super();
    }

    public UsersessionExpiredException(String message) {
        super(message);
    }

    public UsersessionExpiredException(Throwable cause) {
        super(cause);
    }

    public UsersessionExpiredException(int code) {
        super(code);
    }

    public UsersessionExpiredException(String message, Throwable cause) {
        super(message, cause);
    }

    public UsersessionExpiredException(int code, Throwable cause) {
        super(code, cause);
    }
}
