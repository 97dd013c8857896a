package com.torvatro.action;

import com.torvatro.TorvatroPageWindow;
import com.torvatro.TorvatroReader;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A right click on a bookmark of the bookmark tree deletes it, once confirmed, from the reader's
 * bookmarks, the tree and the document's stored marks.
 */
public class DeleteBookmarkListener extends MouseAdapter {

	private JTree bookTree;

	public DeleteBookmarkListener(JTree bookTree) {
		this.bookTree = bookTree;
	}

	public void mousePressed(MouseEvent event) {
		if (event.getButton() != MouseEvent.BUTTON3)
			return;
		TreePath path = bookTree.getPathForLocation(event.getX(), event.getY());
		if (path == null)
			return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		// The root caption and the Add Bookmark entry are not bookmarks.
		if (node.isRoot() || node.toString().equals(TorvatroPageWindow.ADD_BOOK_STR))
			return;
		TorvatroReader.getDialogHandle().showMessageDialog("Delete Bookmark",
				"<html>Are you sure you want to delete the bookmark " + node + "?", 3, 101);
		if (TorvatroReader.getDialogHandle().getActionIndex() != 1)
			return;
		TorvatroReader reader = TorvatroReader.getTorvatroReaderInstance();
		reader.deleteBookMarkMap(node.toString());
		((DefaultTreeModel) bookTree.getModel()).removeNodeFromParent(node);
		reader.getXmlParser().transformUtils(null);
	}
}
