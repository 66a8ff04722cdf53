/*
 * Exercises ConfigurationHelper's file and XPath lookups, LDAPConfigUtils and the XML-backed
 * getters of AdminConfigUtils against configbase.xml and the config/ files on the test classpath.
 * A lookup takes a directory (null for configbase.xml), a file name and either one section name or
 * an array of nested section names. It returns the values, the first or last value, the matching
 * element, a count or an XPath result. A missing file yields null and fires a
 * CONFIGURATION_FAILURE system event, which a listener collects. The last test starts a separate
 * JVM so that main resolves its relative path against src/test/resources.
 */
package com.obrerex.magma.server.admin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jdom.Element;
import org.junit.jupiter.api.Test;

/**
 * The Class ConfigurationHelperTest.
 * Reads the shipped configbase.xml and config/ files through ConfigurationHelper, LDAPConfigUtils
 * and the XML getters of AdminConfigUtils, and runs ConfigurationHelper.main on the sample
 * C:/Magma/config/ServiceOrders.ecoexpml under src/test/resources (four folders, three selected).
 */
class ConfigurationHelperTest {

	/**
	 * Directory passed to most lookups; the first assertion shows it equals the helper's default
	 * directory.
	 */
	private static final String DIR = "config";

	@Test
	void valuesBySectionNameFromShippedFiles() {
		assertEquals(DIR, ConfigurationHelper.getDefaultConfigDirectory());
		// With a null directory configbase.xml is read, and CONFIG_FILES holds two names in order,
		// so the first and last values differ.
		assertArrayEquals(new String[] { "admin_config.xml", "ldap_config.xml" },
				ConfigurationHelper.getConfigurationValues(null, "configbase.xml", "CONFIG_FILES"));
		assertEquals("admin_config.xml", ConfigurationHelper.getFirstConfigurationValue(null, "configbase.xml", "CONFIG_FILES"));
		assertEquals("ldap_config.xml", ConfigurationHelper.getLastConfigurationValue(null, "configbase.xml", "CONFIG_FILES"));
		// The array walks nested sections from admin down to serverurl, with a null step between
		// them; the same name alone at the top level finds nothing, as the next line shows.
		assertEquals("http://localhost:8080/", ConfigurationHelper.getFirstConfigurationValue(DIR, "sti_config.xml",
				new String[] { "admin", null, "serverurl" }));
		assertNull(ConfigurationHelper.getFirstConfigurationValue(DIR, "sti_config.xml", "serverurl"));

		// Element lookups return a node that the element overloads then search below.
		Element smtp = ConfigurationHelper.getFirstConfigurationNode(DIR, "sti_config.xml", "SMTP");
		assertEquals("localhost", ConfigurationHelper.getFirstConfigurationValue(smtp, "hostname"));
		// A blank section name is skipped: the values of the element itself are read.
		Element hostname = ConfigurationHelper.getFirstConfigurationNode(smtp, "hostname");
		assertEquals("localhost", ConfigurationHelper.getFirstConfigurationValue(hostname, " "));
		// A null section name finds no node, while a blank name in a value lookup reads the
		// element itself.
		assertNull(ConfigurationHelper.getFirstConfigurationNode(smtp, (String) null));
	}

	@Test
	void sectionCountsAndExpressions() {
		// Counts sections by name: one PROVIDER_URL, none for an unknown name, and one password
		// section nested under SMTP in the array form.
		assertEquals(1, ConfigurationHelper.getNoOfSections(DIR, "ldap_config.xml", "PROVIDER_URL"));
		assertEquals(0, ConfigurationHelper.getNoOfSections(DIR, "ldap_config.xml", "UNKNOWN"));
		assertEquals(1, ConfigurationHelper.getNoOfSections(DIR, "sti_config.xml", new String[] { "SMTP", "password" }));

		// evaluate runs the XPath against the file and returns a raw List of matches, here cast to
		// jdom Elements.
		List nodes = ConfigurationHelper.evaluate(DIR, "sti_config.xml", "section[@name='SMTP']/section[@field-type='password']");
		assertEquals("password", ((Element) nodes.get(0)).getAttributeValue("name"));
		// A blank file name gives null instead of a list.
		assertNull(ConfigurationHelper.evaluate(DIR, " ", "section"));

		// The Exp getters take XPath: a section match yields its values as strings, and a text()
		// path yields the plain text.
		assertArrayEquals(new String[] { "3" }, ConfigurationHelper.getExpConfigurationValues(DIR, "admin_config.xml",
				"section[@name='DEFAULT_DATABASE_NO_OF_ATTEMPTS']"));
		assertEquals("5000", ConfigurationHelper.getExpConfigurationValue(DIR, "admin_config.xml",
				"section[@name='SLEEP_TIME_BETWEEN_DATABASE_CONNECTION']/value/text()"));
		// No match gives null rather than an empty string.
		assertNull(ConfigurationHelper.getExpConfigurationValue(DIR, "admin_config.xml", "section[@name='UNKNOWN']"));
	}

	@Test
	void missingFileReturnsNullAndFiresConfigurationFailure() {
		// A copy-on-write list accepts events from any thread while the test reads it.
		List<SystemEvent> events = new CopyOnWriteArrayList<SystemEvent>();
		// The listener is added to the shared manager and never removed, so later events keep
		// landing in this list.
		SystemEventsManager.getInstance().getListeners().add(events::add);

		assertNull(ConfigurationHelper.getConfigurationRoot(DIR, "missing_config.xml"));
		assertNull(ConfigurationHelper.getFirstConfigurationValue(DIR, "missing_config.xml", "ANY"));
		// Two events, one per call: the value lookup fails at the same file load as the root
		// lookup.
		assertEquals(2, events.size());
		assertEquals(ESystemEventType.CONFIGURATION_FAILURE.toString(), events.get(0).getEventType());
		// The event message names the file that could not be read.
		assertTrue(events.get(0).getMessage().contains("missing_config.xml"));
	}

	@Test
	void ldapAndAdminXmlGettersReturnShippedValues() {
		assertEquals("com.sun.jndi.ldap.LdapCtxFactory", LDAPConfigUtils.getInitialContextFactory());
		assertEquals("simple", LDAPConfigUtils.getSecurityAuthentication());
		assertTrue(LDAPConfigUtils.getProviderUrl().startsWith("ldap://localhost"));

		// Numeric getters parse the shipped text into numbers, so the 5000 of
		// SLEEP_TIME_BETWEEN_DATABASE_CONNECTION comes back as 5000L.
		assertEquals(3, AdminConfigUtils.getNoOfDefaultDatabaseAttempts());
		assertEquals(5000L, AdminConfigUtils.getSleepTimeBetweenDatabaseConnection());
		assertEquals(8080, AdminConfigUtils.getHttpServerPort());
		assertArrayEquals(new String[] { "timer_config.xml" }, AdminConfigUtils.getTimerConfigFiles());
	}

	@Test
	void mainPrintsTheNumberOfSelectedFolders() throws Exception {
		// Run as the README says: a JVM whose working folder holds C:/Magma/config.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), ConfigurationHelper.class.getName())
				.directory(new File("src/test/resources")).redirectErrorStream(true).start();
		// The child's merged output is read to the end before waiting, so a full pipe cannot stall
		// the child.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The captured output is the failure message, so a stack trace from the child shows up in
		// the report.
		assertEquals(0, process.waitFor(), output);
		// main prints only the count of selected folders, so the trimmed output is compared whole.
		assertEquals("3", output.trim());
	}
}
