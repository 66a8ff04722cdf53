/*
 * Tests the job that makes the database groups match the directory groups, and its role and user
 * look-ups, against the in-memory directory. The LDAP login module is configured once for the
 * class, because the job reads its settings through the JAAS type. The synchronisation test checks
 * both the group rows and the rows in three tables that refer to a group id.
 */
package com.dalrario.security.jaas.jobs;

import static com.dalrario.security.jaas.DirectoryTestSupport.group;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalrario.db.config.model.EcoexpmlCategory;
import com.dalrario.db.config.model.EcoexpmlModuleMap;
import com.dalrario.db.config.model.ModuleGroupMap;
import com.dalrario.db.security.model.User;
import com.dalrario.security.jaas.DirectoryTestSupport;
import com.dalrario.security.jaas.ldap.JAASLoginLDAPModule;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The group synchronisation job and the look-ups it offers, against the Active Directory style
 * groups of the in-memory directory.
 */
class LDAPUtilsTest {

	@TempDir
	static Path dir;
	private static InMemoryDirectoryServer server;

	@BeforeAll
	static void start() throws Exception {
		server = DirectoryTestSupport.startDirectory();
		DirectoryTestSupport.useLoginModule(JAASLoginLDAPModule.class, dir);
	}

	@AfterAll
	static void stop() {
		server.shutDown(true);
	}

	/**
	 * Adds a row referring to the group in each of the three tables that synchronisation must
	 * clean up.
	 */
	private static void addDependentRows(Long groupId) {
		ModuleGroupMap moduleGroupMap = new ModuleGroupMap();
		moduleGroupMap.setGroupId(groupId);
		moduleGroupMap.insertData();
		EcoexpmlCategory category = new EcoexpmlCategory();
		category.setGroupId(groupId);
		category.insertData();
		EcoexpmlModuleMap moduleMap = new EcoexpmlModuleMap();
		moduleMap.setGroupId(groupId);
		moduleMap.insertData();
	}

	@Test
	void synchronisationAddsDirectoryGroupsAndRemovesOthersWithTheirRows() throws Exception {
		Long kept = group("Administrators");
		// Obsolete has no directory group, so the job must delete it together with its dependent
		// rows.
		Long removed = group("Obsolete");
		addDependentRows(kept);
		addDependentRows(removed);
		LDAPUtils.synchronizeDBToLDAP(LDAPUtils.getLDAPRolesList());
		assertEquals(Set.of("Administrators", "SysAdmins", "Sales", "Support"), new HashSet<>(LDAPUtils.getDBGroupNamesList()));
		// Each table is read with a raw query through one model object; after the job only the
		// kept id may remain in each table.
		for (String model : List.of("ModuleGroupMap", "EcoexpmlCategory", "EcoexpmlModuleMap")) {
			assertEquals(List.of(kept), new ModuleGroupMap().retrieve("select groupId from " + model), model);
		}
	}

	@Test
	void rolesByWildcardAndUserSearch() throws Exception {
		// The trailing '*' is a prefix match, so Support is found and SysAdmins is not.
		assertEquals(List.of("Support"), LDAPUtils.getLDAPRolesList("Sup*"));
		List<User> users = LDAPUtils.searchUsersFromAD(Map.of("mail", List.of("rroe@corp.local")));
		assertEquals(List.of("rroe"), users.stream().map(User::getLoginId).collect(Collectors.toList()));
	}
}
