/*
 * Marker subtype of JAAS LoginModule that adds no methods of its own.
 */
package com.dalrario.security.jaas;

import javax.security.auth.spi.LoginModule;

public interface STILoginModule extends LoginModule {

}
