/*
 * Exercises MessagingUtils against the embedded broker that AlertServers binds in JNDI. The tests
 * cover sending text and object messages with typed properties and receiving them through full and
 * short JNDI names, with and without selectors. They also cover the resource map and the handling
 * of names that are not bound. The failure test switches the admin fatalErrorNotification setting
 * and restores it. Consumers registered in one test stay registered, so each test works on a
 * different topic name.
 */
package com.dalrario.alerts.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Class MessagingUtilsTest.
 * Sends and receives over the alert topic of an embedded ActiveMQ broker bound in JNDI.
 */
class MessagingUtilsTest {

	/**
	 * This name is never bound by startBroker, so every lookup of it fails.
	 */
	private static final String MISSING = "java:comp/env/jms/MissingTopic";

	private static BrokerService broker;

	@BeforeAll
	static void startServers() throws Exception {
		broker = AlertServers.startBroker();
	}

	@AfterAll
	static void stopServers() throws Exception {
		broker.stop();
	}

	/**
	 * A null from the ten-second poll means nothing was delivered and fails the test with that
	 * message.
	 */
	private static Message next(BlockingQueue<Message> received) throws InterruptedException {
		Message message = received.poll(10, TimeUnit.SECONDS);
		assertNotNull(message, "no message delivered");
		return message;
	}

	@Test
	void textAndObjectMessagesWithPropertiesReachEveryConsumer() throws Exception {
		BlockingQueue<Message> plain = new LinkedBlockingQueue<Message>();
		BlockingQueue<Message> selected = new LinkedBlockingQueue<Message>();
		BlockingQueue<Message> shortNames = new LinkedBlockingQueue<Message>();
		// The queue's add method serves as the listener, so each delivered message lands in a
		// queue that the test thread can poll.
		MessagingUtils.registerMessageConsumer(MessagingUtils.ALERT_MESSAGING_TOPIC, plain::add);
		// The selector only matches when every property keeps its type and value in transit. For
		// example, the float 1.25 must fall between 1.2 and 1.3, and the id 9000000000 must still
		// be a long. A non-null result is expected from a registration that succeeds.
		assertNotNull(MessagingUtils.registerMessageConsumer(MessagingUtils.ALERT_MESSAGING_TOPIC, selected::add,
				"severity = 'high' AND count = 7 AND id = 9000000000 AND ratio = 0.5 AND urgent = TRUE"
						+ " AND level = 3 AND weight > 1.2 AND weight < 1.3 AND slot = 12"));
		// The short topic and factory names, with a null selector, are expected to reach the same
		// topic as the full JNDI name.
		MessagingUtils.registerConsumer("AlertMessagingTopic", "ConnectionFactory", null, shortNames::add);

		// One property of each type is sent: String, Integer, Long, Double, Boolean, Byte, Float
		// and Short. 9000000000 is above the int range, so it only matches the selector as a long.
		Map<String, Serializable> properties = new HashMap<String, Serializable>();
		properties.put("severity", "high");
		properties.put("count", Integer.valueOf(7));
		properties.put("id", Long.valueOf(9000000000L));
		properties.put("ratio", Double.valueOf(0.5));
		properties.put("urgent", Boolean.TRUE);
		properties.put("level", Byte.valueOf((byte) 3));
		properties.put("weight", Float.valueOf(1.25f));
		properties.put("slot", Short.valueOf((short) 12));
		// Text and object messages are each sent twice, once with the default factory and once
		// with the factory named explicitly.
		MessagingUtils.sendTextMessage(MessagingUtils.ALERT_MESSAGING_TOPIC, "first", properties);
		MessagingUtils.sendObjectMessage(MessagingUtils.ALERT_MESSAGING_TOPIC, (Serializable) "second", properties);
		MessagingUtils.sendTextMessage(MessagingUtils.ALERT_MESSAGING_TOPIC, MessagingUtils.CONNECTION_FACTORY, "third", properties);
		MessagingUtils.sendObjectMessage(MessagingUtils.ALERT_MESSAGING_TOPIC, MessagingUtils.CONNECTION_FACTORY,
				(Serializable) "fourth", properties);

		// Each of the three consumers must get all four messages in send order, each with every
		// property.
		for (BlockingQueue<Message> received : Arrays.asList(plain, selected, shortNames)) {
			List<Object> bodies = new ArrayList<Object>();
			for (int i = 0; i < 4; i++) {
				Message message = next(received);
				bodies.add(message instanceof TextMessage ? ((TextMessage) message).getText()
						: ((ObjectMessage) message).getObject());
				assertEquals("high", message.getStringProperty("severity"));
				assertEquals(7, message.getIntProperty("count"));
				assertEquals(9000000000L, message.getLongProperty("id"));
				assertEquals(0.5, message.getDoubleProperty("ratio"));
				assertTrue(message.getBooleanProperty("urgent"));
				assertEquals(3, message.getByteProperty("level"));
				assertEquals(1.25f, message.getFloatProperty("weight"));
				assertEquals(12, message.getShortProperty("slot"));
			}
			assertEquals(Arrays.asList("first", "second", "third", "fourth"), bodies);
		}

		// Exactly three entries are expected, each JNDI name mapped to itself.
		Map<?, ?> resources = new MessagingUtils().getJMSResources();
		assertEquals(3, resources.size());
		for (String name : new String[] {MessagingUtils.CONNECTION_FACTORY, MessagingUtils.ALERT_MESSAGING_TOPIC,
				MessagingUtils.ALERT_ACKNOWLEDGMENT_TOPIC}) {
			assertEquals(name, resources.get(name));
		}
	}

