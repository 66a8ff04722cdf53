package com.dalrario.alerts.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalrario.db.config.model.Configuration;
import com.dalrario.db.config.model.ConfigurationDetails;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.stas.config.GenericConfigurationManager;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.internet.MimeMessage;
import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQTopic;

/**
 * The servers the alert and mail tests need, started in-process on this machine: an embedded
 * ActiveMQ broker (vm transport, no persistence) bound under the container's JNDI names, and a
 * GreenMail SMTP server on a free localhost port set into the stored SMTP configuration.
 */
public final class AlertServers {

	private AlertServers() {
	}

	/**
	 * Loads the configuration, starts the broker and binds the connection factory and both topics.
	 */
	public static BrokerService startBroker() throws Exception {
		GenericConfigurationManager.getInstance().initialize();
		BrokerService broker = new BrokerService();
		broker.setBrokerName("alerts");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.start();
		InitialContext context = new InitialContext();
		for (String name : new String[] {"java:comp", "java:comp/env", "java:comp/env/jms"}) {
			try {
				context.createSubcontext(name);
			} catch (NameAlreadyBoundException e) {
				// made by an earlier test of this JVM
			}
		}
		context.rebind(MessagingUtils.CONNECTION_FACTORY, new ActiveMQConnectionFactory("vm://alerts?create=false"));
		context.rebind(MessagingUtils.ALERT_MESSAGING_TOPIC, new ActiveMQTopic("AlertMessagingTopic"));
		context.rebind(MessagingUtils.ALERT_ACKNOWLEDGMENT_TOPIC, new ActiveMQTopic("AlertAcknowledgeTopic"));
		return broker;
	}

	/**
	 * Starts an SMTP server demanding authentication and points the SMTP section at it, the
	 * password stored encrypted.
	 */
	public static GreenMail startSmtp(String userId, String password) {
		GreenMail greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		greenMail.start();
		greenMail.getUserManager().setAuthRequired(true);
		greenMail.setUser(userId + "@localhost", userId, password);
		setConfig("SMTP", "hostname", "127.0.0.1");
		setConfig("SMTP", "port", String.valueOf(greenMail.getSmtp().getPort()));
		setConfig("SMTP", "userid", userId);
		setConfig("SMTP", "password", SecurityDBUtils.getEncryptedPassword(password));
		return greenMail;
	}

	/**
	 * Waits up to ten seconds until the server holds the given number of mails (one per
	 * recipient) and returns them.
	 */
	public static MimeMessage[] received(GreenMail greenMail, int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (greenMail.getReceivedMessages().length < count && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		MimeMessage[] messages = greenMail.getReceivedMessages();
		assertEquals(count, messages.length, "mails received");
		return messages;
	}

	/**
	 * Updates one stored property of a configuration type and refreshes that type.
	 */
	public static void setConfig(String type, String property, String value) {
		Configuration configuration = new Configuration();
		configuration.setXmlName(type);
		ConfigurationDetails details = new ConfigurationDetails();
		details.setXmlId(((Configuration) configuration.retrieve().get(0)).getXmlId());
		details.setPropertyName(property);
		details = (ConfigurationDetails) details.retrieve().get(0);
		details.setPropertyValue(value);
		details.updateData();
		GenericConfigurationManager.getInstance().refresh(type);
	}
}
