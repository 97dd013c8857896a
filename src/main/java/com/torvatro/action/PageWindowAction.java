package com.torvatro.action;

import com.torvatro.EmailPages;
import com.torvatro.OrganizeFiles;
import com.torvatro.PageNavigation;
import com.torvatro.RightClickPopup;
import com.torvatro.TorvatroPageWindow;
import com.torvatro.TorvatroReader;
import com.torvatro.ui.About;
import com.torvatro.util.LoadProcessor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Handles one command of the page window. Labels: "<" and "LF" turn back, ">" and "RF" turn
 * forward, "leftLand" switches the landscape view of the page shown, "SEARCH" and "EMAIL" open
 * their dialogs. Trees: "1" is the library, "2" the bookmarks. Combos: "2" is Go to, "4" Help
 * and "5" Page Tools.
 */
public class PageWindowAction extends MouseAdapter implements ItemListener, TreeSelectionListener {

	private String command;

	private TorvatroPageWindow pgWindow;

	private TorvatroReader reader = TorvatroReader.getTorvatroReaderInstance();

	public PageWindowAction(String command, TorvatroPageWindow pgWindow) {
		this.command = command;
		this.pgWindow = pgWindow;
	}

	public void mousePressed(MouseEvent event) {
		if (event.getButton() != MouseEvent.BUTTON1)
			return;
		TorvatroPageWindow.doHide();
		PageNavigation navigation = PageNavigation.getInstance();
		if (command.equals(">") || command.equals("RF")) {
			showPage(lastPageShown() + 1);
		} else if (command.equals("<") || command.equals("LF")) {
			showPage(firstPageShown() - 1);
		} else if (command.equals("leftLand")) {
			reader.setLandscape(!reader.isLandscape());
			navigation.showSelectedPage(navigation.glPageNo, pgWindow);
		} else if (command.equals("SEARCH")) {
			reader.showSearchUI(pgWindow, reader.getPageNumber());
		} else if (command.equals("EMAIL")) {
			new EmailPages("E-mail Pages").showEmailPagesDialog();
		}
	}

	public void itemStateChanged(ItemEvent event) {
		if (event.getStateChange() != ItemEvent.SELECTED)
			return;
		// Events fired while resetPageToolsCombo refills the combo are not choices.
		if (command.equals("5") && !reader.isValidPageComboEvent())
			return;
		TorvatroPageWindow.doHide();
		String item = event.getItem().toString();
		if (command.equals("2")) {
			showPage(Integer.parseInt(item));
		} else if (command.equals("4")) {
			if (item.equals("About"))
				new About("About POKATreader");
			else if (item.equals("Content and Index"))
				reader.showHelp();
			else if (item.equals("Online Support"))
				reader.openHyperlink(reader.getMessageProperties().getProperty("url.pokatexec"));
		} else if (command.equals("5")) {
			if (item.equals("Right Page"))
				RightClickPopup.getInstance().reassessmentMouseEvent(RightClickPopup.RIGHTPANEL);
			else if (item.equals("Left Page"))
				RightClickPopup.getInstance().reassessmentMouseEvent(RightClickPopup.LEFTPANEL);
			else if (item.equals("Current Page"))
				RightClickPopup.getInstance().reassessmentMouseEvent(RightClickPopup.LANDSCAPEPANEL);
		}
		// The combos act as menus: clearing the choice lets the same item be picked again.
		((JComboBox) event.getSource()).setSelectedIndex(-1);
	}

	public void valueChanged(TreeSelectionEvent event) {
		JTree tree = (JTree) event.getSource();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		// A right click on a library file selects it only to offer Delete.
		if (node == null || reader.rightClickOptionEnabled)
			return;
		String label = node.toString();
		if (command.equals("1")) {
			if (label.equals(TorvatroPageWindow.strOpenNewPDF)) {
				reader.getXmlParser().transformUtils(null);
				// The chooser gets a frame of its own before this one closes, so closing it does
				// not end the program.
				JFrame pageFrame = reader.getCurrentFrame();
				reader.showTorvatroFileChooser();
				pageFrame.dispose();
			} else if (label.equals("<html><b>Organise Library</html>")) {
				TorvatroPageWindow.doHide();
				new OrganizeFiles("Organise Library");
			} else if (label.equals(TorvatroPageWindow.strBackUpLib)) {
				TorvatroPageWindow.doHide();
				reader.showBackupUI(true);
			} else if (label.equals(TorvatroPageWindow.strRestoreLib)) {
				TorvatroPageWindow.doHide();
				reader.showBackupUI(false);
			} else if (node.getLevel() == 2) {
				// A document: library folder nodes sit under the root and hold the file names.
				String folder = node.getParent().toString();
				reader.getXmlParser().transformUtils(null);
				reader.setLibLoad(true);
				reader.setFileLocation(folder);
				reader.setFilePath(TorvatroReader.APP_DIR + "/library/" + folder + "/" + label + ".pdf");
				pgWindow.fileLbl.setText(label);
				TorvatroPageWindow.doHide();
				new LoadProcessor().doLoad(reader, PageNavigation.getInstance(), pgWindow, label, 1);
			}
		} else if (label.equals(TorvatroPageWindow.ADD_BOOK_STR)) {
			TorvatroPageWindow.doHide();
			String name = TorvatroReader.getDialogHandle().showInputDialog("Add Bookmark",
					"Bookmark name for page " + reader.getPageNumber(), 2);
			if (TorvatroReader.getDialogHandle().getActionIndex() == 1 && name.trim().length() > 0) {
				reader.addBookMarkMap(name.trim());
				reader.getXmlParser().transformUtils(null);
			}
		} else if (!node.isRoot()) {
			TorvatroPageWindow.doHide();
			String page = reader.getPageNoBookMark(label);
			if (page != null)
				showPage(Integer.parseInt(page));
		}
		tree.clearSelection();
	}

	/**
	 * Turns to page, forward or back from the pages shown; a page already shown is shown again
	 * without a turn, and a page outside the document is ignored.
	 */
	private void showPage(int page) {
		if (page < 1 || page > reader.getTotalNumPages())
			return;
		PageNavigation.setDirection(page > lastPageShown() ? 1 : page < firstPageShown() ? 0 : -1);
		PageNavigation.getInstance().showSelectedPage(page, pgWindow);
	}

	/**
	 * An empty panel has page number 0.
	 */
	private int firstPageShown() {
		int left = TorvatroPageWindow.leftPanel.getPageNo();
		return left > 0 ? left : TorvatroPageWindow.rightPanel.getPageNo();
	}

	private int lastPageShown() {
		int right = TorvatroPageWindow.rightPanel.getPageNo();
		return right > 0 ? right : TorvatroPageWindow.leftPanel.getPageNo();
	}
}
