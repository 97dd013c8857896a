/*
 * Exercises the reader's mail-to-friend dialog end to end, against a local GreenMail SMTP server
 * on port 3025 and a web server from ReaderDriver.serveWww. One reader is started for the whole
 * class. Both tests open the mailer from the start window's SHARE label, fill its static fields
 * through send, and press Send. The first test checks the delivered message and that the sender
 * and contacts are kept for the next mailer; the second walks through each refused input and
 * confirms nothing reached the server. Each test ends by cancelling the mailer and answering the
 * discard question.
 */
package com.torvatro.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.HashSet;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;
import com.torvatro.PRXMLParser;
import com.torvatro.ReaderDriver;
import com.torvatro.TorvatroReader;
import com.torvatro.ui.dialog.MessageDialog;

import jck.DialogDriver;

public class MailToFriendTest {

	private static GreenMail smtp;
	private static HttpServer www;
	/**
	 * The start window is found once and shared by both tests, so each test must leave the mailer
	 * closed and the start window showing.
	 */
	private static JFrame start;

	/** The SMTP server that mailserver.txt names, the web server that serves it, and the reader. */
	@BeforeClass
	public static void startReader() throws Exception {
		// Loopback port 3025 must be free when the class starts.
		smtp = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		www = ReaderDriver.serveWww();
		ReaderDriver.cleanInstallFolder();
		ReaderDriver.start();
		start = ReaderDriver.waitFor("the start window", () -> {
			JFrame frame = TorvatroReader.getTorvatroReaderInstance().getCurrentFrame();
			return frame != null && frame.isShowing() ? frame : null;
		});
	}

	@AfterClass
	public static void stopServers() {
		// stop(0) shuts the HTTP server without waiting for open exchanges.
		smtp.stop();
		www.stop(0);
	}

	@Test(timeout = 60000)
	public void shareSendsTheMailAndKeepsSenderAndContactsForNextTime() throws Exception {
		MessageDialog mailer = openMailer();
		// The prefilled body is read before sending so it can be compared with the delivered
		// content.
		String body = TorvatroMailer.bodyArea.getText();
		assertTrue(body, body.startsWith("Hi ......"));
		send("reader@from.example", "friend@to.example,second@to.example,friend@to.example", "other@cc.example", "Have a look");

		// two To, one Cc and the sender's blind copy
		ReaderDriver.waitFor("the mail at the SMTP server", () -> smtp.getReceivedMessages().length == 4);
		// The headers are read from the first delivery received.
		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertEquals(new InternetAddress("reader@from.example"), mail.getFrom()[0]);
		// Recipients are compared as sets, so their order and any repeats in the header do not
		// matter.
		assertEquals(new HashSet<>(Arrays.asList("friend@to.example", "second@to.example")),
				new HashSet<>(Arrays.asList(InternetAddress.toString(mail.getRecipients(Message.RecipientType.TO)).split(", "))));
		assertEquals("other@cc.example", mail.getRecipients(Message.RecipientType.CC)[0].toString());
		assertEquals("Have a look", mail.getSubject());
		// Both sides are trimmed and CRLF is turned into LF, so only line-end differences between
		// the mail and the text area are ignored.
		assertEquals(body.trim(), ((String) mail.getContent()).trim().replace("\r\n", "\n"));
		// The settings are read only after the mailer has closed.
		ReaderDriver.waitFor("the mailer to close", () -> !mailer.isShowing());

		// The next start reads the sender from the settings; the next mailer offers the contacts.
		assertEquals("reader@from.example", new PRXMLParser().getDefaultEmail());
		openMailer();
		assertEquals("reader@from.example", TorvatroMailer.fromFld.getText());
		// Each box holds 3 items, the distinct addresses sent to: friend, second and other.
		for (JComboBox<?> box : new JComboBox<?>[] { TorvatroMailer.toFld, TorvatroMailer.ccFld }) {
			assertEquals(3, box.getItemCount());
			DialogDriver.edt(() -> box.setSelectedItem("other@cc.example"));
			DialogDriver.edt(() -> box.setSelectedItem("friend@to.example"));
			assertEquals("other@cc.example,friend@to.example", editor(box).getText());
		}
		// After both boxes were set, the static strToField holds the same joined text.
		assertEquals("other@cc.example,friend@to.example", TorvatroMailer.strToField);
		cancelMailer();
	}

