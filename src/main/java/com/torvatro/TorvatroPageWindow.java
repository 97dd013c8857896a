/*
 * Builds and wires the full-screen, undecorated reading window: a title bar of menus and combos, a
 * bottom bar of print and navigation controls, two side button columns, and a holder for the left
 * and right page panels. The constructor only reads the screen size and the reader singleton.
 * displayTorvatroPage must then run to create every component, and many of them are kept in static
 * fields so other classes can reach them. Clicks go from labels, trees and combos to
 * PageWindowAction, PrintAction and other listeners, or to zoomFunction and showContextMenu here.
 * The library and bookmark popups are absolute-positioned overlays that their arrow labels toggle
 * and doHide closes.
 */
package com.torvatro;

import com.torvatro.action.DeleteBookmarkListener;
import com.torvatro.action.PageWindowAction;
import com.torvatro.action.WindowResizeListener;
import com.torvatro.audio.AudioReader;
import com.torvatro.ui.BookmarkScroller;
import com.torvatro.ui.WideComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Instance fields hold per-window state, but the page panels, combos, trees, popups and several
 * labels are static. A second call to displayTorvatroPage on any instance replaces what other
 * classes see through them.
 */
public class TorvatroPageWindow  {

	//Instance of main class
	public TorvatroReader m_TorvatroReader = null;

	//XML parser of the main class
	public PRXMLParser m_PRXMLParser = null;

	/**
	 * Created in displayTorvatroPage. The left panel gets a shade image and is hidden right after
	 * creation, so at first only the right page shows.
	 */
	public static TorvatroPagePanel leftPanel;
	public static TorvatroPagePanel rightPanel;
	/**
	 * Supplies the screen size in the constructor and the custom arrow cursors in
	 * displayTorvatroPage.
	 */
	private Toolkit tk = Toolkit.getDefaultToolkit();
	//Frame related
	public JFrame frame = TorvatroReader.getTorvatroReaderInstance().getCurrentFrame();

	/**
	 * The goto combo lists page numbers as strings; its item events go to PageWindowAction with
	 * command "2".
	 */
	public static  WideComboBox gotoCombo;
	public static WideComboBox pageToolsCombo;

	/**
	 * Written by each constructor. Every absolute bound in this class is computed from these two
	 * values.
	 */
	static int screenX;
	static int screenY;

	//Panels related
	private JPanel titlebarPnl;
	/**
	 * A 25-pixel strip along the bottom edge. skinChange paints it three steps darker than the
	 * skin colour.
	 */
	private JPanel bottombarPnl;
	private JPanel leftBtnPanel;
	private JPanel rightBtnPanel;
	/**
	 * Uses a null layout and holds both page panels.
	 */
	public static JPanel splitPaneHolder;
	Dimension bottomBarDim;

	/**
	 * False until displayTorvatroPage has built everything, then set true just before page 1 is
	 * shown. setasNewPDF clears it again.
	 */
	public static boolean SHOW_BOOKMARK = false;

	//JTextField
	JTextField printFromFld, printToFld;
	public JLabel fileLbl;
	public JLabel clickONZoomLbl;

	/**
	 * Static, and created in the constructor rather than in displayTorvatroPage.
	 */
	public static JLabel pagesLbl;
	public JLabel leftLandLbl;
	public JLabel leftFlipLbl;
	public JLabel rightFlipLbl;
	public JLabel searchLbl;
	public JLabel emailPagesLbl;
	public JLabel backupLib;
	public JLabel pageToolsLbl;
	//Object reference
	ZoomFrame zoomframe;
	BufferedImage navigImg;

	/**
	 * The bookmark popup. bookTree is the tree inside it.
	 */
	public static BookmarkScroller bookScroller;
	//Swing related
	public static JTree bookTree;
	public static JScrollPane scrollPane;
	/**
	 * The library tree. Its root children are rebuilt in place both by reloadLibraryTree and by
	 * the library arrow's press handler.
	 */
	public static JTree tree;
	DefaultTreeModel treeModel;
	/**
	 * Child order is always: the open-new entry, Manage Library with three children, then one node
	 * per library location with its files beneath.
	 */
	DefaultMutableTreeNode root;
	JLabel rightZoomIncrBtn;
	JLabel leftZoomIncrBtn;
	boolean bookmarkRightClick = false;
	JPopupMenu deleteMenu = new JPopupMenu();
	/**
	 * When the toggle is selected, sound is muted (see configButton).
	 */
	private JToggleButton muteButton = new JToggleButton();
	/**
	 * Each item is an Object[] row of {Color, ListComboItems}; the item listener reads row[0].
	 */
	private WideComboBox skinCombo;

	/**
	 * The file name without its ".pdf" suffix. It is used in the bookmark popup caption.
	 */
	String publishName;
	public static JLabel nextArrowLbl;
	public static JLabel backArrowLbl;
	public static JLabel backLbl;
	public static JLabel forwardLbl;

	/**
	 * Static model behind gotoCombo; it holds one string per page.
	 */
	public static DefaultComboBoxModel model;

	/**
	 * HTML labels for tree nodes. The rebuilds in reloadLibraryTree and the library arrow handler
	 * write the Manage Library text as a literal with the same content as strOrganise, so a change
	 * here must be repeated there.
	 */
	public static String strOpenNewPDF = "<html><b><font color=\"#FF0000\">OPEN NEW FILE</font></b></html>";
	public static String strOrganise = "<html><b><font color=\"#FF0000\">Manage Library</font></html>";
	public static String ADD_BOOK_STR = "<html><b><font color=\"#FF0000\">Add Bookmark</font></b></html>";
	public static String strBackUpLib = "<html><b>BACKUP LIBRARY</b></html>";
	public static String strRestoreLib = "<html><b>RESTORE LIBRARY</b></html>";

	/**
	 * One hand cursor shared by every clickable label.
	 */
	Cursor handCur = new Cursor(Cursor.HAND_CURSOR);

	//Constructor
	public TorvatroPageWindow() {
		// Only the constructor sets the screen size, so layout uses the size in effect when the
		// window object was made.
		screenX = (int)tk.getScreenSize().getWidth();
		screenY = (int)tk.getScreenSize().getHeight();;
		this.m_TorvatroReader = TorvatroReader.getTorvatroReaderInstance();
		this.m_PRXMLParser = m_TorvatroReader.getXmlParser();
		// The label is static and created here because displayTorvatroPage only sets its font. It
		// starts at "Page 1 of N".
		pagesLbl = new JLabel("Page 1 of "+ m_TorvatroReader.getTotalNumPages());
		// printFromFld is created here, while printToFld is created in displayTorvatroPage. Both
		// are configured and placed there.
		printFromFld = new JTextField();
		printFromFld.requestFocus(false);
	}

