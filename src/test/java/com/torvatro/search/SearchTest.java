/*
 * Drives text search over a five-page PDF whose pages read "one apple", "two banana", "three
 * cherry banana", "four" and "five banana", so banana is on pages 2, 3 and 5 and cherry only on 3.
 * The first test uses the search dialog's Next and Prev buttons; it reads the hit page from the
 * reader and waits until either page panel shows that page. The second test calls PDFSearch
 * directly on the event thread to check how the search range changes results. The dialog is kept
 * in a static field and replaced by open.
 */
package com.torvatro.search;

import static com.torvatro.ReaderDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.torvatro.PageAnimationFrame;
import com.torvatro.TestPdf;
import com.torvatro.TorvatroPageWindow;
import com.torvatro.TorvatroReader;
import com.torvatro.ui.dialog.MessageDialog;

import jck.DialogDriver;

public class SearchTest {

	static MessageDialog search;

	@BeforeClass
	public static void start() throws Exception {
		cleanInstallFolder();
		startReading(TestPdf.write(new File(Files.createTempDirectory("search").toFile(), "fruit.pdf"), "one apple",
				"two banana", "three cherry banana", "four", "five banana"));
	}

	/** Opens a new search dialog from the title bar. */
	static void open() throws Exception {
		// Any dialog left open is closed first, so only one search dialog can be found.
		if (search != null)
			DialogDriver.close(search);
		click(tipLabel(frame(PageAnimationFrame.class), "Search for text"));
		search = dialogSaying("POKATreader search");
	}

	static void find(String word) throws Exception {
		DialogDriver.edt(() -> DialogDriver.find(search, JTextField.class).get(0).setText(word));
	}

	/** Presses Next or Prev and gives the page the hit was shown on. */
	static int step(String button) throws Exception {
		DialogDriver.click(button(search, button));
		// The page is read as soon as the click returns, and the test then waits for the view to
		// reach it.
		int page = TorvatroReader.getTorvatroReaderInstance().getSearchPage();
		// In a two-page spread the hit may be on either the left or the right panel.
		waitFor("page " + page, () -> TorvatroPageWindow.leftPanel.getPageNo() == page
				|| TorvatroPageWindow.rightPanel.getPageNo() == page);
		return page;
	}

	@Test(timeout = 60000)
	public void nextAndPrevStepThroughTheHitsInPageOrderAndStopAtEitherEndOrAtAnAbsentWord() throws Exception {
		open();
		find("banana");
		assertEquals(2, step("Next"));
		assertEquals(3, step("Next"));
		assertEquals(5, step("Next"));
		// After the last hit on page 5, one more Next reports the end and disables Next.
		DialogDriver.click(button(search, "Next"));
		answer("finished searching the document", "OK");
		assertFalse(button(search, "Next").isEnabled());
		assertEquals(3, step("Prev"));
		assertEquals(2, step("Prev"));
		// Likewise, Prev past the first hit on page 2 reports the end and disables Prev.
		DialogDriver.click(button(search, "Prev"));
		answer("finished searching the document", "OK");
		assertFalse(button(search, "Prev").isEnabled());
		// a new word after a backward walk starts at its first hit
		find("cherry");
		assertEquals(3, step("Next"));
		// A fresh dialog for an absent word reports the end on its first Next.
		open();
		find("durian");
		DialogDriver.click(button(search, "Next"));
		answer("finished searching the document", "OK");
	}

	/** Prev on page 4 in the current-page range finds no cherry on page 3; the whole range then reaches page 5. */
	@Test(timeout = 60000)
	public void aCurrentPageSearchKeepsToItsPageAndTheWholeDocumentComesBackAfter() throws Exception {
		// PDFSearch reads the decoder, so the pages must finish decoding first.
		waitFor("the pages decoded", () -> !TorvatroReader.getTorvatroReaderInstance().isPageIsRendering());
		PDFSearch searcher = new PDFSearch(TorvatroReader.getTorvatroReaderInstance().getPdfDecoder(), 4);
		// Results are gathered in an array on the event thread and asserted once invokeAndWait has
		// returned.
		String[] seen = new String[1];
		DialogDriver.edt(() -> {
			searcher.setSearchRange(SearchController.SERACH_CURRENT_PAGE);
			searcher.findPrev("cherry", 4);
			seen[0] = searcher.isFinished() + " ";
			searcher.setSearchRange(SearchController.SERACH_ALL_PAGES);
			searcher.findNext("banana", 4);
			seen[0] += searcher.getCurrentPage();
		});
		// The string joins isFinished from the current-page search with the page reached by the
		// whole-document Next.
		assertEquals("true 5", seen[0]);
	}
}