	@Test(timeout = 60000)
	public void badOrMissingAddressesAreRefusedWithTheirMessage() throws Exception {
		// Each send below is refused. Its message is dismissed and the mailer stays open, and the
		// next send retypes every field.
		openMailer();
		send("", "friend@to.example", "", "Hi");
		assertTrue(refused("'SENDER' Address is missing!").contains("enter your email address"));
		send("reader.from.example", "friend@to.example", "", "Hi");
		assertTrue(refused("Invalid email address").contains("'SENDER' address is not a proper email address"));
		// Two comma-joined senders are reported as a missing sender, not an invalid one.
		send("reader@from.example,me@from.example", "friend@to.example", "", "Hi");
		assertTrue(refused("'SENDER' address is missing").contains("enter your email address"));
		send("reader@from.example", "", "", "Hi");
		assertTrue(refused("'RECIPIENT' address is missing").contains("RECIPIENT email address"));
		// Only the bad entry in the To list is named in the message.
		send("reader@from.example", "friend@to.example,friend@to", "", "Hi");
		assertTrue(refused("Invalid email address").contains("friend@to is not valid."));
		send("reader@from.example", "friend@to.example", "other.cc.example", "Hi");
		assertTrue(refused("Invalid email address").contains("other.cc.example is not valid."));
		// A subject of only a space counts as missing.
		send("reader@from.example", "friend@to.example", "", " ");
		assertTrue(refused("Subject is missing").contains("proper subject"));
		// None of the refused sends reached the SMTP server.
		assertEquals(0, smtp.getReceivedMessages().length);
		cancelMailer();
	}

	/**
	 * Clicks SHARE and polls for a showing MessageDialog whose text contains "Subject:", which
	 * tells the mailer apart from other MessageDialogs.
	 */
	private static MessageDialog openMailer() throws Exception {
		ReaderDriver.click(ReaderDriver.label(start, "SHARE"));
		return ReaderDriver.waitFor("the mailer", () -> {
			for (Window window : Window.getWindows())
				if (window instanceof MessageDialog && window.isShowing() && ReaderDriver.text(window).contains("Subject:"))
					return (MessageDialog) window;
			return null;
		});
	}

	/** Fills the fields as typed and presses Send. */
	private static void send(String from, String to, String cc, String subject) throws Exception {
		// The fields are static on TorvatroMailer, so this fills whichever mailer is showing now.
		type(TorvatroMailer.fromFld, from);
		type(editor(TorvatroMailer.toFld), to);
		type(editor(TorvatroMailer.ccFld), cc);
		type(TorvatroMailer.subjectFld, subject);
		DialogDriver.click(DialogDriver.button(TorvatroMailer.frame, "Send"));
	}

	private static void type(JTextField field, String text) throws Exception {
		DialogDriver.edt(() -> {
			field.setText(text);
			// setText fires no key events, so a KEY_RELEASED for End follows for any key listener
			// that reacts to typing.
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
		});
	}

	private static JTextField editor(JComboBox<?> box) {
		// Searches inside the combo's editor component and takes the first JTextField found there.
		return DialogDriver.find((Container) box.getEditor().getEditorComponent(), JTextField.class).get(0);
	}

	/** Presses OK on the message with this title; returns what it said. */
	private static String refused(String title) throws Exception {
		// dialog waits up to ten seconds and fails the test if no showing dialog has this title.
		JDialog message = DialogDriver.dialog(title);
		String said = ReaderDriver.text(message);
		DialogDriver.click(DialogDriver.button(message, "OK"));
		return said;
	}

	private static void cancelMailer() throws Exception {
		DialogDriver.click(DialogDriver.button(TorvatroMailer.frame, "Cancel"));
		// Cancel asks before discarding; Yes on msgDialog closes the mailer.
		ReaderDriver.waitFor("the discard question", () -> TorvatroMailer.msgDialog.isShowing());
		DialogDriver.click(DialogDriver.button(TorvatroMailer.msgDialog, "Yes"));
	}
}
