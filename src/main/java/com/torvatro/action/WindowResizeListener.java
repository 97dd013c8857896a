package com.torvatro.action;

import com.torvatro.PRXMLParser;
import com.torvatro.TorvatroReader;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTree;

/**
 * Resizes the library or bookmark popup by its lower right corner. The pane only gets the mouse
 * events of that corner and its thin border: the tree and the scroll bars take their own.
 */
public class WindowResizeListener extends MouseAdapter {

	private static final int MIN_SIZE = 100;

	private JScrollPane scroll;

	private JTree tree;

	private boolean library;

	/**
	 * @param library true for the library popup, false for the bookmark popup
	 */
	public WindowResizeListener(JScrollPane scroll, JTree tree, boolean library) {
		this.scroll = scroll;
		this.tree = tree;
		this.library = library;
	}

	/**
	 * The corner follows the mouse; the popup's top left stays where it is.
	 */
	public void mouseDragged(MouseEvent event) {
		scroll.setSize(Math.max(MIN_SIZE, event.getX()), Math.max(MIN_SIZE, event.getY()));
		tree.setSize(scroll.getSize());
		scroll.validate();
	}

	/**
	 * A new size is kept: transformUtils stores the sizes of both popups in the settings.
	 */
	public void mouseReleased(MouseEvent event) {
		PRXMLParser parser = TorvatroReader.getTorvatroReaderInstance().getXmlParser();
		if (!scroll.getSize().equals(library ? parser.getLibraryDimension() : parser.getBookmarkDimension()))
			parser.transformUtils(null);
	}
}
