package com.dalrario.security.jaas;

/**
 * One property of an authenticated user; the name says which one (see IJAASDefaultConstants).
 */
public class UserPrincipal extends BasePrincipal {

	private String property = null;

	/**
	 * @param name the property name; kept as the very instance given, since it is compared with ==
	 * @param property the property value
	 */
	public UserPrincipal(String name, String property) {
		this.name = name;
		this.property = property;
	}

	public String getProperty() {
		return property;
	}

	public boolean equals(Object another) {
		if (this == another) {
			return true;
		}
		if (another == null || another.getClass() != getClass()) {
			return false;
		}
		UserPrincipal anotherPrincipal = (UserPrincipal) another;
		return name.equals(anotherPrincipal.getName())
				&& (property == null ? anotherPrincipal.getProperty() == null : property.equals(anotherPrincipal.getProperty()));
	}
}
