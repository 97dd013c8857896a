/*
 * Checks printing from the reading window of a five-page document that openDocument starts once;
 * all tests share that window and the output folder. Print tests press a control, answer the
 * confirm dialog, then call printed(). printed() accepts the printer list, polls OUTPUT for the
 * finished job, deletes it and turns its images into an L/P string. The other tests answer the
 * dialogs directly and check their messages.
 */
package com.torvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.torvatro.ui.dialog.MessageDialog;

import jck.DialogDriver;

/**
 * Prints from the reading window's bottom bar to the cups-pdf printer "PDF" (the default), which
 * writes each job as a PDF under ~/PDF named after the document. Each printed page is the page's
 * image, so the printed pages are told apart by their orientation: the document is L P L P P
 * (L = landscape). "Offline" is a second cups-pdf queue that rejects jobs.
 */
public class PrintTest {

	private static final File OUTPUT = new File(System.getenv("HOME"), "PDF");
	private static JFrame window;

	@BeforeClass
	public static void openDocument() throws Exception {
		ReaderDriver.cleanInstallFolder();
		// Old jobs go before the reader starts, or printed() could return a file from an earlier
		// run.
		for (File old : outputs())
			old.delete();
		// The file name supplies the printtest prefix that outputs() filters job files on.
		File pdf = TestPdf.write(new File(Files.createTempDirectory("print").toFile(), "printtest.pdf"),
				"LANDSCAPE one", "two", "LANDSCAPE three", "four", "five");
		ReaderDriver.start(pdf.getPath());
		window = ReaderDriver.waitFor("the reading window", new Callable<JFrame>() {
			public JFrame call() {
				JFrame frame = TorvatroReader.getTorvatroReaderInstance().getCurrentFrame();
				return frame instanceof PageAnimationFrame && frame.isShowing() ? frame : null;
			}
		});
	}

	/** The files printed from this test's document. */
	private static File[] outputs() {
		// listFiles gives null when the folder is missing or unreadable; callers get an empty
		// array instead.
		File[] files = OUTPUT.listFiles((dir, name) -> name.startsWith("printtest"));
		return files == null ? new File[0] : files;
	}

	/** Takes the default printer from the printer list and returns the printed pages, e.g. "PLP". */
	private static String printed() throws Exception {
		// The printer list shows first; OK takes its current selection, which these tests expect
		// to be the default PDF queue.
		assertTrue(ReaderDriver.answer("OK").contains("Select Printer from list"));
		// A job counts once its text ends with %%EOF, so a half-written file is skipped. Deleting
		// it within the probe leaves later calls only newer jobs, and a failed delete keeps the
		// wait polling.
		String pdf = ReaderDriver.waitFor("the printed PDF", () -> {
			for (File job : outputs()) {
				// ISO_8859_1 maps each byte to one char, so binary streams survive for the regex.
				String text = new String(Files.readAllBytes(job.toPath()), StandardCharsets.ISO_8859_1);
				if (text.trim().endsWith("%%EOF") && job.delete())
					return text;
			}
			return null;
		});
		// Each image dictionary gives /Width and /Height; a wider image adds L and anything else,
		// square included, adds P. For example /Width 842 /Height 595 adds L, in the order the
		// images appear in the file.
		Matcher image = Pattern.compile("/Width (\\d+)\\s*/Height (\\d+)").matcher(pdf);
		StringBuilder pages = new StringBuilder();
		while (image.find())
			pages.append(Integer.parseInt(image.group(1)) > Integer.parseInt(image.group(2)) ? "L" : "P");
		return pages.toString();
	}

	/** Types the range into the bottom bar's fields, clicks GO and returns the fields. */
	private static List<JTextField> go(final String from, final String to) throws Exception {
		// The first two text fields under the parent of the Print from Page label are taken as the
		// from and to fields.
		final List<JTextField> fields = DialogDriver.find(ReaderDriver.label(window, "Print from Page").getParent(),
				JTextField.class);
		DialogDriver.edt(() -> {
			fields.get(0).setText(from);
			fields.get(1).setText(to);
		});
		ReaderDriver.click(ReaderDriver.label(window, "GO"));
		return fields;
	}

	@Test(timeout = 60000)
	public void anEmptyPrinterListClosesWithNoPrinter() throws Exception {
		// The list is shown with no printers; the reference holds 1 if the call returns null, and
		// status reads it after OK closes the list.
		AtomicReference<Integer> none = DialogDriver.open(() -> TorvatroReader.getDialogHandle()
				.showListingWindow("Select a Printer", "Select Printer from list", new String[0]) == null ? 1 : 0);
		assertTrue(ReaderDriver.answer("OK").contains("Select Printer from list"));
		assertEquals(1, DialogDriver.status(none));
	}

	@Test(timeout = 60000)
	public void printThisPagePrintsThePageShown() throws Exception {
		ReaderDriver.click(ReaderDriver.label(window, "Print this Page"));
		// No test turns pages, so the window shows page 1, which is landscape, hence L.
		assertTrue(ReaderDriver.answer("Yes").contains("Print page 1?"));
		assertEquals("L", printed());
	}

	@Test(timeout = 60000)
	public void goPrintsTheRangeTyped() throws Exception {
		go("2", "4");
		assertTrue(ReaderDriver.answer("Yes").contains("Print from page 2 to page 4?"));
		assertEquals("PLP", printed());
	}

	@Test(timeout = 60000)
	public void printWholeDocumentPrintsEveryPage() throws Exception {
		ReaderDriver.click(ReaderDriver.label(window, "Print whole Document"));
		assertTrue(ReaderDriver.answer("Yes").contains("print pages from 1 to 5?"));
		assertEquals("LPLPP", printed());
	}

	@Test(timeout = 60000)
	public void goRejectsBadRangesAndAsksOnceForEqualBounds() throws Exception {
		go("", "2");
		assertTrue(ReaderDriver.answer("OK").contains("Please input a valid range"));
		// A reversed range, a zero start and an end past page 5 each get the page-count message
		// and clear both fields.
		for (String[] range : new String[][] { { "4", "2" }, { "0", "2" }, { "2", "6" } }) {
			List<JTextField> fields = go(range[0], range[1]);
			assertTrue(ReaderDriver.answer("OK").contains("This publication contains only 5 pages."));
			assertEquals("", fields.get(0).getText() + fields.get(1).getText());
		}
		// Equal bounds ask about one page; No leaves no job in OUTPUT.
		go("3", "3");
		assertTrue(ReaderDriver.answer("No").contains("Print page 3?"));
	}

	@Test(timeout = 60000)
	public void printerRefusingTheJobShowsNotConnected() throws Exception {
		ReaderDriver.click(ReaderDriver.label(window, "Print whole Document"));
		ReaderDriver.answer("Yes");
		MessageDialog list = ReaderDriver.messageDialog();
		final JComboBox<?> printers = DialogDriver.find(list, JComboBox.class).get(0);
		// Offline rejects jobs, so after OK the reader reports the printer as not connected.
		DialogDriver.edt(() -> printers.setSelectedItem("Offline"));
		ReaderDriver.answer("OK");
		assertTrue(ReaderDriver.answer("OK").contains("Printer is not connected."));
	}
}
