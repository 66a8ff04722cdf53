/*
 * Sends mail through EMailUtils to a GreenMail SMTP server that AlertServers starts once for the
 * class with user mailer and password secret, then inspects what arrived. Mailboxes are purged
 * before each test, so the count passed to AlertServers.received covers only that test's copies.
 * The tests check how address strings split into To and Cc, that Bcc recipients get a copy without
 * a Bcc header, how the short sendMail overloads fill sender, subject and content type, and what
 * the session carries. They also check that a missing host or a wrong password raises an
 * EMAIL_FAILURE event and an exception, with nothing delivered.
 */
package com.obrerex.magma.server.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrario.alerts.util.AlertServers;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.stas.config.GenericConfigurationManager;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;
import com.icegreen.greenmail.util.GreenMail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.mail.Address;
import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Class EMailUtilsTest.
 * Sends through a GreenMail SMTP server on a free localhost port that demands authentication;
 * host, port, user id and encrypted password come from the stored SMTP configuration.
 */
class EMailUtilsTest {

	/**
	 * Shared by all tests; started in startServers and stopped in stopServers.
	 */
	private static GreenMail greenMail;

	@BeforeAll
	static void startServers() {
		// The configuration is loaded first, since the SMTP host, port and credentials come from
		// it.
		GenericConfigurationManager.getInstance().initialize();
		// The account mailer/secret matches the password restored at the end of the failure test,
		// so later sends still authenticate.
		greenMail = AlertServers.startSmtp("mailer", "secret");
	}

	@AfterAll
	static void stopServers() {
		greenMail.stop();
	}

	@BeforeEach
	void emptyMailboxes() throws Exception {
		// Without this, the received counts would include mail from earlier tests.
		greenMail.purgeEmailFromAllMailboxes();
	}

	/**
	 * Returns the plain addresses of a recipient header; a missing header (null array) becomes an
	 * empty array so it can be compared.
	 */
	private static String[] addresses(Address[] addresses) {
		String[] text = new String[addresses == null ? 0 : addresses.length];
		for (int i = 0; i < text.length; i++) {
			text[i] = ((InternetAddress) addresses[i]).getAddress();
		}
		return text;
	}

	/**
	 * Picks the copy whose first To address matches, which tells apart the copies delivered by
	 * several sends in one test.
	 */
	private static MimeMessage sentTo(MimeMessage[] messages, String address) throws Exception {
		for (MimeMessage message : messages) {
			if (addresses(message.getRecipients(Message.RecipientType.TO))[0].equals(address)) {
				return message;
			}
		}
		// An AssertionError fails the test with the address that got no mail.
		throw new AssertionError("no mail to " + address);
	}

