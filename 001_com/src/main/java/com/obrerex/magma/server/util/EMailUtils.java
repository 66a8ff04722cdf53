/*
 * Sends SMTP mail through one shared instance whose host, port, user, password and default sender
 * come from the "SMTP" configuration type. Every sendMail overload ends in the eight-argument one.
 * That method reloads the configuration, rebuilds the SMTP properties and a JavaMail session, then
 * builds a multipart message with the text body first and each file attachment after it. Recipient
 * strings may hold several addresses split on semicolons. A failed send is logged, reported as an
 * EMAIL_FAILURE system event and rethrown, while getEmailSession builds the same kind of session
 * without sending anything.
 */
package com.obrerex.magma.server.util;

import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.stas.config.GenericConfigurationManager;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EMailUtils {

	/**
	 * Filled by prepareProps from the hostname, port, userid, password and defaultfrom
	 * configuration keys; they keep earlier values when that configuration is missing or empty.
	 */
	private String host;
	private String port;
	private String userId;
	private String password;
	/**
	 * Never read from configuration; only setDefaultSubject fills it, so a blank subject stays
	 * null until that is called.
	 */
	private String defaultSubject;
	private String defaultFrom;
	/**
	 * Used as the body type whenever a send gets no mime type, so plain text is the default until
	 * setContentType changes it.
	 */
	private String contentType = "text/plain";
	private Properties smtpProps;

	public static final String TEXT_PLAIN = "text/plain";
	public static final String TEXT_HTML = "text/html";
	public static final String EMAIL_ADDRESS_DELIMITER = ";";

	private static EMailUtils utils;

	// Kept between calls; reused when no credentials are configured
	private Authenticator auth;
	private Session session;

	/**
	 * Synchronized so that concurrent first calls still build only one instance, whose constructor
	 * reads the SMTP configuration.
	 */
	public static synchronized EMailUtils getInstance() {

		if (utils == null)
			utils = new EMailUtils();
		return utils;
	}

	private EMailUtils() {

		prepareProps();
	}

	public void reset() {

		prepareProps();
	}

	@SuppressWarnings("unchecked")
	private void prepareProps() {

		try {
			Map configMap = GenericConfigurationManager.getInstance()
					.getConfigMapByConfigType("SMTP");

			if ((configMap != null) && (configMap.size() > 0)) {
				this.host = ((String) configMap.get("hostname"));
				this.port = ((String) configMap.get("port"));
				this.userId = ((String) configMap.get("userid"));
				this.password = ((String) configMap.get("password"));
				// The configured value is passed through SecurityDBUtils.getDecreptedPassword, and
				// only its result is kept for authentication.
				this.password = SecurityDBUtils.getDecreptedPassword(this.password);
				this.defaultFrom = ((String) configMap.get("defaultfrom"));
				if (Logger.isInfoEnabled(EMailUtils.class))
					Logger.info(
							" EMailUtils-host ,userid,defaultfrom :" + this.host
									+ "," + this.userId + "," + this.defaultFrom,
							EMailUtils.class);
			} else {
				Logger.warn(
						"EMailUtils not initalized properly as  configuration properties are missing",
						EMailUtils.class);
			}
		} catch (Exception e) {
			// A failure while reading is only logged, so the caller goes on with whatever the
			// fields held before.
			Logger.warn(
					"EMailUtils not initalized properly as configuration properties are missing",
					EMailUtils.class);
		}
	}

	private Address[] prepareAddress(String pAddress) throws Exception {

		Address[] addresses = null;
		if ((pAddress != null)
				&& (pAddress.indexOf(EMAIL_ADDRESS_DELIMITER) > 0)) {
			StringTokenizer tokenizer = new StringTokenizer(pAddress,
					EMAIL_ADDRESS_DELIMITER);
			Address[] addressArray = new Address[tokenizer
					.countTokens()];
			for (int i = 0; tokenizer.hasMoreElements(); i++) {
				addressArray[i] = new InternetAddress(
						tokenizer.nextToken());
			}
			addresses = addressArray;
		} else {
			addresses = new Address[1];
			addresses[0] = new InternetAddress(pAddress);
		}
		return addresses;
	}

	/**
	 * Failures, including a null host, are logged and return null. Synchronized with sendMail,
	 * which fills the same fields.
	 */
	public synchronized Session getEmailSession() {

		try {
			prepareProps();
			if (this.host == null) {
				throw new Exception(
						"SMTP Host is empty, please check with administrator of the application for configurations.");
			}
			// Reused and cleared rather than replaced, so keys such as mail.smtp.auth from an
			// earlier call never carry over into a session built without credentials.
			if (this.smtpProps == null)
				this.smtpProps = new Properties();
			else {
				this.smtpProps.clear();
			}
			this.smtpProps.put("mail.smtp.host", this.host);
			// Without a non-blank port, no mail.smtp.port is set and JavaMail falls back to its
			// own default.
			if ((this.port != null) && (this.port.trim().length() > 0))
				this.smtpProps.put("mail.smtp.port", this.port);
			// Both values must be non-blank after trimming, so a password of only spaces leaves
			// out the auth and submitter properties.
			if ((this.userId != null) && (this.password != null)
					&& (this.userId.trim().length() > 0)
					&& (this.password.trim().length() > 0)) {
				this.auth = new CustAuthenticator(this.userId, this.password);
				this.smtpProps.put("mail.smtp.submitter", this.userId);
				this.smtpProps.put("mail.smtp.auth", "true");
			}
			// Session.getInstance builds a new session on each call rather than sharing the JVM
			// default one.
			this.session = Session.getInstance(this.smtpProps, this.auth);
		} catch (Exception e) {
			Logger.error("---sendmail fails---", EMailUtils.class, e);
			this.session = null;
		}
		return this.session;
	}

	public void sendMail(GeoEmail pGeoEmail) throws Exception {

		// A null email is ignored, with no send and no exception.
		if (pGeoEmail != null)
			sendMail(pGeoEmail.getFrom(), pGeoEmail.getTo(), pGeoEmail.getCc(),
					pGeoEmail.getBcc(), pGeoEmail.getBody(),
					pGeoEmail.getSubject(), pGeoEmail.getAttachments(),
					pGeoEmail.getMimeType());
	}

	public void sendMail(String pFrom, String pTo, String pMessage)
			throws Exception {

		// The null cc, bcc, subject, attachments and mime type are later replaced by
		// defaultSubject and contentType where the full overload checks them.
		sendMail(pFrom, pTo, null, null, pMessage, null, null, null);
	}

	public void sendMail(String pFrom, String pTo, String pMessage,
			String pSubject) throws Exception {

		sendMail(pFrom, pTo, null, null, pMessage, pSubject, null, null);
	}

	public void sendMail(String pFrom, String pTo, String pCC, String pMessage,
			String pSubject) throws Exception {

		sendMail(pFrom, pTo, pCC, null, pMessage, pSubject, null, null);
	}

	public void sendMail(String pFrom, String pTo, String pCC, String pBCC,
			String pMessage, String pSubject) throws Exception {

		sendMail(pFrom, pTo, pCC, pBCC, pMessage, pSubject, null, null);
	}

	public void sendMail(String pFrom, String pTo, String pCC, String pBCC,
			String pMessage, String pSubject, String[] absAttachFilePath)
			throws Exception {

		sendMail(pFrom, pTo, pCC, pBCC, pMessage, pSubject, absAttachFilePath,
				null);
	}

	/**
	 * Every exception, including a missing host or a bad address, is logged as fatal, fired as an
	 * EMAIL_FAILURE system event and thrown again. One send runs at a time, since all of them fill
	 * the same properties and session.
	 */
	public synchronized void sendMail(String pFrom, String pTo, String pCC, String pBCC,
			String pMessage, String pSubject, String[] absAttachFilePath,
			String pMimeType) throws Exception {

		try {
			if (Logger.isDebugEnabled(EMailUtils.class)) {
				Logger.debug(
						" sendMail-pFrom, pTo, pCC, pBCC, pMessage, pSubject, absAttachFilePath :"
								+ pFrom
								+ ","
								+ pTo
								+ ","
								+ pCC
								+ ","
								+ pBCC
								+ ","
								+ pMessage
								+ "," + pSubject, EMailUtils.class);
			}
			// Configuration is reread on every send, so changes take effect without reset. Values
			// set through setHost, setUserId, setPassword or setDefaultFrom are overwritten
			// whenever SMTP configuration is present.
			prepareProps();
			// A missing host ends the send here and goes through the catch below, so it also fires
			// the failure event.
			if (this.host == null) {
				throw new Exception(
						"SMTP Host is empty, please check with administrator of the application for configurations.");
			}
			if (this.smtpProps == null)
				this.smtpProps = new Properties();
			else {
				this.smtpProps.clear();
			}
			this.smtpProps.put("mail.smtp.host", this.host);
			if ((this.port != null) && (this.port.trim().length() > 0))
				this.smtpProps.put("mail.smtp.port", this.port);
			if ((this.userId != null) && (this.password != null)
					&& (this.userId.trim().length() > 0)
					&& (this.password.trim().length() > 0)) {
				this.auth = new CustAuthenticator(this.userId, this.password);
				this.smtpProps.put("mail.smtp.submitter", this.userId);
				this.smtpProps.put("mail.smtp.auth", "true");
			}
			this.session = Session
					.getInstance(this.smtpProps, this.auth);
			Message message = new MimeMessage(this.session);
			if ((pCC != null) && (pCC.trim().length() > 0)) {
				message.setRecipients(Message.RecipientType.CC,
						prepareAddress(pCC));
			}
			if ((pBCC != null) && (pBCC.trim().length() > 0)) {
				message.setRecipients(Message.RecipientType.BCC,
						prepareAddress(pBCC));
			}
			// A blank sender falls back to the defaultfrom configuration value.
			if ((pFrom == null) || (pFrom.trim().length() == 0)) {
				pFrom = this.defaultFrom;
			}
			message.setFrom(new InternetAddress(pFrom));
			message.setSentDate(Calendar.getInstance().getTime());
			// TO has no blank check, unlike CC and BCC, so pTo always goes to prepareAddress.
			message.setRecipients(Message.RecipientType.TO,
					prepareAddress(pTo));

			if ((pSubject == null) || (pSubject.trim().length() == 0)) {
				pSubject = this.defaultSubject;
			}
			message.setSubject(pSubject);
			Multipart multipart = new MimeMultipart();

			BodyPart bodyPart = new MimeBodyPart();

			// When StringUtils.isNull accepts the mime type, the instance contentType is used
			// instead.
			if (StringUtils.isNull(pMimeType))
				pMimeType = this.contentType;
			bodyPart.setContent(pMessage, pMimeType);
			multipart.addBodyPart(bodyPart);

			// Attachments are added after this call; they still reach the message because the
			// message holds this same multipart object.
			message.setContent(multipart);
			int count = absAttachFilePath == null ? 0 : absAttachFilePath.length;
			FileDataSource dataSource = null;
			String filePath = null;
			for (int j = 0; j < count; j++) {
				bodyPart = new MimeBodyPart();
				filePath = absAttachFilePath[j];
				dataSource = new FileDataSource(filePath);
				bodyPart.setDataHandler(new DataHandler(dataSource));
				// The attachment name is the text after the last slash: "/data/out/report.pdf"
				// becomes "report.pdf". A path with no slash gives lastIndexOf -1 + 1 = 0, so the
				// whole path is kept.
				bodyPart.setFileName(filePath.substring(
						filePath.lastIndexOf("/") + 1, filePath.length()));
				multipart.addBodyPart(bodyPart);
			}

			// Transport.send uses the message's session, so any login comes from the authenticator
			// passed to Session.getInstance above.
			Transport.send(message);
			if (Logger.isDebugEnabled(EMailUtils.class))
				Logger.debug(" sendMail-sent mail message sucessfully.",
						EMailUtils.class);
		} catch (Exception e) {
			Logger.fatal(
					"---sendmail fails using SMTP credentials---",
					EMailUtils.class, e);
			SystemEventsManager eventsManager = SystemEventsManager
					.getInstance();
			eventsManager.getListeners();
			eventsManager
					.fireEvent(new SystemEvent(
							ESystemEventType.EMAIL_FAILURE.toString(),
							"---sendmail fails using SMTP credentials---",
							"SystemEventsAlert", EMailUtils.class, new Date()));
			// The original exception is rethrown after the event, so callers still see the
			// failure.
			throw e;
		}
	}

	public String getDefaultSubject() {

		return this.defaultSubject;
	}

	public void setDefaultSubject(String defaultSubject) {

		this.defaultSubject = defaultSubject;
	}

	public String getHost() {

		return this.host;
	}

	public void setHost(String host) {

		this.host = host;
	}

	public String getDefaultFrom() {

		return this.defaultFrom;
	}

	public void setDefaultFrom(String defaultFrom) {

		this.defaultFrom = defaultFrom;
	}

	public Properties getSmtpProps() {

		return this.smtpProps;
	}

	public void setSmtpProps(Properties smtpProps) {

		this.smtpProps = smtpProps;
	}

	public String getContentType() {

		return this.contentType;
	}

	public void setContentType(String contentType) {

		this.contentType = contentType;
	}

	public String getUserId() {

		return this.userId;
	}

	public void setUserId(String userId) {

		this.userId = userId;
	}

	public String getPassword() {

		return this.password;
	}

	public void setPassword(String password) {

		this.password = password;
	}

	/**
	 * Hands JavaMail the same user and password for every authentication request made through the
	 * session.
	 */
	private static class CustAuthenticator extends Authenticator {

		private PasswordAuthentication authentication;

		public CustAuthenticator(String u, String p) {

			this.authentication = new PasswordAuthentication(u, p);
		}

		protected PasswordAuthentication getPasswordAuthentication() {

			return this.authentication;
		}
	}
}
