package com.torvatro.ui.dialog;

import com.torvatro.TorvatroConstants;
import com.torvatro.TorvatroReader;
import com.torvatro.exception.ButtonOutOfBoundsException;
import com.torvatro.export.RestoreFilter;
import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog to be used to display all messages
 */
public class MessageDialog extends CommonDialog implements ActionListener {
	
	private static final long serialVersionUID = -4820959021827294260L;

	
	/**
	 * Array of buttons (indexed from 1)
	 */	
	private TorvatroButton buttons[] = new TorvatroButton[8];
	
	/**
	 * Button configuration
	 */
	private int buttonOption = 0;
	
	/**
	 * Number of buttons in the dialog (used by layout manager)
	 */
	private int buttonCount = 0;
	
	/**
	 * Label to display message
	 */
	private JLabel messageLabel = new JLabel();
	
	/**
	 * Comboboc to view items
	 */
	private JComboBox comboItems;
	
	/**
	 * Text field for input
	 */
	private JTextField inputField = new JTextField();
	
	/**
	 * Panel to hold buttons
	 */
	private JPanel buttonPanel = new JPanel();
	
	/**
	 * Panel to hold center components (combo, combo items)
	 */
	private JPanel centerPanel = new JPanel();
	
	/**
	 * Index of the button pressed, or -1 if none
	 */
	private int actionIndex;
	
	/**
	 * True if the browse window selects a directory
	 */
	private boolean isDir = false;
	
	/**
	 * The gap vertically between the label and the window edges
	 */
	private static final int ver_gap = 100;
	
	/**
	 * The gap horizontally between the label and the window edges
	 */
	private static final int hor_gap = 20;
	
	/**
	 * The size of the button panel layout
	 */
	private double layOutSize[][] = { { -1.0 }, { -1.0 } };
	
	/**
	 * An instance of table layour
	 */
	private TableLayout layout = new TableLayout(layOutSize);
	
	/**
	 * Width of a generic component
	 */
	protected int componentWidth = 84;
	
	/**
	 * Gap between components
	 */
	protected int componentGap = 15;
	
	/**
	 * Instance of the main window
	 */
	TorvatroReader reader = TorvatroReader.getTorvatroReaderInstance();
	
	/** Icons for the message types **/
	private ImageIcon quesIcon = new ImageIcon(reader.loader.getResource("images/dialog_question.png"));
	/**
	 * These field initializers need the TorvatroReader instance, and they run only after the
	 * CommonDialog constructor returns.
	 */
	private ImageIcon infoIcon = new ImageIcon(reader.loader.getResource("images/dialog_info.png"));
	private ImageIcon warningIcon = new ImageIcon(reader.loader.getResource("images/dialog_warning.png"));
	private ImageIcon errorIcon = new ImageIcon(reader.loader.getResource("images/dialog_error.png"));

	/**
	 * Constructs a new MessageDialog with a given title
	 * @param title title of this message dialog
	 */
	public MessageDialog(String title) {
		super(title);
		// Every layout clears the container first, so one dialog object can be reused for
		// messages, input, browsing and lists.
		getContainer().removeAll();
		setDialogSize(400,
						200);
		setLocationRelativeTo(null);
	}

	/**
	 * Constructs a new MessageDialog with a given parent frame and title
	 * @param parent parent frame
	 * @param title title of this message dialog
	 */
	public MessageDialog(JFrame parent, String title) {
		super(parent);
		setTitle(title);
		getContainer().removeAll();
		setDialogSize(400,
						200);
		setLocationRelativeTo(null);
	}
	
	/**
	 * Constructs a new MessageDialog with a given parent dialog and title
	 * @param parent parent dialog
	 * @param title title of this message dialog
	 */
	public MessageDialog(JDialog parent, String title) {
		super(parent);
		setTitle(title);
		getContainer().removeAll();
		setDialogSize(400,
						200);
		setLocationRelativeTo(null);
	}
	
	/**
	 * Constructs a new MessageDailog with a given title and orientation of buttons
	 * @param title title of this message dialog
	 * @param buttonOption button configuration (1 to 11, see {@link #configLayout()})
	 */
	public MessageDialog(String title, int buttonOption) {
		super(title);
		getContainer().removeAll();
		setButtonOption(buttonOption);
		try {
			checkButtons();
			configLocalComponents();
		} catch (ButtonOutOfBoundsException e) {
			e.printStackTrace();
		}
		setLocationRelativeTo(null);
	}

