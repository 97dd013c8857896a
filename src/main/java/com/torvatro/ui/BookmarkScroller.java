/*
 * Shows a scrollable tree of bookmark names taken from the shared TorvatroReader, under a root
 * node captioned "Bookmarks". The constructor builds the root node, the tree model and the JTree,
 * sizes the pane and puts the tree in its viewport. showBookmarkTree works as a toggle: a visible
 * pane is hidden, and a hidden one is shown and refilled with an add-bookmark entry followed by
 * the reader's sorted bookmark keys. The getters hand out the live root, model and tree, so nodes
 * changed by callers only show after the model is reloaded.
 */
package com.torvatro.ui;

import com.torvatro.TorvatroPageWindow;
import com.torvatro.TorvatroReader;

import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * <code>BookmarkScroller</code> class implements scrolling bookmarks list.
 */
public class BookmarkScroller extends JScrollPane{
	private static final long serialVersionUID = 3632106870291012946L;
	
	// -----------------------------------------------------------------------------------------
	// INSTANCE VARIABLES
	// -----------------------------------------------------------------------------------------
	private DefaultMutableTreeNode	rootNode;
	private DefaultTreeModel		treeModel;
	private JTree					bookMarkTree;
	TorvatroReader torvatroReader;

	// -----------------------------------------------------------------------------------------
	// CLASS CONSTRUCTOR
	// -----------------------------------------------------------------------------------------
	/**
	 * Default class constructor to set the initial values of the scroller.
	 */
	public BookmarkScroller()
	{
		rootNode = new DefaultMutableTreeNode("Bookmarks");
		treeModel = new DefaultTreeModel(rootNode);
		bookMarkTree = new JTree(treeModel);
		// The reader is looked up once here, but its bookmark map is read again on each call to
		// showBookmarkTree, so new bookmarks appear the next time the tree is opened.
		torvatroReader = TorvatroReader.getTorvatroReaderInstance();
		
		configInitialValues();
		addComponents();
	}
	
	// -----------------------------------------------------------------------------------------
	// INITIALIZATION METHODS
	// -----------------------------------------------------------------------------------------
	/**
	 * Adds the JTree component to the scroller.
	 */
	private void addComponents()
	{
		setViewportView(bookMarkTree);
	}
	
	/**
	 * Configures the initial values of the bookmark tree scroller
	 */
	private void configInitialValues()
	{
		setSize(200,125);
	}

	//  -----------------------------------------------------------------------------------------
	// CLASS METHODS TO GET AND SET OBJECT PROPERTIES
	// -----------------------------------------------------------------------------------------
	/** Sets the title (caption) of the root node. */
	public void setRootCaption(String caption)
	{
		// The model is not told about this change, so the new caption is drawn after the next
		// model reload, such as the one in showBookmarkTree.
		rootNode.setUserObject(caption);
	}
	
	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

	public void setRootNode(DefaultMutableTreeNode rootNode) {
		this.rootNode = rootNode;
	}
	

	public DefaultTreeModel getTreeModel() {
		return treeModel;
	}

	public void setTreeModel(DefaultTreeModel treeModel) {
		this.treeModel = treeModel;
	}

	public JTree getBookMarkTree() {
		return bookMarkTree;
	}
	
    public void showBookmarkTree() {
    	// A second call while the pane is shown hides it and leaves the tree's nodes as they are.
    	if (isVisible()) {
    		setVisible(false);
    		return;
    	}
        setVisible(true);
        // Old children are cleared first, so opening the tree repeatedly does not stack duplicate
        // entries.
        rootNode.removeAllChildren();
        // The add entry is always the first child, and it is the only child when there are no
        // bookmarks.
        DefaultMutableTreeNode addBook = new DefaultMutableTreeNode(TorvatroPageWindow.ADD_BOOK_STR);
        getRootNode().add(addBook);
        Object[] viewBookItems  = {};
        // A null map and an empty map both leave the tree with just the add entry.
        if (null != torvatroReader.getBookmarkMap()) {	            
            if (torvatroReader.getBookmarkMap().size() > 0) {
	            // The map's keys are copied into an array and sorted by the reader; each one is
	            // cast to String below, so the keys must be strings.
	            viewBookItems = torvatroReader.sortItems(new ArrayList<Object>(torvatroReader.getBookmarkMap().keySet()).toArray());
	            for(int i=0;i<viewBookItems.length;i++) {
	            	DefaultMutableTreeNode bookmarksToView = new DefaultMutableTreeNode((String)viewBookItems[i]);
	            	rootNode.add(bookmarksToView); 		            	
	            }
            }
        }
        // Nodes were added straight to the root rather than through the model, so the model must
        // reload for the JTree to show them.
        treeModel.reload();
        setVisible(true);
        bookMarkTree.setExpandsSelectedPaths(true);
        bookMarkTree.setScrollsOnExpand(true);         
    }
	
}
