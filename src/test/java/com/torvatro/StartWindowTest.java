/*
 * Starts the reader with no argument from a clean install folder and follows it through its first
 * screens. It polls until a showing JWindow that holds a progress bar appears, then until the
 * reader's current frame shows with the file chooser's advertisement label set. It checks two
 * labels and that label's icon, minimises the frame through its minimize.gif label, and closes it
 * through close.gif, expecting exit status 0.
 */
package com.torvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Frame;
import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

import org.junit.Test;

import jck.DialogDriver;

public class StartWindowTest {

	@Test(timeout = 60000)
	public void startWithNoArgumentShowsSplashThenStartWindowThatMinimisesAndCloses() throws Exception {
		ReaderDriver.cleanInstallFolder();
		ReaderDriver.start();
		final TorvatroReader reader = TorvatroReader.getTorvatroReaderInstance();
		ReaderDriver.waitFor("the splash screen", new Callable<Boolean>() {
			public Boolean call() {
				for (Window window : Window.getWindows())
					if (window instanceof JWindow && window.isShowing()
							&& !DialogDriver.find(window, JProgressBar.class).isEmpty())
						return true;
				return false;
			}
		});
		JFrame start = ReaderDriver.waitFor("the start window", new Callable<JFrame>() {
			public JFrame call() {
				JFrame frame = reader.getCurrentFrame();
				// Waiting for the static advertisement label as well as the frame keeps the icon
				// assertion below from reading a null label.
				return frame != null && frame.isShowing() && TorvatroFileChooser.TORVATRO_ADV_LBL != null ? frame : null;
			}
		});
		ReaderDriver.label(start, "LIBRARY");
		ReaderDriver.label(start, "NEW FLIP-BOOK");
		assertNotNull(TorvatroFileChooser.TORVATRO_ADV_LBL.getIcon());
		ReaderDriver.click(ReaderDriver.iconLabel(start, "minimize.gif"));
		assertEquals(Frame.ICONIFIED, start.getState());
		// The exit is trapped before the close click so that awaitExit can catch the status the
		// click causes.
		ReaderDriver.trapExit();
		ReaderDriver.click(ReaderDriver.iconLabel(start, "close.gif"));
		assertEquals(0, ReaderDriver.awaitExit());
	}
}
