package com.torvatro.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.mail.Message;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

public class MailClientTest {

	private GreenMail greenMail;

	@Rule
	public TemporaryFolder tempFolder = new TemporaryFolder();

	@Before
	public void startSmtp() {
		greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		greenMail.start();
	}

	@After
	public void stopSmtp() {
		greenMail.stop();
	}

	@Test
	public void sendsToCcBccWithAttachment() throws Exception {
		File page = tempFolder.newFile("book_3.jpg");
		Files.write(page.toPath(), "page three".getBytes(StandardCharsets.UTF_8));

		MailClient mailClient = new MailClient();
		mailClient.setMailServerParams(new String[] { "127.0.0.1",
				String.valueOf(greenMail.getSmtp().getPort()), "mailer@flipreader.example" });
		mailClient.setMailFrom("reader@from.example");
		mailClient.setSubject("E-mail Pages");
		mailClient.setMailTo(new String[] { "friend@to.example" });
		mailClient.setMailCc(new String[] { "other@cc.example" });
		mailClient.setMailBcc(new String[] { "reader@bcc.example" });
		mailClient.send("Have a look at page 3", new String[] { page.getAbsolutePath() });

		// One copy for each of the three recipients.
		assertTrue(greenMail.waitForIncomingEmail(5000, 3));
		assertEquals(1, inbox("other@cc.example").size());
		assertEquals(1, inbox("reader@bcc.example").size());
		MimeMessage mail = inbox("friend@to.example").get(0).getMimeMessage();
		// The third server line is the envelope sender.
		assertEquals("<mailer@flipreader.example>", mail.getHeader("Return-Path")[0]);
		assertEquals(new InternetAddress("reader@from.example"), mail.getFrom()[0]);
		assertEquals(new InternetAddress("friend@to.example"), mail.getRecipients(Message.RecipientType.TO)[0]);
		assertEquals(new InternetAddress("other@cc.example"), mail.getRecipients(Message.RecipientType.CC)[0]);
		assertNull(mail.getHeader("Bcc"));
		assertEquals("E-mail Pages", mail.getSubject());

		MimeMultipart parts = (MimeMultipart) mail.getContent();
		assertEquals(2, parts.getCount());
		assertEquals("Have a look at page 3", GreenMailUtil.getBody(parts.getBodyPart(0)));
		Part attachment = parts.getBodyPart(1);
		assertEquals(Part.ATTACHMENT, attachment.getDisposition());
		assertEquals("book_3.jpg", attachment.getFileName());
		assertEquals("page three", new String(attachment.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	@Test
	public void sendsTextAloneWithoutCcOrAttachments() throws Exception {
		MailClient mailClient = new MailClient();
		mailClient.setMailServerParams(new String[] { "127.0.0.1",
				String.valueOf(greenMail.getSmtp().getPort()), "mailer@flipreader.example" });
		mailClient.setMailFrom("reader@from.example");
		mailClient.setSubject("Share");
		mailClient.setMailTo(new String[] { "friend@to.example" });
		mailClient.setMailBcc(new String[0]);
		mailClient.send("Hi", null);

		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		MimeMessage mail = greenMail.getReceivedMessages()[0];
		assertEquals(1, greenMail.getReceivedMessages().length);
		assertEquals("Hi", mail.getContent());
	}

	private List<StoredMessage> inbox(String email) throws Exception {
		GreenMailUser user = greenMail.getManagers().getUserManager().getUserByEmail(email);
		return greenMail.getManagers().getImapHostManager().getInbox(user).getMessages();
	}
}
