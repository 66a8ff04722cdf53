/*
 * Stores log4j events as database rows. The layout, whose pattern setSql sets, turns each event
 * into text. That text is split on semicolons into key=value pairs. The severity, date and message
 * pairs fill a StasLog model, and its insertData call writes it. A per-thread flag drops events
 * raised while an insert runs, so they cannot recurse. Errors while formatting or storing are
 * dropped.
 */
package com.dalrario.log4j.custom.appender;

import com.dalrario.db.log4j.model.StasLog;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

public class DBAppender extends AppenderSkeleton {

	protected String sqlStatement = "";

	/** True on a thread storing an event: what the insert itself logs is not stored. */
	private final ThreadLocal<Boolean> appending = ThreadLocal.withInitial(() -> Boolean.FALSE);

	@Override
	public void append(LoggingEvent loggingEvent) {
		if (appending.get()) {
			return;
		}
		appending.set(Boolean.TRUE);
		try {
			String sql = getLogStatement(loggingEvent);
			execute(sql);
		} catch (Exception e) {
		} finally {
			// Reset in finally so that a failed insert does not leave this thread muted.
			appending.set(Boolean.FALSE);
		}
	}

	protected String getLogStatement(LoggingEvent loggingEvent) {
		return super.getLayout().format(loggingEvent);
	}

	protected void execute(String sql) throws  SQLException {
		if (sql != null) {
			StasLog stasLog = buildHibernateModel(sql);
			if (stasLog == null) {
				return;
			}
			stasLog.insertData();
		}
	}

	/**
	 * This method will build the hibernate model,which is tightly being used in
	 * hibernate log model
	 */
	private StasLog buildHibernateModel(String sql) {
		StringTokenizer tokens = new StringTokenizer(sql, ";");
		StasLog objStasLog = null;
		// Empty text, or text made only of semicolons, gives no tokens, so null is returned and
		// execute skips the insert.
		if (tokens.countTokens() > 0) {
			objStasLog = new StasLog();
		}
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken();
			// Tokens with no equals sign, or starting with one, are skipped. The value keeps any
			// later equals signs, and a repeated key overwrites the earlier one.
			if (token.indexOf("=") > 0) {
				String key = token.substring(0, token.indexOf("="));
				String value = token.substring(token.indexOf("=") + 1, token.length());
				if (key.equalsIgnoreCase(LoggerConstants.SEVERITY)) {
					objStasLog.setSeverity(value);
				} else if (key.equalsIgnoreCase(LoggerConstants.DATE)) {
					objStasLog.setCreatedDate(this.getDate(value));
				} else if (key.equalsIgnoreCase(LoggerConstants.MESSAGE)) {
					objStasLog.setMessage(value);
				}
			}
		}
		return objStasLog;
	}

	private Date getDate(String dateText) {
		Date cDate = null;
		if (dateText == null) {
			return null;
		}
		try {
			// Drops everything from the last comma on; with no comma the substring throws and null
			// is returned.
			dateText = dateText.substring(0, dateText.lastIndexOf(","));
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			cDate = formatter.parse(dateText);
		} catch (Exception ex) {
		}
		return cDate;
	}

	@Override
	public void close() {
		this.closed = true;
	}

	@Override
	public boolean requiresLayout() {
		return true;
	}

	@Override
	public void finalize() {
		super.finalize();
		this.close();
	}

	public void setSql(String s) {
		sqlStatement = s;
		// An existing layout must be a PatternLayout for the cast below to succeed.
		if (super.getLayout() == null) {
			this.setLayout(new PatternLayout(sqlStatement));
		} else {
			((PatternLayout) super.getLayout()).setConversionPattern(sqlStatement);
		}
	}

	public String getSql() {
		return sqlStatement;
	}
}