	/**
	 * Show a dialog with "OK" button on it, with no message icon
	 * @param title title of the dialog
	 * @param message message to display
	 */
	public void showMessageDialog(String title, String message) {
		setTitle(title);
		getContainer().removeAll();
		setMessage(message);
		setButtonOption(1);
		try {
			checkButtons();
			configLocalComponents();
		} catch (ButtonOutOfBoundsException e) {
			e.printStackTrace();
		}
		// 100 is not a listed type, so the icon is cleared.
		setMessageType(100);
		// Sizing must follow setMessage and setMessageType, because the text, the icon and the
		// icon gap all count in the label's preferred size.
		setMessageSize();
		setLocationRelativeTo(null);
		// The dialog is modal, so this blocks until a button hides it; read getActionIndex
		// afterwards.
		setDialogVisibility(true);
	}

	/**
	 * Show a dialog with "OK" button on it, with message of a specified type
	 * @param title title of the dialog
	 * @param message message to display
	 * @param messageType 101 question, 102 information, 103 error, 104 warning
	 */
	public void showMessageDialog(String title, String message, int messageType) {
		setTitle(title);
		getContainer().removeAll();
		setMessage(message);
		setButtonOption(1);
		try {
			checkButtons();
			configLocalComponents();
		} catch (ButtonOutOfBoundsException e) {
			e.printStackTrace();
		}

		setMessageType(messageType);
		setMessageSize();
		setLocationRelativeTo(null);
		setDialogVisibility(true);
	}

	/**
	 * Show a dialog which the buttons specified
	 * @param title title of the dialog
	 * @param message message to display
	 * @param buttonOption button configuration
	 * @param messageType 101 question, 102 information, 103 error, 104 warning
	 */
	public void showMessageDialog(String title, String message,
			int buttonOption, int messageType) {
		setTitle(title);
		getContainer().removeAll();
		setMessage(message);
		setButtonOption(buttonOption);
		try {
			checkButtons();
			configLocalComponents();
		} catch (ButtonOutOfBoundsException e) {
			e.printStackTrace();
		}

		setMessageType(messageType);
		setMessageSize();
		setLocationRelativeTo(null);
		setDialogVisibility(true);
	}

	/**
	 * Show a modal dialog with specified title, message, button orientation, message type.
	 * @param title title of the dialog
	 * @param message message to display
	 * @param buttonOption button orientation
	 * @param messageType message type
	 * @param width width of the dialog
	 * @param height height of the dialogs
	 */
	public void showMessageDialog(String title, String message,
			int buttonOption, int messageType, int width, int height) {
		setTitle(title);
		getContainer().removeAll();
		setMessage(message);
		setButtonOption(buttonOption);
		try {
			checkButtons();
			configLocalComponents();
		} catch (ButtonOutOfBoundsException e) {
			e.printStackTrace();
		}

		// This overload uses the given size instead of sizing to the message.
		setDialogSize(width, height);
		setMessageType(messageType);
		setLocationRelativeTo(null);
		setDialogVisibility(true);
	}

	/**
	 * Set the size of the message dailog
	 */
	private void setMessageSize() {
		int labelWidth = 0;
		// Narrow messages get a fixed width of 330. Wider ones get 20 extra, and the height gets
		// 100 extra. Example: a 250x40 label gives 330x140, and a 420x60 label gives 440x160.
		if (messageLabel.getPreferredSize().width < 300)
			labelWidth = 330;
		else {
			labelWidth = messageLabel.getPreferredSize().width
					+ (hor_gap);
		}
		setDialogSize(labelWidth, messageLabel.getPreferredSize().height
				+ ver_gap);
	}
	
