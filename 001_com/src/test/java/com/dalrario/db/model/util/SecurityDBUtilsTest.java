/*
 * Tests the security lookups of SecurityDBUtils and the defaults of UserBean against rows that one
 * @BeforeAll setup inserts into the database the BaseModel classes use. The setup stores two GE
 * configuration properties, a domain, a language, two users, two groups that the first user joins,
 * and two modules mapped into those groups. The ids it gets back go into static fields that every
 * test reads. Tests then add rows of their own, tagged with the run key, and check what
 * SecurityDBUtils reads back. Other test classes also call setProperty to change stored
 * configuration values.
 */
package com.dalrario.db.model.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.db.config.model.Configuration;
import com.dalrario.db.config.model.ConfigurationDetails;
import com.dalrario.db.config.model.LanguageMaster;
import com.dalrario.db.config.model.ModuleGroupMap;
import com.dalrario.db.config.model.ModuleUrlMaster;
import com.dalrario.db.config.model.Rubberband;
import com.dalrario.db.config.model.RubberbandCategory;
import com.dalrario.db.config.model.UserPreferences;
import com.dalrario.db.mobile.model.UserMobileDeviceMap;
import com.dalrario.db.platform.model.Domain;
import com.dalrario.db.platform.model.Module;
import com.dalrario.db.security.model.Group;
import com.dalrario.db.security.model.Role;
import com.dalrario.db.security.model.User;
import com.dalrario.db.security.model.UserGroup;
import com.dalrario.db.security.model.UserRole;
import com.dalrario.security.bean.MobileProviderBean;
import com.dalrario.security.bean.ModuleBean;
import com.dalrario.security.bean.UserBean;
import com.dalrario.stas.config.GenericConfigurationManager;
import com.obrerex.db.model.BaseModel;
import com.obrerex.magma.server.util.ServerUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SecurityDBUtils and UserBean over real rows. The user has no domain of its own, so it works in
 * the "$SELF$" domain that UserBean falls back to.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SecurityDBUtilsTest {

	// Nanosecond clock value appended to logins and names, so each run inserts rows no earlier run
	// has stored in the shared database.
	private static final String KEY = String.valueOf(System.nanoTime());
	private static final String LOGIN = "jdoe" + KEY;
	// Ids of the rows created in rows(); they stay zero until that @BeforeAll has run.
	private static long domain, language, user, other, group1, group2, local, remote;

	// Fails the test unless insertData reports success, then returns the same model so callers can
	// read the id the insert gave it.
	private static <T extends BaseModel> T insert(T model) {
		assertTrue(model.insertData());
		return model;
	}

	/** Sets a stored configuration property (inserting it when absent) and reloads its type. */
	public static void setProperty(String type, String name, String value) {
		// The type must already be stored, because get(0) on an empty result throws;
		// GenericConfigurationManager.initialize must have stored its definitions first.
		Configuration configuration = new Configuration();
		configuration.setXmlName(type);
		ConfigurationDetails row = new ConfigurationDetails();
		row.setXmlId(((Configuration) configuration.retrieve().get(0)).getXmlId());
		row.setPropertyName(name);
		List rows = row.retrieve();
		// An existing row is reused so its value is updated in place; otherwise the example row,
		// with xmlId and name already set, becomes the row to insert.
		row = rows.isEmpty() ? row : (ConfigurationDetails) rows.get(0);
		row.setPropertyValue(value);
		assertTrue(rows.isEmpty() ? row.insertData() : row.updateData());
		// Without this refresh, getProperty would keep answering the old cached value, as
		// GenericConfigurationManagerTest shows.
		GenericConfigurationManager.getInstance().refresh(type);
	}

	private static long user(String login, String password, String first) {
		User u = new User();
		u.setLoginId(login);
		// The stored password is the encrypted form, which validateUser and the other lookups
		// compare against.
		u.setPassword(SecurityDBUtils.getEncryptedPassword(password));
		u.setFirstName(first);
		return insert(u).getId();
	}

	// Lower orders come back first from getModulesForGroup, so group1 lists remote (order 1)
	// before local (order 2).
	private static void map(long group, long module, int order) {
		ModuleGroupMap map = new ModuleGroupMap();
		map.setDomainId(domain);
		map.setGroupId(group);
		map.setModuleId(module);
		map.setModuleOrder(order);
		insert(map);
	}

	// Each module gets its own URL row named by the URL; geKey makes the generated link carry
	// gekey and geclientid, and parameters are appended after the generated query.
	private static long module(String url, boolean geKey, String parameters) {
		ModuleUrlMaster moduleUrl = new ModuleUrlMaster();
		moduleUrl.setUrl(url);
		moduleUrl.setRequiresGEKey(geKey);
		Module module = new Module();
		module.setName(url);
		module.setUrlId(insert(moduleUrl).getId());
		module.setParameters(parameters);
		return insert(module).getId();
	}

	// Tests pass userId 0, -1 or -2, or moduleId 0, to make the module-level, unique-id and system
	// preferences the lookups tell apart.
	private static UserPreferences preference(long userId, String uniqueId, long moduleId) {
		UserPreferences preference = new UserPreferences();
		preference.setDomainId(domain);
		preference.setLanguageId(language);
		preference.setUserId(userId);
		preference.setUserUniqueId(uniqueId);
		preference.setModuleId(moduleId);
		return insert(preference);
	}

	// For one user and list type this makes a root category, a child of it, one list with no
	// category and one list in the root; getAllRubberbands for "userList" returns only the root
	// and the uncategorised list.
	private static void rubberbands(long userId, String listType) {
		RubberbandCategory root = new RubberbandCategory();
		root.setModuleId(local);
		root.setDomainId(domain);
		root.setLanguageId(language);
		root.setUserId(userId);
		root.setListType(listType);
		insert(root);
		RubberbandCategory child = new RubberbandCategory();
		child.setModuleId(local);
		child.setDomainId(domain);
		child.setLanguageId(language);
		child.setUserId(userId);
		child.setListType(listType);
		child.setParentCategoryId(root.getId());
		insert(child);
		// null gives the uncategorised list and root the categorised one.
		for (RubberbandCategory category : new RubberbandCategory[] {null, root}) {
			Rubberband list = new Rubberband();
			list.setModuleId(local);
			list.setDomainId(domain);
			list.setLanguageId(language);
			list.setUserId(userId);
			list.setListType(listType);
			list.setRubberbandCategory(category);
			insert(list);
		}
	}

	@BeforeAll
	static void rows() {
		// Must come before setProperty, which needs the GE type stored and the manager ready to
		// refresh it.
		GenericConfigurationManager.getInstance().initialize();
		// These two values end the URL of any module whose URL row requires the GE key.
		setProperty("GE", "gekey", "K1");
		setProperty("GE", "geclientid", "C1");
		// Prefixed to relative module URLs, so "/app/a.jsp" becomes "/ctx/app/a.jsp".
		ServerUtils.setContextName("/ctx");
		Domain self = new Domain();
		self.setName("$SELF$");
		domain = insert(self).getId();
		LanguageMaster en = new LanguageMaster();
		en.setLanguageCd("en");
		en.setCountryCd("US");
		en.setCharset("UTF-8");
		language = insert(en).getLanguageId();

		user = user(LOGIN, "secret", "John");
		other = user("other" + KEY, "secret", "Jane");
		Group group = new Group();
		group.setName("g1" + KEY);
		group1 = insert(group).getId();
		group = new Group();
		group.setName("g2" + KEY);
		group2 = insert(group).getId();
		for (long g : new long[] {group1, group2}) {
			UserGroup userGroup = new UserGroup();
			userGroup.setUserId(user);
			userGroup.setGroupId(g);
			insert(userGroup);
		}
		// local is relative and takes the context prefix; remote is absolute and already has
		// "?x=1", so the generated query follows "&".
		local = module("/app/a.jsp", false, "&extra=1");
		remote = module("http://localhost:9/b?x=1", true, null);
		// group1 holds both modules with remote first; group2 holds only local.
		map(group1, local, 2);
		map(group1, remote, 1);
		map(group2, local, 2);
		// Loaded after the language and URL rows are inserted, so the cache holds them.
		DataModelsCache.getInstance().load(new String[] {LanguageMaster.class.getName(),
				ModuleUrlMaster.class.getName()});
	}

	@Test
	void userBeanDefaultsToSelfDomainAndEnglish() {
		UserBean bean = new UserBean();
		assertEquals(domain, bean.getDomainId());
		assertEquals(language, bean.getLanguageId());
	}

	@Test
	void validateUserAndBaseDetails() {
		assertTrue(SecurityDBUtils.validateUser(LOGIN, "secret"));
		assertFalse(SecurityDBUtils.validateUser(LOGIN, "wrong"));
		UserBean bean = SecurityDBUtils.getUserBaseDetails(LOGIN, "secret");
		assertEquals("John", bean.getFirstName());
		assertEquals(user, bean.getUserId());
		// Groups come back in the order the memberships were inserted.
		assertEquals(Arrays.asList(group1, group2), bean.getGroups());
		assertNull(SecurityDBUtils.getUserBaseDetails(LOGIN, "wrong"));
		// a blank password is refused as a null one, not left out of the query
		assertFalse(SecurityDBUtils.validateUser(LOGIN, ""));
		assertFalse(SecurityDBUtils.validateUser(LOGIN, "   "));
		assertNull(SecurityDBUtils.getUserBaseDetails(LOGIN, " "));
	}

	@Test
	void userDetailsGiveModulesAndPreferences() {
		UserPreferences userPreference = preference(user, null, local);
		UserPreferences modulePreference = preference(0, null, local);
		// Modules come from the first group, group1, as the groupId in the expected query shows.
		UserBean bean = SecurityDBUtils.getUserDetails(LOGIN, "secret", (int) language);

		assertEquals("en_US", bean.getLanguageCd());
		assertEquals("UTF-8", bean.getLanguageCharSet());
		List<ModuleBean> modules = bean.getModules();
		assertEquals(2, modules.size());
		String query = "userId=" + user + "&groupId=" + group1 + "&domainId=" + domain
				+ "&moduleId=%d&languageId=" + language + "&languageCd=en_US";
		assertEquals("http://localhost:9/b?x=1&" + String.format(query, remote) + "&gekey=K1&geclientid=C1",
				modules.get(0).getUrl());
		// The local link has the context prefix, the query after "?", and the module's own
		// "&extra=1" last.
		assertEquals("/ctx/app/a.jsp?" + String.format(query, local) + "&extra=1", modules.get(1).getUrl());
		assertEquals(userPreference.getId(),
				((UserPreferences) ((List) bean.getUserPreferencesMap().get(local)).get(0)).getId());
		assertEquals(modulePreference.getId(),
				((UserPreferences) ((List) bean.getModulePreferencesMap().get(local)).get(0)).getId());
		// A module with no preferences maps to an empty list, not to null.
		assertTrue(((List) bean.getUserPreferencesMap().get(remote)).isEmpty());
	}

	@Test
	void preferencesByUniqueIdAndSystem() {
		// group2 holds only local, so every map below is keyed by local.
		List modules = SecurityDBUtils.getModulesForGroup("u", (int) group2, domain, language);
		UserPreferences byUniqueId = preference(-1, "uid" + KEY, local);
		UserPreferences moduleOfUniqueUsers = preference(-2, null, local);
		UserPreferences system = preference(user, null, 0);

		assertEquals(byUniqueId.getId(), ((UserPreferences) SecurityDBUtils.getAllUserPreferences(
				-1, "uid" + KEY, domain, language).get(0)).getId());
		// With userId 0 the user's preferences are found by the unique id instead.
		Map map = SecurityDBUtils.getAllUserPreferences(0, "uid" + KEY, domain, language, modules);
		assertEquals(byUniqueId.getId(), ((UserPreferences) ((List) map.get(local)).get(0)).getId());
		map = SecurityDBUtils.getAllModulePreferences("uid" + KEY, domain, language, modules);
		assertEquals(moduleOfUniqueUsers.getId(), ((UserPreferences) ((List) map.get(local)).get(0)).getId());
		// A preference of the user with moduleId 0 counts as a system preference.
		assertEquals(system.getId(), ((UserPreferences) SecurityDBUtils.getAllSystemPreferences(domain)
				.get(0)).getId());
	}

	@Test
	void rubberbandsAreRootCategoriesAndUncategorisedLists() {
		rubberbands(user, "userList");
		rubberbands(other, "userList");
		rubberbands(user, "sharedList");
		rubberbands(other, "sharedList");
		// The child category, the categorised list and the other user's rows are all left out.
		List mine = SecurityDBUtils.getAllRubberbands(user, null, domain, language, local, "userList");
		assertEquals(2, mine.size());
		RubberbandCategory root = (RubberbandCategory) mine.get(0);
		Rubberband uncategorised = (Rubberband) mine.get(1);
		assertNull(root.getParentCategoryId());
		assertNull(uncategorised.getRubberbandCategory());
		assertEquals(Arrays.asList(user, user), Arrays.asList(root.getUserId(), uncategorised.getUserId()));
		// Four results: the root and the uncategorised list of both users.
		assertEquals(4, SecurityDBUtils.getAllRubberbands(user, null, domain, language, local, "sharedList").size());
	}

	@Test
	void roles() {
		for (String name : new String[] {"viewer" + KEY, "admin" + KEY}) {
			Role role = new Role();
			role.setRole(name);
			insert(role);
		}
		UserRole userRole = new UserRole();
		userRole.setUserId(LOGIN);
		userRole.setRole("admin" + KEY);
		insert(userRole);
		// Returned in name order, although "viewer" was inserted first.
		assertArrayEquals(new String[] {"admin" + KEY, "viewer" + KEY}, SecurityDBUtils.getAvailableRoles());
		// User roles are keyed by login id, not by numeric user id.
		assertArrayEquals(new String[] {"admin" + KEY}, SecurityDBUtils.getRoles(LOGIN));
	}

	@Test
	void passwordsChange() {
		String login = "pw" + KEY;
		int id = (int) user(login, "first", "Pat");
		assertTrue(SecurityDBUtils.checkExistingPassword(id, "first", "first"));
		assertFalse(SecurityDBUtils.checkExistingPassword(id, "first", "other"));

		// A change succeeds only with the current password; afterwards the old one no longer
		// validates.
		assertTrue(SecurityDBUtils.changePassword(login, "first", "second"));
		assertTrue(SecurityDBUtils.validateUser(login, "second"));
		assertFalse(SecurityDBUtils.validateUser(login, "first"));
		UserBean bean = SecurityDBUtils.getUserBaseDetails(login, "second");
		assertEquals("Pat", bean.getFirstName());
		// After a change the bean does not ask for a new password.
		assertFalse(bean.isPasswordPrompt());

		// A wrong current password returns false and keeps "second" valid, as the next call shows.
		assertFalse(SecurityDBUtils.changePassword(id, "wrong", "third"));
		assertTrue(SecurityDBUtils.changePassword(id, "second", "third"));
		assertTrue(SecurityDBUtils.validateUser(login, "third"));
	}

	@Test
	void groupsAndModules() {
		assertEquals(group1, SecurityDBUtils.getGroupId("g1" + KEY));
		// An unknown group name gives -1 rather than null.
		assertEquals(-1, SecurityDBUtils.getGroupId("none" + KEY));
		int added = SecurityDBUtils.addGroup("g3" + KEY, (int) language);
		assertEquals(added, SecurityDBUtils.getGroupId("g3" + KEY));
		assertEquals(Arrays.asList(group1, group2), SecurityDBUtils.getUserGroup((int) user));
		assertTrue(SecurityDBUtils.getUserGroup((int) other).isEmpty());

		List<ModuleBean> modules = SecurityDBUtils.getModulesForGroup("u", (int) group1, domain, language);
		assertEquals(Arrays.asList(remote, local), Arrays.asList(modules.get(0).getId(), modules.get(1).getId()));
		// A group with no mapped modules gives null, not an empty list.
		assertNull(SecurityDBUtils.getModulesForGroup("u", added, domain, language));
	}

	@Test
	void userLookups() {
		assertEquals("~~~~~~", SecurityDBUtils.getVirtualPassword(SecurityDBUtils.getEncryptedPassword("secret")));
		UserMobileDeviceMap device = new UserMobileDeviceMap();
		device.setUserId(user);
		device.setDeviceToken("token");
		device.setProviderType("APNS");
		insert(device);
		List<MobileProviderBean> devices = SecurityDBUtils.getMobileDevicesForUser((int) user);
		assertEquals("token", devices.get(0).getDeviceToken());
		assertEquals("APNS", devices.get(0).getProviderType());
		// A user with no devices gives null rather than an empty list.
		assertNull(SecurityDBUtils.getMobileDevicesForUser((int) other));
		assertEquals(user, SecurityDBUtils.getUserID(LOGIN));
		// An unknown login gives null.
		assertNull(SecurityDBUtils.getUserID("none" + KEY));
	}
}
