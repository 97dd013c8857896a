/*
 * Checks the reader's single-instance handoff. With one reader running, calling
 * TorvatroReader.main again must pass its argument to the running reader and then exit with status
 * 0, which the trapped exit turns into a SecurityException. The test first resets a raw connection
 * to loopback port 150, then hands over a PDF, a missing path, no argument and a second PDF,
 * checking what the running reader shows after each. The security manager is cleared after each
 * test.
 */
package com.torvatro.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Frame;
import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.torvatro.PageAnimationFrame;
import com.torvatro.PageNavigation;
import com.torvatro.ReaderDriver;
import com.torvatro.TestPdf;
import com.torvatro.TorvatroReader;

import jck.DialogDriver;

public class SingleInstanceTest {

	private final TorvatroReader reader = TorvatroReader.getTorvatroReaderInstance();

	@Test(timeout = 90000)
	public void secondStartHandsItsFileToTheRunningReaderAndExits() throws Exception {
		ReaderDriver.cleanInstallFolder();
		File book = TestPdf.write(new File(Files.createTempDirectory("handoff").toFile(), "Handed.pdf"), "one", "two");
		ReaderDriver.start();
		final JFrame start = ReaderDriver.waitFor("the start window", () -> {
			JFrame frame = reader.getCurrentFrame();
			return frame != null && frame.isShowing() ? frame : null;
		});
		ReaderDriver.trapExit();

		// A client that resets its connection leaves the reader serving the next one.
		Socket reset = new Socket(InetAddress.getLoopbackAddress(), 150);
		reset.setSoLinger(true, 0);
		reset.close();
		secondStart(book.getPath());
		// The page frame is looked up once and used for the window-state checks below.
		final PageAnimationFrame pages = ReaderDriver.frame(PageAnimationFrame.class);
		ReaderDriver.waitFor("the handed file shown", () -> PageNavigation.torvatroWindow != null
				&& "Handed".equals(PageNavigation.torvatroWindow.fileLbl.getText()));
		assertEquals(false, start.isShowing());
		// The handed file is copied into the library's UnFiled folder under APP_DIR.
		assertTrue(new File(TorvatroReader.APP_DIR, "library/UnFiled/Handed.pdf").isFile());

		// A path that cannot be opened is refused; the document shown before is loaded again.
		secondStart(new File(book.getParentFile(), "Missing.pdf").getPath());
		assertTrue(ReaderDriver.answer("OK").contains("File not found!"));
		// The file name is compared without .pdf, and two pages matches the two texts written for
		// Handed.pdf.
		ReaderDriver.waitFor("the previous file again", () -> "UnFiled".equals(reader.getFileLocation())
				&& reader.getTotalPages() == 2 && new File(reader.getFilePath()).getName().replace(".pdf", "").equals("Handed"));
		assertEquals("Handed", PageNavigation.torvatroWindow.fileLbl.getText());

		// With no argument the running reader only comes to the front.
		DialogDriver.edt(() -> pages.setState(Frame.ICONIFIED));
		secondStart();
		ReaderDriver.waitFor("the reader in front", () -> pages.getState() == Frame.NORMAL);
		assertEquals("Handed", PageNavigation.torvatroWindow.fileLbl.getText());

		// The next handed file is shown from the event thread.
		AtomicBoolean offEventThread = new AtomicBoolean();
		// compareAndSet from false records whether a text change happened off the event thread;
		// once true it stays true, so a single off-thread update fails the test.
		PageNavigation.torvatroWindow.fileLbl.addPropertyChangeListener("text",
				e -> offEventThread.compareAndSet(false, !SwingUtilities.isEventDispatchThread()));
		secondStart(TestPdf.write(new File(book.getParentFile(), "Orchard Guide.pdf"), "apples").getPath());
		ReaderDriver.waitFor("the next file shown", () -> "Orchard Guide".equals(PageNavigation.torvatroWindow.fileLbl.getText()));
		assertEquals(false, offEventThread.get());
	}

	@After
	public void releaseExit() {
		System.setSecurityManager(null);
	}

	/** Starts the reader again, as the start command does while one runs: it must exit. */
	private static void secondStart(String... args) throws Exception {
		try {
			// Runs in the same JVM as the running reader, so this second start's exit is the one
			// the trap catches.
			TorvatroReader.main(args);
			fail("the second start went on");
		} catch (SecurityException e) {
			// The trapped exit's message carries the status, so "exit 0" means the second start
			// ended normally.
			assertEquals("exit 0", e.getMessage());
		}
	}
}
