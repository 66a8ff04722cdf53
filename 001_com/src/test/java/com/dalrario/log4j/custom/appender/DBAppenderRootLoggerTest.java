package com.dalrario.log4j.custom.appender;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalrario.db.log4j.model.StasLog;
import com.obrerex.util.Logger;

import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The Class DBAppenderRootLoggerTest.
 * The appender on the root logger, its first event logged before the session factory is built
 * (this class runs in a JVM of its own), so Hibernate logs while the insert builds the factory.
 */
class DBAppenderRootLoggerTest {

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void firstLogCallBuildsTheFactoryAndReturns() {
		Properties properties = new Properties();
		properties.setProperty("log4j.rootLogger", "INFO, db");
		properties.setProperty("log4j.appender.db", DBAppender.class.getName());
		properties.setProperty("log4j.appender.db.sql", "severity=%p;date=%d;message=%m");
		PropertyConfigurator.configure(properties);

		String key = "root " + System.nanoTime();
		Logger.warn(key + " first", DBAppenderRootLoggerTest.class);
		Logger.warn(key + " second", DBAppenderRootLoggerTest.class);
		for (String message : new String[] {key + " first", key + " second"}) {
			StasLog example = new StasLog();
			example.setMessage(message);
			assertEquals(1, example.retrieve().size(), message);
		}
	}
}