	@Test
	void selectorFiltersAndUnsupportedPropertyTypeIsDropped() throws Exception {
		BlockingQueue<Message> selected = new LinkedBlockingQueue<Message>();
		// Only messages whose kind is 'wanted' pass this selector.
		MessagingUtils.registerConsumer(MessagingUtils.ALERT_ACKNOWLEDGMENT_TOPIC, MessagingUtils.CONNECTION_FACTORY,
				"kind = 'wanted'", selected::add);
		Map<String, Serializable> properties = new HashMap<String, Serializable>();
		properties.put("kind", "other");
		MessagingUtils.sendTextMessage(MessagingUtils.ALERT_ACKNOWLEDGMENT_TOPIC, "skipped", properties);
		properties.put("kind", "wanted");
		// A Date is not among the supported property types; the message is still expected to be
		// sent, without that property.
		properties.put("when", new java.util.Date());
		MessagingUtils.sendTextMessage(MessagingUtils.ALERT_ACKNOWLEDGMENT_TOPIC, "kept", properties);

		Message message = next(selected);
		assertEquals("kept", ((TextMessage) message).getText());
		assertNull(message.getObjectProperty("when"));
		// A further half-second poll confirms that the "skipped" message was never delivered.
		assertNull(selected.poll(500, TimeUnit.MILLISECONDS));
	}

	@Test
	void missingNameIsLoggedAndFiresMqErrorOnlyWhenFatalNotificationIsOn() {
		List<SystemEvent> events = new CopyOnWriteArrayList<SystemEvent>();
		// Collects every event that SystemEventsManager passes to its listeners during this test.
		SystemEventsManager.getInstance().getListeners().add(events::add);
		// Before the flag is set, a failed send and a failed registration are expected to fire no
		// event.
		MessagingUtils.sendTextMessage(MISSING, "lost", null);
		MessagingUtils.registerConsumer("MissingTopic", "ConnectionFactory", null, message -> { });
		assertTrue(events.isEmpty());

		// The finally block sets the flag back to false even if a call throws, so later tests run
		// with notification off.
		AlertServers.setConfig("admin", "fatalErrorNotification", "true");
		try {
			// Four failing calls are made: an object send, a registration by full name, a
			// registration by short name with a selector, and one where the factory is also
			// missing. Each is expected to fire exactly one event, four in all.
			MessagingUtils.sendObjectMessage(MISSING, "lost", null);
			MessagingUtils.registerMessageConsumer(MISSING, message -> { });
			MessagingUtils.registerMessageConsumer("MissingTopic", message -> { }, "kind = 'x'");
			MessagingUtils.registerConsumer("MissingTopic", "MissingFactory", null, message -> { });
		} finally {
			AlertServers.setConfig("admin", "fatalErrorNotification", "false");
		}
		assertEquals(4, events.size());
		for (SystemEvent event : events) {
			// Every event fired by these failures must be of type MQ_ERROR.
			assertEquals(ESystemEventType.MQ_ERROR.toString(), event.getEventType());
		}
	}
}
