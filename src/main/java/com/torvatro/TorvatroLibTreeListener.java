/*
 * Shows a one-item Delete popup for a right-clicked library file row and, if the user confirms,
 * deletes that file. mouseReleased stores the row's path, node, parent and names in fields that
 * removeLibraryFiile and removeElement read later, so a delete acts on the row of the last
 * accepted popup trigger. Rows directly under the Library root or the organise node, and the file
 * now open, get no popup.
 */
package com.torvatro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class TorvatroLibTreeListener implements MouseListener {
	JTree tree;

	/**
	 * Text of the clicked node; .pdf and .conf are appended to it to build the file paths.
	 */
	String fileName;

	/**
	 * Text of the clicked node's parent, used as the folder name under APP_DIR/library.
	 */
	String rootName;

	JPopupMenu deleteMenu = new JPopupMenu();

	PRXMLParser xmlParser = TorvatroReader.getTorvatroReaderInstance().getXmlParser();

	private TreePath path;

	private DefaultMutableTreeNode selectedNode;

	private TreeNode parentNode;

	public TorvatroLibTreeListener(JTree tree) {
		super();
		this.tree = tree;
		// The item's own text is covered by an opaque label with a red background and white text;
		// with BorderLayout the label goes to the centre and fills the item.
		JMenuItem delete = new JMenuItem("    Delete");
		JLabel deleteLbl = new JLabel("    Delete");
		delete.setLayout(new BorderLayout());
		deleteLbl.setOpaque(true);
		deleteLbl.setBackground(Color.RED);
		deleteLbl.setForeground(Color.WHITE);
		delete.add(deleteLbl);
		deleteMenu.setBackground(Color.RED);
		delete.setBorder(null);
		deleteMenu.setForeground(Color.WHITE);
		deleteMenu.add(delete);
		delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				removeLibraryFiile();
			}
		});
	}

	/**
	 * Function responsible to remove the Library files from the library
	 * directory as well as the tree structure
	 */
	public void removeLibraryFiile() {

		TorvatroReader.getTorvatroReaderInstance().rightClickOptionEnabled = false;

		TorvatroReader.getDialogHandle().showMessageDialog(
				"Delete Libray File",
				"<html>Are you sure you want to delete this file from "
						+ rootName + "?", 3, 101);
		
		// Index 1 confirms the delete. Config entries go first, then the .pdf and .conf files, then
		// the tree node, so a folder left empty can be deleted with it.
		if (TorvatroReader.getDialogHandle().getActionIndex() == 1) {
			xmlParser.removeAllConfig(rootName, fileName);
			File deleteFile = new File(TorvatroReader.APP_DIR + "/library/"
					+ rootName + "/" + fileName + ".pdf");
			deleteFile.delete();
			deleteFile = new File(TorvatroReader.APP_DIR + "/library/" + rootName
					+ "/" + fileName + ".conf");
			deleteFile.delete();
			removeElement();
			TorvatroReader.setDeletedLibrary(rootName, fileName);			
			// Cleared so the field no longer names a file that has just been deleted.
			fileName = null;
		} else {
			// Any other answer leaves the files, the config and the tree as they are.
			TorvatroPageWindow.doHide();
		}

	}

	public void mouseReleased(MouseEvent evt) {
		int xCoord = evt.getX();
		int yCoord = evt.getY();
		// The popup trigger comes with the press on some systems (Linux) and with the release on
		// others (Windows); mousePressed hands its event here.
		if (evt.isPopupTrigger()) {
			// No row at the click point gives null, and the click is ignored.
			path = (tree.getPathForLocation(xCoord, yCoord));
			if (path == null) {
				return;
			}
			selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
			parentNode = selectedNode.getParent();
			fileName = selectedNode.toString();
			// Parent names are compared ignoring case; for a node "intro" under the folder
			// "Maths", rootName becomes "Maths".
			if (parentNode != null && !parentNode.toString().equalsIgnoreCase("Library") && !parentNode.toString().equalsIgnoreCase(TorvatroPageWindow.strOrganise)) {
			rootName = parentNode.toString();
			// The file the decoder has loaded, at the same location, gets no popup, so the open
			// document is never offered for deletion.
			if (fileName
					.equalsIgnoreCase(TorvatroReader.getTorvatroReaderInstance()
							.getPdfDecoder().getObjectStore()
							.getCurrentFilename())
					&& rootName
							.equalsIgnoreCase(TorvatroReader
									.getTorvatroReaderInstance()
									.getFileLocation())) {
				return;
			}
			TorvatroReader.getTorvatroReaderInstance().rightClickOptionEnabled = true;
			tree.setSelectionPath(path);
			checkForTriggerEvent(evt);
			}
			// Reached after the menu is shown and also when the parent was excluded, so the flag
			// is true only while the menu is being opened.
			TorvatroReader.getTorvatroReaderInstance().rightClickOptionEnabled = false;
		}
	}

	public void mousePressed(MouseEvent evt) {
		mouseReleased(evt);
	}

	public void mouseEntered(MouseEvent evt) {
	}

	public void mouseExited(MouseEvent evt) {
	}

	public void mouseClicked(MouseEvent evt) {
	}

	void checkForTriggerEvent(MouseEvent e) {
		if (e.isPopupTrigger()) {
			deleteMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * Removes selectedNode directly on its parent node. When the folder then has no children, the
	 * folder node is removed through the model and its directory deleted, which File.delete does
	 * only for an empty directory. Reloading from parentNode refreshes the view, and the library
	 * XML is reread so setXmlValues gets the names left after the delete.
	 */
	void removeElement() {
		((DefaultMutableTreeNode) parentNode).remove(selectedNode);
		if (parentNode.getChildCount() == 0) {
			((DefaultTreeModel) tree.getModel())
					.removeNodeFromParent((MutableTreeNode) parentNode);
			(new File(TorvatroReader.APP_DIR + "/library/" + rootName)).delete();
		}
		((DefaultTreeModel) tree.getModel()).reload(parentNode);
		TorvatroReader.getTorvatroReaderInstance().getXmlParser()
				.loadLibraryXMLDocument(
						TorvatroReader.getTorvatroReaderInstance().getXmlParser().libraryFile);
		TorvatroReader.getTorvatroReaderInstance().setXmlValues(
				TorvatroReader.getTorvatroReaderInstance().getXmlParser()
						.getAllFileName());
	}
}
