/*
 * Reads a six-page PDF opened from a cleaned install folder and drives the bookmark popup.
 * Bookmarks are added through the name dialog, and one is followed and then deleted by right
 * click. Both the book.conf in the library's UnFiled folder and the map read back on reopening are
 * checked. The helpers open the popup only when it is hidden, and they wait for a page on either
 * half of the spread.
 */
package com.torvatro;

import static com.torvatro.ReaderDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import jck.DialogDriver;

public class BookmarksTest {

	static final File CONF = new File(TorvatroReader.APP_DIR, "library/UnFiled/book.conf");

	@BeforeClass
	public static void start() throws Exception {
		cleanInstallFolder();
		startReading(TestPdf.write(new File(Files.createTempDirectory("bm").toFile(), "book.pdf"), "one", "two",
				"three", "four", "five", "six"));
	}

	static void bookmarks(String row, int button) throws Exception {
		// Only a hidden popup gets the toolbar click, so a call while it is shown goes straight to
		// the row.
		if (!TorvatroPageWindow.bookScroller.isVisible())
			click(tipLabel(frame(PageAnimationFrame.class), "Manage Bookmarks"));
		clickRow(TorvatroPageWindow.bookTree, row, button);
	}

	static void goTo(String page) throws Exception {
		DialogDriver.edt(() -> TorvatroPageWindow.gotoCombo.setSelectedItem(page));
		shows(Integer.parseInt(page));
	}

	static void shows(int page) throws Exception {
		// Either panel may hold the page, so page 4 counts as shown whether it is on the left or
		// the right.
		waitFor("page " + page, () -> TorvatroPageWindow.leftPanel.getPageNo() == page
				|| TorvatroPageWindow.rightPanel.getPageNo() == page);
	}

	/** Adds a bookmark on the page shown, typing its name as a user does. */
	static void add(String name) throws Exception {
		bookmarks("Add Bookmark", MouseEvent.BUTTON1);
		JTextField field = DialogDriver.find(dialogSaying("Bookmark name for page"), JTextField.class).get(0);
		DialogDriver.edt(() -> {
			field.setText(name);
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
		});
		answer("Bookmark name for page", "OK");
	}

	static String conf() throws Exception {
		return new String(Files.readAllBytes(CONF.toPath()));
	}

	@Test(timeout = 60000)
	public void aBookmarkTakesTheReaderToItsPageIsDeletedByRightClickAndTheRestAreReadBackOnReopening() throws Exception {
		goTo("4");
		add("Four");
		goTo("6");
		add("Six");
		assertTrue(conf(), conf().contains("<bookmark name=\"Four\" page=\"4\"/>"));
		goTo("1");
		bookmarks("Four", MouseEvent.BUTTON1);
		shows(4);
		bookmarks("Four", MouseEvent.BUTTON3);
		answer("delete the bookmark Four?", "Yes");
		assertTrue(conf(), conf().contains("<bookmark name=\"Six\" page=\"6\"/>") && !conf().contains("Four"));
		bookmarks("Add Bookmark", MouseEvent.BUTTON3);
		assertFalse("Add Bookmark is no bookmark to delete", TorvatroReader.getDialogHandle().isShowing());
		TorvatroReader reader = TorvatroReader.getTorvatroReaderInstance();
		// The map object is kept so the wait below can tell, by identity rather than content, when
		// the document has been read again.
		Map<?, ?> before = reader.getBookmarkMap();
		libraryRow("book", MouseEvent.BUTTON1);
		waitFor("the document read again", () -> reader.getBookmarkMap() != before);
		shows(1);
		// Only Six is left in the map read again.
		assertEquals("{Six=6}", reader.getBookmarkMap().toString());
		bookmarks("Six", MouseEvent.BUTTON1);
		shows(6);
	}
}
