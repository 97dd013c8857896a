/*
 * Holds the application-wide state of a PDF reader as a lazily created singleton and drives
 * start-up and document loading. main uses doOpenCheck to hand off to an already running instance.
 * Otherwise it creates the application folders, reads the library listing through the XML parser,
 * and then does one of three things: changes the .pdf file association, opens a file named on the
 * command line through loadPDF, or shows the start window. loadPDF resets per-document state,
 * opens the file with the PDF engine's decoder, copies files not yet in the library into the
 * UnFiled folder through furnishLibrary, and then switches to the page window frame. Other UI
 * classes read and write the many per-document fields through getters and setters, so resetAll
 * must run before a new document is shown.
 */
package com.torvatro;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;

import com.torvatro.export.Archiever;
import com.torvatro.export.BackupUI;
import com.torvatro.mail.TorvatroMailer;
import com.torvatro.port.Client;
import com.torvatro.port.PortListener;
import com.torvatro.port.Server;
import com.torvatro.reader.PDFEngine;
import com.torvatro.search.ResultObj;
import com.torvatro.search.SearchUI;
import com.torvatro.ui.BuyTorvatroExec;
import com.torvatro.ui.FileLoaderProgressScreen;
import com.torvatro.ui.dialog.MessageDialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFrame;

import org.jpedal.PdfDecoder;
import org.jpedal.io.JAIHelper;

/**
 * Application-wide state holder, reached only through getTorvatroReaderInstance since the constructor
 * is private.
 */
public class TorvatroReader {

	/**
	 * Path of the document being loaded; furnishLibrary replaces it with the bare file name of the
	 * library copy, which loadPDF then uses to derive fileName.
	 */
	public String filePath;
	/**
	 * Current page; addBookMarkMap stores it as a bookmark's target, loadPDF sets it to the
	 * requested page and resetAll sets it to 0.
	 */
	private int pageNumber;
	/**
	 * The single instance, created by getTorvatroReaderInstance; createNoteIcon reads it directly.
	 */
	private static TorvatroReader torvatroReader;
	/* page Window. */
	private TorvatroPageWindow pageWindow;
	/* current frame used. */
	private JFrame currentFrame;

	/* all tag values */
	private ArrayList<PRXMLData> xmlValues;
	/* true while the file being loaded is one already in the library */
	public boolean libLoad;

	/**
	 * Created lazily by getXmlParser; loadPDF and setDefaultEmailId use the field directly, so
	 * getXmlParser must have run first, as main ensures before calling loadPDF.
	 */
	private PRXMLParser xmlParser;

	/**
	 * Read by resetPageToolsCombo to choose the single-entry page tools list.
	 */
	private boolean landscape;

	static ServerSocket soc;

	/**
	 * skinColor starts as this RGB 0xEEEEEE value; keeping it in its own field leaves the default
	 * available after setSkinColor changes the current colour.
	 */
	Color defaultSkinColor = new Color(0xeeeeee);
	private Color skinColor = defaultSkinColor;
	/* Total no of pages */
	private int totalNumPages;

	boolean addLinkFlag;

	HelpBroker helpBroker;

	boolean highlighteron = false;

	/**
	 * Null until setHighlightedAreas is called.
	 */
	private HashMap highlightedAreas;

	/**
	 * Maps a bookmark name to its page number stored as a String; while null, addBookMarkMap and
	 * deleteBookMarkMap do nothing, but getPageNoBookMark expects it to be set.
	 */
	private Map bookmarkMap;

	/**
	 * Keyed by page number, autoboxed to Integer, with Lists of ResultObj notes as values;
	 * getNextNoteId reads it.
	 */
	private HashMap notedAreaDetails;

	private boolean copyStarted = false;

	/**
	 * Document name without its ".pdf" ending, set by loadPDF after a successful open.
	 */
	private String fileName;

	/**
	 * Library folder of the current document; loadPDF sets "UnFiled" for files not opened from the
	 * library.
	 */
	private String fileLocation;

	private int pageRotation;

	/**
	 * Cache of crop-box width/height ratios per page, filled by getAspectRatio and cleared by
	 * resetAll so a new document never sees the previous one's ratios.
	 */
	private Map<Integer, Float> pageInfo = new HashMap<Integer, Float>();

	private boolean zoomFlag;

	private boolean zoomEnabled = true;

	/* false while the page tools combo is being refilled */
	private boolean validPageComboEvent = true;

	/**
	 * Used to read classpath resources in getBuffImage and getMessageProperties.
	 */
	public ClassLoader loader;
	boolean mailWindowStatus;

	/**
	 * resetAll sets this to -1 for each new document.
	 */
	public int rotationPanel;

	// image name selected for the ad frame
	public String adImageName;

	private boolean animStart;
	/**
	 * Cleared by resetAll together with pageInfo.
	 */
	private Map allPages = new HashMap();

	boolean pageIsRendering = false;

	public static boolean pageAttachement;

	Thread t;

	/**
	 * Shared by all instances; getRenderPanel creates it on first use, but getAllPdfJPEGImages
	 * reads the field directly.
	 */
	private static TorvatroPagePanel renderPanel;

	private Map hyperLinkMap;

	private boolean notesDialogStatus;

	public static Image notesImg;

	/**
	 * The four flags are distinct bits (1, 2, 4, 8), so an OR of several, such as BOOKMARK | NOTES
	 * = 0x0009, keeps each one testable with AND.
	 */
	public final static int BOOKMARK = 0x0001;

	public final static int HIGHLIGHT = 0x0002;

	public final static int WEBLINK = 0x0004;

	public final static int NOTES = 0x0008;

	public boolean rightClickOptionEnabled;

	/**
	 * createNoteIcon draws fully opaque colours at this size and faded ones at any other size
	 * while the notes dialog is closed.
	 */
	public static final int TORVATRO_NOTE_ICON_SIZE = 28;

	/**
	 * Built once by instatiateLoader and reused for every later load.
	 */
	private FileLoaderProgressScreen fileLoaderProgressScreen;

	/**
	 * One engine for the whole run; setPdfDecoder gives it a fresh decoder on each load, and a
	 * failed load sets the decoder to null.
	 */
	private PDFEngine pdfEngine = new PDFEngine();

	private boolean isLoading = false;

	/**
	 * Set when the user keeps a duplicate under a unique name; furnishLibrary consumes it, and
	 * loadPDF clears it on every exit after the existence check.
	 */
	public String newFileName;

