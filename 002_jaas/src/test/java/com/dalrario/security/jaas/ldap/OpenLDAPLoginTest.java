/*
 * Tests login and role look-ups of the OpenLDAP module against the in-memory directory. start()
 * sets the user and group bases in the cached ldap_config.xml before the module is configured and
 * the factory builds the manager, so the manager uses them. Database groups are created inside a
 * test and matched to directory group names, so the bean's group ids can be checked.
 */
package com.dalrario.security.jaas.ldap;

import static com.dalrario.security.jaas.DirectoryTestSupport.group;
import static com.dalrario.security.jaas.DirectoryTestSupport.setLdapConfig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.security.bean.JAASAuthenticationTypeInitializer;
import com.dalrario.security.bean.UserBean;
import com.dalrario.security.jaas.DirectoryTestSupport;
import com.dalrario.security.jaas.JAASUserManager;
import com.dalrario.security.jaas.JAASUserManagerFactory;
import com.dalrario.security.jaas.UserManagerException;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * OpenLDAP login and roles. The module binds as uid=...,<user base> and searches one group base,
 * so both bases are set to single DNs here.
 */
class OpenLDAPLoginTest {

	@TempDir
	static Path dir;
	private static InMemoryDirectoryServer server;
	private static JAASUserManager manager;

	@BeforeAll
	static void start() throws Exception {
		server = DirectoryTestSupport.startDirectory();
		// Both bases are changed before the manager is built.
		setLdapConfig("SEARCH_USER_PRINCIPAL", "ou=people,dc=corp,dc=local");
		setLdapConfig("SEARCH_GROUP_PRINCIPAL", "ou=groups,dc=corp,dc=local");
		DirectoryTestSupport.useLoginModule(JAASLoginOpenLDAPModule.class, dir);
		manager = JAASUserManagerFactory.createInstance();
	}

	@AfterAll
	static void stop() {
		server.shutDown(true);
	}

	@Test
	void loginBindsAsUidAndTakesRolesFromGroupsListingTheUser() throws Exception {
		assertEquals("OpenLDAP", JAASAuthenticationTypeInitializer.getInstance().getJAASAuthenticationType());
		assertTrue(manager instanceof OpenLDAPUserManager);
		// Testers exists in the database as well, but jsmith is not listed in that directory
		// group, so its id must not appear.
		Set<Long> groups = Set.of(group("Developers"), group("DevOps"));
		group("Testers");
		UserBean bean = manager.validateUser("jsmith", "s3cret").getUserBean();
		assertEquals("Jane", bean.getFirstName());
		assertEquals("Smith", bean.getLastName());
		assertEquals("jsmith@corp.local", bean.getEmail());
		assertEquals("jsmith", bean.getUserUniqueId());
		assertEquals(groups, new HashSet<>(bean.getGroups()));
		assertThrows(UserManagerException.class, () -> manager.validateUser("jsmith", "wrong"));
	}

	@Test
	void rolesAreTheGroupsOfNames() throws Exception {
		assertEquals(Set.of("Developers", "DevOps", "Testers"), new HashSet<>(manager.getAllRoles()));
		assertEquals(Set.of("Developers", "DevOps"), new HashSet<>(manager.getAllRoles("Dev*")));
		// Without '*' the term matches anywhere in the name: "Ops" finds only DevOps.
		assertEquals(Set.of("DevOps"), new HashSet<>(manager.getAllRoles("Ops")));
		server.add("dn: cn=QA (EU),ou=groups,dc=corp,dc=local", "objectClass: groupOfNames", "cn: QA (EU)");
		// The term has an unclosed parenthesis, and the name containing it is still found.
		assertEquals(List.of("QA (EU)"), manager.getAllRoles("QA (EU"));
	}
}
