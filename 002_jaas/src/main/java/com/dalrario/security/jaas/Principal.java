package com.dalrario.security.jaas;

/**
 * The principal of an authenticated user, named by the user's login name.
 */
public class Principal extends BasePrincipal {

	public Principal(String name) {
		this.name = name;
	}

	public boolean equals(Object another) {
		if (this == another) {
			return true;
		}
		if (another == null || another.getClass() != getClass()) {
			return false;
		}
		return name.equals(((Principal) another).getName());
	}
}