	/**
	 * Read from the XML parser in main and changed through setDefaultEmailId.
	 */
	private static String defaultEmailId;

	/**
	 * Not final: setVista redirects it to USER_DIR. Every library path is built from it, so it
	 * must be settled before createFolders; main meets this because the constructor runs before
	 * createFolders.
	 */
	public static String APP_DIR = TorvatroConstants.APP_DIR;

	public static final String USER_DIR = TorvatroConstants.USR_DIR + "/TORVATRO";

	public static boolean isVista = false;

	Properties messageProperties;

	BuyTorvatroExec buyTorvatro = null;
	/**
	 * resetAll sets this to true for each new document.
	 */
	public boolean initialLoad;
	/**
	 * Each entry is a library name and a file name joined by a newline, as setDeletedLibrary
	 * builds them.
	 */
	public static ArrayList<String> deletedLibrary =new ArrayList<String>();
	/**
	 * Default Constructor.
	 */
	private TorvatroReader() {
		// An exact match on the os.name string; only then does setVista move the application
		// directory under the user directory.
		if (System.getProperty("os.name").equals("Windows Vista"))
			setVista(true);
		loader = this.getClass().getClassLoader();
		// Runs once, since the constructor runs only for the single instance, before any decoder
		// is opened.
		JAIHelper.useJAI(true);
	}

	/**
	 * This method comprises of the first window that is introduced when a user
	 * calls for POKATreader.
	 */
	public void showTorvatroStartGUI() {
		// The new frame becomes the current frame before the start GUI is displayed.
		JFrame torvatroFrame = new JFrame();
		torvatroFrame.addWindowFocusListener(new PortListener());
		this.setCurrentFrame(torvatroFrame);
		TorvatroStartGUI startGUI = new TorvatroStartGUI();
		startGUI.displayStartGUI();
	}

	/**
	 * This method is used to display Torvatro file chooser
	 */
	public void showTorvatroFileChooser() {
		// The current frame is reused unless there is none or it is the page animation frame; its
		// content is cleared so the chooser fills it.
		if (currentFrame == null || currentFrame instanceof PageAnimationFrame) {
			JFrame torvatroFrame = new JFrame();
			torvatroFrame.addWindowFocusListener(new PortListener());
			this.setCurrentFrame(torvatroFrame);
		}
		currentFrame.getContentPane().removeAll();
		TorvatroFileChooser fileChooser = new TorvatroFileChooser();
		fileChooser.displayFileChooser();
	}

	/**
	 * This method opens POKATreader page window.
	 */
	public void showTorvatroPageWindow() {
		// Together the two tests reduce to "the current frame is not a PageAnimationFrame" (null
		// passes). When a page window is already showing, the call does nothing and the existing
		// window stays.
		if ((this.getCurrentFrame() != null && !(this.getCurrentFrame() instanceof PageAnimationFrame))
				|| this.getCurrentFrame() == null) {
			JFrame torvatroFrame = new PageAnimationFrame();
			torvatroFrame.addWindowFocusListener(new PortListener());
			this.setCurrentFrame(torvatroFrame);
			pageWindow = new TorvatroPageWindow();
			pageWindow.displayTorvatroPage();
		}
	}

	/**
	 * @return String @stereotype field @associates File
	 * 
	 * @undirected @label selected @supplierCardinality 1 @clientCardinality 1
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * @param filePath
	 * 
	 *            @stereotype field @associates File
	 * 
	 * @undirected @label selected @supplierCardinality 1 @clientCardinality 1
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * @return int
	 * 
	 * @stereotype method
	 */
	public int getPageNumber() {
		return pageNumber;
	}

	/**
	 * @param pageNumber
	 * 
	 * @stereotype method
	 */
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void minimizeWindow() {
		currentFrame.setState(JFrame.ICONIFIED);
	}

	public void closeWindow() {
		currentFrame.dispose();
	}

	public void goToPage() {
	}

	/**
	 * @return TorvatroReader
	 * 
	 * @stereotype method
	 */
	public synchronized static TorvatroReader getTorvatroReaderInstance() {
		// Synchronized, so concurrent first calls still create only one instance.
		if (torvatroReader == null)
			torvatroReader = new TorvatroReader();
		return torvatroReader;
	}

	/**
	 * @return JFrame
	 * 
	 * @stereotype method
	 */
	public JFrame getCurrentFrame() {
		return currentFrame;
	}

	/**
	 * @param currentFrame
	 * 
	 * @stereotype method
	 * @clientCardinality 1
	 * @supplierCardinality 1
	 */
	public void setCurrentFrame(JFrame currentFrame) {
		this.currentFrame = currentFrame;
	}