	@Test
	void geoEmailReachesToCcAndBccWithAttachment(@TempDir Path dir) throws Exception {
		// A real file is written because the attachment is given by absolute path.
		File report = Files.write(dir.resolve("report.txt"), "figures".getBytes(StandardCharsets.UTF_8)).toFile();
		// Arguments run sender, To, Cc, Bcc, body, subject, attachments, content type; the To
		// string holds two addresses separated by ';'.
		EMailUtils.getInstance().sendMail(new GeoEmail("desk@localhost", "ann@localhost;bob@localhost", "cat@localhost",
				"dan@localhost", "<b>alert</b>", "Status", new String[] {report.getAbsolutePath()}, EMailUtils.TEXT_HTML));

		// Four recipients (ann, bob, cat and dan) give four delivered copies of the same message,
		// so the first is enough.
		MimeMessage message = AlertServers.received(greenMail, 4)[0];
		assertEquals("desk@localhost", ((InternetAddress) message.getFrom()[0]).getAddress());
		assertArrayEquals(new String[] {"ann@localhost", "bob@localhost"}, addresses(message.getRecipients(Message.RecipientType.TO)));
		assertArrayEquals(new String[] {"cat@localhost"}, addresses(message.getRecipients(Message.RecipientType.CC)));
		// The Bcc recipient receives a copy, but no Bcc header travels with it.
		assertNull(message.getHeader("Bcc"));
		assertEquals("Status", message.getSubject());
		Multipart parts = (Multipart) message.getContent();
		// Body and attachment are two parts of a multipart message, the body first.
		assertEquals(2, parts.getCount());
		assertTrue(parts.getBodyPart(0).isMimeType(EMailUtils.TEXT_HTML));
		assertEquals("<b>alert</b>", parts.getBodyPart(0).getContent());
		Part attachment = parts.getBodyPart(1);
		assertEquals("report.txt", attachment.getFileName());
		assertEquals("figures", new String(attachment.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	@Test
	void shortOverloadsUseDefaultSenderSubjectAndPlainText() throws Exception {
		EMailUtils mail = EMailUtils.getInstance();
		mail.setDefaultSubject("Notice");
		// With a null sender and no subject, the default sender and the subject set above are
		// used.
		mail.sendMail(null, "ann@localhost", "one");
		// An empty sender and an empty subject also fall back, as the bob assertion shows for the
		// subject.
		mail.sendMail("", "bob@localhost", "two", "");
		// Five calls reach seven recipients: ann, bob, cat with Cc dan, eve with Bcc fay, and gil
		// with null Cc, Bcc and content type.
		mail.sendMail("desk@localhost", "cat@localhost", "dan@localhost", "three", "Third");
		mail.sendMail("desk@localhost", "eve@localhost", null, "fay@localhost", "four", "Fourth");
		mail.sendMail("desk@localhost", "gil@localhost", null, null, "five", "Fifth", null);

		MimeMessage[] messages = AlertServers.received(greenMail, 7);
		MimeMessage first = sentTo(messages, "ann@localhost");
		assertEquals("alerts@localhost", ((InternetAddress) first.getFrom()[0]).getAddress());
		assertEquals("Notice", first.getSubject());
		Part body = ((Multipart) first.getContent()).getBodyPart(0);
		// The short overloads still send a multipart, whose single body part is plain text.
		assertTrue(body.isMimeType(EMailUtils.TEXT_PLAIN));
		assertEquals("one", body.getContent());
		assertEquals("Notice", sentTo(messages, "bob@localhost").getSubject());
		MimeMessage third = sentTo(messages, "cat@localhost");
		assertArrayEquals(new String[] {"dan@localhost"}, addresses(third.getRecipients(Message.RecipientType.CC)));
		assertEquals("Third", third.getSubject());
		assertEquals("Fourth", sentTo(messages, "eve@localhost").getSubject());
		assertEquals("Fifth", sentTo(messages, "gil@localhost").getSubject());
	}

	@Test
	void sessionCarriesConfiguredPortAndCredentials() throws Exception {
		Session session = EMailUtils.getInstance().getEmailSession();
		assertEquals("127.0.0.1", session.getProperty("mail.smtp.host"));
		// The port is GreenMail's free port, as stored in the SMTP configuration.
		assertEquals(String.valueOf(greenMail.getSmtp().getPort()), session.getProperty("mail.smtp.port"));
		assertEquals("true", session.getProperty("mail.smtp.auth"));
		Transport transport = session.getTransport("smtp");
		// Connecting with no arguments relies only on what the session carries, so success shows
		// the host, port and credentials are usable.
		transport.connect();
		assertTrue(transport.isConnected());
		transport.close();
	}

	@Test
	void missingHostOrWrongPasswordFiresEmailFailureAndThrows() throws Exception {
		List<SystemEvent> events = new CopyOnWriteArrayList<SystemEvent>();
		// The listener stays registered after the test and keeps collecting events.
		SystemEventsManager.getInstance().getListeners().add(events::add);
		// Clearing the host makes sendMail fail before any connection; the finally block puts it
		// back so later tests can send.
		AlertServers.setConfig("SMTP", "hostname", null);
		try {
			Exception e = assertThrows(Exception.class, () -> EMailUtils.getInstance().sendMail("desk@localhost", "ann@localhost", "lost"));
			// The actual message is the failure text, so an unexpected one is shown.
			assertTrue(e.getMessage().startsWith("SMTP Host is empty"), e.getMessage());
			// Without a host no session is built.
			assertNull(EMailUtils.getInstance().getEmailSession());
		} finally {
			AlertServers.setConfig("SMTP", "hostname", "127.0.0.1");
		}
		// A wrong stored password is rejected by the server during authentication.
		AlertServers.setConfig("SMTP", "password", SecurityDBUtils.getEncryptedPassword("wrong"));
		try {
			assertThrows(AuthenticationFailedException.class, () -> EMailUtils.getInstance().sendMail("desk@localhost", "ann@localhost", "refused"));
		} finally {
			AlertServers.setConfig("SMTP", "password", SecurityDBUtils.getEncryptedPassword("secret"));
		}
		// One EMAIL_FAILURE event per failed send, two in all.
		assertEquals(2, events.size());
		for (SystemEvent event : events) {
			assertEquals(ESystemEventType.EMAIL_FAILURE.toString(), event.getEventType());
		}
		// Neither failed send delivered anything.
		assertEquals(0, greenMail.getReceivedMessages().length);
	}
}
