/*
 * Checks that alerts published on the alert topic are mailed by an EmailAlertModeListener. Setup
 * starts the broker and an SMTP server that demands authentication, and sets the default sender.
 * It then inserts users and groups, reloads the Group cache and registers the listener. Each test
 * publishes one alert XML and reads the addressees of the first mail received. The mailboxes are
 * emptied before each test, but the groups and users are shared by all of them.
 */
package com.dalrario.alerts.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.db.security.model.Group;
import com.dalrario.db.security.model.User;
import com.dalrario.db.security.model.UserGroup;
import com.icegreen.greenmail.util.GreenMail;

import java.util.Arrays;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Class EmailAlertModeListenerTest.
 * Alerts published on the alert topic are mailed by the listener to the active users with an
 * address of the alert's groups, through the GreenMail SMTP server of the SMTP configuration.
 */
class EmailAlertModeListenerTest {

	private static BrokerService broker;

	private static GreenMail greenMail;

	/**
	 * Database ids of the three groups built in setup; the tests put them into the group-prop
	 * text.
	 */
	private static long first;

	private static long second;

	private static long third;

	@BeforeAll
	static void startServers() throws Exception {
		broker = AlertServers.startBroker();
		// Stores the server's host, port, user id and encrypted password in the SMTP configuration
		// section.
		greenMail = AlertServers.startSmtp("alerter", "secret");
		// recipients() asserts this sender address on every mail.
		AlertServers.setConfig("SMTP", "defaultfrom", "alert-desk@localhost");
		// The inactive member of the first group must never receive mail.
		first = group("first", user("ann@localhost", true), user("old@localhost", false));
		// The active member with a null email gives a group where only one of two members has an
		// address.
		second = group("second", user(null, true), user("bob@localhost", true));
		third = group("third", user("cat@localhost", true));
		// Called after the groups and memberships are inserted, so the Group cache is loaded with
		// them.
		DataModelsCache.getInstance().load(Group.class.getName());
		MessagingUtils.registerMessageConsumer(MessagingUtils.ALERT_MESSAGING_TOPIC, new EmailAlertModeListener());
	}

	@AfterAll
	static void stopServers() throws Exception {
		broker.stop();
		greenMail.stop();
	}

	@BeforeEach
	void emptyMailboxes() throws Exception {
		// received() waits until at least the expected count has arrived and then asserts an exact
		// count, so any mail left from an earlier test would break it.
		greenMail.purgeEmailFromAllMailboxes();
	}

	private static long user(String email, boolean active) {
		User user = new User();
		// System.nanoTime gives each inserted user its own login id.
		user.setLoginId("login-" + System.nanoTime());
		user.setEmail(email);
		user.setActive(active);
		assertTrue(user.insertData());
		return user.getId();
	}

	/**
	 * The group is inserted first so its id is known; one UserGroup row then links each given user
	 * to it.
	 */
	private static long group(String name, long... userIds) {
		Group group = new Group();
		group.setName(name);
		assertTrue(group.insertData());
		for (long userId : userIds) {
			UserGroup member = new UserGroup();
			member.setUserId(userId);
			member.setGroupId(group.getId());
			assertTrue(member.insertData());
		}
		return group.getId();
	}

	/**
	 * The groups text is passed as given, either colon-delimited ids such as ":5:7:" or "0". The
	 * alert transaction id is always 1, and the text goes into the XML unescaped.
	 */
	private static void publish(String groups, String text) {
		MessagingUtils.sendTextMessage(MessagingUtils.ALERT_MESSAGING_TOPIC, "<alert-transaction-message>"
				+ "<alert-tran-id>1</alert-tran-id><group-prop>" + groups + "</group-prop>"
				+ "<message>" + text + "</message><mode>EMAIL</mode></alert-transaction-message>", null);
	}

	/**
	 * Waits for the mails (one per recipient) and gives the sorted addressees of the first.
	 */
	private static String[] recipients(int count, String text) throws Exception {
		// One mail is sent with every recipient in its To list; the server holds one copy per
		// recipient, so count is both the number of copies and the number of To addresses.
		MimeMessage message = AlertServers.received(greenMail, count)[0];
		assertEquals("alert-desk@localhost", ((InternetAddress) message.getFrom()[0]).getAddress());
		// The body is expected to be multipart, with the alert text as its first part.
		assertEquals(text, ((Multipart) message.getContent()).getBodyPart(0).getContent());
		String[] addresses = new String[count];
		for (int i = 0; i < count; i++) {
			addresses[i] = ((InternetAddress) message.getRecipients(Message.RecipientType.TO)[i]).getAddress();
		}
		// The addresses are sorted so the comparison does not depend on the order of the To list.
		Arrays.sort(addresses);
		return addresses;
	}

	@Test
	void alertMailsActiveUsersWithAddressOfItsGroups() throws Exception {
		// For groups first and second, only the two active members with an address are mailed; the
		// inactive user and the user without an address are left out.
		publish(":" + first + ":" + second + ":", "disk full");
		assertArrayEquals(new String[] {"ann@localhost", "bob@localhost"}, recipients(2, "disk full"));
	}

	@Test
	void groupZeroMailsEveryGroup() throws Exception {
		// Group "0" is expected to select every group: three addressees across the three groups,
		// again without the inactive and address-less users.
		publish("0", "all hands");
		assertArrayEquals(new String[] {"ann@localhost", "bob@localhost", "cat@localhost"}, recipients(3, "all hands"));
	}

	@Test
	void nonTextMessagesAndEmptyBodiesAreIgnored() throws Exception {
		// An object message and a blank text message go out before the real alert. Getting exactly
		// one mail shows that neither of them produced one.
		MessagingUtils.sendObjectMessage(MessagingUtils.ALERT_MESSAGING_TOPIC, "<alert-transaction-message/>", null);
		MessagingUtils.sendTextMessage(MessagingUtils.ALERT_MESSAGING_TOPIC, " ", null);
		publish(":" + third + ":", "only this");
		assertArrayEquals(new String[] {"cat@localhost"}, recipients(1, "only this"));
	}
}
