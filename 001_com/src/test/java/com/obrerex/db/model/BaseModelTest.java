/*
 * Tests the query-by-example, criteria, HQL, delete and transaction methods of BaseModel against
 * the H2 database. Group and ConfigurationDetails rows are inserted through helpers that assert
 * success. Each test then reads them back in the ways it checks.
 */
package com.obrerex.db.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.db.config.model.Configuration;
import com.dalrario.db.config.model.ConfigurationDetails;
import com.dalrario.db.security.model.Group;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.junit.jupiter.api.Test;

/**
 * The Class BaseModelTest.
 * Checks BaseModel against the in-memory H2 database of hibernate.cfg.xml. Rows are told
 * apart by values unique to each run, so rows of other tests do not matter.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class BaseModelTest {

	// Run key used in names and xmlIds.
	private static final long KEY = System.nanoTime();

	private static Group group(String name) {
		Group group = new Group();
		group.setName(name);
		assertTrue(group.insertData());
		return group;
	}

	// A null serverID makes a common row; one with a serverID belongs to one server.
	private static ConfigurationDetails details(long xmlId, String propertyName, String serverID) {
		ConfigurationDetails details = new ConfigurationDetails();
		details.setXmlId(xmlId);
		details.setPropertyName(propertyName);
		details.setServerID(serverID);
		assertTrue(details.insertData());
		return details;
	}

	@Test
	void insertSetsIdAndExampleIncludesId() {
		Group first = group("first" + KEY);
		Group second = group("second" + KEY);
		assertNotNull(first.getId());
		assertTrue(!first.getId().equals(second.getId()));

		Group example = new Group();
		example.setId(first.getId());
		// Retrieval matches on every field set, including the id.
		List<Group> found = example.retrieve();
		assertEquals(1, found.size());
		assertEquals(first.getName(), found.get(0).getName());

		example.setName(second.getName());
		// The id of one row with the name of another matches nothing.
		assertEquals(0, example.retrieve().size());
		example.setId(null);
		// With the id cleared, searchData finds the row by name alone.
		assertEquals(second.getId(), ((Group) example.searchData().get(0)).getId());

		Group none = new Group();
		none.setName("none" + KEY);
		List empty = none.retrieve();
		assertEquals(0, empty.size());
		// The empty result is a mutable list.
		empty.add(none);
	}

	@Test
	void retrieveWithCriteria() {
		// An xmlId no other test uses, so only the two rows below match.
		long xmlId = KEY + 1;
		details(xmlId, "common", null);
		details(xmlId, "server", "3");
		List criteria = new ArrayList();
		criteria.add(Restrictions.eq("xmlId", xmlId));
		// Leaves out the row that has a serverID.
		criteria.add(Restrictions.isNull("serverID"));
		List<ConfigurationDetails> found = new ConfigurationDetails().retrieve(criteria);
		assertEquals(1, found.size());
		assertEquals("common", found.get(0).getPropertyName());

		Group group = group("criteria" + KEY);
		criteria = new ArrayList();
		criteria.add(Restrictions.eq("id", group.getId()));
		assertEquals(group.getName(), ((Group) new Group().retrieve(criteria).get(0)).getName());
	}

	@Test
	void hqlMaxAndOrderBy() {
		List<Long> before = new Configuration().retrieve("Select MAX(xmlId) from Configuration");
		// 100 above the current maximum, or above 0 when the table is empty; with a maximum of 3
		// the ids are 103, 102 and 101 for b, c and a.
		long max = (before.get(0) == null ? 0L : before.get(0)) + 100;
		String[] names = {"b", "c", "a"};
		for (int i = 0; i < names.length; i++) {
			Configuration configuration = new Configuration();
			configuration.setXmlId(max - i);
			configuration.setXmlName(names[i]);
			configuration.setDomainId(KEY);
			assertTrue(configuration.insertData());
		}
		List<Long> after = new Configuration().retrieve("Select MAX(xmlId) from Configuration");
		assertEquals(Long.valueOf(max), after.get(0));

		Configuration example = new Configuration();
		example.setDomainId(KEY);
		// All three ordering methods must sort by name: "a" first, "c" last.
		List<List> results = List.of(example.retrieveOrderBy(" order by xmlName"),
				example.searchData(" order by xmlName"),
				example.retrieve(null, null, " order by xmlName"));
		for (List result : results) {
			assertEquals(3, result.size());
			assertEquals("a", ((Configuration) result.get(0)).getXmlName());
			assertEquals("c", ((Configuration) result.get(2)).getXmlName());
		}
	}

	@Test
	void deleteByExampleDeletesOnlyMatchingRows() {
		long kept = KEY + 2;
		long deleted = KEY + 3;
		details(deleted, "one", null);
		details(deleted, "two", "1");
		details(kept, "three", null);

		ConfigurationDetails example = new ConfigurationDetails();
		example.setXmlId(deleted);
		// Deletes both rows with that xmlId whatever their serverID, and no others.
		assertTrue(example.deleteData());
		assertEquals(0, example.retrieve().size());
		example.setXmlId(kept);
		assertEquals(1, example.retrieve().size());
	}

	@Test
	void updateJoinsTransaction() {
		Group group = group("before" + KEY);

		// updateData joins the open session, so endTransaction with false rolls the rename back.
		Session session = group.beginTransaction();
		group.setName("rolledBack" + KEY);
		assertTrue(group.updateData());
		group.endTransaction(session, false);
		Group example = new Group();
		example.setId(group.getId());
		assertEquals("before" + KEY, ((Group) example.retrieve().get(0)).getName());

		session = group.beginTransaction();
		group.setName("committed" + KEY);
		assertTrue(group.updateData());
		// With true the rename is committed and visible to a fresh retrieve.
		group.endTransaction(session, true);
		assertEquals("committed" + KEY, ((Group) example.retrieve().get(0)).getName());
	}
}
