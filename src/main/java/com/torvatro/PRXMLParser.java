package com.torvatro;

import com.torvatro.export.Archiever;
import com.torvatro.mail.ContactDetails;
import com.torvatro.search.ResultObj;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads and writes the data files of the reader, all under TorvatroReader.APP_DIR:
 * <ul>
 * <li>library/Library.xml, every document of the library:
 * &lt;library&gt;&lt;file name="report" location="UnFiled"/&gt;...&lt;/library&gt;</li>
 * <li>library/location/name.conf beside each PDF, that document's marks:
 * &lt;utils&gt;&lt;bookmark name="Intro" page="3"/&gt; and highlight, note and hyperlink elements
 * with page, id, noteId, x, y, width, height, color attributes and the text as content&lt;/utils&gt;</li>
 * <li>conf.xml, the settings that outlive a restart: &lt;settings&gt;&lt;skin color="rgb"/&gt;
 * &lt;librarypopup width="" height=""/&gt; &lt;bookmarkpopup width="" height=""/&gt;
 * &lt;email address=""/&gt;&lt;/settings&gt;</li>
 * </ul>
 * Library.xml and conf.xml are made when first read; a .conf when its document is first written.
 */
public class PRXMLParser {

	// The contacts file's parser settings, which keep external entities and DTDs out
	static DocumentBuilderFactory factory = ContactDetails.factory;

	private static final Dimension DEFAULT_POPUP_SIZE = new Dimension(250, 350);

	/**
	 * The library list. Built from APP_DIR when the parser is made, which is after setVista may
	 * have moved APP_DIR.
	 */
	File libraryFile = new File(TorvatroReader.APP_DIR + "/library/Library.xml");

	private File settingsFile = new File(TorvatroReader.APP_DIR + "/conf.xml");

	private Document libraryDocument;

	private Document settingsDocument;

	/**
	 * The name given by setFileName or found by fileNameExists. furnishLibrary sets it with the
	 * ".pdf" extension, loadPDF without it.
	 */
	private String fileName;

	/**
	 * Name and library folder of the document whose marks loadUtils handed to the reader, so
	 * transformUtils writes them back to that document's .conf even after the reader's path has
	 * moved on.
	 */
	private String utilFileName;

	private String utilLocation;

