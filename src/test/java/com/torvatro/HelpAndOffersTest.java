/*
 * Checks that the help combo, the page tools, the email label and two links each end in the
 * expected dialog, help window or link. A link counts as opened once its text is appended to the
 * log in the app dir. The purchase link is the first line the local web server returns for
 * /buypokatexec.txt. The reader stays open on one three-page PDF across the tests.
 */
package com.torvatro;

import static com.torvatro.ReaderDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.help.JHelp;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.torvatro.ui.BuyTorvatroExec;

import jck.DialogDriver;

public class HelpAndOffersTest {

	static final File LOG = new File(TorvatroReader.APP_DIR, "rundll32.log");

	static final String EXEC_PAGE = TorvatroReader.getTorvatroReaderInstance().getMessageProperties()
			.getProperty("url.pokatexec");

	static File dir;

	static HttpServer web;

	/** The web stand-in that answers url.buypokatexec, and the reader on a PDF. */
	@BeforeClass
	public static void start() throws Exception {
		web = serveWww();
		// Buy opens the first line of what url.buypokatexec answers.
		web.createContext("/buypokatexec.txt", exchange -> respond(exchange,
				"http://localhost:8088/checkout\nhttp://localhost:8088/other\n".getBytes()));
		cleanInstallFolder();
		dir = Files.createTempDirectory("offers").toFile();
		startReading(TestPdf.write(new File(dir, "offer.pdf"), "one", "two", "three"));
	}

	@AfterClass
	public static void stop() {
		web.stop(0);
	}

	interface Act {
		void run() throws Exception;
	}

	/** Does the act and waits for the rundll32 stand-in to be asked to open the link. */
	static void opens(String link, Act act) throws Exception {
		// Only text written after this length counts, so a link logged by an earlier step cannot
		// satisfy the wait.
		long before = LOG.length();
		act.run();
		waitFor(link, () -> LOG.length() > before
				&& new String(Files.readAllBytes(LOG.toPath())).substring((int) before).contains(link));
	}

	/** Picks the item of the combo as a user does. */
	static void choose(JComboBox<?> combo, String item) throws Exception {
		SwingUtilities.invokeLater(() -> combo.setSelectedItem(item));
		// The empty task is queued behind the posted selection on the event thread, so it runs
		// only after the selection's handlers.
		DialogDriver.edt(() -> {
		});
	}

	static BuyTorvatroExec buyDialog() throws Exception {
		return (BuyTorvatroExec) dialogSaying("This feature");
	}

	@Test(timeout = 60000)
	public void helpShowsAboutAndTheHelpSetAndOpensOnlineSupport() throws Exception {
		JComboBox<?> help = null;
		// The Help combo is the combo whose tooltip is Help; if several match, the last one found
		// is used.
		for (JComboBox<?> combo : DialogDriver.find(frame(PageAnimationFrame.class), JComboBox.class))
			if ("Help".equals(combo.getToolTipText()))
				help = combo;
		choose(help, "About");
		answer("Version 1.3.0", "OK");
		choose(help, "Content and Index");
		waitFor("the help window", () -> {
			for (Window window : Window.getWindows())
				if (window.isShowing() && !DialogDriver.find(window, JHelp.class).isEmpty())
					return true;
			return false;
		});
		// help is reassigned in the loop, so the lambda cannot capture it; this copy is never
		// reassigned and can be captured.
		JComboBox<?> combo = help;
		opens(EXEC_PAGE, () -> choose(combo, "Online Support"));
	}

	@Test(timeout = 90000)
	public void everyPageToolEmailPagesAndThePageMenuLeadToTheBuyDialogWhoseBuyOpensThePurchaseLink()
			throws Exception {
		choose(TorvatroPageWindow.pageToolsCombo, "Right Page");
		JPopupMenu menu = waitFor("the page menu", () -> popupMenu());
		List<JMenuItem> items = new ArrayList<JMenuItem>();
		// Items of a submenu are collected one level down in place of the submenu, so the nine
		// counted are all clickable items.
		for (Component item : menu.getComponents()) {
			if (item instanceof JMenu) {
				for (Component sub : ((JMenu) item).getMenuComponents())
					if (sub instanceof JMenuItem)
						items.add((JMenuItem) sub);
			} else if (item instanceof JMenuItem)
				items.add((JMenuItem) item);
		}
		assertEquals(9, items.size());
		// Each item must open the buy dialog, and Go back to document must close it before the
		// next item is clicked.
		for (JMenuItem item : items) {
			DialogDriver.click(item);
			BuyTorvatroExec buy = buyDialog();
			DialogDriver.click(button(buy, "Go back to document"));
			assertFalse(item.getText(), buy.isShowing());
		}
		click(tipLabel(frame(PageAnimationFrame.class), "Email page(s) or file to friend"));
		answer("E-mail Pages", "OK");
		opens("http://localhost:8088/checkout", () -> DialogDriver.click(button(buyDialog(), "Buy POKATreaderEXECUTIVE")));
		// After the dialogs, a right click on the right page must still show the page menu.
		click(TorvatroPageWindow.rightPanel, 100, 100, MouseEvent.BUTTON3);
		waitFor("the page menu", () -> popupMenu());
	}

	@Test(timeout = 90000)
	public void theTitleBarLogoAndTheStartWindowVisitLinkOpenTheExecutivePage() throws Exception {
		// The label is found by that tooltip, but the link expected in the log is EXEC_PAGE.
		opens(EXEC_PAGE, () -> click(tipLabel(frame(PageAnimationFrame.class), "http://reader.example")));
		libraryRow("OPEN NEW FILE", MouseEvent.BUTTON1);
		opens(EXEC_PAGE, () -> click(label(TorvatroReader.getTorvatroReaderInstance().getCurrentFrame(), "Visit")));
		openFromStartWindow(TestPdf.write(new File(dir, "again.pdf"), "again 1", "again 2", "again 3"));
	}
}
