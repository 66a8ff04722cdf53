/*
 * Exception type marking an expired ecosystem session. It adds no state, and its six constructors
 * pass a message, a cause or an integer code straight to EHRuntimeException, letting callers catch
 * this case separately from other EHRuntimeException failures.
 */
package com.dalrario.server.exception;

import com.obrerex.exception.EHRuntimeException;

public class EcosystemSessionExpiredException extends EHRuntimeException {

    private static final long serialVersionUID = -4525062661469895706L;

    public EcosystemSessionExpiredException() {
        super();
    }

    public EcosystemSessionExpiredException(String message) {
        super(message);
    }

    public EcosystemSessionExpiredException(Throwable cause) {
        super(cause);
    }

    public EcosystemSessionExpiredException(int code) {
        super(code);
    }

    public EcosystemSessionExpiredException(String message, Throwable cause) {
        super(message, cause);
    }

    public EcosystemSessionExpiredException(int code, Throwable cause) {
        super(code, cause);
    }
}