	/**
	 * Takes the name of the reader's file path, without ".pdf", as this parser's file name and
	 * tells whether the library folder location already holds a document of that name.
	 */
	public boolean fileNameExists(String location) {
		fileName = stripExtension(new File(TorvatroReader.getTorvatroReaderInstance().getFilePath()).getName());
		return findFile(fileName, location) != null;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Records the file name (without ".pdf") in the reader's current library folder, unless that
	 * document is already recorded.
	 */
	public void addFileDetailsToLibrary() {
		String name = stripExtension(fileName);
		String location = TorvatroReader.getTorvatroReaderInstance().getFileLocation();
		if (findFile(name, location) == null) {
			addFile(name, location);
			transformerXml(getLibraryDocument(), libraryFile);
		}
	}

	/**
	 * Records xmlData in the library. When the library already holds a document of that name in
	 * that folder, a unique key is generated, the record is added under the name
	 * Archiever.renameFile makes with it, and the key is returned; otherwise null. xmlData itself
	 * is left unchanged.
	 */
	public String addFileDetailsToLibrary(PRXMLData xmlData) {
		if (xmlData.getFileName() == null)
			return null;
		String key = null;
		PRXMLData entry = new PRXMLData(xmlData.getFileName(), xmlData.getLocation());
		if (findFile(entry.getFileName(), entry.getLocation()) != null) {
			key = Archiever.generateUniqueKey();
			Archiever.renameFile(entry, key);
		}
		if (findFile(entry.getFileName(), entry.getLocation()) == null)
			addFile(entry.getFileName(), entry.getLocation());
		transformerXml(getLibraryDocument(), libraryFile);
		return key;
	}

	/**
	 * @return a PRXMLData for each document of the library, in file order
	 */
	public ArrayList getAllFileName() {
		ArrayList fileList = new ArrayList();
		NodeList list = getLibraryDocument().getElementsByTagName("file");
		for (int i = 0; i < list.getLength(); i++) {
			Element element = (Element) list.item(i);
			fileList.add(new PRXMLData(element.getAttribute("name"), element.getAttribute("location")));
		}
		return fileList;
	}

	/**
	 * Reads the library list again from file, for example after a restore replaced it. A
	 * missing file is made empty.
	 */
	public void loadLibraryXMLDocument(File file) {
		libraryDocument = loadDocument(file, "library");
	}

	/**
	 * Removes every record of the document fileName in the library folder location.
	 */
	public void removeAllConfig(String location, String fileName) {
		Element element;
		while ((element = findFile(fileName, location)) != null) {
			element.getParentNode().removeChild(element);
		}
		transformerXml(getLibraryDocument(), libraryFile);
	}

	/**
	 * Moves the record of fileName from sourcePath to targetPath. When newName is given, the
	 * document of that name already in targetPath is first renamed to newName.
	 */
	public void moveFilesInLib(String fileName, String newName, String targetPath, String sourcePath) {
		if (newName != null) {
			Element existing = findFile(fileName, targetPath);
			if (existing != null)
				existing.setAttribute("name", newName);
		}
		Element moved = findFile(fileName, sourcePath);
		if (moved != null)
			moved.setAttribute("location", targetPath);
		transformerXml(getLibraryDocument(), libraryFile);
	}

	/**
	 * @return a new PRXMLData naming the open document: the one whose marks loadUtils loaded
	 */
	public PRXMLData getCurrentXMLData() {
		return new PRXMLData(utilFileName, utilLocation);
	}

	/**
	 * Reads conf.xml again and gives the reader the skin colour stored there, if any.
	 */
	public void loadUtilElements() {
		settingsDocument = loadDocument(settingsFile, "settings");
		Element skin = getSetting("skin");
		if (skin != null && skin.hasAttribute("color")) {
			try {
				TorvatroReader.getTorvatroReaderInstance().setSkinColor(
						new Color(Integer.parseInt(skin.getAttribute("color")), true));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the .conf of the document being opened and hands the reader its bookmark map (name to
	 * page string) and its highlight, note and hyperlink maps (page number to a list of
	 * ResultObj). The document is the reader's file path (or the unique name loadPDF gives a new
	 * copy) in the reader's library folder. A document without a .conf gets empty maps.
	 */
	public void loadUtils() {
		TorvatroReader reader = TorvatroReader.getTorvatroReaderInstance();
		String name = reader.newFileName != null ? reader.newFileName : new File(reader.getFilePath()).getName();
		utilFileName = stripExtension(name);
		utilLocation = reader.getFileLocation();

		HashMap bookmarks = new HashMap();
		HashMap highlights = new HashMap();
		HashMap notes = new HashMap();
		HashMap links = new HashMap();
		File file = getUtilFile();
		if (file != null && file.exists()) {
			try {
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(file);
				NodeList list = doc.getElementsByTagName("bookmark");
				for (int i = 0; i < list.getLength(); i++) {
					Element element = (Element) list.item(i);
					bookmarks.put(element.getAttribute("name"), element.getAttribute("page"));
				}
				readMarks(doc, "highlight", highlights);
				readMarks(doc, "note", notes);
				readMarks(doc, "hyperlink", links);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		reader.setBookmarkMap(bookmarks);
		reader.setHighlightedAreas(highlights);
		reader.setNotedAreaDetails(notes);
		reader.setHyperLinkMap(links);
	}

	/**
	 * Writes the reader's bookmarks, highlights, notes and hyperlinks to utilFile, or to the open
	 * document's .conf when utilFile is null, and stores the current sizes of the library and
	 * bookmark popups in conf.xml.
	 */
	public void transformUtils(File utilFile) {
		TorvatroReader reader = TorvatroReader.getTorvatroReaderInstance();
		if (utilFile == null)
			utilFile = getUtilFile();
		if (utilFile != null) {
			try {
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.newDocument();
				Element root = doc.createElement("utils");
				doc.appendChild(root);
				if (reader.getBookmarkMap() != null) {
					Iterator itr = reader.getBookmarkMap().entrySet().iterator();
					while (itr.hasNext()) {
						Map.Entry entry = (Map.Entry) itr.next();
						Element bookmark = doc.createElement("bookmark");
						bookmark.setAttribute("name", String.valueOf(entry.getKey()));
						bookmark.setAttribute("page", String.valueOf(entry.getValue()));
						root.appendChild(bookmark);
					}
				}
				writeMarks(doc, "highlight", reader.getHighlightedAreas());
				writeMarks(doc, "note", reader.getNotedAreaDetails());
				writeMarks(doc, "hyperlink", reader.getHyperLinkMap());
				doc.setXmlStandalone(true);
				transformerXml(doc, utilFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (TorvatroPageWindow.scrollPane != null)
			setDimension("librarypopup", TorvatroPageWindow.scrollPane.getSize());
		if (TorvatroPageWindow.bookScroller != null)
			setDimension("bookmarkpopup", TorvatroPageWindow.bookScroller.getSize());
		transformerXml(getSettingsDocument(), settingsFile);
	}

	public void updateSkinColor(Color color) {
		getOrCreateSetting("skin").setAttribute("color", String.valueOf(color.getRGB()));
		transformerXml(getSettingsDocument(), settingsFile);
	}

	public Dimension getLibraryDimension() {
		return getDimension("librarypopup");
	}

	public Dimension getBookmarkDimension() {
		return getDimension("bookmarkpopup");
	}

	/**
	 * @return the stored default e-mail address, or "" when none is stored
	 */
	public String getDefaultEmail() {
		Element email = getSetting("email");
		return email == null ? "" : email.getAttribute("address");
	}

	public void upadteDefaultEmail(String email) {
		getOrCreateSetting("email").setAttribute("address", email == null ? "" : email);
		transformerXml(getSettingsDocument(), settingsFile);
	}

	private Document getLibraryDocument() {
		if (libraryDocument == null)
			loadLibraryXMLDocument(libraryFile);
		return libraryDocument;
	}

	private Document getSettingsDocument() {
		if (settingsDocument == null)
			settingsDocument = loadDocument(settingsFile, "settings");
		return settingsDocument;
	}

	/**
	 * @return the .conf of the open document, or null while none has been loaded
	 */
	private File getUtilFile() {
		if (utilFileName == null || utilLocation == null)
			return null;
		return new File(TorvatroReader.APP_DIR + "/library/" + utilLocation + "/" + utilFileName + ".conf");
	}

	/**
	 * Names and folders match ignoring case, as the reader compares locations.
	 */
	private Element findFile(String name, String location) {
		if (name == null || location == null)
			return null;
		NodeList list = getLibraryDocument().getElementsByTagName("file");
		for (int i = 0; i < list.getLength(); i++) {
			Element element = (Element) list.item(i);
			if (name.equalsIgnoreCase(element.getAttribute("name"))
					&& location.equalsIgnoreCase(element.getAttribute("location")))
				return element;
		}
		return null;
	}

	private void addFile(String name, String location) {
		Element file = getLibraryDocument().createElement("file");
		file.setAttribute("name", name);
		file.setAttribute("location", location == null ? "" : location);
		getLibraryDocument().getDocumentElement().appendChild(file);
	}

	private Element getSetting(String tag) {
		NodeList list = getSettingsDocument().getElementsByTagName(tag);
		return list.getLength() > 0 ? (Element) list.item(0) : null;
	}

	private Element getOrCreateSetting(String tag) {
		Element element = getSetting(tag);
		if (element == null) {
			element = getSettingsDocument().createElement(tag);
			getSettingsDocument().getDocumentElement().appendChild(element);
		}
		return element;
	}

	private Dimension getDimension(String tag) {
		Element element = getSetting(tag);
		if (element != null) {
			try {
				return new Dimension(Integer.parseInt(element.getAttribute("width")),
						Integer.parseInt(element.getAttribute("height")));
			} catch (NumberFormatException e) {
			}
		}
		return new Dimension(DEFAULT_POPUP_SIZE);
	}

	private void setDimension(String tag, Dimension size) {
		Element element = getOrCreateSetting(tag);
		element.setAttribute("width", String.valueOf(size.width));
		element.setAttribute("height", String.valueOf(size.height));
	}

	/**
	 * Adds to marks, under each element's page number, a ResultObj for each element named tag.
	 */
	private void readMarks(Document doc, String tag, HashMap marks) {
		NodeList list = doc.getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++) {
			Element element = (Element) list.item(i);
			Integer page = Integer.valueOf(element.getAttribute("page"));
			ResultObj mark = new ResultObj();
			mark.setPageno(page.intValue());
			mark.setId(Integer.parseInt(element.getAttribute("id")));
			mark.setNoteId(Integer.parseInt(element.getAttribute("noteId")));
			if (element.hasAttribute("width")) {
				mark.setRect(new Rectangle(Integer.parseInt(element.getAttribute("x")),
						Integer.parseInt(element.getAttribute("y")),
						Integer.parseInt(element.getAttribute("width")),
						Integer.parseInt(element.getAttribute("height"))));
			}
			if (element.hasAttribute("color"))
				mark.setColor(new Color(Integer.parseInt(element.getAttribute("color")), true));
			mark.setTeaser(element.getTextContent());
			List pageMarks = (List) marks.get(page);
			if (pageMarks == null) {
				pageMarks = new ArrayList();
				marks.put(page, pageMarks);
			}
			pageMarks.add(mark);
		}
	}

	/**
	 * Adds an element named tag for each ResultObj in marks, a map of page number to a list of
	 * ResultObj.
	 */
	private void writeMarks(Document doc, String tag, Map marks) {
		if (marks == null)
			return;
		Iterator itr = marks.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry entry = (Map.Entry) itr.next();
			if (!(entry.getValue() instanceof List))
				continue;
			Iterator markItr = ((List) entry.getValue()).iterator();
			while (markItr.hasNext()) {
				ResultObj mark = (ResultObj) markItr.next();
				Element element = doc.createElement(tag);
				element.setAttribute("page", String.valueOf(entry.getKey()));
				element.setAttribute("id", String.valueOf(mark.getId()));
				element.setAttribute("noteId", String.valueOf(mark.getNoteId()));
				Rectangle rect = mark.getRect();
				if (rect != null) {
					element.setAttribute("x", String.valueOf(rect.x));
					element.setAttribute("y", String.valueOf(rect.y));
					element.setAttribute("width", String.valueOf(rect.width));
					element.setAttribute("height", String.valueOf(rect.height));
				}
				if (mark.getColor() != null)
					element.setAttribute("color", String.valueOf(mark.getColor().getRGB()));
				if (mark.getTeaser() != null)
					element.setTextContent(mark.getTeaser());
				doc.getDocumentElement().appendChild(element);
			}
		}
	}

	/**
	 * Parses file, or makes it with an empty root element named rootName when it does not exist.
	 * A file that cannot be parsed gives an empty document, which the next write replaces.
	 */
	private static Document loadDocument(File file, String rootName) {
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			if (file.exists()) {
				try {
					Document doc = builder.parse(file);
					doc.setXmlStandalone(true);
					return doc;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Document doc = builder.newDocument();
			doc.appendChild(doc.createElement(rootName));
			doc.setXmlStandalone(true);
			if (!file.exists())
				transformerXml(doc, file);
			return doc;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void transformerXml(Document document, File xmlFile) {
		if (xmlFile.getParentFile() != null)
			xmlFile.getParentFile().mkdirs();
		ContactDetails.transformerXml(document, xmlFile);
	}

	/**
	 * "report.pdf" (in any case) gives "report"; a name that is only ".pdf" is kept.
	 */
	private static String stripExtension(String name) {
		if (name != null && name.toLowerCase().lastIndexOf(".pdf") > 0)
			return name.substring(0, name.toLowerCase().lastIndexOf(".pdf"));
		return name;
	}
}
