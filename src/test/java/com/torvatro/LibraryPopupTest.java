/*
 * Drives the library popup while a five-page alpha.pdf from a temp folder is read. The library
 * folder is seeded with Beta and with two Gamma files of the same name, one in UnFiled and one in
 * Other, all listed in Library.xml. The tests cover moving a file with Organise Library, refused
 * folder names, a rename on a name clash, backup and restore with their failures, deleting, going
 * back to the start window, and a dragged popup size lasting past the session. Files are checked
 * on disk and in Library.xml under the app dir.
 */
package com.torvatro;

import static com.torvatro.ReaderDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.torvatro.ui.dialog.MessageDialog;

import jck.DialogDriver;

public class LibraryPopupTest {

	static final File LIB = new File(TorvatroReader.APP_DIR, "library");

	static File dir;

	/** alpha is opened from the command line; Beta and a Gamma in two folders are already in the library. */
	@BeforeClass
	public static void start() throws Exception {
		cleanInstallFolder();
		dir = Files.createTempDirectory("lib").toFile();
		// The two Gamma files differ in page count, one page against three, so the page label
		// tells which one is open.
		TestPdf.write(new File(LIB, "UnFiled/Beta.pdf"), "Beta 1", "Beta 2");
		TestPdf.write(new File(LIB, "UnFiled/Gamma.pdf"), "Gamma in UnFiled");
		TestPdf.write(new File(LIB, "Other/Gamma.pdf"), "Gamma 1", "Gamma 2", "Gamma 3");
		Files.write(new File(LIB, "Library.xml").toPath(), ("<library><file name=\"Beta\" location=\"UnFiled\"/>"
				+ "<file name=\"Gamma\" location=\"UnFiled\"/><file name=\"Gamma\" location=\"Other\"/></library>").getBytes());
		startReading(TestPdf.write(new File(dir, "alpha.pdf"), "alpha 1", "alpha 2", "alpha 3", "alpha 4", "alpha 5"));
	}

	static void pick(String row) throws Exception {
		libraryRow(row, MouseEvent.BUTTON1);
	}

	static void shown(String pages) throws Exception {
		// Waits for the page label, which reads Page 1 of 2 for the two-page Beta.
		waitFor(pages, () -> TorvatroPageWindow.pagesLbl.getText().equals(pages));
	}

	static void type(String dialog, String text) throws Exception {
		JTextField field = DialogDriver.find(dialogSaying(dialog), JTextField.class).get(0);
		DialogDriver.edt(() -> field.setText(text));
	}

	@Test(timeout = 120000)
	public void libraryPopupOpensMovesBacksUpDeletesRestoresAndGoesBackToStart() throws Exception {
		pick("Beta");
		shown("Page 1 of 2");
		pick("Organise Library");
		type("Organise Library", "Books");
		DialogDriver.click(button(dialogSaying("Organise Library"), "Save"));
		answer("File moved to Books", "OK");
		assertTrue(new File(LIB, "Books/Beta.pdf").exists());
		assertTrue(new File(LIB, "Books/Beta.conf").exists());
		assertFalse(new File(LIB, "UnFiled/Beta.pdf").exists());
		// The open document's path follows it into Books.
		assertEquals(new File(LIB, "Books/Beta.pdf"), new File(TorvatroReader.getTorvatroReaderInstance().getFilePath()));

		// a folder holding only a folder: its file comes back two folders deep
		TestPdf.write(new File(LIB, "Deep/Inner/Nested.pdf"), "Nested");
		pick("BACKUP LIBRARY");
		type("BACKUP LIBRARY", "/proc"); // a folder no backup file can be written to
		DialogDriver.click(button(dialogSaying("BACKUP LIBRARY"), "Save"));
		answer("could not be backed up", "OK");
		pick("BACKUP LIBRARY");
		type("BACKUP LIBRARY", dir.getPath());
		DialogDriver.click(button(dialogSaying("BACKUP LIBRARY"), "Save"));
		answer("successfully backed up", "OK");
		File backup = new File(dir, "POKATlibraryBackup.torvatro");
		assertTrue(backup.exists());

		// The open document is Beta here, now in Books.
		libraryRow("Beta", MouseEvent.BUTTON3);
		assertNull("the open document is not offered for deletion", popupMenu());
		// alpha was opened from the temp folder, yet it is deleted from UnFiled, where the library
		// holds its copy.
		libraryRow("alpha", MouseEvent.BUTTON3);
		DialogDriver.click((JMenuItem) waitFor("the Delete menu", () -> popupMenu()).getComponent(0));
		answer("Are you sure you want to delete this file", "Yes");
		assertFalse(new File(LIB, "UnFiled/alpha.pdf").exists());

		pick("RESTORE LIBRARY");
		type("RESTORE LIBRARY", backup.getPath());
		DialogDriver.click(button(dialogSaying("RESTORE LIBRARY"), "Restore"));
		answer("ARE YOU SURE YOU WANT TO RESTORE", "Yes");
		answer("successfully restored", "OK");
		// alpha, deleted after the backup, and the nested file both come back from the archive.
		assertTrue(new File(LIB, "UnFiled/alpha.pdf").exists());
		assertTrue(new File(LIB, "Deep/Inner/Nested.pdf").exists());

		PageAnimationFrame reading = frame(PageAnimationFrame.class);
		pick("OPEN NEW FILE");
		openFromStartWindow(TestPdf.write(new File(dir, "delta.pdf"), "delta 1", "delta 2", "delta 3", "delta 4"));
		// The reading frame from before must be disposed once another file is opened from the
		// start window.
		assertFalse(reading.isDisplayable());
		shown("Page 1 of 4");
	}

