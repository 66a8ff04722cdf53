/*
 * Checks the read side of the configuration tables after the shipped definitions are stored. It
 * covers type ids mapped to names, the property map of each type, boolean and text look-ups of
 * single properties, and rows tied to the server that names this machine. The @BeforeAll step
 * asserts that the tables are empty on entry, so the class needs a database with no configuration
 * rows. Each call to serverValue deletes all servers, registers one new server and attaches a
 * serverurl row to it.
 */
package com.dalrario.db.model.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.db.config.model.ConfigurationDetails;
import com.dalrario.db.scheduler.model.ServerEnvMaster;
import com.dalrario.stas.config.ConfigRows;
import com.dalrario.stas.config.GenericConfigurationManager;

import java.net.InetAddress;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Class ConfigurationDBUtilsTest.
 * Reads the rows stored from the shipped definitions (admin=1, SMTP=2, GE=3), and the rows of a
 * server of ServerEnvMaster that names this machine.
 */
class ConfigurationDBUtilsTest {

	@BeforeAll
	static void storeShippedDefinitions() {
		// This assert fails if any configuration rows were stored earlier in the same database.
		assertTrue(ConfigurationDBUtils.isDBConfigurationsEmpty());
		GenericConfigurationManager.getInstance().populateDefaultConfigurations();
		assertFalse(ConfigurationDBUtils.isDBConfigurationsEmpty());
	}

	@Test
	void typesDetailsAndPropertyValues() {
		// The map is keyed by type id and prints in id order, for example {1=admin, 2=SMTP, 3=GE}.
		assertEquals("{1=admin, 2=SMTP, 3=GE}", ConfigurationDBUtils.getAllConfigurationTypes().toString());
		Map all = ConfigurationDBUtils.getAllConfigurationDetails();
		assertEquals(3, all.size());
		// The outer map is keyed by type name. Each value maps a property name to its value as
		// text, so the SMTP port reads as "25".
		assertEquals("25", ((Map) all.get("SMTP")).get("port"));

		assertEquals("localhost", ConfigurationDBUtils.getConfigurationDetailsFor("SMTP").get("hostname"));
		assertEquals("localhost", ConfigurationDBUtils.getConfigurationDetailsFor(2L).get("hostname"));
		// Unknown names, blank names and id 0 all give null, not an empty map.
		assertNull(ConfigurationDBUtils.getConfigurationDetailsFor("unknown"));
		assertNull(ConfigurationDBUtils.getConfigurationDetailsFor(" "));
		assertNull(ConfigurationDBUtils.getConfigurationDetailsFor(0L));

		// The stored value is the upper-case "TRUE", and it still reads as true. A property that
		// is absent or unknown reads as false.
		ConfigRows.store("admin", "IS_ENABLE_CACHE", "TRUE");
		assertTrue(ConfigurationDBUtils.getPropertyValue("IS_ENABLE_CACHE"));
		assertFalse(ConfigurationDBUtils.getPropertyValue("IS_64BIT_ENABLED"));
		assertFalse(ConfigurationDBUtils.getPropertyValue("unknown"));
		// getPropertyValueFor finds defaultfrom without being given a type and returns the raw
		// text. An unknown name gives null.
		assertEquals("alerts@localhost", ConfigurationDBUtils.getPropertyValueFor("defaultfrom"));
		assertNull(ConfigurationDBUtils.getPropertyValueFor("unknown"));
	}

	/**
	 * Registers the only server, gives it its own serverurl row and returns the admin detail
	 * stored for it under serverurl_<serverId>, or null.
	 */
	private static Object serverValue(String serverIP, String serverPort) {
		assertTrue(new ServerEnvMaster().deleteData());
		ServerEnvMaster server = new ServerEnvMaster();
		server.setServerIP(serverIP);
		server.setServerPort(serverPort);
		assertTrue(server.insertData());
		ConfigurationDetails row = new ConfigurationDetails();
		row.setXmlId(1L);
		row.setPropertyName("serverurl");
		row.setPropertyValue("http://node/");
		row.setServerID(String.valueOf(server.getId()));
		assertTrue(row.insertData());
		Map<?, ?> details = ConfigurationDBUtils.getConfigurationDetailsFor("admin");
		assertEquals("http://localhost:8080/", details.get("serverurl"));
		return details.get("serverurl_" + server.getId());
	}

	@Test
	void serverOfThisMachineAddsItsRowsUnderNameAndServerId() throws Exception {
		InetAddress machine = InetAddress.getLocalHost();
		// The host address with a blank port matches this machine. So does the upper-cased host
		// name with the port padded to " 8080 ". Port 9090 and a foreign host both give null,
		// because no serverurl_<id> entry is added for them.
		assertEquals("http://node/", serverValue(machine.getHostAddress(), ""));
		assertEquals("http://node/", serverValue(machine.getHostName().toUpperCase(), " 8080 "));
		assertNull(serverValue(machine.getHostAddress(), "9090"));
		assertNull(serverValue("elsewhere.invalid", ""));
	}
}