	/**
	 * This method is used to load the PDF. It first checks for the same file in
	 * the library. The whole PDF thus loaded is stored in the library.
	 * 
	 * @param pageNo
	 * @return
	 */
	public boolean loadPDF(int pageNo) {
		// Checked before anything else, so a missing file returns false without the progress
		// screen ever being shown.
		if (!new File(getFilePath()).exists()) {
			getDialogHandle().showMessageDialog(null, "File not found!", 103);
			return false;
		}
		instatiateLoader();
		fileLoaderProgressScreen.load(true);
		setLoading(true);
		boolean retValue = false;
		try {
			if (!libLoad) {// if file is loaded directly from cmdline and not
							// from filechooser
				if (xmlParser.fileNameExists("UnFiled")) {
					// The progress screen is hidden and the frame restored so the duplicate-name
					// dialog is visible.
					getProgressScreen().dispose();
					if (getTorvatroReaderInstance().getCurrentFrame() != null)
						getCurrentFrame().setState(JFrame.NORMAL);
					getDialogHandle()
							.showMessageDialog(
									"File exists in Library.",
									"<html>A file of this name already exists in the library.",
									11, 101, 450, 150);
					// Action 1 opens the library copy instead: the path points into UnFiled and
					// libLoad becomes true, so no second copy is made later.
					if (getDialogHandle().getActionIndex() == 1) {// No
						setFilePath(APP_DIR + "/library/UnFiled/" + xmlParser.getFileName() + ".pdf");
						setFileLocation("UnFiled");
						setLibLoad(true);
						instatiateLoader();
						fileLoaderProgressScreen.load(true);
					} else if (getDialogHandle().getActionIndex() == 2) {// Yes
						// Action 2 keeps both files; furnishLibrary later copies the new one under
						// this name, the library name plus "_", a unique key and ".pdf".
						newFileName = xmlParser.getFileName() + "_" + Archiever.generateUniqueKey() + ".pdf";
						fileLoaderProgressScreen.load(true);
					} else {// cancel
						// Cancel returns false while a window exists; with no window, as on a
						// command-line start, the program exits.
						getProgressScreen().dispose();
						if (currentFrame != null)
							return false;
						else
							System.exit(0);
					}
				} else
					newFileName = null;
			}
			// A fresh decoder is created and all per-document state is reset before the file is
			// opened, so no cached page data from the previous document survives.
			setPdfDecoder();
			resetAll();
			getPdfDecoder().openPdfFile(getFilePath());
			// Encrypted or password-protected documents are not opened; the method returns false
			// here, with the progress screen hidden and the pending unique name cleared.
			if (getPdfDecoder().isEncrypted() || getPdfDecoder().isPasswordSupplied()) {
				fileLoaderProgressScreen.load(false);
				newFileName = null;
				return false;
			}
			// Files opened directly are always filed under UnFiled.
			if (!libLoad) {
				setFileLocation("UnFiled");
			}
			xmlParser.loadUtilElements();
			xmlParser.loadUtils();
			setPageNumber(pageNo);
			getPdfEngine().readImages();
			// Files already in the library skip the copy step and count as loaded.
			if (!libLoad) {
				retValue = furnishLibrary();
			} else {
				retValue = true;
			}
			if (retValue) {
				// Built from filePath, which furnishLibrary has reduced to a bare name.
				// "Harvest.pdf" gives "Harvest" and "a.pdf.pdf" gives "a.pdf"; a name that is just
				// ".pdf" keeps it, because its index 0 fails the > 0 test.
				fileName = new File(filePath).getName();
				if (fileName != null)
					if (fileName.lastIndexOf(".pdf") > 0) {
						fileName = fileName.substring(0, fileName.lastIndexOf(".pdf"));
					}
				xmlParser.setFileName(fileName);
				// Re-reads the listing so the library includes the new entry.
				setXmlValues(xmlParser.getAllFileName());
				showTorvatroPageWindow();
			}
		} catch (Exception e) {
			// Any failure while loading lands here; the message depends on whether the decoder
			// reports encryption. The decoder is then set to null so later calls see no open
			// document.
			if (getPdfEngine().getPdfDecoder().isEncrypted())
				getDialogHandle()
						.showMessageDialog(
								null,
								"<html>The PDF file your are trying to open is encrypted or password protected."
										+ "<br>" + "POKATreader cannot open encrypted or password protected PDF files. </html>",
								104);
			else
				getDialogHandle().showMessageDialog("", "POKATreader could not open the PDF File",
						103);
			retValue = false;
			getPdfEngine().setPdfDecoder(null);
		}
		// Reached after a normal load or a caught failure; it hides the progress screen and drops
		// any pending unique name.
		fileLoaderProgressScreen.load(false);
		newFileName = null;
		return retValue;
	}

	/**
	 * mkdir creates a single level, so the library folder must already exist; createFolders
	 * creates it before calling this.
	 */
	private static void createLibraryIfNotExists() {

		if (!new File(APP_DIR + "/library/UnFiled").exists()) {
			new File(APP_DIR + "/library/UnFiled").mkdir();
		}

	}

	/**
	 * @return boolean
	 * 
	 * @throws IOException
	 * @stereotype method
	 */
	private boolean furnishLibrary() throws IOException {
		// The whole source file is mapped read-only. With a pending unique name, the copy and
		// filePath take that name, and the name without ".pdf" is stored in the decoder's object
		// store. Example: newFileName "X.pdf" gives the copy UnFiled/X.pdf and the stored name
		// "X".
		File file = new File(getFilePath());
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		ByteBuffer buf = null;
		FileChannel channel = null, outputFile = null;
		channel = raf.getChannel();
		buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
		String currentFilePath = "";
		if (newFileName != null) {
			currentFilePath = APP_DIR + "/library/UnFiled/" + newFileName;
			setFilePath(newFileName);
			newFileName = newFileName.substring(0, newFileName.lastIndexOf(".pdf"));
			getPdfDecoder().getObjectStore().storeFileName(newFileName);
		} else {
			// The copy ends in ".pdf", as every library path is built: "Harvest.PDF" is stored
			// as "Harvest.pdf".
			String name = file.getName();
			if (name.toLowerCase().endsWith(".pdf"))
				name = name.substring(0, name.length() - 4) + ".pdf";
			currentFilePath = APP_DIR + "/library/UnFiled/" + name;
			setFilePath(name);
		}
		// The library record is written under the new bare file name before the bytes are copied.
		xmlParser.setFileName(filePath);
		xmlParser.addFileDetailsToLibrary();

		// copying the file to the library
		buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
		outputFile = new FileOutputStream(currentFilePath).getChannel();
		outputFile.write(buf);
		raf.close();
		channel.close();
		buf.clear();
		if (!libLoad)
			outputFile.close();
		return true;
	}

	/**
	 * Initialize the file loader progress screen
	 */
	private void instatiateLoader() {
		// Created only once; its owner is the current frame or, when none exists yet as on a
		// command-line start, a new JFrame.
		if (fileLoaderProgressScreen == null) {
			if (getCurrentFrame() != null)
				fileLoaderProgressScreen = new FileLoaderProgressScreen(getCurrentFrame(), "Loading PDF...");
			else
				fileLoaderProgressScreen = new FileLoaderProgressScreen(new JFrame(), "Loading PDF...");
		}
	}

