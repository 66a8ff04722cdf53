/*
 * Runs the LDAP, Kerberos and NTLM login modules and their user managers against one in-memory
 * directory started once for the class. Each test that needs a manager first writes a jaas.conf
 * for its module, so the JAAS type and the factory's manager follow that module. The database
 * groups created in start() are matched to directory groups by name, so the tests can compare
 * group ids. Tests that change the cached ldap_config.xml put the old value back in a finally
 * block, because the other tests here read the same cache.
 */
package com.dalrario.security.jaas.ad;

import static com.dalrario.security.jaas.DirectoryTestSupport.group;
import static com.dalrario.security.jaas.DirectoryTestSupport.setLdapConfig;
import static com.dalrario.security.jaas.DirectoryTestSupport.useLoginModule;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.db.security.model.User;
import com.dalrario.db.security.model.UserGroup;
import com.dalrario.security.bean.JAASAuthenticationTypeInitializer;
import com.dalrario.security.bean.UserBean;
import com.dalrario.security.jaas.AuthCallBackHandler;
import com.dalrario.security.jaas.DirectoryTestSupport;
import com.dalrario.security.jaas.JAASToSTASTransformer;
import com.dalrario.security.jaas.JAASUserManager;
import com.dalrario.security.jaas.JAASUserManagerFactory;
import com.dalrario.security.jaas.Role;
import com.dalrario.security.jaas.UserManagerException;
import com.dalrario.security.jaas.ad.kerberos.JAASLoginKerberosModule;
import com.dalrario.security.jaas.ad.kerberos.KerberosADUserManager;
import com.dalrario.security.jaas.ad.ntlm.JAASLoginNTLMModule;
import com.dalrario.security.jaas.ad.ntlm.NTLMUserManager;
import com.dalrario.security.jaas.ldap.JAASLoginLDAPModule;
import com.dalrario.security.jaas.ldap.LDAPUserManager;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Active Directory logins and look-ups (LDAP, Kerberos and NTLM modules) against
 * the in-memory directory, with the shipped ldap_config.xml.
 */
class ADLoginTest {

	/**
	 * Static, so JUnit makes one directory for the whole class, and every jaas.conf written by
	 * managerFor goes there.
	 */
	@TempDir
	static Path dir;
	private static InMemoryDirectoryServer server;
	/**
	 * Ids of the database groups whose names match jdoe's directory groups; assertJdoe compares
	 * bean groups against this set.
	 */
	private static Set<Long> jdoeGroups;

	@BeforeAll
	static void start() throws Exception {
		server = DirectoryTestSupport.startDirectory();
		// Database groups must exist before any login, as groups are reported as ids of rows with
		// the same name.
		jdoeGroups = Set.of(group("Administrators"), group("Sales"));
		// A Users row exists too, so assertJdoe also checks that the builtin Users membership is
		// not mapped to it.
		group("Users");
	}

	@AfterAll
	static void stop() {
		// true also closes client connections that are still open.
		server.shutDown(true);
	}

	/**
	 * Points JAAS at the module and checks the type the initializer derived from it before the
	 * factory picks the manager class, so a wrong type fails here and not as a mismatched manager.
	 */
	private static JAASUserManager managerFor(Class<?> module, String type) throws Exception {
		useLoginModule(module, dir);
		assertEquals(type, JAASAuthenticationTypeInitializer.getInstance().getJAASAuthenticationType());
		return JAASUserManagerFactory.createInstance();
	}

	/**
	 * The attribute values come from jdoe's entry in the LDIF file.
	 */
	private static void assertJdoe(UserBean bean) {
		assertEquals("John", bean.getFirstName());
		assertEquals("Doe", bean.getLastName());
		assertEquals("jdoe@corp.local", bean.getEmail());
		assertEquals("+1 555 0100", bean.getPhoneNumber());
		assertEquals("jdoe", bean.getUserUniqueId());
		// memberOf CN=Administrators and cn=Sales; CN=Users,CN=Builtin is skipped
		assertEquals(jdoeGroups, new HashSet<>(bean.getGroups()));
	}

	@Test
	void ldapModuleValidatesUserWithDirectoryGroups() throws Exception {
		JAASUserManager manager = managerFor(JAASLoginLDAPModule.class, "LDAP");
		assertTrue(manager instanceof LDAPUserManager);
		assertJdoe(manager.validateUser("jdoe", "Passw0rd").getUserBean());
		// A wrong password and an unknown login must both end in UserManagerException and not in a
		// null result.
		assertThrows(UserManagerException.class, () -> manager.validateUser("jdoe", "wrong"));
		assertThrows(UserManagerException.class, () -> manager.validateUser("nobody", "Passw0rd"));
	}

	@Test
	void abortAfterVerifiedLoginLeavesNothingToCommit() throws Exception {
		// Drives the module by hand, without LoginContext, to check its own state: after abort the
		// verified login must not be committable.
		JAASLoginADModule module = new JAASLoginADModule();
		module.initialize(new Subject(), new AuthCallBackHandler("jdoe", "Passw0rd"), null, null);
		assertTrue(module.login());
		module.abort();
		assertThrows(LoginException.class, module::commit);
	}

	@Test
	void subjectWithoutPrincipalsGivesNoBean() {
		// A Subject with no principals maps to null and not to an empty bean.
		assertNull(JAASToSTASTransformer.transformJAASUserToSTIUser(new Subject()));
	}

	@Test
	void bindMovesOnToTheNextPrincipalAfterAFailedOne() throws Exception {
		// The principals are separated by '#'; the first DN has no entry, so the four roles can
		// only come from a bind as the second one.
		setLdapConfig("SECURITY_PRINCIPAL", "cn=nobody,dc=corp,dc=local#cn=admin,dc=corp,dc=local");
		try {
			assertEquals(4, new LDAPUserManager().getAllRoles().size());
		} finally {
			setLdapConfig("SECURITY_PRINCIPAL", "cn=admin,dc=corp,dc=local");
		}
	}

