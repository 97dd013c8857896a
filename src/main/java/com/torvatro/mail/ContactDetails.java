/*
 * Keeps a contact list in an XML file under the app directory: it reads attribute values from
 * every element in the file, gathers the email addresses that pass a pattern check into a shared
 * static set, and writes them back as contact elements. loadContactXml must run before
 * addContacts, because it creates the in-memory document and root element that addContact appends
 * to. All state is static and shared by every caller.
 */
package com.torvatro.mail;

import com.torvatro.TorvatroReader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ContactDetails {

	public static DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

	// Keep the parser from resolving external entities and DTDs
	static {
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// If one feature is unsupported, the later setFeature calls in this block are skipped,
			// but the two settings below still run.
			e.printStackTrace();
		}
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
	}

	private static Document contactDocument;
	private static Element contactElement;
	static String xmlFile = TorvatroReader.APP_DIR + "/Contacts/contacts.xml";
	static File contactFile;
	/**
	 * Addresses from every getContactAddress call are gathered here. The set stores each address
	 * once and is never cleared.
	 */
	private static Set<String> hashSet = new HashSet<String>();

	public static ArrayList<String> getContactAddress() {
		ArrayList<String> emailList = getAttribute("email");
		// The addresses read are also queued into hashSet for a later addContacts call.
		appendContacts(emailList.toArray());
		return emailList;
	}

	public static ArrayList<String> getContactName() {
		return getAttribute("name");
	}

	private static ArrayList<String> getAttribute(String attribute) {

		ArrayList<String> attributeValues = new ArrayList<String>();

		try {
			File file = new File(xmlFile);
			if (file.exists()) {
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(xmlFile);

				// "*" matches every element, root included, so any element carrying the attribute
				// counts, not only contact elements.
				NodeList list = doc.getElementsByTagName("*");

				for (int i = 0; i < list.getLength(); i++) {

					Element element = (Element) list.item(i);

					String value = element.getAttribute(attribute);
					// getAttribute returns "" when the attribute is absent, so missing and blank
					// values are both dropped.
					if (!value.trim().equals("")) {
						attributeValues.add(value);
					}
				}
				return attributeValues;
			} else {
				// This is caught below and ignored, so a missing or unparseable file yields an
				// empty list.
				throw new Exception("Contact XML file missing ");
			}
		} catch (Exception e) {
		}
		return attributeValues;
	}

	public static void loadContactXml() {
		try {
			contactFile = new File(xmlFile);
			DocumentBuilder builder = factory.newDocumentBuilder();
			contactDocument = builder.newDocument();
			contactElement = contactDocument.createElement("contacts");
			contactDocument.appendChild(contactElement);

			contactDocument.setXmlVersion("1.0");
			contactDocument.setXmlStandalone(true);
			// The new document is written at once, replacing the file's contents with an empty
			// contacts root.
			transformerXml(contactDocument, contactFile);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * contactDocument and contactElement are null until loadContactXml has run.
	 */
	private static void addContact(String email) {

		Element contact = contactDocument.createElement("contact");
		contact.setAttribute("name", "");
		contact.setAttribute("email", email);
		contactElement.appendChild(contact);

	}

	public static void addContacts() {
		String[] addresses = hashSet.toArray(new String[hashSet.size()]);
		for (int i = 0; i < addresses.length; i++) {
			addContact(addresses[i]);
		}
		// The file is rewritten only when the set holds at least one address.
		if (addresses.length > 0) {
			transformerXml(contactDocument, contactFile);
		}

	}

	public static void appendContacts(Object[] emails) {
		removeDuplicateContacts(emails);
	}

	public static void transformerXml(Document document, File xmlFile) {
		try {
			TransformerFactory tranFactory = TransformerFactory.newInstance();
			// A transformer with no stylesheet copies the DOM unchanged into the file.
			Transformer aTransformer = tranFactory.newTransformer();
			Source src = new DOMSource(document);
			Result dest = new StreamResult(xmlFile);
			aTransformer.transform(src, dest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String[] removeDuplicateContacts(Object[] emails) {
		for (int i = 0; i < emails.length; i++) {
			if (isEmailValid(emails[i].toString())) {
				hashSet.add(emails[i].toString());
			}
		}
		return hashSet.toArray(new String[hashSet.size()]);
	}

	private static boolean isEmailValid(String email) {
		Pattern pattern = Pattern.compile(".+@.+\\.[a-zA-Z]+");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}
}
