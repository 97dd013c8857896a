package com.torvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JFrame;

import org.junit.Test;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;
import jck.DialogDriver;

public class FileAssociationTest {

	private final RegistryKey pdf = new RegistryKey(RootKey.HKEY_CLASSES_ROOT, ".pdf");

	@Test(timeout = 90000)
	public void defaultReaderIsSetBySwitchShownInStartWindowAndRestoredWhenUnticked() throws Exception {
		pdf.create();
		pdf.setValue(new RegistryValue("", "AcroExch.Document"));

		// /defaultpokat: a start of its own, as from the start command; it sets the association and exits.
		// Run twice: setting it again while set keeps the backed-up value.
		for (int run = 0; run < 2; run++) {
			Process defaultpokat = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"), "-cp",
					System.getProperty("java.class.path"), TorvatroReader.class.getName(), "/defaultpokat").inheritIO().start();
			assertEquals(0, defaultpokat.waitFor());
		}
		// java.util.prefs takes in what another JVM stored at the second sync after that.
		Preferences.userRoot().sync();
		Preferences.userRoot().sync();
		assertEquals("pokatpdf", pdf.getValue("").getData());

		// The start window's box shows the stored state; unticking restores the value backed up.
		ReaderDriver.start();
		JCheckBox box = ReaderDriver.waitFor("the start window's box", () -> {
			JFrame start = TorvatroReader.getTorvatroReaderInstance().getCurrentFrame();
			return start != null && start.isShowing() ? DialogDriver.find(start, JCheckBox.class).get(0) : null;
		});
		assertTrue(box.isSelected());
		DialogDriver.click(box);
		assertFalse(box.isSelected());
		assertEquals("AcroExch.Document", pdf.getValue("").getData());
		DialogDriver.click(box);
		assertTrue(box.isSelected());
		assertEquals("pokatpdf", pdf.getValue("").getData());
	}
}
