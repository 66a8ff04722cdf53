/*
 * Tests that JAASAuthenticationTypeInitializer derives the authentication type from the login
 * module named in jaas.conf. Each case writes a file with one STILogin entry to a temporary folder
 * and stores its path as JAASConfigFilePath of the admin type. It then runs initialize on the
 * singleton and reads the type back. A path that cannot be read fires a configuration failure
 * event and keeps the type set before.
 */
package com.dalrario.security.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalrario.db.model.util.SecurityDBUtilsTest;
import com.dalrario.stas.config.GenericConfigurationManager;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The JAAS type is read from the jaas.conf named by JAASConfigFilePath of the stored admin
 * configuration.
 */
class JAASAuthenticationTypeInitializerTest {

	/**
	 * Static, so all tests write into one folder.
	 */
	@TempDir
	static Path dir;

	@BeforeAll
	static void configure() {
		// Must run before setProperty, which refreshes the admin type through this manager.
		GenericConfigurationManager.getInstance().initialize();
	}

	static void setJAASConfigFilePath(String path) {
		SecurityDBUtilsTest.setProperty("admin", JAASAuthenticationTypeInitializer.JAAS_CONFIG_FILE_PATH, path);
	}

	static String initialize(String module) throws Exception {
		// Named after the module, so each module gets its own file.
		Path file = Files.writeString(dir.resolve(module + ".conf"),
				"STILogin {\n    " + module + " required;\n};\n");
		setJAASConfigFilePath(file.toString());
		JAASAuthenticationTypeInitializer.getInstance().initialize();
		return JAASAuthenticationTypeInitializer.getInstance().getJAASAuthenticationType();
	}

	@Test
	void databaseModuleGivesDB() throws Exception {
		assertEquals("DB", initialize("com.dalrario.security.jaas.db.JAASLoginDBModule"));
		// initialize also points the JAAS login config system property at the file it read.
		assertEquals(dir.resolve("com.dalrario.security.jaas.db.JAASLoginDBModule.conf").toString(),
				System.getProperty("java.security.auth.login.config"));
	}

	@Test
	void otherModulesGiveTheirTypes() throws Exception {
		assertEquals("LDAP", initialize("com.dalrario.security.jaas.ldap.JAASLoginLDAPModule"));
		assertEquals("OpenLDAP", initialize("com.dalrario.security.jaas.ldap.JAASLoginOpenLDAPModule"));
		assertEquals("KRB_LDAP", initialize("com.dalrario.security.jaas.ad.kerberos.JAASLoginKerberosModule"));
	}

	@Test
	void unreadableFileFiresConfigurationFailureAndKeepsType() throws Exception {
		List<SystemEvent> events = new ArrayList<SystemEvent>();
		// Collects the system events fired while this test runs.
		SystemEventsManager.getInstance().getListeners().add(event -> events.add(event));
		assertEquals("DB", initialize("com.dalrario.security.jaas.db.JAASLoginDBModule"));

		setJAASConfigFilePath(dir.resolve("missing.conf").toString());
		JAASAuthenticationTypeInitializer.getInstance().initialize();
		// The type from the previous initialize stays in place.
		assertEquals("DB", JAASAuthenticationTypeInitializer.getInstance().getJAASAuthenticationType());
		assertEquals(1, events.size());
		assertEquals(ESystemEventType.CONFIGURATION_FAILURE.toString(), events.get(0).getEventType());
	}
}
