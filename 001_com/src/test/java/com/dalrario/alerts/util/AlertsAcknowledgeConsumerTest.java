/*
 * Checks that acknowledgements published on the acknowledgement topic are stored as
 * AlertAckTransaction rows. Setup starts the embedded broker, inserts a "$SELF$" domain and
 * registers an AlertsAcknowledgeConsumer under the short JNDI names. Each test publishes XML with
 * acknowledge() and then polls the table with stored(). Stored rows outlive each test, so every
 * test uses its own alert transaction ids (101 to 105).
 */
package com.dalrario.alerts.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.db.platform.alerts.model.AlertAckTransaction;
import com.dalrario.db.platform.model.Domain;

import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Class AlertsAcknowledgeConsumerTest.
 * Acknowledgements published on the acknowledgement topic are stored once per alert transaction.
 */
class AlertsAcknowledgeConsumerTest {

	private static BrokerService broker;

	private static Domain self;

	@BeforeAll
	static void startServers() throws Exception {
		broker = AlertServers.startBroker();
		self = new Domain();
		self.setName("$SELF$");
		assertTrue(self.insertData());
		// The domain row is inserted before the consumer is registered, so it already exists when
		// the first acknowledgement arrives; acknowledgementIsStored expects its id on every
		// stored row.
		MessagingUtils.registerConsumer("AlertAcknowledgeTopic", "ConnectionFactory", null, new AlertsAcknowledgeConsumer());
	}

	@AfterAll
	static void stopServers() throws Exception {
		broker.stop();
	}

	/**
	 * The group is always 0, the mode EMAIL, the user id fixed and the snooze interval 15. A null
	 * ackTime leaves out the ack-time element entirely. The comments are pasted into the XML
	 * unescaped, so they must not contain markup characters.
	 */
	private static void acknowledge(long alertTranId, String ackTime, String comments) {
		MessagingUtils.sendTextMessage(MessagingUtils.ALERT_ACKNOWLEDGMENT_TOPIC, "<alert-transaction-message>"
				+ "<alert-tran-id>" + alertTranId + "</alert-tran-id><group-prop>0</group-prop><mode>EMAIL</mode>"
				+ "<acknowledgment><ack-comments>" + comments + "</ack-comments><user-id>ann</user-id>"
				+ (ackTime == null ? "" : "<ack-time>" + ackTime + "</ack-time>")
				+ "<snooze-interval>15</snooze-interval></acknowledgment></alert-transaction-message>", null);
	}

	/**
	 * Waits up to ten seconds for the acknowledgement of the alert transaction to be stored.
	 */
	private static AlertAckTransaction stored(long alertTranId) throws InterruptedException {
		// Only the alert transaction id is set on the example object, so retrieve() lists the rows
		// for that id.
		AlertAckTransaction example = new AlertAckTransaction();
		example.setAlertTransId(alertTranId);
		long end = System.currentTimeMillis() + 10000;
		// The first retrieve runs before any sleep, so a row that is already stored is returned at
		// once; otherwise it polls every 50 ms for up to ten seconds.
		List rows = example.retrieve();
		while (rows.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			rows = example.retrieve();
		}
		// Requiring exactly one row fails both when nothing arrived before the deadline and when
		// the same acknowledgement was stored twice.
		assertEquals(1, rows.size(), "acknowledgements stored for " + alertTranId);
		return (AlertAckTransaction) rows.get(0);
	}

	@Test
	void acknowledgementIsStored() throws Exception {
		acknowledge(101, "03/04/2025 10:20:30", "on it");
		AlertAckTransaction row = stored(101);
		assertEquals("on it", row.getComments());
		assertEquals("ann", row.getUserId());
		// The expected time is parsed with the same MM/dd/yyyy HH:mm:ss pattern in the JVM's
		// default time zone and compared in milliseconds.
		assertEquals(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse("03/04/2025 10:20:30").getTime(), row.getAckTime().getTime());
		assertEquals("15", row.getSnoozeInterval());
		assertEquals("EMAIL", row.getMode());
		assertEquals(self.getId(), row.getDomainId());
		assertNotNull(row.getCreatedDate());
	}

	@Test
	void ackTimeInEpochMillisecondsOrAbsent() throws Exception {
		// Numeric ack-time text is expected to be read as epoch milliseconds, so "1000" is stored
		// as one second after the epoch.
		acknowledge(102, "1000", "later");
		assertEquals(1000L, stored(102).getAckTime().getTime());
		// With no ack-time the stored time must lie between the clock read before sending and the
		// clock read after the row was found.
		long before = System.currentTimeMillis();
		acknowledge(103, null, "now");
		long received = stored(103).getAckTime().getTime();
		assertTrue(received >= before && received <= System.currentTimeMillis());
	}

	@Test
	void secondAcknowledgementAndBadXmlAreOnlyLogged() throws Exception {
		// The messages are sent in this order to one consumer: a first ack for 104, malformed XML,
		// a second ack for 104, then 105. Once 105 is stored, all the earlier ones have been
		// handled. The malformed message must not stop the consumer, and 104 must still hold only
		// the first acknowledgement.
		acknowledge(104, "1000", "first");
		MessagingUtils.sendTextMessage(MessagingUtils.ALERT_ACKNOWLEDGMENT_TOPIC, "<alert-transaction-message><alert", null);
		acknowledge(104, "2000", "second");
		acknowledge(105, "3000", "after");
		stored(105);
		assertEquals("first", stored(104).getComments());
	}
}
