/*
 * Inserts AlertMaster and JobTypeMaster rows, loads them into the DataModelsCache singleton by
 * class name, and checks that retrieve follows load, add, refresh, refreshAll, delete and
 * deleteAll. It also checks that load rebuilds the model map after the object cache is destroyed.
 * Because the singleton and its map are shared across tests, job names are checked with contains,
 * while alert lists are compared exactly and in insert order.
 */
package com.dalrario.db.model.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.cache.CacheController;
import com.dalrario.db.config.alerts.model.AlertMaster;
import com.dalrario.db.scheduler.model.JobTypeMaster;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The Class DataModelsCacheTest.
 * Loads real rows of the in-memory database into the data-model cache (map mode of the object
 * cache) and keeps it in step with the tables.
 */
@SuppressWarnings("rawtypes")
class DataModelsCacheTest {

	private static final String ALERTS = AlertMaster.class.getName();
	private static final String JOBS = JobTypeMaster.class.getName();

	private static AlertMaster alert(String name) {
		AlertMaster alert = new AlertMaster();
		alert.setName(name);
		assertTrue(alert.insertData());
		return alert;
	}

	private static JobTypeMaster job(String name) {
		JobTypeMaster job = new JobTypeMaster();
		job.setName(name);
		assertTrue(job.insertData());
		return job;
	}

	private static List<String> alertNames(List models) {
		return ((List<AlertMaster>) models).stream().map(AlertMaster::getName).toList();
	}

	private static List<String> jobNames(List models) {
		return ((List<JobTypeMaster>) models).stream().map(JobTypeMaster::getName).toList();
	}

	@Test
	void loadAddRetrieveRefreshAndDelete() {
		DataModelsCache cache = DataModelsCache.getInstance();
		alert("a1");
		job("j1");
		// The unknown class name and the null entry are skipped without stopping the other loads,
		// and retrieving the unknown name gives null.
		cache.load(new String[] {ALERTS, JOBS, "no.such.Model", null});
		assertEquals(List.of("a1"), alertNames(cache.retrieve(ALERTS)));
		assertTrue(jobNames(cache.retrieve(JOBS)).contains("j1"));
		assertNull(cache.retrieve("no.such.Model"));

		AlertMaster unsaved = new AlertMaster();
		unsaved.setName("unsaved");
		// add appends to the cached list only, so "unsaved" appears there while the inserted a2
		// does not. add(null) is ignored. refresh rereads the table, which drops "unsaved" and
		// picks up a2.
		cache.add(unsaved);
		cache.add(null);
		alert("a2");
		assertEquals(List.of("a1", "unsaved"), alertNames(cache.retrieve(ALERTS)));
		cache.refresh(ALERTS);
		assertEquals(List.of("a1", "a2"), alertNames(cache.retrieve(ALERTS)));

		alert("a3");
		job("j2");
		// refreshAll rereads every loaded model, so a3 and j2 both appear.
		cache.refreshAll();
		assertEquals(List.of("a1", "a2", "a3"), alertNames(cache.retrieve(ALERTS)));
		assertTrue(jobNames(cache.retrieve(JOBS)).contains("j2"));

		// delete removes only the alert list, and the job list stays.
		cache.delete(ALERTS);
		assertNull(cache.retrieve(ALERTS));
		assertTrue(jobNames(cache.retrieve(JOBS)).contains("j2"));
		// After deleteAll the map is empty but not null, unlike after destroyCache below.
		cache.deleteAll();
		assertNull(cache.retrieve(JOBS));
		assertTrue(DataModelsCache.getDataModelsMap().isEmpty());
	}

	@Test
	void loadRecreatesMapAfterCacheDestroyed() {
		DataModelsCache cache = DataModelsCache.getInstance();
		job("destroyed");
		cache.load(JOBS);
		// Destroying the object cache leaves the model map null. The next load creates it again
		// and reads the rows from the table.
		CacheController.getInstance().destroyCache();
		assertNull(DataModelsCache.getDataModelsMap());
		cache.load(JOBS);
		assertTrue(jobNames(cache.retrieve(JOBS)).contains("destroyed"));
	}
}
