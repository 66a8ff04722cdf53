/*
 * Tests how ManageConfigHelper and GenericConfigurationManager store definitions, using definition
 * files written by the test. A context class loader maps the "config" resource to a temporary
 * folder, so the manager reads sti_config.xml and sti_config_*.xml from there. A second initialize
 * must add only new properties and leave stored values alone. getPassword is checked for new,
 * unchanged, blank and first-time entries.
 */
package com.dalrario.stas.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalrario.db.config.model.ConfigurationDetails;
import com.dalrario.db.model.util.SecurityDBUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Class ManageConfigHelperTest.
 * Definitions of its own: the context class loader answers the configuration directory
 * ("config") with a temporary folder, so sti_config* files can be written and extended there.
 */
class ManageConfigHelperTest {

	@TempDir
	static Path definitions;

	/**
	 * Context class loader before the test; restored after all tests.
	 */
	private static ClassLoader original;

	/**
	 * The mail section is left open so tests can add properties before closing it; "secret" is a
	 * password to encrypt, "token" is marked as already encrypted.
	 */
	private static final String MAIL = "<configuration><section name=\"mail\" displayname=\"Mail\">"
			+ "<section name=\"host\" displayname=\"Host\"><value>localhost</value></section>"
			+ "<section name=\"secret\" displayname=\"Secret\" field-type=\"password\"><value>plain</value></section>"
			+ "<section name=\"token\" displayname=\"Token\" field-type=\"PASSWORD\" is-password-encrypted=\"true\">"
			+ "<value>ENC</value></section>";

	@BeforeAll
	static void useDefinitionsFolder() {
		original = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(new ClassLoader(original) {
			@Override
			public URL getResource(String name) {
				try {
					// Only "config" is redirected; every other resource comes from the original
					// loader.
					return "config".equals(name) ? definitions.toUri().toURL() : super.getResource(name);
				} catch (MalformedURLException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	@AfterAll
	static void restoreClassLoader() {
		Thread.currentThread().setContextClassLoader(original);
	}

	private static void write(String file, String xml) throws IOException {
		Files.write(definitions.resolve(file), xml.getBytes(StandardCharsets.UTF_8));
	}

	private static String stored(String type, String name) {
		return ConfigRows.row(type, name).getPropertyValue();
	}

	@Test
	void passwordsStoredEncryptedAndSecondRunInsertsOnlyAddedProperties() throws IOException {
		GenericConfigurationManager manager = GenericConfigurationManager.getInstance();
		write("sti_config.xml", MAIL + "</section></configuration>");
		manager.initialize();
		String secret = stored("mail", "secret");
		assertEquals("plain", SecurityDBUtils.getDecreptedPassword(secret));
		// Marked as already encrypted, so stored as given.
		assertEquals("ENC", stored("mail", "token"));
		assertEquals("localhost", manager.getProperty("mail", "host"));

		// Changes the database only; the second initialize must not overwrite it.
		ConfigRows.store("mail", "host", "mail.example");
		write("sti_config.xml", MAIL + "<section name=\"port\"><value>25</value></section>"
				+ "<section name=\"key\" displayname=\"Key\" field-type=\"password\"><value>k</value></section>"
				+ "</section></configuration>");
		// A file with the sti_config_ prefix is read too and adds the chat type.
		write("sti_config_chat.xml", "<configuration><section name=\"chat\">"
				+ "<section name=\"room\"><value>ops</value></section></section></configuration>");
		manager.initialize();

		ConfigurationDetails details = new ConfigurationDetails();
		details.setXmlId(ConfigRows.xmlId("mail"));
		// Five rows: the first three plus port and key, with none duplicated.
		assertEquals(5, details.retrieve().size());
		assertEquals("mail.example", manager.getProperty("mail", "host"));
		// The earlier encrypted value of secret is kept, not encrypted again.
		assertEquals(secret, manager.getProperty("mail", "secret"));
		assertEquals("25", manager.getProperty("mail", "port"));
		assertEquals("k", SecurityDBUtils.getDecreptedPassword(manager.getProperty("mail", "key")));
		// The next type stored after mail gets xmlId 2.
		assertEquals(Long.valueOf(2), ConfigRows.xmlId("chat"));
		assertEquals("ops", manager.getProperty("chat", "room"));
	}

	@Test
	void getPasswordEncryptsNewKeepsSameAndEncryptsSavedForBlank() {
		// Arguments are type, saved value and entered value; a new entry comes back encrypted.
		String encrypted = ManageConfigHelper.getPassword("mail", "old", "new");
		assertEquals("new", SecurityDBUtils.getDecreptedPassword(encrypted));
		// "Old" against saved "old" is returned unchanged, not encrypted.
		assertEquals("Old", ManageConfigHelper.getPassword("mail", "old", "Old"));
		// A blank entry gives the saved value encrypted.
		assertEquals("old", SecurityDBUtils.getDecreptedPassword(ManageConfigHelper.getPassword("mail", "old", "")));
		assertEquals("first", SecurityDBUtils.getDecreptedPassword(ManageConfigHelper.getPassword("mail", null, "first")));
	}
}
