/*
 * Lets the user either back up the library to a folder or restore it from a .torvatro file,
 * depending on the flag given to the constructor. initGUI builds the panel and the progress
 * screen. Each button click goes through actionPerformed, which stores the field's text in
 * backupLocation, checks that path and calls save. save asks for confirmation before a restore,
 * disables the buttons, shows the progress screen and starts an Exporter thread. That thread runs
 * the Archiever, closes the dialog and reports the outcome.
 */
package com.torvatro.export;

import com.torvatro.TorvatroConstants;
import com.torvatro.TorvatroReader;
import com.torvatro.ui.FileLoaderProgressScreen;
import com.torvatro.ui.dialog.MessageDialog;
import com.torvatro.ui.dialog.TorvatroButton;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This provide UI through which user can backup the library and restoration
 * operation can also be done
 *
 */
public class BackupUI extends MessageDialog implements ActionListener{
	private static final long serialVersionUID = -4435201478840305829L;
	
	private JTextArea taskOutputArea;	
	/**
	 * true backs up to a folder, false restores from a .torvatro file. Fixed for the dialog's life.
	 */
	private boolean export = true;
	
	private String backupLocation;	

	private FileLoaderProgressScreen screen = null;	
	
	TorvatroReader reader = TorvatroReader.getTorvatroReaderInstance();
	MessageDialog message = reader.getDialogHandle(this);	
	
	
	private JTextField txtLoc = null;
	
	TorvatroButton btnSave, btnRestore, btnBrowse;	
	
	/**
	 * The constructor builds no components. initGUI must run before any click or save, because
	 * txtLoc, the buttons and screen stay null until showUI creates them.
	 */
	public BackupUI(boolean export){
		super("");
		this.export = export;
		setLocationRelativeTo(null);
	}
	
	private void showUI(){
		
		// With a null layout each component appears only where setBounds places it, so anything
		// added without bounds is not shown.
		JPanel bodyPanel = new JPanel(null);
		
		this.taskOutputArea = new JTextArea();

		txtLoc = new JTextField();		
		txtLoc.setBounds(20, 20, 330, 30);		
		
		btnSave = new TorvatroButton("Save");
		btnRestore = new TorvatroButton("Restore");
		btnBrowse = new TorvatroButton("Browse");		  
							
		btnSave.addActionListener(this);
		btnBrowse.addActionListener(this);
		btnRestore.addActionListener(this);
		
		btnBrowse.setBounds(360, 20, 80, 30);
		bodyPanel.add(btnBrowse);	
		
		bodyPanel.add(txtLoc);
		
		// Both buttons get this as a listener, but only Save or only Restore is added to the
		// panel. Only the export path prefills the field with the desktop location.
		if(this.export){
			bodyPanel.add(btnSave);
			txtLoc.setText(TorvatroConstants.DESKTOP_LOCATION);
			setTitle("BACKUP LIBRARY");		
			btnSave.setBounds(449, 20, 80, 30);
			screen = new FileLoaderProgressScreen("BACKUP progressing...");
		}	
		else{
			bodyPanel.add(btnRestore);
			setTitle("RESTORE LIBRARY");		 
			btnRestore.setBounds(449, 20, 80, 30);
			screen = new FileLoaderProgressScreen("RESTORE progressing...");
		}
		
		bodyPanel.setBorder(BorderFactory.createLineBorder(new Color(89,89,89),10));
		bodyPanel.setBounds(10, 10, 500, 50);
		add(bodyPanel);

		showCloseButton(true);
		setDialogSize(550, 100);
		showOnTop(false);
		setDialogVisibility(true);
	}
	
	public void initGUI(){		
		showUI();         		 							
	}	

	/**
	 * save or restore the library depending various conditions
	 */
	private void save(){
		boolean pass = false;
		if(!this.export){			
			message.showMessageDialog("Attention!","<html>Restoring a backup will overwrite all files in your TORVATRO Library.<br> ARE YOU SURE YOU WANT TO RESTORE? </html>", 3, 104);
			// The restore goes ahead only when the user's answer comes back as action index 1; any
			// other answer leaves pass false, so nothing starts.
			if(message.getActionIndex() == 1)
				pass = true;			
		}
		else pass = true;
	
		if(pass){
			screen.load(true);
			this.btnBrowse.setEnabled(false);
			if(this.export)
				this.btnSave.setEnabled(false);		
			else this.btnRestore.setEnabled(false);
		
			// For an export the location is a folder, and zip appends the backup file name to it.
			// For a restore it is the .torvatro file itself, which unZip reads directly.
			Archiever archiever = new Archiever(taskOutputArea,getBackupLocation());		
			Exporter exporter = new Exporter(archiever);			
			// The archive work runs on this new thread, so actionPerformed returns while the zip
			// or restore is still running.
			exporter.start();
		}		
	}
	
