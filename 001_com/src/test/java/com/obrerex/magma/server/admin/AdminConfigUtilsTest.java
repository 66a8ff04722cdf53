/*
 * Checks AdminConfigUtils getters against the shipped configuration, loaded once for the class by
 * GenericConfigurationManager. Each test reads a default, then changes a row through
 * ConfigRows.set or rewrites a jaas.conf and reinitializes the JAAS type, then reads again.
 * Nothing is restored afterwards, so the tests share whatever rows and JAAS type an earlier test
 * left.
 */
package com.obrerex.magma.server.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.security.bean.JAASAuthenticationTypeInitializer;
import com.dalrario.stas.config.ConfigRows;
import com.dalrario.stas.config.GenericConfigurationManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Class AdminConfigUtilsTest.
 * Section getters of AdminConfigUtils over the shipped definitions, with values changed the way an
 * administrator does (row updated, type refreshed).
 */
class AdminConfigUtilsTest {

	/**
	 * Runs once before any test, because every getter reads through the configuration manager,
	 * which must be initialized first.
	 */
	@BeforeAll
	static void initialize() {
		GenericConfigurationManager.getInstance().initialize();
	}

	@Test
	void serverUrlOfAnEcosystemFallsBackToTheServerUrl() {
		assertEquals("http://localhost:8080/", AdminConfigUtils.getServerUrl());
		// Ecosystem 42 gets its own URL, and ecosystem 43 gets a blank one, which the assertions
		// below show is treated like no value at all.
		ConfigRows.set("admin", "serverurl_42", "http://localhost:8042/");
		ConfigRows.set("admin", "serverurl_43", " ");
		assertEquals("http://localhost:8042/", AdminConfigUtils.getServerUrl(42L));
		assertEquals("http://localhost:8080/", AdminConfigUtils.getServerUrl(43L));
		// Ecosystem 7 has no row and a null id names none, so both fall back to the plain server
		// URL.
		assertEquals("http://localhost:8080/", AdminConfigUtils.getServerUrl(7L));
		assertEquals("http://localhost:8080/", AdminConfigUtils.getServerUrl((Long) null));
	}

	@Test
	void geeServerPasswordIsDecrypted() {
		// The shipped GE section holds no password, so the getter yields null.
		assertNull(AdminConfigUtils.getGEEServerPassword());
		// The row holds the encrypted form that SecurityDBUtils produces, and the getter must turn
		// it back into the plain text.
		ConfigRows.set("GE", "geeserverpassword", SecurityDBUtils.getEncryptedPassword("gee-secret"));
		assertEquals("gee-secret", AdminConfigUtils.getGEEServerPassword());
	}

	/** Points JAASConfigFilePath at a jaas.conf naming the module, then reads the JAAS type. */
	private static boolean isLDAPDatasource(String loginModule, Path dir) throws IOException {
		// Writes a JAAS entry named Sti whose only line is the given module text; each call
		// overwrites the same jaas.conf, so the helper can run several times in one test.
		Path jaas = Files.writeString(dir.resolve("jaas.conf"), "Sti {\n\t" + loginModule + "\n};\n");
		ConfigRows.set("admin", "JAASConfigFilePath", jaas.toString());
		// The initializer reads the path just stored, so it must run after ConfigRows.set or it
		// would still see the previous setting.
		JAASAuthenticationTypeInitializer.getInstance().initialize();
		return AdminConfigUtils.isLDAPDatasource();
	}

	@Test
	void ldapDatasourceUnlessTheJaasFileNamesTheDatabaseModule(@TempDir Path dir) throws IOException {
		// Before any jaas.conf is written, the shipped setting reports an LDAP datasource.
		assertTrue(AdminConfigUtils.isLDAPDatasource());
		// The database login module turns the flag off, and the OpenLDAP module turns it back on.
		assertFalse(isLDAPDatasource("com.dalrario.security.jaas.db.JAASLoginDBModule required;", dir));
		assertTrue(isLDAPDatasource("com.dalrario.security.jaas.ldap.JAASLoginOpenLDAPModule required;", dir));
	}
}
