/*
 * Runs a Swing e-mail composer that sends either an invitation message or selected document pages.
 * The constructor builds the form, fills the To and Cc combo boxes from saved contacts, and starts
 * a thread that fetches mail server parameters. showMailer must run next: it lays out and shows
 * the dialog and sets msgDialog, which validation and Cancel need. Send validates the form, waits
 * for the server parameters, and hands off to a MailSender thread that sends the mail and closes
 * the form. Closing deletes the attached page files and saves every recipient as a contact.
 */
package com.torvatro.mail;

import com.torvatro.ComboBoxText;
import com.torvatro.CustomComboUI;
import com.torvatro.TorvatroReader;
import com.torvatro.ui.FileLoaderProgressScreen;
import com.torvatro.ui.dialog.MessageDialog;
import com.torvatro.ui.dialog.TorvatroButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;

public class TorvatroMailer {

    int counter = 0;
    /**
     * Dialog that hosts the whole form; created in the constructor and disposed by closeMailer.
     */
    static MessageDialog frame;
    JLabel fromLbl, bccLbl, subjectLbl, statusLbl, msgLbl, toLbl, ccLbl;
    public static JTextField fromFld, bccFld, subjectFld;
    @SuppressWarnings("rawtypes")
	static JComboBox toFld, ccFld;
    @SuppressWarnings("unused")
	boolean frameSizeAdjusted = false, closedAfterSend = false,
			toFieldChange, ccFieldChange; 
    /**
     * Comma-joined addresses built from combo selections; validation, sending and contact saving
     * read these strings, not the combo box editors.
     */
    public static String strToField = "", strCcFiled="";
    String oldValue = "";
    JTextField smtpServerFld;
    JScrollPane scrollPane1, scrollPane2;
    static JTextPane bodyArea;
    TorvatroButton sendBtn, cancelBtn;
    JList outputList;
    public static MessageDialog msgDialog;
    /**
     * Page range that MailSender renders to image files when a page attachment is requested.
     */
    public static int startPage, endPage;
    /**
     * Paths of files attached to the mail; closeMailer deletes each of these files and then clears
     * the array.
     */
    public static String[] attachedPages ;
    DefaultListModel model;
    /**
     * Recipient arrays filled by Send_actionPerformed after validation, or by buildContacts from
     * the raw strings.
     */
    String[] cc = null, bcc = null, mailto = null;
    final String NOTE_DET = "Following are the Note details on the attached page \n\n";

	/**
	 * True from the moment Send is accepted until the send finishes or is abandoned; it blocks a
	 * second send.
	 */
	boolean sendProgress;
	Font topFont;
	@SuppressWarnings("rawtypes")
	DefaultComboBoxModel toModel, ccModel;
	private AuthenticationReader authenticationReader;
	static TorvatroReader torvatroReader = TorvatroReader.getTorvatroReaderInstance();
	/**
	 * Three slots filled one line each by AuthenticationReader; sending goes ahead only when all
	 * three are non-null.
	 */
	String[] serverParams;

