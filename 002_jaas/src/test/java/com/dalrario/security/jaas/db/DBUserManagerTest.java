/*
 * Tests the database login module through JAAS and the user and group look-ups of DBUserManager
 * against database rows made in rows(). useModule writes the login configuration, stores its path
 * in the admin settings, refreshes the admin cache and then the JAAS type, in that order, so the
 * initializer reads the new path. Names carry a per-run suffix, so the rows of one run do not meet
 * those of another in the same database.
 */
package com.dalrario.security.jaas.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.db.config.model.Configuration;
import com.dalrario.db.config.model.ConfigurationDetails;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.db.security.model.Group;
import com.dalrario.db.security.model.User;
import com.dalrario.db.security.model.UserGroup;
import com.dalrario.security.bean.JAASAuthenticationTypeInitializer;
import com.dalrario.security.bean.JAASUser;
import com.dalrario.security.bean.UserBean;
import com.dalrario.security.jaas.JAASUserManager;
import com.dalrario.security.jaas.JAASUserManagerFactory;
import com.dalrario.security.jaas.UserManagerException;
import com.dalrario.stas.config.GenericConfigurationManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.security.auth.Subject;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The JAAS database login through a jaas.conf named by JAASConfigFilePath, and the look-ups of
 * DBUserManager.
 */
class DBUserManagerTest {

	/**
	 * The nanosecond timestamp makes LOGIN and the group names differ from run to run.
	 */
	private static final String KEY = String.valueOf(System.nanoTime());
	private static final String LOGIN = "jdoe" + KEY;

	@TempDir
	static Path dir;

	/**
	 * Ids of the rows inserted in rows(); the tests read them and never change them.
	 */
	private static long user, group;

	/** Points JAASConfigFilePath at a jaas.conf whose STILogin entry names the module. */
	static void useModule(String module) throws Exception {
		Path file = Files.writeString(dir.resolve("jaas.conf"),
				"STILogin {\n    com.dalrario.security.jaas.db." + module + " required;\n};\n");
		Configuration admin = new Configuration();
		admin.setXmlName("admin");
		ConfigurationDetails row = new ConfigurationDetails();
		row.setXmlId(((Configuration) admin.retrieve().get(0)).getXmlId());
		row.setPropertyName(JAASAuthenticationTypeInitializer.JAAS_CONFIG_FILE_PATH);
		row = (ConfigurationDetails) row.retrieve().get(0);
		row.setPropertyValue(file.toString());
		// A false result would mean the stored path was not updated, and every later JAAS step
		// would use the old file.
		assertTrue(row.updateData());
		GenericConfigurationManager.getInstance().refresh("admin");
		JAASAuthenticationTypeInitializer.getInstance().initialize();
		// the JDK keeps the login configuration it read first
		javax.security.auth.login.Configuration.getConfiguration().refresh();
	}

	@BeforeAll
	static void rows() {
		// The configuration cache must be loaded before useModule refreshes the admin part of it.
		GenericConfigurationManager.getInstance().initialize();
		User u = new User();
		u.setLoginId(LOGIN);
		// The password is stored already encrypted, so validateUser with "secret" succeeds only if
		// the module encrypts the given password the same way before comparing.
		u.setPassword(SecurityDBUtils.getEncryptedPassword("secret"));
		u.setFirstName("John");
		u.setLastName("Doe");
		assertTrue(u.insertData());
		user = u.getId();
		Group g = new Group();
		g.setName("staff" + KEY);
		assertTrue(g.insertData());
		group = g.getId();
		UserGroup userGroup = new UserGroup();
		userGroup.setUserId(user);
		userGroup.setGroupId(group);
		assertTrue(userGroup.insertData());
	}

	@Test
	void databaseLoginThroughJAAS() throws Exception {
		useModule("JAASLoginDBModule");
		assertEquals("DB", JAASAuthenticationTypeInitializer.getInstance().getJAASAuthenticationType());
		JAASUserManager manager = JAASUserManagerFactory.createInstance();
		assertTrue(manager instanceof DBUserManager);

		UserBean bean = manager.validateUser(LOGIN, "secret").getUserBean();
		assertEquals(LOGIN, bean.getLoginId());
		assertEquals("John", bean.getFirstName());
		assertEquals(user, bean.getUserId());
		// Only the one group joined in rows() is expected.
		assertEquals(Arrays.asList(group), bean.getGroups());
		assertThrows(UserManagerException.class, () -> manager.validateUser(LOGIN, "wrong"));
		// An empty password is rejected like a wrong one.
		assertThrows(UserManagerException.class, () -> manager.validateUser(LOGIN, ""));
	}

	@Test
	void reusedModuleKeepsNoVerificationFromEarlierLogins() throws Exception {
		// A one-element array, because the callback lambda may only capture an effectively final
		// variable; changing its element changes the password the next login() reads.
		String[] password = {"secret"};
		JAASLoginDBModule module = new JAASLoginDBModule();
		module.initialize(new Subject(), callbacks -> {
			((NameCallback) callbacks[0]).setName(LOGIN);
			((PasswordCallback) callbacks[1]).setPassword(password[0].toCharArray());
		}, new HashMap<>(), new HashMap<>());
		assertTrue(module.login());
		password[0] = "wrong";
		// A wrong password makes login() return false rather than throw, and the third call shows
		// that the failed attempt leaves no lasting state.
		assertFalse(module.login());
		password[0] = "secret";
		assertTrue(module.login());
		module.abort();
		// After abort, even a login that succeeded before must not be committable.
		assertThrows(LoginException.class, module::commit);
	}

	@Test
	void externalModuleLoginFails() throws Exception {
		useModule("JAASLoginExternalDBModule");
		UserManagerException e = assertThrows(UserManagerException.class,
				() -> new DBUserManager().validateUser(LOGIN, "secret"));
		// The message ends with "all modules ignored", the text JAAS gives when no module of the
		// entry took part in the login.
		assertTrue(e.getMessage().endsWith("all modules ignored"), e.getMessage());
	}

	@Test
	void userCredentials() throws Exception {
		DBUserManager manager = new DBUserManager();
		UserBean bean = manager.getUserCredentials(user).getUserBean();
		assertEquals(Arrays.asList(LOGIN, "John", "Doe"),
				Arrays.asList(bean.getLoginId(), bean.getFirstName(), bean.getLastName()));
		assertEquals(Arrays.asList(group), bean.getGroups());
		// No row has id user + 1000 in this test's data, so a single look-up gives null.
		assertNull(manager.getUserCredentials(user + 1000));

		// In a batch the unknown id is dropped rather than given as null, leaving one result.
		List<JAASUser> users = manager.getUsersCredentials(Arrays.asList(user, user + 1000));
		assertEquals(1, users.size());
		assertEquals(LOGIN, users.get(0).getUserBean().getLoginId());
		users = manager.getAllUsersForGroup(group);
		assertEquals(1, users.size());
		assertEquals(user, users.get(0).getUserBean().getUserId());
	}

	@Test
	void groups() {
		DBUserManager manager = new DBUserManager();
		String name = "new" + KEY;
		assertFalse(manager.findGroupName(name));
		assertTrue(manager.addGroup(name));
		assertTrue(manager.findGroupName(name));
		assertTrue(manager.getGroupNameList().containsAll(Arrays.asList("staff" + KEY, name)));

		assertTrue(manager.removeGroupfromDB(name));
		assertFalse(manager.findGroupName(name));
		// Removing a name that is already gone returns false.
		assertFalse(manager.removeGroupfromDB(name));
	}
}
