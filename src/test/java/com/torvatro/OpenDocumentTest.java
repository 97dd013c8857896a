package com.torvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.torvatro.ui.dialog.MessageDialog;

import jck.DialogDriver;

/**
 * Opening documents: from the start command's argument, then from the start window (reached by
 * OPEN NEW FILE in the Library popup) by the open dialog, by a drop and from the library. The
 * tests run in name order on the one reader this JVM starts.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OpenDocumentTest {

	static final String NEW_FLIP_BOOK = "Click here or drag to open a file";
	static TorvatroReader reader = TorvatroReader.getTorvatroReaderInstance();
	static File report, second, third, notes, otherReport;

	@BeforeClass
	public static void startWithReport() throws Exception {
		ReaderDriver.cleanInstallFolder();
		report = TestPdf.write(new File("test-docs/Report.pdf"), "R1", "R2", "R3");
		second = TestPdf.write(new File("test-docs/Second.pdf"), "S1", "S2");
		third = TestPdf.write(new File("test-docs/Third.PDF"), "T1");
		notes = TestPdf.write(new File("test-docs/notes.txt"), "N1");
		otherReport = TestPdf.write(new File("test-docs/other/Report.pdf"), "O1", "O2");
		ReaderDriver.start(report.getAbsolutePath());
	}

	@Test(timeout = 60000)
	public void t1StartArgumentOpensThePdfAndFilesItInTheLibrary() throws Exception {
		showing("Report", 3);
		assertTrue(new File("library/UnFiled/Report.pdf").exists());
		assertEquals("[UnFiled/Report]", records());
		assertEquals("[Report]", Collections.list(child(libraryPopup(), "UnFiled").children()).toString());
		report.delete(); // from now on Report opens only from its library copy
	}

	/** With no folder but its own, Organise asks for a new folder instead of an existing one. */
	@Test(timeout = 60000)
	public void t1bOrganiseOfferingNoOtherFolderAsksForANewOne() throws Exception {
		ReaderDriver.libraryRow("Organise Library", MouseEvent.BUTTON1);
		MessageDialog organise = ReaderDriver.dialogSaying("Organise Library");
		DialogDriver.edt(() -> DialogDriver.find(organise, JCheckBox.class).get(0).doClick());
		DialogDriver.click(ReaderDriver.button(organise, "Save"));
		ReaderDriver.answer("Please create a new folder!", "OK");
		DialogDriver.click(ReaderDriver.button(organise, "Cancel"));
	}

	@Test(timeout = 60000)
	public void t2NewFlipBookPicksAPdfFromDiskRefusesOtherFilesAndGoOpensIt() throws Exception {
		JFrame start = chooser();
		ReaderDriver.click(ReaderDriver.button(start, NEW_FLIP_BOOK));
		JFileChooser dialog = ReaderDriver.waitFor("the open dialog", () -> {
			for (Window window : Window.getWindows())
				if (window.isShowing() && !DialogDriver.find(window, JFileChooser.class).isEmpty())
					return DialogDriver.find(window, JFileChooser.class).get(0);
			return null;
		});
		assertTrue(dialog.getFileFilter() instanceof PDFFilter);
		ReaderDriver.chooseFile(notes);
		assertTrue(ReaderDriver.answer("OK").contains("Please select a valid file"));
		ReaderDriver.click(ReaderDriver.button(start, NEW_FLIP_BOOK));
		ReaderDriver.chooseFile(second);
		go(start);
		showing("Second", 2);
		assertTrue(new File("library/UnFiled/Second.pdf").exists());
		assertEquals("[UnFiled/Report, UnFiled/Second]", records());
	}

	@Test(timeout = 60000)
	public void t3DroppingAPdfOnNewFlipBookSelectsItForGo() throws Exception {
		JFrame start = chooser();
		JComponent newFlipBook = ReaderDriver.button(start, NEW_FLIP_BOOK);
		drop(newFlipBook, notes);
		assertTrue(ReaderDriver.answer("OK").contains("Please select a pdf file"));
		drop(newFlipBook, third);
		go(start);
		showing("Third", 1);
		// the library copy of Third.PDF is named as the library opens it
		assertTrue(new File("library/UnFiled/Third.pdf").exists());
	}

	@Test(timeout = 60000)
	public void t4LibraryListAndLibraryPopupOpenTheLibraryCopies() throws Exception {
		JFrame start = chooser();
		DialogDriver.click(ReaderDriver.button(start, "Select files from Library"));
		select(start, "[UnFiled]", "UnFiled");
		// Enter on the folder, then BACK: the folder list still holds the folders, and a pick
		// cleared by a ctrl-click opens no folder.
		JList<?> folders = DialogDriver.find(start, JList.class).stream().filter(list -> "UnFiled".equals(list.getSelectedValue())).findFirst().get();
		DialogDriver.edt(() -> folders.dispatchEvent(new KeyEvent(folders, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')));
		ReaderDriver.click(ReaderDriver.label(start, "BACK"));
		DialogDriver.edt(folders::clearSelection);
		select(start, "[UnFiled]", "UnFiled");
		select(start, "[Report, Second, Third]", "Report");
		go(start);
		showing("Report", 3);
		DefaultMutableTreeNode unFiled = child(libraryPopup(), "UnFiled");
		assertEquals("[Report, Second, Third]", Collections.list(unFiled.children()).toString());
		select(child(unFiled, "Second"));
		showing("Second", 2);
	}

	@Test(timeout = 90000)
	public void t5SameNameFromDiskStoresANewCopyOpensTheLibraryCopyOrCancels() throws Exception {
		assertTrue(openSameName("Rename and Open").contains("already exists in the library"));
		showing("Report_\\d+", 2);
		String copy = PageNavigation.torvatroWindow.fileLbl.getText();
		assertTrue(new File("library/UnFiled/" + copy + ".pdf").exists());
		String records = "[UnFiled/Report, UnFiled/Second, UnFiled/Third, UnFiled/" + copy + "]";
		assertEquals(records, records());
		openSameName("Open from Library");
		showing("Report", 3);
		openSameName("Cancel");
		assertTrue(reader.getCurrentFrame().isShowing() && !(reader.getCurrentFrame() instanceof PageAnimationFrame));
		assertEquals(records, records());
	}

	/** Picks other/Report.pdf in the start window, clicks GO, answers the name clash dialog; what it said. */
	private static String openSameName(String answer) throws Exception {
		JFrame start = chooser();
		ReaderDriver.click(ReaderDriver.button(start, NEW_FLIP_BOOK));
		ReaderDriver.chooseFile(otherReport);
		go(start);
		return ReaderDriver.answer(answer);
	}

	/** Waits for the reading window to show page 1 of the document whose name matches. */
	private static void showing(String name, int pages) throws Exception {
		ReaderDriver.waitFor(name + ", page 1 of " + pages, () -> {
			TorvatroPageWindow window = PageNavigation.torvatroWindow;
			return window != null && window.frame.isShowing() && window.fileLbl.getText().matches(name)
					&& TorvatroPageWindow.pagesLbl.getText().equals("Page 1 of " + pages);
		});
	}

	/** The library records as a new reader reads them from Library.xml: folder/name. */
	private static String records() {
		List<String> records = new ArrayList<String>();
		for (Object data : new PRXMLParser().getAllFileName())
			records.add(((PRXMLData) data).getLocation() + "/" + ((PRXMLData) data).getFileName());
		return records.toString();
	}

	/** Opens the reading window's Library popup; its tree's root. */
	private static DefaultMutableTreeNode libraryPopup() throws Exception {
		if (!TorvatroPageWindow.scrollPane.isVisible())
			for (JLabel label : DialogDriver.find(PageNavigation.torvatroWindow.frame, JLabel.class))
				if (String.valueOf(label.getToolTipText()).startsWith("Select a publication"))
					ReaderDriver.click(label);
		return (DefaultMutableTreeNode) TorvatroPageWindow.tree.getModel().getRoot();
	}

	private static DefaultMutableTreeNode child(DefaultMutableTreeNode parent, String name) {
		for (TreeNode node : Collections.list(parent.children()))
			if (node.toString().equals(name))
				return (DefaultMutableTreeNode) node;
		throw new AssertionError("no " + name + " in " + parent);
	}

	/** Selects the node in the Library popup, as a click on it does. */
	private static void select(DefaultMutableTreeNode node) throws Exception {
		DialogDriver.edt(() -> TorvatroPageWindow.tree.setSelectionPath(new TreePath(node.getPath())));
	}

	/** From the reading window to the start window, by OPEN NEW FILE in the Library popup. */
	private static JFrame chooser() throws Exception {
		select(child(libraryPopup(), TorvatroPageWindow.strOpenNewPDF));
		return ReaderDriver.waitFor("the start window", () -> reader.getCurrentFrame().isShowing()
				&& !(reader.getCurrentFrame() instanceof PageAnimationFrame) ? reader.getCurrentFrame() : null);
	}

	/** Checks the entries of the list the start window shows and selects one. */
	private static void select(JFrame start, String entries, String entry) throws Exception {
		JList<?> list = ReaderDriver.waitFor("a list", () -> {
			for (JList<?> shown : DialogDriver.find(start, JList.class))
				if (shown.isShowing())
					return shown;
			return null;
		});
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < list.getModel().getSize(); i++)
			values.add(list.getModel().getElementAt(i));
		assertEquals(entries, values.toString());
		DialogDriver.edt(() -> list.setSelectedValue(entry, false));
	}

	/** Clicks GO once a pick has turned it green. */
	private static void go(JFrame start) throws Exception {
		ReaderDriver.click(ReaderDriver.waitFor("GO", () -> {
			for (JLabel label : DialogDriver.find(start, JLabel.class))
				if (String.valueOf(label.getIcon()).endsWith("go_green.gif"))
					return label;
			return null;
		}));
	}

	/** Drops the file on the component as a drag from a file manager does. */
	private static void drop(JComponent target, File file) throws Exception {
		Transferable files = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return Collections.singletonList(file);
			}
		};
		SwingUtilities.invokeLater(() -> target.getTransferHandler().importData(new TransferHandler.TransferSupport(target, files)));
		DialogDriver.edt(() -> {
		});
	}
}
