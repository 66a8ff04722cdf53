/*
 * Tests that DBAppender turns log events into StasLog rows, reading the row fields from layout
 * output written as "key=value" pairs split by ";" through its sql property. Each test tags its
 * messages with the run key and finds rows by exact message.
 */
package com.dalrario.log4j.custom.appender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.db.log4j.model.StasLog;
import com.obrerex.util.Logger;

import java.util.List;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;

/**
 * The Class DBAppenderTest.
 * Logs into the StasLog table of the in-memory H2 database.
 */
@SuppressWarnings("unchecked")
class DBAppenderTest {

	/**
	 * Run key that keeps messages apart from rows of other runs.
	 */
	private static final long KEY = System.nanoTime();

	private static List<StasLog> rows(String message) {
		StasLog example = new StasLog();
		example.setMessage(message);
		return example.retrieve();
	}

	private static void append(DBAppender appender, String message) {
		org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(DBAppenderTest.class);
		// Calls doAppend directly at ERROR, so the logger configuration plays no part and only the
		// appender's layout decides what is stored.
		appender.doAppend(new LoggingEvent(DBAppenderTest.class.getName(), logger, Level.ERROR, message, null));
	}

	@Test
	void configuredAppenderStoresLoggerLines() {
		Properties properties = new Properties();
		properties.setProperty("log4j.logger." + DBAppenderTest.class.getName(), "INFO, db");
		properties.setProperty("log4j.appender.db", DBAppender.class.getName());
		properties.setProperty("log4j.appender.db.sql", "severity=%p;date=%d;message=%m");
		PropertyConfigurator.configure(properties);

		String message = "stored " + KEY;
		// Rounded down to whole seconds because the stored date has no milliseconds; for example
		// 1700000000123 becomes 1700000000000.
		long before = System.currentTimeMillis() / 1000 * 1000;
		Logger.warn(message, DBAppenderTest.class);
		long after = System.currentTimeMillis();
		// DEBUG is below the configured INFO, so no row may appear for it.
		Logger.debug("below the level " + KEY, DBAppenderTest.class);

		List<StasLog> found = rows(message);
		assertEquals(1, found.size());
		assertEquals("WARN", found.get(0).getSeverity());
		long time = found.get(0).getCreatedDate().getTime();
		assertEquals(0, time % 1000);
		assertTrue(time >= before && time <= after);
		assertEquals(0, rows("below the level " + KEY).size());
	}

	@Test
	void setSqlReplacesPatternOfExistingLayout() {
		DBAppender appender = new DBAppender();
		PatternLayout layout = new PatternLayout("%m%n");
		appender.setLayout(layout);
		// setSql changes the pattern of the layout already set rather than replacing the layout.
		appender.setSql("message=%m;severity=%p");
		assertSame(layout, appender.getLayout());
		assertEquals("message=%m;severity=%p", layout.getConversionPattern());

		append(appender, "pattern " + KEY);
		List<StasLog> found = rows("pattern " + KEY);
		assertEquals(1, found.size());
		assertEquals("ERROR", found.get(0).getSeverity());
		// The pattern has no date key, so the row has no created date.
		assertNull(found.get(0).getCreatedDate());
	}

	@Test
	void unreadableLinesStoreNothing() {
		int count = new StasLog().retrieveAll().size();
		DBAppender appender = new DBAppender();
		appender.setSql("%m");
		append(appender, ";;");
		// ";;" holds no pairs, and an appender without a layout has no output to read, so neither
		// call adds a row.
		append(new DBAppender(), "message=no layout " + KEY);
		assertEquals(count, new StasLog().retrieveAll().size());

		// A date it cannot read leaves the date empty and keeps the rest.
		append(appender, "date=yesterday;message=undated " + KEY);
		assertNull(rows("undated " + KEY).get(0).getCreatedDate());
	}
}
