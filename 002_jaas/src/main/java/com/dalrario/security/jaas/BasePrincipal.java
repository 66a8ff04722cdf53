/*
 * Name-holding principal base: subclasses set the name, hashing uses it, and subclasses define
 * equality.
 */
package com.dalrario.security.jaas;

import java.security.Principal;

public abstract class BasePrincipal implements Principal {
	protected String name = null;
	public int hashCode() {
		return name.hashCode();
	}
	
	public String getName() {
		return name;
	}
	
	public abstract boolean equals(Object obj);
}
