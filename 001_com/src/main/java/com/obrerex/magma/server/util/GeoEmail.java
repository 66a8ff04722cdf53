package com.obrerex.magma.server.util;

/**
 * <b>Description:</b>
 * Mail value object: addresses, subject, body, attachments (absolute file paths) and MIME type.
 */
public class GeoEmail {

	private final String from;

	private final String to;

	private final String cc;

	private final String bcc;

	private final String body;

	private final String subject;

	private final String[] attachments;

	private final String mimeType;

	/**
	 * @param from sender address
	 * @param to recipient addresses
	 * @param cc copy addresses, may be null
	 * @param bcc blind copy addresses, may be null
	 * @param body message text
	 * @param subject
	 * @param attachments absolute file paths, may be null
	 * @param mimeType MIME type of the body, may be null
	 */
	public GeoEmail(String from, String to, String cc, String bcc, String body, String subject,
			String[] attachments, String mimeType) {
		this.from = from;
		this.to = to;
		this.cc = cc;
		this.bcc = bcc;
		this.body = body;
		this.subject = subject;
		this.attachments = attachments;
		this.mimeType = mimeType;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getCc() {
		return cc;
	}

	public String getBcc() {
		return bcc;
	}

	public String getBody() {
		return body;
	}

	public String getSubject() {
		return subject;
	}

	public String[] getAttachments() {
		return attachments;
	}

	public String getMimeType() {
		return mimeType;
	}
}
