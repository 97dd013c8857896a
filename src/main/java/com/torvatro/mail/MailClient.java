package com.torvatro.mail;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends one mail through the SMTP server named by the three server lines that
 * TorvatroMailer.AuthenticationReader reads from <code>mail.server.url</code>:
 * <ol>
 * <li>the SMTP host, for example <code>127.0.0.1</code></li>
 * <li>the SMTP port, for example <code>3025</code></li>
 * <li>the sender account of the server: the envelope sender (MAIL FROM) of
 * every mail, so bounces go to it while the From header keeps the user's
 * address</li>
 * </ol>
 */
public class MailClient {

	static final int TIMEOUT_MILLIS = 30000;

	private String smtpHost, smtpPort, senderAccount;
	private String mailFrom, subject;
	private String[] mailTo, mailCc, mailBcc;

	/** Takes the host, port and sender account lines, in that order. */
	public void setMailServerParams(String[] serverParams) {
		smtpHost = serverParams[0].trim();
		smtpPort = serverParams[1].trim();
		senderAccount = serverParams[2].trim();
	}

	public void setMailFrom(String mailFrom) {
		this.mailFrom = mailFrom;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setMailTo(String[] mailTo) {
		this.mailTo = mailTo;
	}

	public void setMailCc(String[] mailCc) {
		this.mailCc = mailCc;
	}

	public void setMailBcc(String[] mailBcc) {
		this.mailBcc = mailBcc;
	}

	/**
	 * Sends the body as plain text, with each file of <code>attachedFiles</code>
	 * attached under its own name. A null or empty list sends the text alone; a
	 * file that does not exist is left out. Errors are printed, not thrown, as the
	 * caller runs this on its own thread.
	 */
	public void send(String body, String[] attachedFiles) {
		Properties props = new Properties();
		props.put("mail.smtp.host", smtpHost);
		props.put("mail.smtp.port", smtpPort);
		if (senderAccount != null && senderAccount.length() > 0) {
			props.put("mail.smtp.from", senderAccount);
		}
		props.put("mail.smtp.connectiontimeout", String.valueOf(TIMEOUT_MILLIS));
		props.put("mail.smtp.timeout", String.valueOf(TIMEOUT_MILLIS));
		props.put("mail.smtp.writetimeout", String.valueOf(TIMEOUT_MILLIS));
		Session session = Session.getInstance(props);

		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(mailFrom.trim()));
			addRecipients(message, Message.RecipientType.TO, mailTo);
			addRecipients(message, Message.RecipientType.CC, mailCc);
			addRecipients(message, Message.RecipientType.BCC, mailBcc);
			message.setSubject(subject, "UTF-8");

			Multipart multipart = new MimeMultipart();
			MimeBodyPart textPart = new MimeBodyPart();
			textPart.setText(body == null ? "" : body, "UTF-8");
			multipart.addBodyPart(textPart);
			if (attachedFiles != null) {
				for (int i = 0; i < attachedFiles.length; i++) {
					if (attachedFiles[i] == null || !new File(attachedFiles[i]).isFile()) {
						System.err.println("Attachment not found: " + attachedFiles[i]);
						continue;
					}
					MimeBodyPart filePart = new MimeBodyPart();
					filePart.attachFile(attachedFiles[i]);
					multipart.addBodyPart(filePart);
				}
			}
			// With no file attached the text goes alone, not as a one-part multipart.
			if (multipart.getCount() > 1) {
				message.setContent(multipart);
			} else {
				message.setText(body == null ? "" : body, "UTF-8");
			}
			Transport.send(message);
		} catch (MessagingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Adds each non-blank address of the list; a null list adds nothing. */
	private void addRecipients(MimeMessage message, Message.RecipientType type, String[] addresses)
			throws MessagingException {
		if (addresses == null) {
			return;
		}
		for (int i = 0; i < addresses.length; i++) {
			if (addresses[i] != null && addresses[i].trim().length() > 0) {
				message.addRecipient(type, new InternetAddress(addresses[i].trim()));
			}
		}
	}
}