	/**
	 * Returns true once Server.handleConnection succeeds. If it throws an IOException, the
	 * argument goes to Client.sendFileName and false is returned, so main exits.
	 */
	private static boolean doOpenCheck(String arg) throws IOException {
		boolean retValue = false;
		try {
			Server.handleConnection();
			retValue = true;
		} catch (IOException e) {
			Client.sendFileName(arg);
		}
		return retValue;
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) throws Exception {
		try {
			// With no arguments an empty name is still passed on to doOpenCheck.
			String fileName = args.length > 0 ? args[0] : "";
			if (!doOpenCheck(fileName))
				System.exit(0);
			TorvatroReader instanceObj = getTorvatroReaderInstance();
			createFolders();
			// The library listing and default e-mail address are loaded before any window opens.
			instanceObj.setXmlValues(instanceObj.getXmlParser().getAllFileName());
			defaultEmailId = instanceObj.getXmlParser().getDefaultEmail();
			if (args.length > 0 && args[0] != null) {
				// This argument only sets the file association and exits without showing a window.
				if (args[0].equals("/defaultpokat")) {
					instanceObj.markFileAssociation(true);
					System.exit(0);
				} else {
					instanceObj.setFilePath(args[0]);
					// After a successful load libLoad is set to false. A failed load exits, since
					// no window was opened.
					if (instanceObj.loadPDF(1))
						instanceObj.setLibLoad(false);
					else
						System.exit(0);
				}
			} else {
				instanceObj.showTorvatroStartGUI();
			}
		} catch (IOException e) {
			// An IOException escaping start-up, including one from Client.sendFileName in
			// doOpenCheck, ends here with a message and exit.
			MessageDialog dialog = new MessageDialog("");
			dialog.showMessageDialog("", "POKATreader is already open.");
			System.exit(0);
		}
	}

	private static void openExtFile(String strFileName) {
	}

	/**
	 * This method creates all the required folders required for PR to function
	 * appropriately
	 */
	public static void createFolders() {
		// Each folder is made with a single-level mkdir only if missing, so APP_DIR itself must
		// exist; library is created before its UnFiled subfolder.
		if (!new File(APP_DIR + "/library").exists()) {
			new File(APP_DIR + "/library").mkdir();
		}
		if (!new File(APP_DIR + "/ads").exists()) {
			new File(APP_DIR + "/ads").mkdir();
		}
		if (!new File(APP_DIR + "/temp").exists()) {
			new File(APP_DIR + "/temp").mkdir();
		}
		if (!new File(APP_DIR + "/Contacts").exists()) {
			new File(APP_DIR + "/Contacts").mkdir();
		}
		createLibraryIfNotExists();
	}

	public void setHighlighter(boolean state) {
		highlighteron = state;

	}

	public void setHighlightColor(Color c) {
		highlightColor = c;

	}

	/**
	 * Black with alpha 51 of 255, i.e. 20% opaque, so highlighted text stays readable.
	 */
	private Color highlightColor = new Color(0, 0, 0, 51);

	public Color getHighlightColor() {
		return highlightColor;
	}

	public HashMap getHighlightedAreas() {
		return highlightedAreas;
	}

	public void setHighlightedAreas(HashMap highlightedAreas) {
		this.highlightedAreas = highlightedAreas;
	}

	public ArrayList<PRXMLData> getXmlValues() {
		return xmlValues;
	}

	public void setXmlValues(ArrayList<PRXMLData> xmlValues) {
		this.xmlValues = xmlValues;
	}

	public void setLibLoad(boolean libLoad) {
		this.libLoad = libLoad;
	}

	/**
	 * @return the XML parser, created on first use.
	 * 
	 * @stereotype get
	 */
	public PRXMLParser getXmlParser() {
		if (xmlParser == null) {
			xmlParser = new PRXMLParser();
		}
		return xmlParser;
	}

	public String getPageNoBookMark(String bookMarkName) {
		return (String) getBookmarkMap().get(bookMarkName);
	}

	public void addBookMarkMap(String bookMarkName) {
		if (getBookmarkMap() != null) {
			// A duplicate name overwrites the earlier page.
			getBookmarkMap().put(bookMarkName, String.valueOf(pageNumber));
		}
	}

	public void deleteBookMarkMap(String bookMarkName) {
		if (getBookmarkMap() != null) {
			getBookmarkMap().remove(bookMarkName);
		}
	}

