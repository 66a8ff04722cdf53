/*
 * Holds a role together with the name it belongs to; two roles are equal only when they are of
 * exactly the same class and share both name and role, a null role matching only a null role.
 */
package com.dalrario.security.jaas;

/**
 * A role (group) of an authenticated user.
 */
public class Role extends BasePrincipal {

	private String role = null;

	public Role(String name, String role) {
		this.name = name;
		this.role = role;
	}

	public String getRole() {
		return role;
	}

	public boolean equals(Object another) {
		if (this == another) {
			return true;
		}
		if (another == null || another.getClass() != getClass()) {
			return false;
		}
		Role anotherRole = (Role) another;
		return name.equals(anotherRole.getName())
				&& (role == null ? anotherRole.getRole() == null : role.equals(anotherRole.getRole()));
	}
}