	@SuppressWarnings("rawtypes")
	public TorvatroMailer() {
		toModel = new DefaultComboBoxModel();
		ccModel = new DefaultComboBoxModel();
		torvatroReader.setMailWindowStatus(true);
		serverParams = new String[3];
		model = new DefaultListModel();
		authenticationReader = new AuthenticationReader();
		topFont = new Font("System", Font.PLAIN, 12);
		frame = new MessageDialog("test");
		frame.showCloseButton(false);
		frame.setAlwaysOnTop(true);
		fromLbl = new JLabel("From:");
		toLbl = new JLabel("To:");
		subjectLbl = new JLabel("Subject:");
		statusLbl = new JLabel("Sending Mail...");
		ccLbl = new JLabel("Cc:");
		fromLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		toLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		subjectLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		ccLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		
		// The hint label is chosen once, from pageAttachement as it stands at construction time.
		if (!TorvatroReader.pageAttachement) {
			msgLbl = new JLabel("<html>&nbsp;&nbsp;You may replace the message below with your own personal message<br>"
							  + "To do so simply delete the message below and type your own message<br></html>");
			msgLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		} else {
			msgLbl = new JLabel("");
		}
		fromFld = new JTextField(torvatroReader.getDefaultEmailId());
		toFld = new JComboBox(toModel);
		
		toFld.setUI(new CustomComboUI(1));
		toFld.setMaximumRowCount(4);
		toFld.setEditor(new ComboBoxText("", 1));
		subjectFld = new JTextField();
		smtpServerFld = new JTextField();
		ccFld = new JComboBox(ccModel);
		ccFld.setUI(new CustomComboUI(1));
		ccFld.setMaximumRowCount(4);
		ccFld.setEditor(new ComboBoxText("", 2));
		
		// Each saved address goes into both models, so the To and Cc lists offer the same
		// contacts.
		for (Object address : ContactDetails.getContactAddress()) {
			toModel.addElement(address);
			ccModel.addElement(address);
		}
		ContactDetails.loadContactXml();
		toFieldChange = true;
		ccFieldChange = true;
	
		toFld.setToolTipText("Select the mail address from the list to add");
		ccFld.setToolTipText("Select the mail address from the list to add");
		
		toFieldChange = false;
		ccFieldChange = false;
		
		toFld.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (toFieldChange == false && e.getStateChange() == ItemEvent.DESELECTED) {
					toFieldChange = true;
					String selectedMail = (String) toModel.getSelectedItem();
					String prevtext= strToField;
					if (prevtext.length()>0) {
						prevtext=prevtext+",";
					}
					strToField=prevtext+selectedMail;
					toFld.setSelectedItem(strToField);
					toFieldChange=false;
				}
			}
		});
		// Same accumulation as the To field, but it builds strCcFiled.
		ccFld.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (ccFieldChange == false && e.getStateChange() == ItemEvent.DESELECTED) {
					ccFieldChange = true;
					String selectedMail = (String) ccModel.getSelectedItem();
					String prevtext = strCcFiled;
					if (prevtext.length()>0) {
						prevtext = prevtext+",";
					}
					strCcFiled = prevtext+selectedMail;
					ccFld.setSelectedItem(strCcFiled);
					ccFieldChange = false;
				}
			}
		});
		bccFld = new JTextField();
		scrollPane1 = new JScrollPane();
		scrollPane2 = new JScrollPane();
		bodyArea = new JTextPane();
		sendBtn = new TorvatroButton("Send");
		cancelBtn = new TorvatroButton("Cancel");
		authenticationReader.start();
		
	}

	
	/**
	 * Also assigns msgDialog, which isValidated and Cancel_actionPerformed use, so it must run
	 * before either of them. Without a page attachment it fills the body with a fixed invitation.
	 * Otherwise it reads the note file line by line, prefixes NOTE_DET when the text is non-empty
	 * and deletes the file, so a later mail does not reuse the notes. Any exception leaves the
	 * body as it was.
	 */
	private void insertTORVATRODefaultText() {
		msgDialog = torvatroReader.getDialogHandle(frame);
		try{
			if (TorvatroReader.pageAttachement==false) {
				bodyArea.setText("Hi ......\n\n"
								+ "I know that you would really appreciate this FREE flip-style PDF Reader."+
								"\n\n"
								+ "You can download it from flipreader.example"+
								"\n\n"
								+ "Regards,"+
								"\n\n");
			}else{
				// The note file lives under the application's temp directory; if it is absent, the
				// body stays unchanged.
				File noteTempDetails = new File(TorvatroReader.APP_DIR+"/temp/noteDetails.txt");
				if(noteTempDetails.exists()==true){
					BufferedReader input =  new BufferedReader(new FileReader(noteTempDetails));
					String data = null,totText = "";
					while ((data = input.readLine()) != null)
					{
						totText = totText + data +"\n";
					}
					if(totText.length()>0){
						totText = NOTE_DET+totText;
					}
					bodyArea.setText(totText);
					input.close();
					noteTempDetails.delete();
				}
			}
		}catch(Exception e){
		} 
	}

	/**
	 * Uses absolute positioning (null layout), so each setBounds call fixes a component's place in
	 * the 480-wide dialog.
	 */
	public void showMailer() {
		JPanel panel = new JPanel();
		sendProgress = false;
		panel.setLayout(null);
		panel.setBackground(SystemColor.control);
		panel.setPreferredSize(new Dimension(480, 190));
		fromLbl.setFont(topFont);
		fromLbl.setBounds(12, 20, 50, 12);
		panel.add(fromLbl);
		toLbl.setFont(topFont);
		toLbl.setBounds(12, 48, 50, 12);
		panel.add(toLbl);
		ccLbl.setFont(topFont);
		ccLbl.setBounds(12, 76, 50, 12);
		panel.add(ccLbl);
		subjectLbl.setFont(topFont);
		subjectLbl.setBounds(12, 98, 50, 20);
		panel.add(subjectLbl);
		fromFld.setBounds(65, 12, 400, 24);
		fromFld.setBorder(new LineBorder(Color.GRAY, 1));
		panel.add(fromFld);
		toFld.setBounds(65, 40, 400, 24);
		toFld.setEditable(true);
		toFld.setBorder(new LineBorder(Color.GRAY, 1));
		panel.add(toFld);
		ccFld.setBounds(65, 68, 400, 24);
		ccFld.setEditable(true);
		ccFld.setBorder(new LineBorder(Color.GRAY, 1));
		panel.add(ccFld);
		// Clears the accumulated address strings and the combo text, so each showing of the form
		// starts with no recipients.
		strToField = "";
		strCcFiled = "";
		toFld.setSelectedItem("");
		ccFld.setSelectedItem("");
		subjectFld.setBounds(65, 96, 400, 24);
		subjectFld.setBorder(new LineBorder(Color.GRAY, 1));
		panel.add(subjectFld);
		msgLbl.setFont(topFont);
		msgLbl.setBounds(10, 120, 456, 35);
		panel.add(msgLbl);
		bodyArea.setEditable(true);
		insertTORVATRODefaultText();
		bodyArea.setBounds(0, 0, 451, 257);
		bodyArea.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent ke) {
				if (ke.getKeyCode() == KeyEvent.VK_TAB) {
					ke.consume();
				}
			}
		});
		scrollPane2.setBounds(10, 160, 456, 260);
		scrollPane2.getViewport().add(bodyArea);
		panel.add(scrollPane2);
		sendBtn.setBounds(303, 434, 73, 25);
		sendBtn.setActionCommand("Send");
		panel.add(sendBtn);
		cancelBtn.setBounds(391, 434, 73, 24);
		cancelBtn.setActionCommand("Cancel");
		panel.add(cancelBtn);
		SymAction lSymAction = new SymAction();
		sendBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		panel.setBorder(LineBorder.createGrayLineBorder());
		frame.add(panel);
		String titileMsg = "";
		if(TorvatroReader.pageAttachement) {
			titileMsg = "E-mail Pages";
		}else{
			titileMsg = "Share POKATreader with a friend";
		}
		frame.setTitle(titileMsg);
		frame.setDialogSize(480, 525);
		// Closing the window does nothing by itself; the listener routes it through
		// Cancel_actionPerformed, so unsaved input triggers the discard prompt.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				Cancel_actionPerformed();
			}
		});
		frame.setUndecorated(true);
		frame.setResizable(false);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		// Adds the cut/copy/paste context menu to the body once the dialog is visible.
		pop(bodyArea);
	}

	/** Pop up menu option */
	public void pop(JEditorPane editorPane) {
		final JPopupMenu textEditMenu = new JPopupMenu();
		JMenuItem cutMenu = new JMenuItem("Cut");
		JMenuItem copyMenu = new JMenuItem("Copy");
		JMenuItem pasteMenu = new JMenuItem("Paste");
		JMenuItem selectAllMenu = new JMenuItem("Select All");
		cutMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
				InputEvent.CTRL_MASK));
		copyMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
				InputEvent.CTRL_MASK));
		pasteMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
				InputEvent.CTRL_MASK));
		selectAllMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
				InputEvent.CTRL_MASK));
		textEditMenu.add(cutMenu);
		textEditMenu.add(copyMenu);
		textEditMenu.add(pasteMenu);
		textEditMenu.addSeparator();
		textEditMenu.add(selectAllMenu);
		cutMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editorPane.cut();
			}
		});

		copyMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editorPane.copy();
			}
		});
		pasteMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editorPane.paste();
			}
		});
		selectAllMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editorPane.selectAll();
			}
		});

		editorPane.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				checkForTriggerEvent(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				checkForTriggerEvent(e);
			}

			// The menu is checked on both press and release because platforms differ on which
			// mouse event reports isPopupTrigger.
			private void checkForTriggerEvent(MouseEvent e) {
				if (e.isPopupTrigger())
					textEditMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		});
	}

	/**
	 * Routes button clicks by comparing the event source with the two buttons.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == sendBtn) {
				Send_actionPerformed();
			} else if (object == cancelBtn)
				Cancel_actionPerformed();
		}
	}

	class MailSender extends Thread {

		/**
		 * Runs on its own thread, so the form stays responsive while pages are rendered and mail
		 * is sent.
		 */
		public void run() {
			MailClient mailClient = new MailClient();
			String fromMailId = fromFld.getText();

			// A sender address that differs, ignoring case, from the stored default becomes the
			// new default.
			if (!fromMailId.equalsIgnoreCase(torvatroReader.getDefaultEmailId())) {
				torvatroReader.setDefaultEmailId(fromMailId);
			}

			mailClient.setMailServerParams(serverParams);
			mailClient.setMailFrom(fromFld.getText());
			mailClient.setSubject(subjectFld.getText());
			mailClient.setMailTo(mailto);
			if (cc != null && cc.length > 0) {
				mailClient.setMailCc(cc);
			}
			// bcc always holds only the sender's own address, set by Send_actionPerformed.
			mailClient.setMailBcc(bcc);
			statusLbl.setVisible(true);
			// Pages are rendered to image files only for a page mail; their paths become
			// attachedPages, which closeMailer later deletes.
			if (TorvatroReader.pageAttachement) {
				statusLbl.setText("Adding Pages..");
				attachedPages = TorvatroReader.getTorvatroReaderInstance()
						.getAllPdfJPEGImages(startPage, endPage);
			}
			statusLbl.setText("Sending Mail...");
			mailClient.send(bodyArea.getText(), attachedPages);
			statusLbl.setVisible(false);
			// closedAfterSend tells buildContacts to save the validated, deduplicated arrays
			// instead of re-splitting the raw strings.
			closedAfterSend = true;
			sendProgress = false;
			closeMailer();
		}
	}

	class AuthenticationReader extends Thread {

		/**
		 * Reads mail.properties through the reader's class loader and opens the URL given by
		 * mail.server.url. On a bad URL or a read failure it prints a message and leaves the slots
		 * null, which Send_actionPerformed then reports.
		 */
		public void run() {
			String serverData = null;
			int i = 0;
			Properties mailProperties = new Properties();
			try {
				mailProperties.load(torvatroReader.loader.getResourceAsStream("mail.properties"));
				URL urlLoc = new URL(mailProperties.getProperty("mail.server.url"));
				BufferedReader buffReader = new BufferedReader(new InputStreamReader(urlLoc.openStream()));
				// Each line of the response fills the next slot in order. Send needs the first
				// three lines; any further lines are not read.
				try {
					while (i < serverParams.length && (serverData = buffReader.readLine()) != null) {
						serverParams[i] = serverData;
						i++;
					}
				} finally {
					buffReader.close();
				}
			} catch (MalformedURLException e) {
				System.out.println("URL is not valid!!");
			} catch (IOException e) {
				System.out.println("Cannot read the values!!");
			}
		}

	}

	/** Form validation for mail fields */
	private boolean isValidated() {
		// Check there is a valid mail address in the FROM field
		if (fromFld.getText().trim().length() == 0) {
			// Checks run in this order: sender empty, sender malformed, sender containing a comma,
			// no recipient, no subject, then empty body. The first failure shows a dialog, focuses
			// the field and returns false.
			msgDialog.showMessageDialog("'SENDER' Address is missing!",
					"<html>Your 'SENDER' Address is missing!<br>" + 
					"Please enter your email address in the 'From' Field .",
					1, 104);
			fromFld.requestFocus(true);
			return false;
		}
		if (!isEmailValid(fromFld.getText())) {
			msgDialog.showMessageDialog("Invalid email address",
					"<html>Your 'SENDER' address is not a proper email address."
							+ "<br> Please enter a correct email address. <br>",
					1, 104);
			fromFld.setText("");
			fromFld.requestFocus(true);
			return false;
		}
		if (fromFld.getText().indexOf(",") != -1) {
			msgDialog.showMessageDialog("'SENDER' address is missing",
					"<html>Your 'SENDER' address is missing!<br> " + 
					"Please enter your email address in the 'From' field.",
					1, 104);
			fromFld.setText("");
			fromFld.requestFocus(true);
			return false;
		}
		// Check there is one or more valid mail address(es) in the TO field
		if (strToField.trim().length() == 0) {
			msgDialog.showMessageDialog("'RECIPIENT' address is missing",
					"<html>Your 'RECIPIENT' Address is missing! ."
							+ "<br> Please enter a RECIPIENT email address "
							+ "in the 'To' field ",
					1, 104);
			toFld.requestFocus(true);
			return false;
		}

		// A subject is required
		if (subjectFld.getText().trim().length() == 0) {
			msgDialog.showMessageDialog("Subject is missing","<html>Please enter a proper subject" +
					" <br>This is required to avoid your email being treated as spam.<br></html>",
					1, 104);
			subjectFld.requestFocus();
			return false;
		}

		// Prompt user whether to send the message that is empty
		if (bodyArea.getText().trim().length() == 0) {
			// An empty body is allowed only when the dialog reports action index 1.
			msgDialog.showMessageDialog("Empty message","Do you want to send this empty message?",
					3, 101);
			if (msgDialog.getActionIndex() == 1) {
				return true;
			} else {
				return false;
			}
		}

		return true;
	}

	/**
	 * Method to validate the given emailIds, split on <code>','</code>
	 * 
	 * @return the distinct emails if all are valid, <code>null</code> if
	 *         any one email is not valid
	 * */
	private String[] isEmailsValidated(String[] emails) {

		Set<String> hashSet = new HashSet<String>();

		for (int i = 0; i < emails.length; i++) {
			if (!isEmailValid(emails[i])) {
				msgDialog.showMessageDialog(
						"Invalid email address",
						"<html>Your 'RECIPIENT' address is not a proper email address."
								+ "<br> "
								+ emails[i]
								+ " is not valid."
								+ "<br>"
								+ "Please enter a correct email address.",
						1, 104);
				return null;
			}
			hashSet.add(emails[i]);
		}
		return hashSet.toArray(new String[hashSet.size()]);
	}

	/**
	 * Method to validate whether the given emailId is a valid
	 * 
	 * @return <code>true</code> if the given emailId is valid, else
	 *         <code>false</code>
	 * */
	private boolean isEmailValid(String email) {
		Pattern p = Pattern.compile(".+@.+\\.[a-zA-Z]+");
		Matcher m = p.matcher(email);
		return m.matches();
	}

	void Send_actionPerformed() {
		// Guards against a second send while one is queued or running. Every path that does not
		// start MailSender must reset this flag, and MailSender resets it when it
		// finishes.
		if (sendProgress)
			return;
		sendProgress = true;
		if (isValidated() == true) {
			// Accepting 'mailto', 'cc' & 'bcc' list from the user with ','
			// as separator.
			if (strToField.indexOf(",") != -1 || strToField.trim().length() > 0) {
				mailto = isEmailsValidated(strToField.split(","));
			}
			// The sender is always blind-copied.
			bcc = new String[1];
			bcc[0] = fromFld.getText();
			if (strCcFiled.indexOf(",") != -1
					|| strCcFiled.trim().length() > 0) {
				cc = isEmailsValidated(strCcFiled.split(","));
			}
			// Cc is checked only when its string is non-blank; a null mailto, or a non-blank Cc
			// that failed, stops the send and clears sendProgress.
			boolean recipientsValid = true;
			if (mailto == null) {
				recipientsValid = false;
				sendProgress = false;
			} else {
				if (strCcFiled.trim().length() != 0) {
					 if(cc == null){
						 recipientsValid = false;
						 sendProgress = false;
					 } 
				} 
			} 	 
			if(recipientsValid){
				try {
					// Wait until the mail server parameters have been read
					if (authenticationReader.isAlive()) {
						authenticationReader.join();
					}
					// Any slot still null after the fetch means the parameters were not read; the
					// user sees an error and the send guard is released.
					if (serverParams[0] == null || serverParams[1] == null|| serverParams[2] == null) {
						msgDialog.showMessageDialog(null,
										"<html>Error occured while sending mail.<br>"
										+ "Please try after sometime.",
										1, 103);
						sendProgress = false;
						return;
					}
					// The progress screen is shown before the sender thread starts; screen is a
					// static field.
					screen = new FileLoaderProgressScreen(frame, "Sending Mail...");
					screen.load(true);
					MailSender sender = new MailSender();
					sender.start();

				} catch (InterruptedException e) {
					e.printStackTrace();
				}	
			}
		}else{
			sendProgress = false;
		}
	}

	/** Method that closes the mailer frame */
	void Cancel_actionPerformed() {
		// Closes at once only when the sender, To, subject and body are all empty; otherwise it
		// closes only if the confirmation reports action index 1.
		if (fromFld.getText().length() <= 0 && strToField.length()<=0 
				&& subjectFld.getText().length() <= 0
				&& bodyArea.getText().length() <= 0) {
			closeMailer();
		}else {
			msgDialog.showMessageDialog(null,
					"Do you want to discard the mail?", 3, 101);
			if (msgDialog.getActionIndex() == 1) {
				closeMailer();
			}
		}
	}

	/** Closes the mailer, deleting attached page files and saving contacts */
	public void closeMailer() {
		// Called both by Cancel and by MailSender when a send completes. It clears the
		// page-attachment mode and then deletes each attached file; one failed delete is printed
		// and does not stop the rest.
		TorvatroReader.getTorvatroReaderInstance().setMailWindowStatus(false);
		TorvatroReader.pageAttachement = false;
		if (attachedPages != null && attachedPages.length > 0) {
			for (int i = 0; i < attachedPages.length; i++) {
				try {
					new File(attachedPages[i]).delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Recipients are saved as contacts whether the mail was sent or discarded.
		buildContacts();
		ContactDetails.addContacts();
		attachedPages=null;
		frame.dispose();
	}

	private void buildContacts() {
		if (!closedAfterSend) {
			// Accepting 'mailto', 'cc' & 'bcc' list from the user with ','
			// as separator.
			if (strToField.indexOf(",") != -1
					|| strToField.trim().length() > 0) {
				mailto = strToField.split(",");
			}

			if (strCcFiled.indexOf(",") != -1
					|| strCcFiled.trim().length() > 0) {
				cc = strCcFiled.split(",");
			}
		}

		if (mailto != null && mailto.length > 0) {
			ContactDetails.appendContacts(mailto);
		}
		if (cc != null && cc.length > 0) {
			ContactDetails.appendContacts(cc);
		}
	}

	/**
	 * Progress screen shown while MailSender runs; it is static, like frame, so one instance at a
	 * time holds it.
	 */
	static FileLoaderProgressScreen screen;
}
