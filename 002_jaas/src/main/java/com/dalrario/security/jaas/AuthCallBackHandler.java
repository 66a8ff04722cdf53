/*
 * Supplies fixed credentials to a JAAS login module: handle walks the callbacks the module passes,
 * giving each name callback the user name and each password callback the password as a character
 * array. A null password is passed on as null. Any other callback type stops the walk with
 * UnsupportedCallbackException, leaving the earlier callbacks already filled.
 */
package com.dalrario.security.jaas;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers the name and password callbacks of a login module with the given credentials.
 */
public class AuthCallBackHandler implements CallbackHandler {

	private String username = null;
	private String password = null;

	public AuthCallBackHandler(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		for (int i = 0; i < callbacks.length; i++) {
			if (callbacks[i] instanceof NameCallback) {
				((NameCallback) callbacks[i]).setName(username);
			} else if (callbacks[i] instanceof PasswordCallback) {
				((PasswordCallback) callbacks[i]).setPassword(password == null ? null : password.toCharArray());
			} else {
				throw new UnsupportedCallbackException(callbacks[i]);
			}
		}
	}
}