	/**
	 * Show a dialog with a text field for input
	 * @param title title of this message dialog
	 * @param message message to display
	 * @param buttonOption button orientation
	 * @return text entered in the input field
	 */
	public String showInputDialog(String title, String message, int buttonOption) {
		inputField.setText("");
		setDialogSize(400, 200);
		setTitle(title);
		getContainer().removeAll();
		setMessage(message);
		setButtonOption(buttonOption);
		try {
			checkButtons();
			// Button 1 stays disabled until the first key press in the field.
			disableButtons();
			configTextBoxComponents();
		} catch (ButtonOutOfBoundsException e) {
			e.printStackTrace();
		}

		setMessageType(100);
		disableButtons();
		inputField.requestFocus();
		// The field is shared by every call, so its listener is added once.
		if (inputField.getKeyListeners().length == 0)
			inputField.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent ke) {
					// Any key press enables it, including keys that add no text.
					buttons[1].setEnabled(true);
				}
			});

		setLocationRelativeTo(null);
		setDialogVisibility(true);

		// The text is returned whichever button closed the dialog; callers check getActionIndex to
		// tell confirm from cancel.
		return inputField.getText();
	}
	
	/**
	 * Display a file/dialog browse window. Updates the input field with current text selected from browse
	 * @param title title of the dailog
	 * @param isDir if set to true, then only browse for directories else only selects files
	 * @return location to be used
	 */
	public String showBrowseWindow(String title, boolean isDir) {
		this.isDir = isDir;
		// An always-on-top dialog stays above other windows, including the file chooser opened
		// while browsing.
		showOnTop(false);

		// Browsing for a folder
		if (isDir) {
			// Directory mode starts from the desktop location. File mode keeps whatever text the
			// field already holds.
			inputField.setText(TorvatroConstants.DESKTOP_LOCATION);
			setButtonOption(9);
		} else {
			setButtonOption(10);
		}

		setDialogSize(550, 100);
		setTitle(title);
		getContainer().removeAll();
		try {
			checkButtons();
			configBrowseWindow();
		} catch (ButtonOutOfBoundsException e) {
			e.printStackTrace();
		}

		setLocationRelativeTo(null);
		setDialogVisibility(true);

		return inputField.getText();
	}

	/**
	 * Shows a combobox of listing elements
	 * @param title title of the dialog
	 * @param message message to display
	 * @param items list array
	 * @return Selected element in the combo box
	 */
	public String showListingWindow(String title, String message, String[] items) {
		
		getContainer().removeAll();
		
		setTitle(title);
		setDialogSize(400,	200);
		setMessage(message);
		setButtonOption(2);
		try {
			checkButtons();
			configListComponents(items);
		} catch (ButtonOutOfBoundsException e) {
			e.printStackTrace();
		}
		setMessageType(100);

		setLocationRelativeTo(null);
		setDialogVisibility(true);

		// The current selection is returned even when Cancel was pressed; null for an empty list.
		return (String) comboItems.getSelectedItem();
	}

	/**
	 * Set the layout of the browse window
	 */
	private void configBrowseWindow() {

		centerPanel.removeAll();
		inputField.setPreferredSize(new Dimension(300, 20));
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(inputField);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 10));
		getContainer().add(centerPanel, BorderLayout.WEST);
		getContainer().add(buttonPanel, BorderLayout.EAST);
	}

	/**
	 * Get the location from the file/browse window
	 * @param isDir set to true if the location is of a directory
	 * @return location selected from the browse window
	 */
	protected String getBrowseText(boolean isDir) {

		String location = "";
		JFileChooser fileChooser = new JFileChooser();

		int status;

		if (isDir) {
			// Directories use the save dialog; files use the open dialog, limited to the restore
			// filter.
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			status = fileChooser.showSaveDialog(null);
		} else {
			fileChooser.setFileFilter(new RestoreFilter());
			fileChooser.setAcceptAllFileFilterUsed(false);
			status = fileChooser.showOpenDialog(null);
		}

		if (status == JFileChooser.APPROVE_OPTION) {
			location = fileChooser.getSelectedFile().getAbsolutePath();
		}

		// Set to default if text is empty
		location = ((location.length() == 0) && (isDir)) ? TorvatroConstants.DESKTOP_LOCATION
				: location;

		return location;
	}

	/**
	 * Disbale the buttons for user interaction
	 */
	private void disableButtons() {
		buttons[1].setEnabled(false);
		// Only a "Previous" second button is disabled; a single OK button has none.
		if (buttonCount > 1 && buttons[2].getText().equals("Previous")) {
			buttons[2].setEnabled(false);
		}
	}

	/**
	 * Configure local components in the dialog
	 */
	private void configLocalComponents() {
		messageLabel.setBorder(BorderFactory.createEmptyBorder(20,20,20,15));
		messageLabel.setIconTextGap(20);		
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5,5,15,15));
		// With no constraint, the label goes to the centre of the container's BorderLayout.
		getContainer().add(messageLabel);
		getContainer().add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Configure the text box components in the dialog
	 */
	private void configTextBoxComponents() {

		centerPanel.removeAll();
		inputField.setText("");
		// Keeps the field's natural width and fixes its height at 30.
		inputField.setPreferredSize(new Dimension(inputField.getPreferredSize().width, 30));
		centerPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
		messageLabel.setBorder(BorderFactory.createEmptyBorder(20,5,10,30));
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(inputField, BorderLayout.SOUTH);
		// A component has only one parent, so this moves the shared message label into the centre
		// panel.
		centerPanel.add(messageLabel, BorderLayout.CENTER);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5,5,15,15));
		getContainer().add(centerPanel);
		getContainer().add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Configure the list components in the dialog
	 * @param items items to be displayed in the list (Comobo)
	 */
	private void configListComponents(String [] items) {

		centerPanel.removeAll();
		// A new combo box is built on every call, so items from an earlier list are not carried
		// over.
		comboItems = new JComboBox(items);
		centerPanel.setBorder(BorderFactory.createEmptyBorder(0,15,10,15));
		messageLabel.setBorder(BorderFactory.createEmptyBorder(20,0,0,30));
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(comboItems, BorderLayout.SOUTH);
		centerPanel.add(messageLabel, BorderLayout.PAGE_START);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(15,5,15,15));
		getContainer().add(centerPanel);
		getContainer().add(buttonPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Sets the message inside the dialog
	 * @param message message to be displayed
	 */
	public void setMessage(String message) {
		// The font is reset on every call.
		messageLabel.setFont(new Font("Tahoma" , Font.BOLD, 11));
		messageLabel.setText(message);
	}
	
	/**
	 * Check the button configuration and lay out its buttons
	 * @throws ButtonOutOfBoundsException if no button configuration is set
	 */
	public void checkButtons() throws ButtonOutOfBoundsException {
		
		// Only 0 is rejected here. Other values are handled by configLayout.
		if (getButtonOption() == 0) {
			throw new ButtonOutOfBoundsException();
		}
		
		configLayout();
	}
	
	/**
	 * Configure the layout of this message dialog
	 */
	public void configLayout() {

		buttonPanel.removeAll();
		// Stays -1 unless a button is clicked, for example when the dialog is closed from the
		// title bar.
		setActionIndex(-1);
		buttonPanel.setLayout(layout);
		
		switch (getButtonOption()) {
		
			case 1:	// Only display "OK"
				layout.setColumn(new double[] { -1.0, componentWidth });
				buttons[1] = new TorvatroButton("OK");
				buttonCount = 1;
				break;
				
			case 2:	//Display "Ok" and "Cancel" 
				layout.setColumn(new double[] { -1.0, componentWidth, componentGap, componentWidth });
				buttons[1] = new TorvatroButton("OK");
				buttons[2] = new TorvatroButton("Cancel");
				buttonCount = 2;
				break;
				
			case 3:	//Display "Yes" and "No"
				layout.setColumn(new double[] { -1.0, componentWidth, componentGap, componentWidth });
				buttons[1] = new TorvatroButton("Yes");
				buttons[2] = new TorvatroButton("No");
				buttonCount = 2;
				break;
				
			case 4:	//Display "Yes", "No" and "Cancel"
				layout.setColumn(new double[] { -1.0, componentWidth, componentGap, componentWidth, componentGap, componentWidth });
				buttons[1] = new TorvatroButton("Yes");
				buttons[2] = new TorvatroButton("No");
				buttons[3] = new TorvatroButton("Cancel");
				buttonCount = 3;
				break;
				
			case 5:	//Display "Save" and "Cancel"
				layout.setColumn(new double[] { -1.0, componentWidth, componentGap, componentWidth });
				buttons[1] = new TorvatroButton("Save");
				buttons[2] = new TorvatroButton("Cancel");
				buttonCount = 2;
				break;
				
			case 6:	//Display "Next" and "Previous"
				layout.setColumn(new double[] { -1.0, componentWidth, componentGap, componentWidth });
				buttons[1] = new TorvatroButton("Next");
				buttons[2] = new TorvatroButton("Previous");
				buttonCount = 2;
				break;
				
			case 7:	//Display "Next", "Previous" and "Cancel"
				layout.setColumn(new double[] { -1.0, componentWidth, componentGap, componentWidth, componentGap, componentWidth });
				buttons[1] = new TorvatroButton("Next");
				buttons[2] = new TorvatroButton("Previous");
				buttons[3] = new TorvatroButton("Cancel");
				buttonCount = 3;
				break;
				
			case 8:	//Display "Left", "Right" and "Cancel"
				layout.setColumn(new double[] { -1.0, componentWidth, componentGap, componentWidth, componentGap, componentWidth });
				buttons[1] = new TorvatroButton("Left");
				buttons[2] = new TorvatroButton("Right");
				buttons[3] = new TorvatroButton("Cancel");
				buttonCount = 3;
				break;
				
			case 9:	//Display "Browse" and "Save"
				layout.setColumn(new double[] { -1.0, componentWidth, componentGap, componentWidth });
				buttons[1] = new TorvatroButton("Browse");
				buttons[2] = new TorvatroButton("Save");
				buttonCount = 2;
				break;
			
			case 10: //Display "Browse" and "Restore"
				layout.setColumn(new double[] { -1.0, componentWidth, componentGap, componentWidth });
				buttons[1] = new TorvatroButton("Browse");
				buttons[2] = new TorvatroButton("Restore");
				buttonCount = 2;
				break;
				
			case 11: //Display "1st" and "2nd" , "Cancel"
				// These two columns are wider (138) to fit the longer labels.
				layout.setColumn(new double[] { -1.0, 138, componentGap, 138, componentGap, componentWidth });
				buttons[1] = new TorvatroButton("Open from Library");
				buttons[2] = new TorvatroButton("Rename and Open");
				buttons[3] = new TorvatroButton("Cancel");
				buttons[1].setToolTipText("Open the file already in the Library");
				buttons[2].setToolTipText("Rename open this file");
				buttonCount = 3;
				break;
				
			default : break;
		}
		
		int columnIndex = 1;
		
		// Buttons go into columns 1, 3 and 5; the even columns are gaps and column 0 is left
		// empty.
		for (int i = 1; i <= buttonCount; i++) {
			buttons[i].addActionListener(this);
			// The slot number becomes the action command, and actionPerformed parses it back into
			// the action index.
			buttons[i].setActionCommand(i + "");
			buttonPanel.add(buttons[i], columnIndex + ",0");
			columnIndex += 2;
		}
	}

	/**
	 * Sets the index of an action event which occurred inside this dialog
	 * @param actionIndex generated by user interaction
	 */
	private void setActionIndex(int actionIndex) {
		this.actionIndex = actionIndex;
	}
	
	/**
	 * Get the action index of the event which occured 
	 * @return index of the button pressed (from 1), or -1 if none
	 */
	public int getActionIndex() {
		return actionIndex;
	}
	
	/**
	 * Get the type of button configuration being used 
	 * @return button orientation/configuration
	 */
	public int getButtonOption() {
		return buttonOption;
	}

	/**
	 * Set the configuration of buttons
	 * @param buttonOption
	 */
	public void setButtonOption(int buttonOption) {
		this.buttonOption = buttonOption;
	}

	/**
	 * Invoked when an action occurs
	 * @param e action event
	 */
	public void actionPerformed(ActionEvent e) {
		// Hiding a modal dialog returns control to the caller of the show method.
		setActionIndex(Integer.parseInt(e.getActionCommand()));
		// Browse in the browse window fills the field from a file chooser and keeps it open.
		if ((getButtonOption() == 9 || getButtonOption() == 10) && getActionIndex() == 1) {
			inputField.setText(getBrowseText(isDir));
			return;
		}
		setDialogVisibility(false);
	}
	
	/**
	 * Set the type of options (Information, Warning etc)
	 * @param type integer which defines the type to be set
	 */
	public void setMessageType(int type) {

		switch (type) {
		
			case 101:
				messageLabel.setIcon(quesIcon);
				break;
			case 102:
				messageLabel.setIcon(infoIcon);
				break;
			case 103:
				messageLabel.setIcon(errorIcon);
				break;
			case 104:
				messageLabel.setIcon(warningIcon);
				break;
			// 100 and any other unlisted type remove the icon.
			default:
				messageLabel.setIcon(null);
		}
	}

}
