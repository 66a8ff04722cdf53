/*
 * Tests GenericConfigurationManager: the first initialize, on an empty database, stores the
 * shipped definitions and caches them, and getProperty answers from that cache. refresh reloads
 * one type from the database, and remove drops one type from the cache only. The tests share the
 * singleton and the database, and the fixed ids asserted below hold only because initialize ran
 * first on empty tables.
 */
package com.dalrario.stas.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.db.config.model.Configuration;
import com.dalrario.db.config.model.ConfigurationDetails;
import com.dalrario.db.model.util.ConfigurationDBUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Class GenericConfigurationManagerTest.
 * Initializes the manager from the shipped config/sti_config.xml on the empty in-memory database.
 */
class GenericConfigurationManagerTest {

	/**
	 * The singleton, shared with other test classes in the same JVM.
	 */
	private static final GenericConfigurationManager MANAGER = GenericConfigurationManager.getInstance();

	@BeforeAll
	static void initializeOnEmptyDatabase() {
		// Guarantees the types are numbered from 1, as asserted below.
		assertTrue(ConfigurationDBUtils.isDBConfigurationsEmpty());
		MANAGER.initialize();
	}

	@Test
	void initializeStoresEachDefinitionSectionAndAnswersFromCache() {
		Map<String, Long> types = new TreeMap<String, Long>();
		for (Object row : new Configuration().retrieveAll()) {
			types.put(((Configuration) row).getXmlName(), ((Configuration) row).getXmlId());
		}
		// admin, SMTP and GE got ids 1, 2 and 3; the TreeMap puts uppercase names before lowercase
		// ones.
		assertEquals("{GE=3, SMTP=2, admin=1}", types.toString());
		ConfigurationDetails details = new ConfigurationDetails();
		details.setXmlId(1L);
		assertEquals(6, details.retrieve().size());
		assertEquals("password", ConfigRows.row("SMTP", "password").getFieldType());

		assertTrue(MANAGER.hasLoadedConfigurations());
		assertEquals("jaas.conf", MANAGER.getProperty("admin", "JAASConfigFilePath"));
		assertEquals("alerts@localhost", MANAGER.getProperty("SMTP", "defaultfrom"));
		assertEquals("25", MANAGER.getConfigMapByConfigType("SMTP").get("port"));
		// A name stored under another type is not found under this one.
		assertNull(MANAGER.getProperty("admin", "defaultfrom"));
		assertNull(MANAGER.getProperty("unknown", "port"));
		assertNull(MANAGER.getConfigMapByConfigType("unknown"));
	}

	@Test
	void refreshPicksUpChangedRowAndRemoveDropsOnlyTheCachedEntry() {
		ConfigRows.store("admin", "IS_CLUSTERED", "true");
		// The row is changed but the cache keeps the old value until refresh.
		assertEquals("false", MANAGER.getProperty("admin", "IS_CLUSTERED"));
		MANAGER.refresh("admin");
		assertEquals("true", MANAGER.getProperty("admin", "IS_CLUSTERED"));
		// Refreshing a type with no stored rows caches nothing for it.
		MANAGER.refresh("unknown");
		assertNull(MANAGER.getConfigMapByConfigType("unknown"));

		// Only the cache entry goes: the database still answers, and refresh restores it.
		MANAGER.remove("SMTP");
		assertNull(MANAGER.getProperty("SMTP", "hostname"));
		assertEquals("true", MANAGER.getProperty("admin", "IS_CLUSTERED"));
		assertEquals("localhost", ConfigurationDBUtils.getConfigurationDetailsFor("SMTP").get("hostname"));
		MANAGER.refresh("SMTP");
		assertEquals("localhost", MANAGER.getProperty("SMTP", "hostname"));
	}

	@Test
	void refreshAfterANullDatabaseLoadCachesTheType() throws Exception {
		// A new instance, not the singleton, so forcing the map to null affects no other test.
		GenericConfigurationManager manager = new GenericConfigurationManager();
		// what initialize leaves when the database load gives null
		Field map = GenericConfigurationManager.class.getDeclaredField("configurationMap");
		map.setAccessible(true);
		map.set(manager, null);
		manager.refresh("SMTP");
		assertEquals("localhost", manager.getProperty("SMTP", "hostname"));
	}

	@Test
	void populateDefaultConfigurationsOfOneTypeUnderTheGivenXmlId() {
		// 77 is an xmlId that has no Configuration row; details go under it and no new type is
		// added.
		MANAGER.populateDefaultConfigurations("SMTP", 77L);
		Map stored = ConfigurationDBUtils.getConfigurationDetailsFor(77L);
		assertEquals("[defaultfrom, hostname, port, userid]", new TreeMap(stored).keySet().toString());
		assertEquals("localhost", stored.get("hostname"));
		ConfigurationDetails details = new ConfigurationDetails();
		details.setXmlId(77L);
		List rows = details.retrieve();
		// Five rows but four keys: the password row of SMTP is stored yet left out of the details
		// map.
		assertEquals(5, rows.size());
		assertEquals(3, new Configuration().retrieveAll().size());
	}
}