	/**
	 * Only configures the mute toggle. displayTorvatroPage calls it while filling the bottom bar
	 * and places the button later with setBounds.
	 */
	private void configButton(){
		muteButton.setIcon(new ImageIcon(m_TorvatroReader.loader.getResource("images/mute_off.gif")));
		muteButton.setToolTipText("Speaker on/off");
		muteButton.setBorderPainted(false);
		muteButton.setContentAreaFilled(false);
		muteButton.setCursor(handCur);
		muteButton.setRolloverIcon(new ImageIcon(m_TorvatroReader.loader.getResource("images/mute_off_.gif")));
		muteButton.setFocusable(false);
		muteButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// The icon and the AudioReader mute flag always follow the toggle's selected
				// state, so the two cannot drift apart.
				if(muteButton.isSelected()){
					muteButton.setIcon(new ImageIcon(m_TorvatroReader.loader.getResource("images/mute_on.gif")));
					AudioReader.setMute(true);
				}else{
					muteButton.setIcon(new ImageIcon(m_TorvatroReader.loader.getResource("images/mute_off.gif")));
					AudioReader.setMute(false);
				}
			}
		});
	}

	/**
	 * Must run once, after the constructor, before any other method that touches the static
	 * components. The order matters. The popups must exist before doHide runs near the library
	 * arrow. The side labels must exist before allignComponents. The panels must exist before
	 * skinChange. Page 1 is shown just before the frame becomes visible.
	 */
	public void displayTorvatroPage() {

		// The zoom frame is bound to this window here; zoomFunction relies on it later.
		zoomframe = new ZoomFrame(this);

		// With a null layout every child needs explicit bounds. Layout constraints passed to add
		// are ignored.
		frame.setLayout(null);
		frame.setTitle("POKATreader");
		frame.setIconImage(new ImageIcon(m_TorvatroReader.loader.getResource("images/torvatro_16x16.gif")).getImage());
		frame.setSize(screenX, screenY);

		// This cleanup runs on windowClosed, which fires after the frame is disposed because of
		// DISPOSE_ON_CLOSE below. The JVM is ended only when libLoad is false and the reader's
		// current frame is a PageAnimationFrame; otherwise the program keeps running after this
		// frame goes away.
		frame.addWindowListener(
				new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e) {
						TorvatroReader.getTorvatroReaderInstance().getXmlParser().transformUtils(null);
						m_TorvatroReader.getPdfEngine().flushOldStream();
						if(!m_TorvatroReader.libLoad && m_TorvatroReader.getCurrentFrame() instanceof PageAnimationFrame){
							System.exit(0);
						}
					}
				}
				);



		frame.addWindowListener(new FrameCloseHandler());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);	

		// Must be called before the frame becomes displayable; here that happens at setVisible at
		// the end of this method. The title bar's own minimise and close labels take the place of
		// the native buttons.
		frame.setUndecorated(true);

		Font font = new Font("Tahoma",Font.PLAIN,12);
		Font comboFont = new Font("Ariel",Font.PLAIN, 12);

		GradiantFill filler;

		//Sizes related
		int topCurX;
		// The title bar has two rows: text at y 0 and controls at topBtnsY 27, with separators at
		// y 30.
		int topCurY=0;
		int topBtnsY = 27;

		Image leftFlipImg = new ImageIcon(m_TorvatroReader.loader.getResource("images/left_flip.gif")).getImage();
		Image rightFlipImg = new ImageIcon(m_TorvatroReader.loader.getResource("images/right_flip.gif")).getImage();
		// Custom cursors for the previous and next arrows, with their hot spot at pixel (1, 1) of
		// the image.
		Cursor leftFlipCur = tk.createCustomCursor(leftFlipImg, new Point(1, 1), "");
		Cursor rightFlipCur = tk.createCustomCursor(rightFlipImg, new Point(1, 1), "");

		bottombarPnl = new JPanel();


		clickONZoomLbl =new JLabel("Click ON a Page to ZOOM");
		clickONZoomLbl.setFont(font);

		titlebarPnl = new JPanel();
		titlebarPnl.setBackground(Color.WHITE);
		titlebarPnl.setLayout(null);
		// The title bar is 50 pixels high and spans the full screen width, which is why the side
		// panels and popups start at y 50.
		titlebarPnl.setBounds(0, 0, screenX, 50);
		titlebarPnl.setBorder(new LineBorder(Color.GRAY));

		//Declaring all the labels in the application
		final JLabel libLabel = new JLabel("Library");
		JLabel gotoLbl = new JLabel("Go to");
		JLabel logoLbl = new JLabel(new ImageIcon(m_TorvatroReader.loader.getResource("images/torvatro_header.gif")));;

		leftLandLbl = new JLabel(new ImageIcon(m_TorvatroReader.loader.getResource("images/landscape.gif")));
		leftLandLbl.setCursor(handCur);
		leftLandLbl.setToolTipText("View this page as Landscape");

		File file = new File(m_TorvatroReader.getFilePath());
		// The path must contain ".pdf" in some letter case. The search is on the lower-cased name
		// but cuts the original. Example: "Report.PDF" gives index 6, so the result is "Report".
		// With no match, lastIndexOf returns -1 and substring throws.
		publishName = file.getName().substring(0, file.getName().toLowerCase().lastIndexOf(".pdf"));

		JLabel publishLbl = new JLabel("Publication/Document Name:");
		Font labFont = new Font("Tahoma",Font.BOLD,9);
		publishLbl.setFont(labFont);

		fileLbl = new JLabel();
		fileLbl.setText(publishName);
		fileLbl.setFont(new Font("Tahoma",Font.PLAIN,10));

		pagesLbl.setFont(labFont);

		searchLbl = new JLabel("Search");
		pageToolsLbl = new JLabel("Page Tools");
		backupLib = new JLabel("Back up Library");
		emailPagesLbl = new JLabel("E-mail Pages");
		// Arrow label that toggles the library popup; its mouse listener is registered further
		// down.
		JLabel libCombo =new JLabel(new ImageIcon(m_TorvatroReader.loader.getResource("images/down_arrow.gif")));

		//Tree creation
		Object[] location = m_TorvatroReader.getAllLocation();
		root = new DefaultMutableTreeNode("Library");
		DefaultMutableTreeNode newFile = new DefaultMutableTreeNode(strOpenNewPDF);
		root.add(newFile);
		DefaultMutableTreeNode manLibrary = new DefaultMutableTreeNode(strOrganise);
		root.add(manLibrary);

		final DefaultMutableTreeNode orgLibrary = new DefaultMutableTreeNode("<html><b>Organise Library</html>");
		manLibrary.add(orgLibrary);

		final DefaultMutableTreeNode backup = new DefaultMutableTreeNode(strBackUpLib);
		manLibrary.add(backup);

		final DefaultMutableTreeNode restore = new DefaultMutableTreeNode(strRestoreLib);
		manLibrary.add(restore);

		String loc = null;

		for (int i = 0; i < location.length; i++) {
			DefaultMutableTreeNode folders = new DefaultMutableTreeNode((String)location[i]);
			root.add(folders);
			loc = (String)location[i];
			Object[] files = m_TorvatroReader.getFilesForLocation(loc);

			for (int j = 0; j < files.length; j++) {
				DefaultMutableTreeNode fileNode = new DefaultMutableTreeNode((String)files[j]);
				folders.add(fileNode);
			}
		}

		treeModel = new DefaultTreeModel(root);
		tree = new JTree(treeModel);

		tree.setFont(new Font("Tahoma", Font.PLAIN, 12));
		// Mouse handling on the library tree goes to TorvatroLibTreeListener. Selection is handled
		// separately by PageWindowAction "1" further down.
		tree.addMouseListener(new TorvatroLibTreeListener(tree));
		tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		scrollPane = new JScrollPane(tree);
		bookScroller = new BookmarkScroller();
		bookTree = bookScroller.getBookMarkTree();
		bookTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// Gives both popups the same scrollbars, border and resize corner.
		configScrollPane(scrollPane);
		configScrollPane(bookScroller);

		JSeparator topSeperator = new JSeparator(SwingConstants.VERTICAL);

		//Insert the page numbers to JComboBox
		String[] pages = new String[m_TorvatroReader.getTotalNumPages()];
		for (int i = 1; i <= pages.length; i++) {
			pages[i-1] = String.valueOf(i);
		}

		model = new DefaultComboBoxModel<String>(pages);
		
		gotoCombo = new WideComboBox(model);
		gotoCombo.setBackground(Color.WHITE);
		gotoCombo.setUI(new CustomComboUI());
		gotoCombo.setToolTipText("Go to page number?");
		// Index -1 leaves nothing selected, so the first pick of any page fires a SELECTED item
		// event.
		gotoCombo.setSelectedIndex(-1);

		final JLabel bookLbl = new JLabel("Bookmarks");
		JLabel bookComboLbl =new JLabel(new ImageIcon(m_TorvatroReader.loader.getResource("images/down_arrow.gif")));
		JLabel lblChangeSkin = new JLabel("Skin");

		//SkinColor combo
		final Object[][] elements = new Object[][]{
				{new Color(238, 232, 170), new ListComboItems(new Color(238, 232, 170))},{new Color(210, 180, 140), new ListComboItems(new Color(210, 180, 140))},
				{new Color(176, 224, 230), new ListComboItems(new Color(176, 224, 230))},{new Color(143, 188, 143),new ListComboItems(new Color(143, 188, 143))},
				{new Color(255, 228, 225), new ListComboItems(new Color(255, 228, 225))},{new Color(255, 248, 220), new ListComboItems(new Color(255, 248, 220))},
				{Color.GRAY, new ListComboItems(Color.GRAY)},
				{Color.WHITE, new ListComboItems(Color.WHITE)},
				{Color.BLACK, new ListComboItems(Color.BLACK)}
		};

		ListCellRenderer renderer = new ComboRenderer();
		skinCombo = new WideComboBox(elements);
		skinCombo.setPreferredSize(new Dimension(130, 90));
		// Shows four swatches at a time; the other five scroll.
		skinCombo.setMaximumRowCount(4);
		skinCombo.setRenderer(renderer);
		skinCombo.setBackground(Color.WHITE);
		skinCombo.setUI(new CustomComboUI());
		skinCombo.setSelectedIndex(-1);
		skinCombo.setToolTipText("Change background colour");

		JLabel helpLbl = new JLabel("Help");
		helpLbl.setFont(font);

		// Starts empty; its three items are added during the title bar layout below.
		JComboBox helpCombo = new WideComboBox();
		helpCombo.setBackground(Color.WHITE);
		helpCombo.setUI(new CustomComboUI());
		helpCombo.setSelectedIndex(-1);
		helpCombo.setToolTipText("Help");

		pageToolsCombo = new WideComboBox();
		pageToolsCombo.setBackground(Color.WHITE);
		pageToolsCombo.setUI(new CustomComboUI());
		pageToolsCombo.setToolTipText("Select the page to view the page tools");

		Font minFont = new Font("Arial Bold",Font.BOLD, 14);
		JLabel minBtn = new JLabel(new ImageIcon(m_TorvatroReader.loader.getResource("images/minimize.gif")));//"_"
		JLabel clsBtn = new JLabel(new ImageIcon(m_TorvatroReader.loader.getResource("images/close.gif")));//"X"


		//Minimise and close buttons
		minBtn.setToolTipText("Minimise");
		minBtn.setCursor(handCur);
		// Both labels are anchored to the right edge. Example: screenX 1920 puts minimise at x
		// 1878 and close at x 1894.
		minBtn.setBounds(screenX-42, 9, 16, 11);
		minBtn.setFont(minFont);
		titlebarPnl.add(minBtn);

		clsBtn.setToolTipText("Close");
		clsBtn.setCursor(handCur);
		clsBtn.setBounds(screenX-26, 9, 16, 11);
		clsBtn.setFont(minFont);
		titlebarPnl.add(clsBtn);
		minBtn.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent event) {
				if (event.getButton() == MouseEvent.BUTTON1){
					doHide();
					m_TorvatroReader.minimizeWindow();
				}
			}
		});

		// A left press ends the JVM directly instead of disposing the frame, so the windowClosed
		// handler above does not run on this path. The parser call is repeated here for that
		// reason.
		clsBtn.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent event) {
				if (event.getButton() == MouseEvent.BUTTON1){
					doHide();
					TorvatroReader.getTorvatroReaderInstance().getXmlParser().transformUtils(null);
					System.exit(0);
				}
			}
		});

		// Placed at the bottom 25 pixels of the screen; its children are laid out after the title
		// bar.
		bottombarPnl.setBounds(0, screenY-25, screenX, 25);

		JLabel printCurPageLbl = new JLabel("Print this Page");
		printCurPageLbl.setToolTipText("Print this Page");
		printCurPageLbl.setForeground(Color.WHITE);
		printCurPageLbl.setCursor(handCur);
		printCurPageLbl.setFont(font);
		printCurPageLbl.setPreferredSize(new Dimension(80, 25));
		printCurPageLbl.setMaximumSize(printCurPageLbl.getPreferredSize());

		JLabel printFromLbl = new JLabel("Print from Page");
		printFromLbl.setForeground(Color.WHITE);
		printFromLbl.setPreferredSize(printFromLbl.getPreferredSize());

		printFromFld.setPreferredSize(new Dimension(30, 19));
		printFromFld.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		printFromFld.setMaximumSize(printFromFld.getPreferredSize());
		// Keyboard focus cannot reach the field until it has been clicked; the two listeners below
		// switch focusability on and off.
		printFromFld.setFocusable(false);

		printFromFld.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e){
				printFromFld.setFocusable(false);
			}
		});
		printFromFld.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent me){
				if(me.getButton() == MouseEvent.BUTTON1){
					printFromFld.setFocusable(true);
					printFromFld.requestFocus();
				}
			}
		});

		printToFld = new JTextField();
		printToFld.setFocusable(false);
		printToFld.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		printToFld.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e){
				printToFld.setFocusable(false);
			}
		});
		printToFld.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent me){
				if(me.getButton() == MouseEvent.BUTTON1){
					printToFld.setFocusable(true);
					printToFld.requestFocus();
				}
			}
		});
		JLabel prtToLbl = new JLabel("to Page");
		prtToLbl.setForeground(Color.WHITE);
		prtToLbl.setPreferredSize(prtToLbl.getPreferredSize());

		printToFld.setPreferredSize(new Dimension(30, 19));
		printToFld.setMaximumSize(printToFld.getPreferredSize());

		JLabel goPrint = new JLabel("GO");
		goPrint.setFont(font);
		goPrint.setForeground(Color.WHITE);
		goPrint.setCursor(handCur);
		goPrint.setPreferredSize(new Dimension(20, 25));
		goPrint.setMaximumSize(goPrint.getPreferredSize());
		goPrint.setToolTipText("Print the selected range of pages");
		JLabel wholePrintLbl = new JLabel("Print whole Document");
		wholePrintLbl.setToolTipText("Print whole document");
		wholePrintLbl.setForeground(Color.WHITE);
		wholePrintLbl.setCursor(handCur);

		backLbl =  new JLabel("BACK");
		backLbl.setToolTipText("Previous Page");
		backLbl.setForeground(Color.WHITE);
		backLbl.setFont(font);
		backLbl.setCursor(handCur);
		forwardLbl =  new JLabel("FORWARD");
		forwardLbl.setToolTipText("Next Page");
		forwardLbl.setForeground(Color.WHITE);
		forwardLbl.setCursor(handCur);
		
		leftBtnPanel = new JPanel();
		leftBtnPanel.setLayout(null);
		// The left column is 30 pixels wide and fills the space between the title bar (y 50) and
		// the bottom bar, so its height is screenY minus 75.
		leftBtnPanel.setBounds(0, 50, 30, screenY-75);

		rightFlipLbl = new JLabel(new ImageIcon(m_TorvatroReader.loader.getResource("images/flip.png")));//"<-"
		rightFlipLbl.setCursor(handCur);
		rightFlipLbl.setToolTipText("Flip the page");
		leftFlipLbl = new JLabel(new ImageIcon(m_TorvatroReader.loader.getResource("images/flip.png")));//"->"
		leftFlipLbl.setCursor(handCur);
		leftFlipLbl.setToolTipText("Flip the page");

		backArrowLbl = new JLabel(new ImageIcon(m_TorvatroReader.loader.getResource("images/previous.gif")));//"<"
		backArrowLbl.setToolTipText("Previous Page");
		backArrowLbl.setCursor(leftFlipCur);
		leftBtnPanel.add(backArrowLbl);

		leftZoomIncrBtn = new JLabel(new ImageIcon(m_TorvatroReader.loader.getResource("images/plus.gif")));//"+"
		leftZoomIncrBtn.setToolTipText("Zoom In");
		leftZoomIncrBtn.setCursor(handCur);
		leftBtnPanel.add(leftZoomIncrBtn);

		leftLandLbl.setBounds(2, 15, 26, 32);
		leftBtnPanel.add(leftLandLbl);

		frame.add(leftBtnPanel);

		rightBtnPanel = new JPanel();
		rightBtnPanel.setLayout(null);
		rightBtnPanel.setBounds(screenX-30, 50, 30, screenY-75);

		rightBtnPanel.add(rightFlipLbl);
		// Each column gets one flip label: the right flip goes to the right column and the left
		// flip to the left column.
		leftBtnPanel.add(leftFlipLbl);

		nextArrowLbl = new JLabel(new ImageIcon(m_TorvatroReader.loader.getResource("images/next.gif")));//">"
		nextArrowLbl.setToolTipText("Next Page");
		nextArrowLbl.setCursor(rightFlipCur);
		rightBtnPanel.add(nextArrowLbl);

		frame.add(rightBtnPanel);

		rightZoomIncrBtn = new JLabel(new ImageIcon(m_TorvatroReader.loader.getResource("images/plus.gif")));//"+"
		rightZoomIncrBtn.setToolTipText("Zoom In");
		rightZoomIncrBtn.setBorder(null);
		rightZoomIncrBtn.setCursor(handCur);

		rightBtnPanel.add(rightZoomIncrBtn);

		// Needs the zoom, flip and arrow labels created above, since it sets their bounds.
		allignComponents();

		splitPaneHolder = new SpiltPaneHolder();
		splitPaneHolder.setLayout(null);

		// Only the left page gets the shade image.
		leftPanel = new TorvatroPagePanel(TorvatroPagePanel.LEFT_PAGE,TorvatroReader.getTorvatroReaderInstance().getBuffImage("images/shade.png"));
		rightPanel = new TorvatroPagePanel(TorvatroPagePanel.RIGHT_PAGE);
		
		leftPanel.setName("leftPanel"); 
		rightPanel.setName("rightPanel"); 

		splitPaneHolder.add(leftPanel);
		splitPaneHolder.add(rightPanel);
		leftPanel.setVisible(false);
		frame.add(splitPaneHolder);

		//IMPLEMENTING SWING COMPONENTS
		
		//Gradiant fill
		filler = new GradiantFill();
		//*********** TOP 

		topCurY =35;

		// The title bar controls are laid out right to left. topCurX starts at the screen width,
		// and each control subtracts its width and gap first, then takes that x. Example: at
		// screenX 1920 the help combo sits at 1892, the help label at 1892 minus its width minus
		// 6, and a separator 8 pixels further left.
		topCurX = screenX;
		//Help combo box
		topCurX -= 28;
		helpCombo.setBounds(topCurX, topCurY-8, 20, 20);
		helpCombo.addItem("About");
		helpCombo.addItem("Content and Index");
		helpCombo.addItem("Online Support");

		helpCombo.setFont(comboFont);
		helpCombo.setRequestFocusEnabled(false);
		helpCombo.setSelectedIndex(-1);
		helpCombo.setOpaque(false);

		//Adding Help combo to title bar panel
		titlebarPnl.add(helpCombo);
		topCurX = topCurX - helpLbl.getPreferredSize().width - 6;
		helpLbl.setBounds(topCurX, topBtnsY, helpLbl.getPreferredSize().width, 20);
		titlebarPnl.add(helpLbl);
		topCurX -= 8;
		topSeperator  = new JSeparator(SwingConstants.VERTICAL);
		topSeperator.setBounds(topCurX, 30, 4, 15);
		titlebarPnl.add(topSeperator);

		//Populate the skinColor Combo box
		topCurX -= 28;
		skinCombo.setBounds(topCurX, topBtnsY, 20, 20);
		skinCombo.setRequestFocusEnabled(true);
		titlebarPnl.add(skinCombo);

		topCurX = topCurX - lblChangeSkin.getPreferredSize().width - 6;
		lblChangeSkin.setBounds(topCurX, topBtnsY, lblChangeSkin.getPreferredSize().width, 20);
		lblChangeSkin.setFont(font);
		titlebarPnl.add(lblChangeSkin);
		topCurX -= 8;
		topSeperator  = new JSeparator(SwingConstants.VERTICAL);
		topSeperator.setBounds(topCurX, 30, 4, 15);
		titlebarPnl.add(topSeperator);

		//Page tools
		topCurX -= 28;
		pageToolsCombo.setFont(comboFont);
		pageToolsCombo.setBounds(topCurX, topBtnsY, 20, 20);
		pageToolsCombo.setRequestFocusEnabled(false);
		pageToolsCombo.addItem("Right Page");
		pageToolsCombo.addItem("Left Page");
		pageToolsCombo.setSelectedIndex(-1);
		titlebarPnl.add(pageToolsCombo);

		// The label widths here and for Bookmarks and Go to are fixed steps (70, 69, 35), not
		// preferred sizes. Longer text would overlap the control to its right.
		topCurX -= 70;
		pageToolsLbl.setFont(font);
		pageToolsLbl.setBounds(topCurX, topBtnsY, 70, 20);
		titlebarPnl.add(pageToolsLbl);

		topCurX -= 8;
		topSeperator  = new JSeparator(SwingConstants.VERTICAL);
		topSeperator.setBounds(topCurX, 30, 4, 15);
		titlebarPnl.add(topSeperator);

		topCurX -= 28;
		bookComboLbl.setBounds(topCurX, topBtnsY, 20, 20);
		bookComboLbl.setFont(comboFont);
		bookComboLbl.setRequestFocusEnabled(false);
		bookComboLbl.setToolTipText("Manage Bookmarks");
		titlebarPnl.add(bookComboLbl);
		topCurX -= 69;
		bookLbl.setBounds(topCurX,topBtnsY, bookLbl.getPreferredSize().width, 20);
		bookLbl.setFont(font);
		titlebarPnl.add(bookLbl);
		topCurX -= 8;
		topSeperator  = new JSeparator(SwingConstants.VERTICAL);
		topSeperator.setBounds(topCurX, 30, 4, 15);
		titlebarPnl.add(topSeperator);

		//Combo box for page navigation
		topCurX -= 28;
		gotoCombo.setFont(comboFont);
		gotoCombo.setBounds(topCurX, topBtnsY, 20, 20);
		gotoCombo.setRequestFocusEnabled(false);
		titlebarPnl.add(gotoCombo);

		topCurX -= 35;
		gotoLbl.setFont(font);
		gotoLbl.setBounds(topCurX,topBtnsY, 39, 20);
		titlebarPnl.add(gotoLbl);

		topCurX -= 8;
		topSeperator  = new JSeparator(SwingConstants.VERTICAL);
		topSeperator.setBounds(topCurX, 30, 4, 15);
		titlebarPnl.add(topSeperator);

		topCurX = topCurX - emailPagesLbl.getPreferredSize().width-4;
		emailPagesLbl.setBounds(topCurX, topBtnsY, emailPagesLbl.getPreferredSize().width+4, 20);
		emailPagesLbl.setCursor(handCur);
		emailPagesLbl.setFont(font);
		emailPagesLbl.setToolTipText("Email page(s) or file to friend");
		titlebarPnl.add(emailPagesLbl);

		topCurX -= 8;
		topSeperator  = new JSeparator(SwingConstants.VERTICAL);
		topSeperator.setBounds(topCurX, 30, 4, 15);
		titlebarPnl.add(topSeperator);

		topCurX = topCurX - searchLbl.getPreferredSize().width-4;
		searchLbl.setBounds(topCurX, topBtnsY, searchLbl.getPreferredSize().width, 20);
		searchLbl.setCursor(handCur);
		searchLbl.setFont(font);
		searchLbl.setToolTipText("Search for text");
		titlebarPnl.add(searchLbl);

		topCurX -= 8;
		topSeperator  = new JSeparator(SwingConstants.VERTICAL);
		topSeperator.setBounds(topCurX, 30, 4, 15);
		titlebarPnl.add(topSeperator);
		topCurX -= 28;
		//Library
		libCombo.setBounds(topCurX, topBtnsY, 20, 20);
		// The popups hang just under the title bar, with the library popup 10 pixels and the
		// bookmark popup 300 pixels right of the library arrow. Their sizes come from dimensions
		// held by the XML parser.
		scrollPane.setLocation(topCurX+10, 50);
		scrollPane.setSize(m_TorvatroReader.getXmlParser().getLibraryDimension());
		bookScroller.setLocation(topCurX+300, 50);
		bookScroller.setSize(m_TorvatroReader.getXmlParser().getBookmarkDimension());
		libCombo.setFont(comboFont);
		libCombo.setRequestFocusEnabled(false);
		libCombo.setToolTipText("Select a publication/Document from the list or open a new PDF file");
		//Adding library combo to title bar panel
		titlebarPnl.add(libCombo);
		// Hides both popups before they are added to the frame. This is safe only because
		// scrollPane and bookScroller were assigned above.
		doHide();
		topCurX -=43;
		libLabel.setBounds(topCurX, topBtnsY, 37, 20);
		libLabel.setFont(font);
		titlebarPnl.add(libLabel);

		//Document name
		publishLbl.setBounds(topCurX, 0, 250, 20);
		titlebarPnl.add(publishLbl);


		// The file name starts 4 pixels after the caption's preferred width.
		topCurX = topCurX+publishLbl.getPreferredSize().width+4;
		fileLbl.setBounds(topCurX, 0, 175, 20);
		titlebarPnl.add(fileLbl);
		//Shows the page number
		topCurX = topCurX+300;
		// The page counter is placed at a fixed offset from the right edge, independent of
		// topCurX.
		pagesLbl.setBounds(screenX-200,0, 150, 20);
		titlebarPnl.add(pagesLbl);

		// An invisible 22-by-20 hot zone over the logo. Hovering swaps the logo label's cursor,
		// and a left press opens a URL read from the reader's message properties.
		JLabel linkLabel = new JLabel();
		logoLbl.setBounds(0, 0, 140, 50);
		titlebarPnl.add(logoLbl);
		linkLabel.setBounds(30,13,22,20);
		linkLabel.setToolTipText("http://reader.example");
		linkLabel.setBackground(Color.RED);
		titlebarPnl.add(linkLabel);
		linkLabel.addMouseListener(new MouseInputAdapter() {
			@Override
			public void mouseEntered(MouseEvent me)
			{
				logoLbl.setCursor(handCur);
			}
			@Override
			public void mouseExited(MouseEvent me)
			{
				logoLbl.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}

			@Override
			public void mousePressed(MouseEvent me){

				if (me.getButton() == MouseEvent.BUTTON1)
					m_TorvatroReader.openHyperlink(m_TorvatroReader.getMessageProperties().getProperty("url.pokatexec"));
			}
		});
		// A 7-pixel gradient strip along the bottom of the title bar (y 43 to 50), inset by 1
		// pixel on each side so the gray border stays visible.
		filler.setBounds(1,43,screenX-2,7);
		titlebarPnl.add(filler);

		bottombarPnl.setLayout(null);
		//************ BOTTOM
		int bottomCurX = 10;
		//Print PAGES
		printCurPageLbl.setBounds(bottomCurX, 0, 80, 25);
		bottombarPnl.add(printCurPageLbl);
		bottomCurX = bottomCurX+86;

		//Seperator
		topSeperator  = new JSeparator(SwingConstants.VERTICAL);
		topSeperator.setBounds(bottomCurX, 3, 4, 19);
		topSeperator.setForeground(Color.LIGHT_GRAY);
		topSeperator.setBackground(Color.LIGHT_GRAY);
		bottombarPnl.add(topSeperator);
		// Configures the mute toggle now; it is placed near the right edge further down.
		configButton();
		bottomCurX += 10;
		printFromLbl.setFont(font);
		printFromLbl.setBounds(bottomCurX, 0, printFromLbl.getPreferredSize().width, 25);
		bottombarPnl.add(printFromLbl);

		bottomCurX = bottomCurX+printFromLbl.getPreferredSize().width+6;
		printFromFld.setBounds(bottomCurX, 3, 30, 19);
		bottombarPnl.add(printFromFld);

		bottomCurX +=36;
		prtToLbl.setFont(font);
		prtToLbl.setBounds(bottomCurX, 0, prtToLbl.getPreferredSize().width, 25);
		bottombarPnl.add(prtToLbl);

		bottomCurX = bottomCurX+prtToLbl.getPreferredSize().width+6;
		printToFld.setBounds(bottomCurX, 3, 30, 19);
		bottombarPnl.add(printToFld);

		bottomCurX +=36;
		goPrint.setBounds(bottomCurX, 0, goPrint.getPreferredSize().width, 25);
		bottombarPnl.add(goPrint);

		bottomCurX = bottomCurX+goPrint.getPreferredSize().width+6;
		topSeperator  = new JSeparator(SwingConstants.VERTICAL);
		topSeperator.setForeground(Color.LIGHT_GRAY);
		topSeperator.setBackground(Color.LIGHT_GRAY);
		topSeperator.setBounds(bottomCurX, 3, 4, 19);
		bottombarPnl.add(topSeperator);

		bottomCurX +=10;
		wholePrintLbl.setFont(font);
		wholePrintLbl.setBounds(bottomCurX, 0, wholePrintLbl.getPreferredSize().width, 25);
		bottombarPnl.add(wholePrintLbl);

		// The right-hand bottom controls are anchored to the screen edge: zoom hint at
		// screenX-300, mute at -150, BACK at -109, separator at -71, FORWARD at -63.
		clickONZoomLbl.setBounds(screenX-300, 0, clickONZoomLbl.getPreferredSize().width, 25);
		clickONZoomLbl.setForeground(Color.WHITE);
		bottombarPnl.add(clickONZoomLbl);

		muteButton.setBounds(screenX-150, 0, 24, 25);
		bottombarPnl.add(muteButton);


		backLbl.setBounds(screenX-109, 0, backLbl.getPreferredSize().width, 25);
		bottombarPnl.add(backLbl);

		topSeperator = new JSeparator(SwingConstants.VERTICAL);
		topSeperator.setBounds(screenX-71, 3, 4, 19);
		topSeperator.setForeground(Color.LIGHT_GRAY);
		topSeperator.setBackground(Color.LIGHT_GRAY);
		bottombarPnl.add(topSeperator);

		forwardLbl.setFont(font);
		forwardLbl.setBounds(screenX-63, 0, forwardLbl.getPreferredSize().width, 25);
		bottombarPnl.add(forwardLbl);

		// doHide runs for both DESELECTED and SELECTED events, but only SELECTED stores and
		// applies the colour. skinChange resets the selection to -1, which fires only a DESELECTED
		// event, so this listener does not apply the colour twice.
		skinCombo.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent event) {
				doHide();
				if(event.getStateChange() == java.awt.event.ItemEvent.SELECTED){
					Object[] row = (Object[]) (((JComboBox<?>) event.getSource()).getSelectedItem());
					Color col = ((Color)row[0]);
					m_PRXMLParser.updateSkinColor(col);
					skinChange(col);
				}
			}
		});

		// Each page panel also listens to its own mouse and motion events, alongside the press
		// handlers added below.
		rightPanel.addMouseMotionListener(rightPanel);
		leftPanel.addMouseMotionListener(leftPanel);
		rightPanel.addMouseListener(rightPanel);
		leftPanel.addMouseListener(leftPanel);

		// Ignored while zoomed. A left press zooms only when no highlight, copy, add-link or notes
		// mode is active, linkEnabled is off and curNoteDeatils is null. A right press opens the
		// context menu even in those modes, as long as a page is loaded.
		rightPanel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (m_TorvatroReader.isZoomFlag()){
					return;
				}
				doHide();
				if(rightPanel.getPage() != null){
					if (!TorvatroReader.getTorvatroReaderInstance().highlighteron && !TorvatroReader.getTorvatroReaderInstance().isCopyStarted() && !TorvatroReader.getTorvatroReaderInstance().addLinkFlag
							&& !TorvatroReader.getTorvatroReaderInstance().getNotesDialogStatus()){
						m_TorvatroReader.setPageNumber(rightPanel.getPageNo());
						if (e.getButton() == MouseEvent.BUTTON1 && !rightPanel.linkEnabled && rightPanel.curNoteDeatils == null){		
							zoomFunction(e);
						}
					}

					if (e.getButton() == MouseEvent.BUTTON3) {
						showContextMenu(e);
					}
				}
			}
		});

		// Same rules as the right panel handler, applied to the left panel.
		leftPanel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (m_TorvatroReader.isZoomFlag()){
					return;
				}
				doHide();
				if(leftPanel.getPage() != null){
					if (!TorvatroReader.getTorvatroReaderInstance().highlighteron && !TorvatroReader.getTorvatroReaderInstance().isCopyStarted() && !TorvatroReader.getTorvatroReaderInstance().addLinkFlag
							&& !TorvatroReader.getTorvatroReaderInstance().getNotesDialogStatus()){
						m_TorvatroReader.setPageNumber(leftPanel.getPageNo());
						if (e.getButton() == MouseEvent.BUTTON1 && !leftPanel.linkEnabled && leftPanel.curNoteDeatils == null){		
							zoomFunction(e);
						}
					}

					if (e.getButton() == MouseEvent.BUTTON3) {
						showContextMenu(e);
					}
				}
			}
		});

		leftZoomIncrBtn.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if(e.getButton() == MouseEvent.BUTTON1) {	
					doHide();
					// In landscape mode the zoom uses the right panel's page number, and it
					// proceeds even when the left panel has no page.
					if(leftPanel.getPage() != null || m_TorvatroReader.isLandscape()){

						int pageNo = leftPanel.getPageNo();
						if (m_TorvatroReader.isLandscape())
							pageNo = rightPanel.getPageNo();
						m_TorvatroReader.setPageNumber(pageNo);
						zoomFunction(null);
					}
				}
			}
		});

		rightZoomIncrBtn.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if(e.getButton() == MouseEvent.BUTTON1){
					doHide();
					// Zooms only when the right panel holds a page.
					if(rightPanel.getPage() != null){
						m_TorvatroReader.setPageNumber(rightPanel.getPageNo());
						zoomFunction(null);
					}
				}
			}
		});

		// The arrow images and the BACK and FORWARD text labels share the same "<" and ">"
		// commands, so both trigger one navigation path.
		nextArrowLbl.addMouseListener(new PageWindowAction(">",this));
		backArrowLbl.addMouseListener(new PageWindowAction("<",this));
		forwardLbl.addMouseListener(new PageWindowAction(">",this));
		backLbl.addMouseListener(new PageWindowAction("<",this));

		leftLandLbl.addMouseListener(new PageWindowAction("leftLand",this));
		leftFlipLbl.addMouseListener(new PageWindowAction("LF",this));
		rightFlipLbl.addMouseListener(new PageWindowAction("RF",this));
		searchLbl.addMouseListener(new PageWindowAction("SEARCH",this));
		emailPagesLbl.addMouseListener(new PageWindowAction("EMAIL",this));
		// Print codes 1, 2 and 3 go with the current-page label, the range GO label and the
		// whole-document label.
		printCurPageLbl.addMouseListener(new PrintAction(1,this));
		goPrint.addMouseListener(new PrintAction(2,this));
		wholePrintLbl.addMouseListener(new PrintAction(3,this));

		// Command "2" is used both here as a tree selection listener and by gotoCombo as an item
		// listener further down.
		tree.addTreeSelectionListener(new PageWindowAction("1", this));
		bookTree.addTreeSelectionListener(new PageWindowAction("2", this));
		bookTree.addMouseListener(new DeleteBookmarkListener(bookTree));

		// Separate listener instances for clicks and for motion. The boolean is true for the
		// library popup and false for the bookmark popup.
		scrollPane.addMouseListener( new WindowResizeListener(scrollPane, tree, true));
		scrollPane.addMouseMotionListener(new WindowResizeListener(scrollPane, tree, true));

		bookScroller.addMouseListener( new WindowResizeListener(bookScroller, bookTree, false));
		bookScroller.addMouseMotionListener(new WindowResizeListener(bookScroller, bookTree, false));

		libCombo.addMouseListener( new MouseAdapter() {
			public void mousePressed(MouseEvent me)
			{
				// Any button press on the library arrow closes the bookmark popup first. A left
				// press then toggles the library popup, and a rebuild happens only when it opens.
				bookScroller.setVisible(false);
				if (me.getButton() == MouseEvent.BUTTON1){
					if (scrollPane.isVisible() == true) {
						scrollPane.setVisible(false);
						return;
					}
					scrollPane.setVisible(true);
					Object[] location = m_TorvatroReader.getAllLocation();
					// Rebuilds the tree from the current locations so files added since the last
					// open appear. The steps match reloadLibraryTree and must be kept in step with
					// it.
					root.removeAllChildren();
					DefaultMutableTreeNode newFile = new DefaultMutableTreeNode(strOpenNewPDF);
					root.add(newFile);
					DefaultMutableTreeNode manLibrary = new DefaultMutableTreeNode("<html><b><font color=\"#FF0000\">Manage Library</font></html>");
					root.add(manLibrary);

					DefaultMutableTreeNode orgLibrary = new DefaultMutableTreeNode("<html><b>Organise Library</html>");
					manLibrary.add(orgLibrary);
					DefaultMutableTreeNode backup = new DefaultMutableTreeNode(strBackUpLib);
					manLibrary.add(backup);
					DefaultMutableTreeNode restore = new DefaultMutableTreeNode(strRestoreLib);
					manLibrary.add(restore);
					String loc = null;

					for (int i = 0; i < location.length; i++) {

						DefaultMutableTreeNode folders = new DefaultMutableTreeNode((String)location[i]);
						root.add(folders);
						loc = (String)location[i];
						Object[] files = m_TorvatroReader.getFilesForLocation(loc);

						for (int j = 0; j < files.length; j++) {

							DefaultMutableTreeNode filesInLib = new DefaultMutableTreeNode((String)files[j]);
							folders.add(filesInLib);
						}
					}

					// The nodes were changed directly rather than through the model, so reload is
					// needed for the tree to show the new structure.
					treeModel.reload();
					scrollPane.setVisible(true);
					tree.setAutoscrolls(true);
					tree.setExpandsSelectedPaths(true);
					tree.setScrollsOnExpand(true);
				}
				return;
			}
		});

		bookComboLbl.addMouseListener( new MouseAdapter() {
			public void mousePressed(MouseEvent me)
			{
				// Opening bookmarks closes the library popup, so at most one of the two shows at a
				// time from these arrows.
				scrollPane.setVisible(false);
				if (me.getButton() == MouseEvent.BUTTON1){
					bookScroller.setRootCaption("Bookmarks for "+publishName);
					bookScroller.showBookmarkTree();
					bookScroller.getTreeModel().reload();
					bookTree.setExpandsSelectedPaths(true);
					bookTree.setScrollsOnExpand(true);
				}
			}
		});

		// Sizes each tree to its popup's size as set from the parser above.
		bookTree.setSize(bookScroller.getSize());
		tree.setSize(scrollPane.getSize());
		//Adding the component listener
		gotoCombo.addItemListener(new PageWindowAction("2",this));
		helpCombo.addItemListener(new PageWindowAction("4",this));
		pageToolsCombo.addItemListener(new PageWindowAction("5",this));

		//Adding panels to the main frame
		frame.add(titlebarPnl,BorderLayout.PAGE_START);
		// Inserting at positions 1 and 2 instead of appending puts the popups ahead of the page
		// holder and both bars in the child list. Swing paints lower indexes on top, so the popups
		// overlap the pages.
		frame.add(scrollPane,1);
		frame.add(bookScroller,2);
		frame.add(bottombarPnl);
		// Applies the stored skin colour; this needs the panels and columns created above.
		skinChange(m_TorvatroReader.getSkinColor());
		SHOW_BOOKMARK = true;
		// Shows page 1 after SHOW_BOOKMARK is set and before the frame becomes visible.
		PageNavigation.getInstance().showSelectedPage(1, this);
		frame.setVisible(true);

		frame.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent event){
				// A left click on the frame background closes any open popup.
				if (event.getButton() == MouseEvent.BUTTON1){
					doHide();
				}
			}});
	}

	/**
	 * Both scrollbars are always shown so the lower-right corner, which holds the resize icon, is
	 * always present.
	 */
	private void configScrollPane(JScrollPane scroll){

		ImageIcon resizeImg = new ImageIcon(m_TorvatroReader.loader.getResource("images/resize.gif"));

		JLabel resizeLabel = new JLabel(resizeImg);
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scroll.getHorizontalScrollBar().setBackground(Color.WHITE);
		scroll.getVerticalScrollBar().setBackground(Color.WHITE);
		scroll.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		scroll.setBackground(Color.WHITE);
		scroll.setCorner(JScrollPane.LOWER_RIGHT_CORNER, resizeLabel);
		scroll.setViewportBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		scroll.getVerticalScrollBar().setBorder(new MatteBorder(null));
		scroll.getHorizontalScrollBar().setBorder(new MatteBorder(null));
		scroll.setAutoscrolls(true); 
	}

	public void setasNewPDF(String fileName){
		SHOW_BOOKMARK = false;
		m_TorvatroReader.setFilePath(fileName);
		// publishName takes whatever fileLbl shows at the time of the call, so fileLbl must
		// already hold the new name for the bookmark caption to match the new file.
		publishName = fileLbl.getText();
	}

	//When SKIN is CHANGED
	public void skinChange(Color color){
		m_TorvatroReader.setSkinColor(color);
		// A panel showing a page keeps its own background; only empty panels take the skin colour.
		if (leftPanel.getPage() == null)
			leftPanel.setBackground(color);
		if (rightPanel.getPage() == null)
			rightPanel.setBackground(color);
		leftBtnPanel.setBackground(color);
		rightBtnPanel.setBackground(color);
		frame.getContentPane().setBackground(color);
		splitPaneHolder.setBackground(color);
		// Each darker() call scales the RGB values by 0.7. Example: (238, 232, 170) becomes (166,
		// 162, 119), then (116, 113, 83), then (81, 79, 58).
		bottombarPnl.setBackground(color.darker().darker().darker());
		// Resetting to -1 lets the user pick the same colour again, because the combo fires
		// SELECTED only when the selection changes.
		skinCombo.setSelectedIndex(-1);
	}

	/**
	 * Runs only when no zoom is active, and sets the zoom flag first. It opens the zoom window for
	 * the current page and scrolls it so the clicked height comes into view. A null event, from
	 * the zoom buttons, starts at the top.
	 */
	private void zoomFunction(MouseEvent e){

		if (!m_TorvatroReader.isZoomFlag()){
			m_TorvatroReader.setZoomFlag(true);
			zoomframe.setPageNo(m_TorvatroReader.getPageNumber());
			zoomframe.navigatePage = false; 

			int zoomedHeight = zoomframe.createZoomedWindow();
			// The scale always uses the right panel's height, even for clicks on the left panel.
			float newRatio = (float)zoomedHeight/rightPanel.getHeight();
			int newY;

			if (e == null)
				newY = 0;
			else
				newY = (int) (e.getY() * newRatio);

			int steps = 0 ;
			// screenY>>2 is a quarter of the screen height. Example: zoomed height 3000 over a
			// panel height of 1000 gives a ratio of 3.0, so a click at y 400 maps to 1200. With
			// screenY 1080 the threshold is 270, and with zoomframe.steps 50 the result is
			// (1200-270)/50 = 18 steps, which raises the window by 900 pixels.
			if(newY > screenY>>2){
				steps = (newY -(screenY>>2))/zoomframe.steps;
			}
			zoomframe.navigatorOffset = steps;
			zoomframe.showNavigatorWindow(null);
			zoomframe.raiseWindow(0, -(steps * zoomframe.steps));
		}
	}

	private void showContextMenu(MouseEvent e) {
		RightClickPopup rcp = RightClickPopup.getInstance();
		try {
			// Failures while preparing the menu are only printed; the popup is still installed as
			// the glass pane.
			rcp.reassessmentMouseEvent(e, false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The singleton popup becomes the frame's glass pane on every right press.
		frame.setGlassPane(rcp);
	}

	/**
	 * This uses the static popups set in displayTorvatroPage, so it must not run before that method
	 * has built them.
	 */
	public static void doHide(){
		// Hides both popups. Handlers call it first, so any popup the handler then opens is the
		// only one left showing.
		scrollPane.setVisible(false);
		getBookScroller().setVisible(false);
	}

	public static BookmarkScroller getBookScroller(){
		return bookScroller;
	}
	
	/**
	 * Same rebuild as the library arrow's handler, but it leaves popup visibility unchanged.
	 */
	public void reloadLibraryTree(){
		Object[] location = m_TorvatroReader.getAllLocation();
		root.removeAllChildren();
		DefaultMutableTreeNode newFile = new DefaultMutableTreeNode(strOpenNewPDF);
		root.add(newFile);
		DefaultMutableTreeNode manLibrary = new DefaultMutableTreeNode("<html><b><font color=\"#FF0000\">Manage Library</font></html>");
		root.add(manLibrary);
		
		DefaultMutableTreeNode orgLibrary = new DefaultMutableTreeNode("<html><b>Organise Library</html>");
		manLibrary.add(orgLibrary);
		DefaultMutableTreeNode backup = new DefaultMutableTreeNode(strBackUpLib);
		manLibrary.add(backup);
		DefaultMutableTreeNode restore = new DefaultMutableTreeNode(strRestoreLib);
		manLibrary.add(restore);
		String loc = null;
		
		for (int i = 0; i < location.length; i++) {
			
			DefaultMutableTreeNode folders = new DefaultMutableTreeNode((String)location[i]);
			root.add(folders);
			loc = (String)location[i];
			Object[] files = m_TorvatroReader.getFilesForLocation(loc);
			for (int j = 0; j < files.length; j++) {
				
				DefaultMutableTreeNode filesInLib = new DefaultMutableTreeNode((String)files[j]);
				folders.add(filesInLib);
			}
		}
		
		// Needed because the nodes were changed without model events.
		treeModel.reload();
		scrollPane.setAutoscrolls(true);
		tree.setAutoscrolls(true);
		tree.setExpandsSelectedPaths(true);
		tree.setScrollsOnExpand(true);
	}
	
	/**
	 * Stacks the side controls from the bottom up, with coordinates relative to the 30-pixel
	 * columns. Example: screenY 1080 puts the zoom buttons at y 940, the flip labels at 915 and
	 * the arrows at 858 to 908. Left and right controls share the same heights.
	 */
	void allignComponents(){
		int yCordinate = screenY-140;
		rightZoomIncrBtn.setBounds( 0, yCordinate, 30, 30);
		leftZoomIncrBtn.setBounds( 0, yCordinate, 30,30);

		yCordinate -=25;
		rightFlipLbl.setBounds(5, yCordinate,20, 21);
		leftFlipLbl.setBounds(5,yCordinate, 20, 21);

		yCordinate -=57;
		nextArrowLbl.setBounds(0, yCordinate, 30, 50);
		backArrowLbl.setBounds(0, yCordinate, 30, 50);
	}
}
