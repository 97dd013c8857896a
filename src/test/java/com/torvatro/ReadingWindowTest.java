/*
 * Drives the reading window of a six-page document that openSixPages starts once, with the
 * window's state carried from each test to the next in name order. Every check goes through
 * shows(), which waits for the page-turn flag to drop, flushes the event queue and compares the
 * page label with the page numbers of the left and right panels. turn() presses a control and
 * reads the flag in the same event-thread task. t5 traps the exit and closes the window, so it has
 * to stay last by name.
 */
package com.torvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JWindow;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.torvatro.audio.AudioReader;

import jck.DialogDriver;

/**
 * The reading window of a document given as the start command's argument: spreads [1], [2|3],
 * [4] (landscape), [5] (its left neighbour is landscape), [6] (the last page, even). The tests
 * run in name order on the one reader this JVM starts.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReadingWindowTest {

	static TorvatroReader reader = TorvatroReader.getTorvatroReaderInstance();
	static TorvatroPageWindow window;

	@BeforeClass
	public static void openSixPages() throws Exception {
		ReaderDriver.cleanInstallFolder();
		File pdf = TestPdf.write(new File("test-docs/Six.pdf"), "One", "Two", "Three", "LANDSCAPE four", "Five", "Six");
		ReaderDriver.start(pdf.getAbsolutePath());
		window = ReaderDriver.waitFor("the reading window", () -> PageNavigation.torvatroWindow != null
				&& PageNavigation.torvatroWindow.frame.isShowing() ? PageNavigation.torvatroWindow : null);
		shows(0, 1, "Page 1 of 6");
	}

	@Test(timeout = 120000)
	public void t1ArrowsBackForwardFlipButtonsAndGoToTurnSpreadsWithinTheDocument() throws Exception {
		// On the first spread the back arrow starts no turn and nothing changes.
		turn(TorvatroPageWindow.backArrowLbl, false, 0, 1, "Page 1 of 6");
		turn(TorvatroPageWindow.nextArrowLbl, true, 2, 3, "Page 2 of 6");
		turn(TorvatroPageWindow.forwardLbl, true, 0, 4, "Page 4 of 6");
		turn(window.rightFlipLbl, true, 0, 5, "Page 5 of 6");
		// From [5] the last page is even, so it lands on the left with the right panel empty.
		turn(TorvatroPageWindow.nextArrowLbl, true, 6, 0, "Page 6 of 6");
		// Forward on the last spread starts no turn.
		turn(TorvatroPageWindow.forwardLbl, false, 6, 0, "Page 6 of 6");
		turn(TorvatroPageWindow.backLbl, true, 0, 5, "Page 5 of 6");
		turn(window.leftFlipLbl, true, 0, 4, "Page 4 of 6");
		turn(TorvatroPageWindow.backArrowLbl, true, 2, 3, "Page 2 of 6");
		goTo("6");
		shows(6, 0, "Page 6 of 6");
		goTo("1");
		shows(0, 1, "Page 1 of 6");
	}

	@Test(timeout = 60000)
	public void t2LandscapeButtonShowsThePageAloneAndBack() throws Exception {
		// Choosing page 3 shows the spread [2|3], whose label gives its left page.
		goTo("3");
		shows(2, 3, "Page 2 of 6");
		// The landscape button puts page 2 alone on the right with the left panel hidden;
		// leftLandLbl brings back the spread.
		ReaderDriver.click(ReaderDriver.iconLabel(window.frame, "landscape.gif"));
		shows(0, 2, "Page 2 of 6");
		assertTrue(reader.isLandscape());
		ReaderDriver.click(window.leftLandLbl);
		shows(2, 3, "Page 2 of 6");
	}

	/** The first frame of a turn folds only the bottom corner; above the fold both pages show in full. */
	@Test(timeout = 60000)
	public void t2bFirstFrameOfATurnEitherWayKeepsTheTopOfBothPages() throws Exception {
		// Built without showing, with 400 by 500 white pages in every source array and an 800-wide
		// canvas, so newImageArray[0] and [799] are the two ends of the top row.
		PageAnimationFrame turn = new PageAnimationFrame();
		turn.imgWidth = 400;
		turn.imgHeight = 500;
		turn.newImageWidth = 800;
		int[] page = new int[400 * 500];
		Arrays.fill(page, 0xFFFFFFFF);
		turn.leftStaticArray = turn.rightStaticArray = turn.rightStaticAfterArray = turn.rightStaticAfterAfterArray = page;
		turn.leftStaticBeforeArray = turn.leftStaticBeforeBeforeArray = page;
		for (int forward = 0; forward < 2; forward++) {
			// A fresh zeroed canvas for each direction: any top-row pixel a render leaves
			// unwritten stays 0 and fails the white check.
			turn.newImageArray = new int[800 * 500];
			if (forward == 1)
				turn.renderForwardTurn(50, 6);
			else
				turn.renderBackwardTurn(50, 6);
			assertEquals(0xFFFFFFFF, turn.newImageArray[0]);
			assertEquals(0xFFFFFFFF, turn.newImageArray[799]);
		}
	}

	@Test(timeout = 60000)
	public void t3ClickOnPageZoomsAndTheNavigatorScrollsAndChangesPages() throws Exception {
		// From t2's spread [2|3], a click on the right panel zooms page 3, which the navigator's
		// range shows as 3 of 6.
		ReaderDriver.click(TorvatroPageWindow.rightPanel);
		ZoomFrame zoom = ReaderDriver.frame(ZoomFrame.class);
		NavigatorPane navigator = zoom.getNavigPane();
		JWindow box = navigator.getFrame();
		ReaderDriver.waitFor("the navigator", () -> box.isShowing() && navigator.rect != null);
		assertTrue(navigator.pageRange.getText().matches(".*>3<.*>6"));
		int top = zoom.jlabel.getY();
		Component thumbnail = box.getContentPane().getComponent(1);
		// Pressing 5 px into the navigator's view box and dragging 3 px up must move the zoomed
		// image down; both events go in one event-thread task.
		int y = navigator.rect.y + 5;
		DialogDriver.edt(() -> {
			thumbnail.dispatchEvent(mouse(thumbnail, MouseEvent.MOUSE_PRESSED, y));
			thumbnail.dispatchEvent(mouse(thumbnail, MouseEvent.MOUSE_DRAGGED, y - 3));
		});
		assertTrue(zoom.jlabel.getY() > top);
		ReaderDriver.click(tip(box, "Next page"));
		assertTrue(navigator.pageRange.getText().matches(".*>4<.*>6"));
		// A click on the zoom closes it, and the reading window returns on [4], the landscape page
		// alone.
		ReaderDriver.click(zoom);
		assertFalse(zoom.isShowing());
		shows(0, 4, "Page 4 of 6");
	}

	@Test(timeout = 60000)
	public void t4MuteButtonAndSkinColourKeptForTheNextStart() throws Exception {
		DialogDriver.click(DialogDriver.button(window.frame, "Speaker on/off"));
		assertTrue(AudioReader.isMute());
		DialogDriver.click(DialogDriver.button(window.frame, "Speaker on/off"));
		assertFalse(AudioReader.isMute());
		// Index 1 of the background combo is expected to be tan, which the content pane then
		// takes.
		Color tan = new Color(210, 180, 140);
		for (JComboBox<?> combo : DialogDriver.find(window.frame, JComboBox.class))
			if ("Change background colour".equals(combo.getToolTipText()))
				DialogDriver.edt(() -> combo.setSelectedIndex(1));
		assertEquals(tan, window.frame.getContentPane().getBackground());
		// RED is set only in memory; reloading the saved settings and getting tan back shows the
		// choice was written out.
		reader.setSkinColor(Color.RED);
		new PRXMLParser().loadUtilElements();
		assertEquals(tan, reader.getSkinColor());
	}

	@Test(timeout = 60000)
	public void t5MinimiseThenCloseSavesTheDocumentAndExits() throws Exception {
		ReaderDriver.click(ReaderDriver.iconLabel(window.frame, "minimize.gif"));
		assertEquals(Frame.ICONIFIED, window.frame.getState());
		// trapExit comes before the close click, so the reader's System.exit throws instead of
		// ending this JVM; awaitExit then gives status 0.
		ReaderDriver.trapExit();
		ReaderDriver.click(ReaderDriver.iconLabel(window.frame, "close.gif"));
		assertEquals(0, ReaderDriver.awaitExit());
		// Closing leaves the document's .conf beside its library copy and a librarypopup element
		// in conf.xml.
		assertTrue(new File("library/UnFiled/Six.conf").exists());
		assertTrue(new String(Files.readAllBytes(new File("conf.xml").toPath())).contains("<librarypopup"));
	}

	/** Presses the control; checks whether a page turn started, then the spread once it ended. */
	private static void turn(JLabel control, boolean turns, int left, int right, String label) throws Exception {
		// One-element array so the event-thread lambda can hand back the flag.
		boolean[] started = new boolean[1];
		DialogDriver.edt(() -> {
			control.dispatchEvent(mouse(control, MouseEvent.MOUSE_PRESSED, 1));
			// Read right after the dispatch, in the same task as the press.
			started[0] = reader.isAnimStart();
		});
		assertEquals(label, turns, started[0]);
		shows(left, right, label);
	}

	private static void goTo(String page) throws Exception {
		DialogDriver.edt(() -> TorvatroPageWindow.gotoCombo.setSelectedItem(page));
	}

	/** Waits for the turn to end; checks the pages on the left and right panel (0: none) and the label. */
	private static void shows(int left, int right, String label) throws Exception {
		ReaderDriver.waitFor("the turn to end", () -> !reader.isAnimStart());
		// An empty task drains events queued before the turn ended, so the labels read next are
		// settled.
		DialogDriver.edt(() -> {
		});
		assertEquals(label, TorvatroPageWindow.pagesLbl.getText());
		assertEquals(label, right, TorvatroPageWindow.rightPanel.getPageNo());
		// A hidden left panel counts as 0, as on [1] and on a landscape page shown alone.
		assertEquals(label, left, TorvatroPageWindow.leftPanel.isVisible() ? TorvatroPageWindow.leftPanel.getPageNo() : 0);
		// The panel holding the shown page, the right one unless it is empty, must have a page
		// image.
		assertTrue(label, (right > 0 ? TorvatroPageWindow.rightPanel : TorvatroPageWindow.leftPanel).getPage() != null);
	}

	private static MouseEvent mouse(Component target, int id, int y) {
		// A plain left press at x 5; only y varies between callers.
		return new MouseEvent(target, id, System.currentTimeMillis(), 0, 5, y, 1, false, MouseEvent.BUTTON1);
	}

	private static JLabel tip(java.awt.Container container, String tip) {
		for (JLabel label : DialogDriver.find(container, JLabel.class))
			if (tip.equals(label.getToolTipText()))
				return label;
		throw new AssertionError("no label " + tip);
	}
}