	@Test(timeout = 60000)
	public void organiseRefusesBadNamesAndRenamesTheFileItMeetsInAnExistingFolder() throws Exception {
		pick("Gamma");
		// Three pages means the Gamma in Other is open.
		shown("Page 1 of 3");
		pick("Organise Library");
		// OTHER must be refused as the existing Other, so the folder check does not go by case.
		type("Organise Library", "OTHER");
		DialogDriver.click(button(dialogSaying("Organise Library"), "Save"));
		answer("The folder you are trying to create already exists", "OK");
		type("Organise Library", "a/b");
		DialogDriver.click(button(dialogSaying("Organise Library"), "Save"));
		answer("Please enter a valid folder name!", "OK");
		MessageDialog organise = dialogSaying("Organise Library");
		// Ticking the box and picking UnFiled moves the file into an existing folder, where a
		// Gamma already lies.
		DialogDriver.edt(() -> {
			DialogDriver.find(organise, JCheckBox.class).get(0).doClick();
			DialogDriver.find(organise, JComboBox.class).get(0).setSelectedItem("UnFiled");
		});
		DialogDriver.click(button(dialogSaying("Organise Library"), "Save"));
		answer("A file of this name already exists in this folder", "OK");
		answer("File moved to UnFiled", "OK");
		assertFalse(new File(LIB, "Other/Gamma.pdf").exists());
		assertTrue(new File(LIB, "UnFiled/Gamma.pdf").exists());
		// The moved file gets a name made of Gamma, an underscore and digits; renamed keeps it
		// without .pdf, because Library.xml lists names without it.
		String renamed = null;
		for (String name : new File(LIB, "UnFiled").list())
			if (name.matches("Gamma_\\d+\\.pdf"))
				renamed = name.replace(".pdf", "");
		String xml = new String(Files.readAllBytes(new File(LIB, "Library.xml").toPath()));
		assertTrue(xml, xml.contains("location=\"UnFiled\" name=\"" + renamed + "\""));
		assertFalse(xml, xml.contains("location=\"Other\""));
	}

	/**
	 * An archive without the descriptor, and one whose descriptor names the open document without
	 * its file, leave the library and the open document's files as they were.
	 */
	@Test(timeout = 60000)
	public void restoreRefusesAnArchiveWithoutTheLibraryDescriptorOrThatFailsAndKeepsTheLibrary() throws Exception {
		PRXMLData open = TorvatroReader.getTorvatroReaderInstance().getXmlParser().getCurrentXMLData();
		String folder = Arrays.toString(new File(LIB, open.getLocation()).list());
		byte[] library = Files.readAllBytes(new File(LIB, "Library.xml").toPath());
		// Two archives are tried in turn, written to the same path: one holds only notes.txt, and
		// the other holds a Library.xml naming the open document but no file of it.
		for (String[] entry : new String[][] { { "notes.txt", "no descriptor" }, { "Library.xml",
				"<library><file name=\"" + open.getFileName() + "\" location=\"" + open.getLocation() + "\"/></library>" } }) {
			File archive = new File(dir, "notes.torvatro");
			ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive));
			zip.putNextEntry(new ZipEntry(entry[0]));
			zip.write(entry[1].getBytes());
			zip.close();
			pick("RESTORE LIBRARY");
			type("RESTORE LIBRARY", archive.getPath());
			DialogDriver.click(button(dialogSaying("RESTORE LIBRARY"), "Restore"));
			answer("ARE YOU SURE YOU WANT TO RESTORE", "Yes");
			answer("could not be restored", "OK");
			// Each failed restore must leave Library.xml unchanged byte for byte, keep the open
			// document's folder listing, and put no notes.txt in the library.
			assertEquals(new String(library), new String(Files.readAllBytes(new File(LIB, "Library.xml").toPath())));
			assertEquals(folder, Arrays.toString(new File(LIB, open.getLocation()).list()));
			assertFalse(new File(LIB, "notes.txt").exists());
		}
	}

	@Test(timeout = 60000)
	public void aDraggedPopupCornerSizeIsKeptForTheNextStart() throws Exception {
		final JScrollPane popup = TorvatroPageWindow.scrollPane;
		DialogDriver.edt(() -> {
			// Press, drag and release all land at 320,420 on the pane. The resize listener keeps
			// each side at least 100, so both values pass unchanged, and the release stores the
			// new size.
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED })
				popup.dispatchEvent(new MouseEvent(popup, id, 0, 0, 320, 420, 1, false, MouseEvent.BUTTON1));
		});
		assertEquals(new Dimension(320, 420), popup.getSize());
		// A new parser reads the stored settings, as the next start would.
		assertEquals(new Dimension(320, 420), new PRXMLParser().getLibraryDimension());
	}
}