	/**
	 * check whether the page is landscape or portrait
	 * 
	 * @param pageNumber
	 * @return
	 */
	public boolean isPageLandsape(int pageNumber) {
		// True only when the page is wider than it is tall: 842/595 ≈ 1.415 is landscape, while a
		// square page (1.0) counts as portrait.
		if (getAspectRatio(pageNumber) > 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return boolean
	 * 
	 * @stereotype field
	 */
	public boolean isLandscape() {
		return landscape;
	}

	/**
	 * @param landscape
	 * 
	 * @stereotype field
	 */
	public void setLandscape(boolean landscape) {
		this.landscape = landscape;
	}

	public boolean markFileAssociation(boolean associate) throws Exception {
		try {
			// The native registry library is loaded from the working directory before any key is
			// touched.
			String dir = System.getProperty("user.dir");
			RegistryKey.initialize();
			System.load(dir + "/jRegistryKey.dll");

			if (associate) {
				// Ensures the .pdf class key exists, with an empty default value when newly
				// created.
				RegistryKey regisKey = new RegistryKey(RootKey.HKEY_CLASSES_ROOT, ".pdf");

				if (!regisKey.exists()) {

					regisKey.create();
					regisKey.setValue(new RegistryValue(""));
				}

				RegistryValue backupKey = new RegistryValue();

				// The existing value is backed up before it is overwritten a few lines below.
				// Reordering would lose the earlier handler, and so would backing up our own.
				RegistryValue regVal = regisKey.getValue("");

				// The current handler is backed up only when it is not already "pokatpdf", so
				// re-running never overwrites the saved handler with our own.
				if (regVal.getData() != null && !"pokatpdf".equalsIgnoreCase(regVal.getData().toString())) {
					backupKey.setName("backupKey");
					backupKey.setData(regVal.getData());
					regisKey.setValue(backupKey);
				}

				RegistryKey regKey = new RegistryKey(RootKey.HKEY_CURRENT_USER,
						"Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\FileExts\\.pdf");
				regVal.setData("pokatpdf");
				regisKey.setValue(regVal);
				// The per-user Explorer entry for .pdf is deleted after the class-root value is
				// written; if the delete fails, the manual-steps message is shown only when
				// isVista is set.
				if (regKey.exists()) {
					try {
						regKey.delete();
					} catch (Exception e) {
						if (isVista)
							getDialogHandle()
									.showMessageDialog(
											null,
											"<html>Unable"
													+ " to set file association."
													+ "<BR><BR>Please do the following steps<br>1. Make sure that 'Make POKATreader my"
													+ " default PDF reader' check box is checked<br>"
													+ "2. Go to Windows Control Panel>>Default Programs"
													+ "<br>3. Choose the option 'Associate a file type or protocol with a program'<br>"
													+ "4. Select .pdf click the button Change Program<br>"
													+ "5. Choose POKATreader.exe from open dialog then click OK<br>");
					}
				}
			} else {
				// Restores the value saved in backupKey and removes that backup. If it cannot be
				// read, the default value becomes an empty string.
				RegistryKey r = new RegistryKey(RootKey.HKEY_CLASSES_ROOT, ".pdf");
				if (!r.exists())
					r.create();
				String backUpValue = "";
				try {
					RegistryValue backupKey = r.getValue("backupKey");
					backUpValue = (String) backupKey.getData();
					r.deleteValue("backupKey");
				} catch (Exception e) {
//doing nothing
				}
				RegistryValue regVal = r.getValue("");
				regVal.setData(backUpValue);
				r.setValue(regVal);
			}
			try {
				// Runs IconCache.dll from the working directory and waits for it; a failure here
				// is only printed and does not affect the return value.
				Process pr = Runtime.getRuntime().exec(dir + "/IconCache.dll");
				pr.waitFor();
			} catch (Exception e) {
				System.out.println("Exception in calling IconCache");
				e.printStackTrace();
			}
		} catch (Exception e) {
			String message = "<html>To enable POKATreader as your default(preferred) PDF reader "
					+ "<br>"
					+ "you must first run it as administrator and then select the feature. "
					+ "<br>" + "<br>To run as administrator do the following:"
					+ "<br>(1) EXIT POKATreader - READ INSTRUCTIONS BELOW FIRST " + "<br>"
					+ "(2) RIGHT click your mouse on the POKATreader application icon on your desktop"
					+ "<br>" + "(3) Select \"Run as administrator\"" + "<br>"
					+ "(4) Then select \"Make POKATreader my default PDF reader\"" + "<br>" + "<br>" + "PLEASE NOTE - "
					+ "The next time you reboot your computer, and from then on, "
					+ "<br>all your PDF files will appear as RED pockets.";
			// The exception is rethrown after the dialog, so callers still see the failure.
			getDialogHandle().showMessageDialog(null, message, 1, 104);
			throw e;
		}
		return true;
	}

	/**
	 * True only when the .pdf class default value equals "pokatpdf", ignoring case. An unreadable
	 * default is replaced with an empty value, and if that write fails the method returns false.
	 */
	public boolean checkPdfAssociation() {
		String dir = System.getProperty("user.dir");
		System.load(dir + "/jRegistryKey.dll");
		boolean retValue = false;
		RegistryKey r = new RegistryKey(RootKey.HKEY_CLASSES_ROOT, ".pdf");
		if (r.exists()) {
			RegistryValue regVal = null;
			try {
				regVal = r.getValue("");
			} catch (Exception e) {
				regVal = new RegistryValue("", "");
				try {
					r.setValue(regVal);
				} catch (Exception e1) {
					return false;
				}
			}
			if (regVal != null) {
				if (regVal.getData().toString().equalsIgnoreCase("pokatpdf"))
					retValue = true;
			}
		}
		return retValue;
	}

	public Object[] getAllLocation() {
		ArrayList xmlValues = this.getXmlValues();
		ArrayList fileLocList = new ArrayList();
		// contains is case-sensitive, so "UnFiled" and "unfiled" are both kept. The stable
		// case-insensitive sort then leaves them in input order: ["UnFiled","Books","unfiled"]
		// becomes [Books, UnFiled, unfiled].
		for (int i = 0; i < xmlValues.size(); i++) {
			PRXMLData xmldata = (PRXMLData) xmlValues.get(i);
			if (xmldata != null) {
				String fileLoc = xmldata.getLocation();
				if (!fileLocList.contains(fileLoc)) {
					fileLocList.add(fileLoc);
				}
			}
		}
		return sortItems(fileLocList.toArray());
	}

	public Object[] getFilesForLocation(String location) {
		ArrayList xmlValues = this.getXmlValues();
		ArrayList fileList = new ArrayList();
		// Null entries are skipped and locations match ignoring case; the matching file names are
		// returned sorted.
		for (int i = 0; i < xmlValues.size(); i++) {
			if (xmlValues.get(i) != null) {
				PRXMLData xmldata = (PRXMLData) xmlValues.get(i);
				String fileLoc = xmldata.getLocation();
				xmldata.getFileName();
				if (fileLoc.equalsIgnoreCase(location)) {
					fileList.add(xmldata.getFileName());
				}
			}
		}
		return sortItems(fileList.toArray());
	}

	public Color getSkinColor() {
		return skinColor;
	}

	public void setSkinColor(Color skinColor) {
		this.skinColor = skinColor;
	}

	public void showMailWindow() {
		TorvatroMailer mailer = new TorvatroMailer();
		mailer.showMailer();
	}

	/**
	 * @return total no. of pages
	 * 
	 * @stereotype field
	 */
	public int getTotalPages() {
		// Asks the decoder each time; it does not read or update totalNumPages.
		return getPdfDecoder().getPageCount();
	}

	/**
	 * @param totalNoOfPage
	 * 
	 * @stereotype field
	 */
	public void setTotalNoOfPage(int totalNoOfPage) {
		this.totalNumPages = totalNoOfPage;
	}

	/**
	 * @return the pageInfo
	 */
	public Map getPageInfo() {
		return pageInfo;
	}

	/**
	 * @param pageInfo
	 *            the pageInfo to set
	 */
	public void setPageInfo(Map pageInfo) {
		this.pageInfo = pageInfo;
	}

	/**
	 * @return the PDF decoder of the engine
	 */
	public PdfDecoder getPdfDecoder() {
		return getPdfEngine().getPdfDecoder();
	}

	/**
	 * Sets up the PDF decoder of the engine
	 */
	public void setPdfDecoder() {
		getPdfEngine().setPdfDecoder();
	}

	/**
	 * @return the pageRotation
	 */
	public int getPageRotation() {
		return pageRotation;
	}

	/**
	 * @param pageRotation
	 *            the pageRotation to set
	 */
	public void setPageRotation(int pageRotation) {
		this.pageRotation = pageRotation;
	}

	/**
	 * @return the zoomFlag
	 */
	public boolean isZoomFlag() {
		return zoomFlag;
	}

	/**
	 * @param zoomFlag
	 *            the zoomFlag to set
	 */
	public void setZoomFlag(boolean zoomFlag) {
		this.zoomFlag = zoomFlag;
	}

	/**
	 * @return the fileLocation
	 */
	public String getFileLocation() {
		return fileLocation;
	}

	/**
	 * @param fileLocation
	 *            the fileLocation to set
	 */
	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public Image getBuffImage(String imageFile) {
		Image retValue = null;
		try {
			// If reading fails with an IOException, the stack trace is printed and null is
			// returned.
			retValue = ImageIO.read(loader.getResourceAsStream(imageFile));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * @return the animStart
	 */
	public boolean isAnimStart() {
		return animStart;
	}

	/**
	 * @param animStart
	 *            the animStart to set
	 */
	public void setAnimStart(boolean animStart) {
		this.animStart = animStart;
	}

	public Map getAllPages() {
		return allPages;
	}

	public void setAllPages(Map allPages) {
		this.allPages = allPages;
	}

	/**
	 * loadPDF calls this before opening a document, so the page caches and view settings start
	 * fresh for each file.
	 */
	public void resetAll() {
		// Reset page information
		this.pageInfo.clear();
		this.allPages.clear();

		rotationPanel = -1;
		pageRotation = 0;
		zoomFlag = false;
		pageNumber = 0;
		totalNumPages = 0;
		initialLoad = true;
	}

	public void setMailWindowStatus(boolean bValue) {
		mailWindowStatus = bValue;
	}

	public void garbageCollect() {
		System.gc();
		Runtime.getRuntime().freeMemory();
	}

	public boolean getMailWindowStatus() {
		return mailWindowStatus;
	}

	public void openHyperlink(String url) {
		// Only http, https and mailto addresses get through. The string array passes the trimmed
		// URL as a single argument to the Windows rundll32 URL handler.
		if (!isWebAddress(url))
			return;
		try {
			Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", url.trim() });
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static boolean isWebAddress(String url) {
		if (url == null)
			return false;
		try {
			String scheme = new URI(url.trim()).getScheme();
			return scheme != null
					&& (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") || scheme
							.equalsIgnoreCase("mailto"));
		} catch (URISyntaxException e) {
			return false;
		}
	}

	public void showSearchUI(TorvatroPageWindow torvatroPgWindow, int pageno) {
		SearchUI searchui = new SearchUI(torvatroPgWindow, pageno);
		searchui.show();
	}

	public void showBackupUI(boolean export) {
		BackupUI backupui = new BackupUI(export);
		backupui.initGUI();
	}

	public void showHelp() {
		try {
			// The help set is loaded from the classpath on every call, and any existing broker is
			// hidden and replaced. Exceptions are swallowed, so a missing help set simply shows
			// nothing.
			String pathToHS = "/help/helpset.hs";
			URL hsURL = this.getClass().getResource(pathToHS);
			HelpSet hs = new HelpSet(null, hsURL);
			if (helpBroker == null) {
				helpBroker = hs.createHelpBroker();
				helpBroker.setDisplayed(true);
			} else {
				helpBroker.setDisplayed(false);
				helpBroker = hs.createHelpBroker();
				helpBroker.setDisplayed(true);
			}
		} catch (Exception ee) {
		}
	}

	// encode a page
	public String[] getAllPdfJPEGImages(int start, int end) {
		pageIsRendering = false;

		// A zero at either end means a single page. start 0 and end 5 gives page 5 only; start 3
		// and end 6 gives four pages, 3 to 6.
		start = (start == 0) ? end : start;
		end = (end == 0) ? start : end;

		int totalPages = end - start + 1;
		String[] retValue = new String[totalPages];
		for (int i = 0; i < totalPages; i++) {
			// Each page is rendered through the shared renderPanel, which must already be set, and
			// leaves that panel on the last page rendered.
			renderPanel.setPageNo(start + i);
			retValue[i] = renderPanel.emailThisPage();
		}

		pageIsRendering = false;
		return retValue;
	}

	/**
	 * @return boolean
	 * 
	 * @stereotype field
	 */
	public boolean isCopyStarted() {
		return copyStarted;
	}

	/**
	 * This method is called to set status of the copy.
	 * 
	 */
	public void setCopyStarted(boolean status) {
		this.copyStarted = status;
	}

	/**
	 * @return the hyperLinkMap
	 */
	public Map getHyperLinkMap() {
		return hyperLinkMap;
	}

	/**
	 * @param hyperLinkMap
	 *            the hyperLinkMap to set
	 */
	public void setHyperLinkMap(Map hyperLinkMap) {
		this.hyperLinkMap = hyperLinkMap;
	}

	/** to searched text rect */
	private Rectangle txtRect;

	/**
	 * @return the txtRect
	 */
	public Rectangle getTxtRect() {
		return txtRect;
	}

	/**
	 * @param txtRect
	 *            the txtRect to set
	 */
	public void setTxtRect(Rectangle txtRect) {
		this.txtRect = txtRect;
	}

	private int searchPage;

	/**
	 * @return the searchPage
	 */
	public int getSearchPage() {
		return searchPage;
	}

	/**
	 * @param searchPage
	 *            the searchPage to set
	 */
	public void setSearchPage(int searchPage) {
		this.searchPage = searchPage;
	}

	public HashMap getNotedAreaDetails() {
		return notedAreaDetails;
	}

	public void setNotedAreaDetails(HashMap notedAreaDetails) {
		this.notedAreaDetails = notedAreaDetails;
	}

	public boolean getNotesDialogStatus() {
		return notesDialogStatus;
	}

	public void setNotesDialogStatus(boolean notesDialogStatus) {
		this.notesDialogStatus = notesDialogStatus;
	}

	public Map getSearchSetting() {
		// Builds a new map on each call: inverted text is white and the highlight is blue, using
		// JPedal setting keys.
		Map mapValues = new HashMap();
		mapValues.put(org.jpedal.constants.JPedalSettings.TEXT_INVERTED_COLOUR, Color.WHITE);
		mapValues.put(org.jpedal.constants.JPedalSettings.TEXT_HIGHLIGHT_COLOUR, Color.BLUE);
		return mapValues;
	}

	/**
	 * @return the bookmarkMap
	 */

	public Map getBookmarkMap() {
		return bookmarkMap;
	}

	/**
	 * @param bookmarkMap
	 *            the bookmarkMap to set
	 */
	public void setBookmarkMap(Map bookmarkMap) {
		this.bookmarkMap = bookmarkMap;
	}

	public int createNoteIcon(Graphics2D g2, int x, int y, int size, int count, int angle) {
		Color iconColor = Color.YELLOW;
		Color shadowColor = Color.GRAY;
		// Drawn faded, with alpha 100, whenever the size differs from TORVATRO_NOTE_ICON_SIZE and
		// the notes dialog is closed.
		if (size != TORVATRO_NOTE_ICON_SIZE && !torvatroReader.getNotesDialogStatus()) {
			iconColor = new Color(255, 255, 0, 100);
			shadowColor = new Color(128, 128, 128, 100);
		}
		int countX = 0, countY = 0;

		AffineTransform af = new AffineTransform();
		AffineTransform afUp = new AffineTransform();
		AffineTransform af2 = new AffineTransform();
		double[] dbAf = new double[9];
		int rotAngle = 0;
		int countSize = (int) (size * 0.45f);
		// angle 1 means a 180° turn; other positive angles add 180, so 90 rotates by 270° and 270
		// by 450° (90°). At angle 0, af2 stays the identity and the fonts are not turned.
		if (angle > 0) {
			rotAngle = (angle == 1) ? 180 : angle + 180;
		}
		af.setToRotation(Math.toRadians(rotAngle));

		// Negating one matrix element turns the plain rotation into a mirrored one; angle 1 and 90
		// also concatenate a translation before the matrix is copied.
		if (angle == 270) {
			af.getMatrix(dbAf);
			if (dbAf[1] != 0)
				dbAf[1] = -(dbAf[1]);
			af2 = new AffineTransform(dbAf);
		}

		else if (angle == 1) {
			afUp.setToTranslation(4, 19);
			af.concatenate(afUp);
			af.getMatrix(dbAf);
			if (dbAf[0] != 0)
				dbAf[0] = -(dbAf[0]);
			af2 = new AffineTransform(dbAf);
		}
		if (angle == 90) {
			afUp.setToTranslation(-19, 19);
			af.concatenate(afUp);
			af.getMatrix(dbAf);
			if (dbAf[1] != 0)
				dbAf[1] = -(dbAf[1]);
			af2 = new AffineTransform(dbAf);
			countY = 26;
		}

		FontRenderContext fontRen = g2.getFontRenderContext();

		Font icon = new Font("POKATletters", Font.BOLD, size);

		icon = icon.deriveFont(af2);

		Font fCount = new Font("Tahoma", Font.BOLD, countSize);
		fCount = fCount.deriveFont(af2);

		TextLayout iconLayout = new TextLayout("O", icon, fontRen);
		TextLayout shadowLayout = new TextLayout("O", icon, fontRen);
		TextLayout countLayout = new TextLayout(String.valueOf(count), fCount, fontRen);

		// The gray shadow is drawn one pixel right and down first, then the icon over it, so the
		// shadow shows only along two edges.
		int hght = (int) iconLayout.getBounds().getHeight();
		g2.setColor(shadowColor);
		shadowLayout.draw(g2, x + 1, y + hght + 1);
		g2.setColor(iconColor);
		iconLayout.draw(g2, x, y + hght);

		// to determine notesno icon positon
		if (angle == 0) {
			// Centres the count on the icon. With x = 10, size 28 and a count 8 wide: 10 + (14 − 4
			// − 2) = 18.
			countX = x + (int) ((size / 2.0f) - countLayout.getBounds().getWidth() / 2 - 2.0D);
			countY = y + hght - 2;
		} else if (angle == 1) {
			countX = x + (int) ((size / 2) - countLayout.getBounds().getWidth() / 2 - 4.0D);
			countY = y + 20;
		} else if (angle == 270) {
			// 1 digit rt shift by 5 otherwise by 1
			if (count < 10)
				countY = y + (int) ((size / 2) - 5 + countLayout.getBounds().getWidth() / 2);
			else
				countY = y + (int) ((size / 2) - 1 + countLayout.getBounds().getWidth() / 2);
			// size / 2 is integer division here, so 28 gives 14.
			countX = x + (int) ((size / 2) - countLayout.getBounds().getWidth() - 3.0D);
		} else if (angle == 90) {
			// 1 digit at the icon bottom, otherwise shifted by 6
			if (count < 10)
				countY = y + (size);
			else
				countY = y + (int) ((size / 2) + countLayout.getBounds().getWidth() / 2 + 6);

			countX = x - 2;
		}
		g2.setColor(Color.BLACK);

		countLayout.draw(g2, countX, countY);

		// The result is always 0.
		return 0;
	}

	/**
	 * Ids come from the notes stored for the page in notedAreaDetails; ids [1, 2, 4] give 3, and a
	 * page without notes gives 1.
	 */
	public int getNextNoteId(int pageNo) {

		/**
		 * Returns the smallest note id, starting at 1, that is not yet used
		 * by a note on the given page.
		 */

		int retValue = 1;
		if (notedAreaDetails != null) {
			List noteIds = new ArrayList();
			if (notedAreaDetails.get(pageNo) != null) {
				List pageNotes = (List) notedAreaDetails.get(pageNo);
				Iterator itr = pageNotes.listIterator();
				ResultObj note = null;
				retValue = 1;
				while (itr.hasNext()) {
					note = (ResultObj) itr.next();
					int noteId = note.getNoteId();
					noteIds.add(Integer.valueOf(noteId));
				}

				if (noteIds != null) {
					// retValue is autoboxed to an Integer, matching the Integer.valueOf elements,
					// so contains compares values.
					while (noteIds.contains(retValue)) {
						retValue++;
					}
					return retValue;
				} else {
					return retValue;
				}
			}
		}
		return retValue;
	}

	/**
	 * Copy file from source to destination
	 * 
	 * @param sourceFile
	 * @param destnFile
	 */
	public void copyFile(File sourceFile, File destnFile) {
		// Copies the whole source in one transferTo call; the try-with-resources closes both
		// streams, and any error is only printed.
		try (FileInputStream in = new FileInputStream(sourceFile);
				FileOutputStream out = new FileOutputStream(destnFile)) {
			FileChannel inc = in.getChannel();
			FileChannel outc = out.getChannel();
			inc.transferTo(0, inc.size(), outc);
			inc.close();
			outc.close();
			in.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PDFEngine getPdfEngine() {
		return pdfEngine;

	}

	/**
	 * @return Returns the pageisredering.
	 */
	public boolean isPageIsRendering() {
		return pageIsRendering;
	}

	/**
	 * @param pageisredering
	 *            The pageisredering to set.
	 */
	public void setPageIsRendering(boolean pageIsRendering) {
		this.pageIsRendering = pageIsRendering;
	}

	/**
	 * @return Returns the totalNumPages.
	 */
	public int getTotalNumPages() {
		return totalNumPages;
	}

	/**
	 * @param totalNumPages
	 *            The totalNumPages to set.
	 */
	public void setTotalNumPages(int totalNumPages) {
		this.totalNumPages = totalNumPages;
	}

	/**
	 * @return Returns the renderPanel.
	 */
	public static TorvatroPagePanel getRenderPanel() {
		if (renderPanel == null)
			renderPanel = new TorvatroPagePanel();
		return renderPanel;
	}

	/**
	 * @param renderPanel
	 *            The renderPanel to set.
	 */
	public static void setRenderPanel(TorvatroPagePanel renderPanel) {
		TorvatroReader.renderPanel = renderPanel;
	}

	/**
	 * @return Returns the isLoading.
	 */
	public boolean isLoading() {
		return isLoading;
	}

	/**
	 * @param isLoading
	 *            The isLoading to set.
	 */
	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	/**
	 * The width is cast to float, so the division is not integer division: 612/792 ≈ 0.773. Each
	 * page is computed once and then served from pageInfo until resetAll clears it.
	 */
	public float getAspectRatio(int pageNo) {
		if (pageInfo.get(pageNo) == null) {
			pageInfo.put(pageNo, (float) getPdfDecoder().getPdfPageData().getCropBoxWidth(pageNo)
					/ getPdfDecoder().getPdfPageData().getCropBoxHeight(pageNo));
		}

		return pageInfo.get(pageNo).floatValue();
	}

	public String getDefaultEmailId() {
		return defaultEmailId;
	}

	/**
	 * Updates the shared value and stores it through the parser field, which must already exist.
	 */
	public void setDefaultEmailId(String defaultEmailId) {
		TorvatroReader.defaultEmailId = defaultEmailId;
		xmlParser.upadteDefaultEmail(defaultEmailId);
	}

	/**
	 * This method resurns the file loader screen
	 */
	public FileLoaderProgressScreen getProgressScreen() {
		return fileLoaderProgressScreen;
	}

	public boolean isZoomEnabled() {
		return zoomEnabled;
	}

	public void setZoomEnabled(boolean zoomEnabled) {
		this.zoomEnabled = zoomEnabled;
	}

	public static boolean isVista() {
		return isVista;
	}

	/**
	 * Also moves APP_DIR to USER_DIR and creates that directory with a single-level mkdir; the
	 * constructor calls it with true.
	 */
	public static void setVista(boolean isVista) {
		TorvatroReader.isVista = isVista;
		APP_DIR = USER_DIR;
		new File(APP_DIR).mkdir();

	}

	
	
	/**
	 * this returns the deleted library which contains all files deleted from library
	 * @return
	 */
	public static ArrayList<String> getDeletedLibrary() {
		return deletedLibrary;
	}
	
	/**
	 * updates the deleted library with file details which have been deleted from library
	 * @param libname
	 * @param fileName
	 */
	public static void setDeletedLibrary(String libname,String fileName ) {
		// Stored as "library\nfile", e.g. "Books\nHarvest", and kept only in memory.
		deletedLibrary.add(libname+"\n"+fileName);
	}
	/**
	 * This method sorts the ibjects passed to it in an ascending order before returning the object
	 * objectArray
	 * 
	 * @return
	 */
	public Object[] sortItems(Object[] items) {
		// Sorts the given array in place, by toString ignoring case, and returns the same array.
		Arrays.sort(items, new Comparator<Object>() {
			public int compare(Object value1, Object value2) {
				return value1.toString().compareToIgnoreCase(value2.toString());
			}
		});
		return items;
	}

	/**
	 * Refills the page tools combo box for the current layout
	 */
	public void resetPageToolsCombo() {
		// Landscape views or single-page documents get one entry, all others get two.
		// validPageComboEvent is false while items are added and the selection cleared, so
		// listeners can ignore those events through isValidPageComboEvent.
		if (isLandscape() || getTotalNumPages() == 1) {
			TorvatroPageWindow.pageToolsCombo.removeAllItems();

			validPageComboEvent = false;
			TorvatroPageWindow.pageToolsCombo.addItem("Current Page");
			TorvatroPageWindow.pageToolsCombo.setSelectedIndex(-1);
			validPageComboEvent = true;
		} else {
			TorvatroPageWindow.pageToolsCombo.removeAllItems();

			validPageComboEvent = false;
			TorvatroPageWindow.pageToolsCombo.addItem("Right Page");
			TorvatroPageWindow.pageToolsCombo.addItem("Left Page");
			TorvatroPageWindow.pageToolsCombo.setSelectedIndex(-1);
			validPageComboEvent = true;
		}
	}

	public void reloadLibrary() {
		// Needs pageWindow, which only showTorvatroPageWindow creates.
		pageWindow.reloadLibraryTree();
	}

	public boolean isValidPageComboEvent() {
		return validPageComboEvent;
	}

	protected String getAdImageName() {
		 // Falls back to a bundled image name when none was chosen.
		 if(adImageName==null){
		 adImageName="pokatadv1.gif";
		 }
		return adImageName;
	}

	protected void setAdImageName(String adImageName) {
		this.adImageName = adImageName;
	}

	static MessageDialog dialogHandle;

	public MessageDialog dialogHandleOnTop;

	/**
	 * One shared dialog for the whole run, while the JDialog overload builds a new dialog owned by
	 * the given parent on every call.
	 */
	public static MessageDialog getDialogHandle() {
		if (dialogHandle == null)
			dialogHandle = new MessageDialog("");
		return dialogHandle;
	}

	public MessageDialog getDialogHandle(JDialog parent) {
		dialogHandleOnTop = new MessageDialog(parent, "");
		return dialogHandleOnTop;
	}

	/**
	 * This method gets the message stored in Message properties
	 * 
	 * @return
	 */
	public Properties getMessageProperties() {
		// Loaded once. On an IOException an empty Properties object is kept and returned from then
		// on.
		if (messageProperties == null)
			try {
				messageProperties = new Properties();
				messageProperties.load(loader.getResourceAsStream("message.properties"));

			} catch (IOException e) {
			}
		return messageProperties;
	}

	/**
	 * This method displays the purchase POKATreader dialog
	 */
	public void showBuyTorvatroInfo(){
		// One purchase dialog object is created and reused.
		if (buyTorvatro == null)
			buyTorvatro = new BuyTorvatroExec("");

		buyTorvatro.showPurchaseInfo();	
	}
	
	
	

}
