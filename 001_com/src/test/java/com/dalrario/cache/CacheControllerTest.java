/*
 * Runs the object cache controller in its two modes by writing admin configuration rows and
 * refreshing the configuration manager. When caching is off the controller stores entries in a
 * map, and when it is on it uses the cache built from the chosen configuration file (PojoCache
 * mode). The tests run in declared order. The first one needs the controller of this JVM to be
 * created while caching is enabled. Every later test calls start, which uses reflection to null
 * the static singleton field so that getInstance builds a new controller. The admin rows and the
 * controller's static fields carry over from test to test.
 */
package com.dalrario.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.db.config.model.Configuration;
import com.dalrario.db.config.model.ConfigurationDetails;
import com.dalrario.stas.config.GenericConfigurationManager;
import com.obrerex.magma.server.admin.AdminConfigUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The Class CacheControllerTest.
 * Runs the cache in map mode and in PojoCache mode (the stand-in of stubs/), switched through the
 * admin configuration rows as an administrator would.
 */
@SuppressWarnings("rawtypes")
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CacheControllerTest implements ICacheConstants {

	/**
	 * The nanoTime suffix gives each class load its own key names, so entries left in a shared
	 * cache by earlier runs never match.
	 */
	private static final String KEY = "/pojo/test" + System.nanoTime();

	@BeforeAll
	static void loadConfiguration() {
		// Runs once per class, before any admin row is changed and before setAdmin refreshes the
		// admin type.
		GenericConfigurationManager.getInstance().initialize();
	}

	/**
	 * Takes the first admin configuration row and, through its xml id, the first detail row with
	 * the given property name. It writes the boolean as the text "true" or "false" and asserts
	 * that the update succeeded. Both rows must already exist, because get(0) is taken without a
	 * check.
	 */
	private static void setAdmin(String name, boolean value) {
		Configuration configuration = new Configuration();
		configuration.setXmlName(AdminConfigUtils.TYPE_ADMIN);
		ConfigurationDetails details = new ConfigurationDetails();
		details.setXmlId(((Configuration) configuration.retrieve().get(0)).getXmlId());
		details.setPropertyName(name);
		details = (ConfigurationDetails) details.retrieve().get(0);
		details.setPropertyValue(String.valueOf(value));
		assertTrue(details.updateData());
		// Without this refresh the manager would keep serving the old value, and the controller
		// would not see the change.
		GenericConfigurationManager.getInstance().refresh(AdminConfigUtils.TYPE_ADMIN);
	}

	/**
	 * Returns the current value of a private static field of CacheController. When clear is true
	 * it also sets that field to null, so clearing cacheController makes the next getInstance
	 * build a new controller.
	 */
	private static Object staticField(String name, boolean clear) throws Exception {
		Field field = CacheController.class.getDeclaredField(name);
		field.setAccessible(true);
		Object value = field.get(null);
		if (clear) {
			field.set(null, null);
		}
		return value;
	}

	/**
	 * Starts the controller afresh in map mode (dropping any PojoCache), then, when asked, turns
	 * caching on with the given flags and enables it.
	 */
	private static CacheController start(boolean enabled, boolean clustered, boolean bit64) throws Exception {
		// The flag goes off before the singleton is dropped, so the controller that getInstance
		// creates starts in map mode.
		setAdmin(AdminConfigUtils.IS_ENABLE_CACHE, false);
		staticField("cacheController", true);
		CacheController controller = CacheController.getInstance();
		if (enabled) {
			// Both flags are written before caching is enabled, because enableCache picks its
			// configuration file from them (see pojoModeChoosesConfigurationByFlags).
			setAdmin(IS_CLUSTERED, clustered);
			setAdmin(IS_64BIT_ENABLED, bit64);
			setAdmin(AdminConfigUtils.IS_ENABLE_CACHE, true);
			assertTrue(controller.enableCache());
		}
		return controller;
	}

	/** First, so that the controller of this JVM starts with caching enabled. */
	@Test
	@Order(1)
	void cachingDisabledAfterAnEnabledStartUsesTheMap() throws Exception {
		// Caching is enabled before the first getInstance in this JVM, so the controller starts in
		// enabled mode.
		setAdmin(AdminConfigUtils.IS_ENABLE_CACHE, true);
		CacheController controller = CacheController.getInstance();
		assertTrue(controller.enableCache());
		// Only the admin flag is turned off here and disableCache is never called, yet the calls
		// below still store, find and remove through the map.
		setAdmin(AdminConfigUtils.IS_ENABLE_CACHE, false);
		controller.storeObject(KEY + "/map", "mapped");
		assertEquals("mapped", controller.findObject(KEY + "/map"));
		controller.removeObject(KEY + "/map");
		assertNull(controller.findObject(KEY + "/map"));
	}

	@Test
	void mapModeKeepsKeyList() throws Exception {
		CacheController controller = start(false, false, false);
		// Storing KEY twice replaces "first" with "second", and KEY appears once in the key list.
		// The null key is ignored. The null value leaves no entry and adds no key, so the list is
		// [KEY, KEY/other].
		controller.storeObject(KEY, "first");
		controller.storeObject(KEY, "second");
		controller.storeObject(KEY + "/other", "other");
		controller.storeObject(null, "ignored");
		controller.storeObject(KEY + "/null", null);
		assertEquals("second", controller.findObject(KEY));
		assertNull(controller.findObject(KEY + "/null"));
		assertEquals(List.of(KEY, KEY + "/other"), controller.findObject(KEY_FOR_CACHED_KEYS));

		controller.removeObject(KEY);
		assertNull(controller.findObject(KEY));
		assertEquals(List.of(KEY + "/other"), controller.findObject(KEY_FOR_CACHED_KEYS));

		// destroyCache drops the entries and the key list together, so both reads return null.
		controller.destroyCache();
		assertNull(controller.findObject(KEY + "/other"));
		assertNull(controller.findObject(KEY_FOR_CACHED_KEYS));
	}

	@Test
	void pojoModeChoosesConfigurationByFlags() throws Exception {
		// Each row is {clustered, 64-bit}. With neither flag set the controller uses the
		// non-clustered file, and with either flag alone it uses the clustered one.
		boolean[][] flags = {{false, false}, {true, false}, {false, true}};
		String[] files = {KEY_CONFIG_FILE_NON_CLUSTERED, KEY_CONFIG_FILE_CLUSTERED, KEY_CONFIG_FILE_CLUSTERED};
		for (int i = 0; i < flags.length; i++) {
			CacheController controller = start(true, flags[i][0], flags[i][1]);
			// The field is read without being cleared.
			assertEquals(files[i], staticField("confgFile", false));
			// A cache built before is dropped when the controller starts with caching off.
			assertNull(controller.findObject(KEY));
			controller.storeObject(KEY, "stored" + i);
			assertEquals("stored" + i, controller.findObject(KEY));
		}
	}

	@Test
	void pojoModeKeepsFirstObjectAndFollowsEnableDisable() throws Exception {
		CacheController controller = start(true, false, false);
		Object first = new StringBuilder("first");
		// Unlike map mode, a second store under the same key keeps the first object, the very same
		// instance, and the key is listed only once.
		controller.storeObject(KEY, first);
		controller.storeObject(KEY, "second");
		assertSame(first, controller.findObject(KEY));
		assertEquals(List.of(KEY), controller.findObject(KEY_FOR_CACHED_KEYS));

		// While caching is disabled, reads return null and both the store and the remove are
		// ignored. Enabling again brings back the earlier contents: KEY is still present and
		// KEY/disabled was never stored.
		controller.disableCache();
		assertNull(controller.findObject(KEY));
		controller.storeObject(KEY + "/disabled", "lost");
		controller.removeObject(KEY);
		assertTrue(controller.enableCache());
		assertSame(first, controller.findObject(KEY));
		assertNull(controller.findObject(KEY + "/disabled"));

		controller.storeObject(KEY + "/other", "other");
		controller.removeObject(KEY);
		assertNull(controller.findObject(KEY));
		assertEquals(List.of(KEY + "/other"), controller.findObject(KEY_FOR_CACHED_KEYS));

		// After destroyCache, enabling again does not restore KEY/other, unlike the disable and
		// enable sequence above.
		controller.destroyCache();
		assertNull(controller.findObject(KEY + "/other"));
		assertTrue(controller.enableCache());
		assertNull(controller.findObject(KEY + "/other"));
	}
}