	@Test
	void groupsComeFromDatabaseUserWhenNotAuthorizedInLdap() throws Exception {
		JAASUserManager manager = managerFor(JAASLoginLDAPModule.class, "LDAP");
		User user = new User();
		user.setLoginId("jdoe");
		user.insertData();
		UserGroup userGroup = new UserGroup();
		userGroup.setUserId(user.getId());
		userGroup.setGroupId(group("Auditors"));
		userGroup.insertData();
		setLdapConfig("AUTHORIZE_IN_LDAP", "false");
		try {
			assertEquals(List.of(userGroup.getGroupId()), manager.validateUser("jdoe", "Passw0rd").getUserBean().getGroups());
		} finally {
			setLdapConfig("AUTHORIZE_IN_LDAP", "true");
		}
	}

	@Test
	void rolesOfAllGroupBasesAndByName() throws Exception {
		JAASUserManager manager = managerFor(JAASLoginLDAPModule.class, "LDAP");
		// The four roles come from more than one group search base.
		assertEquals(Set.of("Administrators", "SysAdmins", "Sales", "Support"), new HashSet<>(manager.getAllRoles()));
		// A plain term matches anywhere in the name: "Adm" finds Administrators and SysAdmins,
		// while "Adm*" below is a prefix and finds only Administrators.
		assertEquals(Set.of("Administrators", "SysAdmins"), new HashSet<>(manager.getAllRoles("Adm")));
		assertEquals(List.of("Administrators"), manager.getAllRoles("Adm*"));
	}

	@Test
	void searchUsersByOneOrSeveralAttributes() throws Exception {
		JAASUserManager manager = managerFor(JAASLoginLDAPModule.class, "LDAP");
		// One value for sn gives one user.
		assertEquals(List.of("jdoe"), loginIds(manager.searchUsers(Map.of("sn", List.of("Doe")))));
		Map<String, List<String>> params = new LinkedHashMap<>();
		// Both Doe and Roe are given for sn, but the givenname Richard leaves only rroe, so the
		// test expects values of one key to widen the match and a second key to narrow it.
		params.put("sn", List.of("Doe", "Roe"));
		params.put("givenname", List.of("Richard"));
		List<User> users = manager.searchUsers(params);
		assertEquals(List.of("rroe"), loginIds(users));
		assertEquals("Richard", users.get(0).getFirstName());
		assertEquals("rroe@corp.local", users.get(0).getEmail());
	}

	private static List<String> loginIds(List<User> users) {
		return users.stream().map(User::getLoginId).collect(Collectors.toList());
	}

	@Test
	void authenticatedUserCredentialsStripTheDomain() throws Exception {
		JAASUserManager manager = managerFor(JAASLoginLDAPModule.class, "LDAP");
		// The login carries a domain suffix; the bean's login id must not.
		UserBean bean = manager.getAuthenticatedUserCredentials("jdoe@CORP").getUserBean();
		assertEquals("jdoe", bean.getLoginId());
		assertTrue(bean.isActive());
		assertJdoe(bean);
		assertThrows(UserManagerException.class, () -> manager.getAuthenticatedUserCredentials("nobody@CORP"));
		// An entry added at run time with no sn or phone shows that missing attributes do not stop
		// the look-up; this login also has no domain suffix.
		server.add("dn: cn=Nora Group,ou=users,dc=corp,dc=local", "objectClass: user", "cn: Nora Group",
				"sAMAccountName: ngroup", "givenname: Nora", "mail: ngroup@corp.local");
		bean = manager.getAuthenticatedUserCredentials("ngroup").getUserBean();
		assertEquals(List.of("ngroup", "Nora", "ngroup@corp.local"), List.of(bean.getUserUniqueId(), bean.getFirstName(), bean.getEmail()));
	}

	@Test
	void kerberosModuleGivesSameResults() throws Exception {
		// The Kerberos module must yield the same user data as the LDAP one, by password and by an
		// already authenticated name.
		JAASUserManager manager = managerFor(JAASLoginKerberosModule.class, "KRB_LDAP");
		assertTrue(manager instanceof KerberosADUserManager);
		assertJdoe(manager.validateUser("jdoe", "Passw0rd").getUserBean());
		assertJdoe(manager.getAuthenticatedUserCredentials("jdoe@CORP").getUserBean());
	}

	@Test
	void ntlmModuleLogsInAndItsManagerLooksUpNothing() throws Exception {
		// Logs in through LoginContext directly, because NTLMUserManager returns null for every
		// look-up, as the last three lines check.
		useLoginModule(JAASLoginNTLMModule.class, dir);
		LoginContext context = new LoginContext("STILogin", new AuthCallBackHandler("jdoe", "Passw0rd"));
		context.login();
		Set<String> names = context.getSubject().getPrincipals().stream().map(java.security.Principal::getName).collect(Collectors.toSet());
		// The principal names include the display name, the role names and the property names of
		// UserPrincipal entries; the set is printed when the check fails.
		assertTrue(names.containsAll(Set.of("John Doe", "Administrators", "Sales", "userUniqueName", "userEmailId")), names.toString());
		assertFalse(context.getSubject().getPrincipals(Role.class).stream().anyMatch(r -> r.getRole().equals("Users")));
		NTLMUserManager manager = new NTLMUserManager();
		assertNull(manager.validateUser("jdoe", "Passw0rd"));
		assertNull(manager.validateUser("jdoe"));
		assertNull(manager.getAuthenticatedUserCredentials("jdoe"));
	}
}