	/**
	 * close the progress screen
	 */
	private void close(){
		screen.load(false);		
		dispose();
	}
	
	/**
	 * Thread class through which library is backup'd or restored
	 *
	 */
	class Exporter extends Thread{
		Archiever archiever = null;
		Exporter (Archiever archiever){
			this.archiever = archiever;			
		}
		public void run(){
			if(export){			
				reader.getXmlParser().transformUtils(null);
				boolean done = archiever.zip();
				// close runs before the result message in both outcomes, so the progress screen is
				// hidden and the dialog disposed before the user sees success or failure.
				close();
				if(!done)
					message.showMessageDialog("POKATreader", "TORVATRO library could not be backed up to "+getBackupLocation(), 103);
				else message.showMessageDialog("POKATreader", "<html>TORVATRO library has been successfully backed up. The backup will be visible on<br>"
						+ getBackupLocation()+" as a file called POKATlibraryBackup.torvatro<br>"
						+"You should take care to store this backup on some other media for your own safety. <br>"
						+"A Library that has been backed up can be restored at any time in the future <br> using the Restore Library feature under the Library menu</html>", 1, 102);					
			}
			else{	
				boolean done = archiever.unZip();
				close();
				if(!done)
					message.showMessageDialog("POKATreader", "TORVATRO library could not be restored. The library is left as it was.", 103);
				else message.showMessageDialog("POKATreader", "TORVATRO library has been successfully restored.", 102);
			}
		}		
	}

	public String getBackupLocation() {
		return this.backupLocation;
	}

	public void setBackupLocation(String backupLocation) {
		this.backupLocation = backupLocation;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The location is read from the field on every click, including Browse, so Save and
		// Restore use whatever the field holds when they are clicked.
		setBackupLocation(this.txtLoc.getText());
		if(((TorvatroButton)e.getSource()).getText() == "Browse"){
			this.txtLoc.setText(getBrowseText(export));
		}		
		else if(getBackupLocation().length()>0){
			// An existing path goes straight to save. A missing path is treated by mode: an export
			// offers to create the folder with mkdirs, which also makes any missing parent
			// folders, while a restore only reports that the file is not found.
			if(new File(getBackupLocation()).exists())
				save();
			else{
				if(export){
					message.showMessageDialog("POKATreader", "<html>The Folder doesn't exist.<br> Do you want to create it now?</html>", 2, 101);
					if(message.getActionIndex() == 1){
						if(validateFolderName(getBackupLocation())){
							new File(getBackupLocation()).mkdirs();
							save();
						}
						else{ message.showMessageDialog("POKATreader", "<html>The folder name contain some invalid characters that doesn't allow to create a folder.<br>Please enter a valid folder name.</html>", 103);
						}	
					}
				}
				else message.showMessageDialog("POKATreader", "The file is not found!", 103);
			}			
		}
		else if (export)
			message.showMessageDialog("POKATreader", "<html>The Folder name can't be blank.<br>Locate a Folder before you save the backup</html>", 102);
		else message.showMessageDialog("POKATreader", "<html>The file name can't be blank.<br> Locate a backup file before you restore.", 102);
	}
	
	/**
	 * Checks that the name contains none of the characters ? * " > < |
	 * @param name
	 * @return true if the name can be used to create a folder
	 */
	private boolean validateFolderName(String name){
		// Each character is checked in turn, and the first match returns false. For example,
		// "D:\bak?" fails on "?". Colons and separators pass, so a full path can be used.
		if(name.indexOf("?") > -1)
			return false;
		else if(name.indexOf("*") > -1)
			return false;		
		else if(name.indexOf("\"") > -1)
			return false;
		else if(name.indexOf(">") > -1)
			return false;
		else if(name.indexOf("<") > -1)
			return false;
		else if(name.indexOf("|") > -1)
			return false;
		return true;
	}
}
