/*
 * Shows a small dialog that moves the open PDF and its .conf companion out of their library folder
 * into a new or an existing folder under the library directory. The constructor fills the folder
 * combo, then builds and shows the dialog. The two check boxes set folderExists, which
 * saveFileToLib reads to choose between creating a folder and using the combo selection. moveFile
 * copies both files with copyFile, calls the XML parser's moveFilesInLib, points the reader at the
 * new path, reloads page one and then deletes the originals. On a name clash, the file already in
 * the target folder is first renamed with a unique suffix.
 */
package com.torvatro;

import com.torvatro.export.Archiever;
import com.torvatro.ui.dialog.MessageDialog;
import com.torvatro.ui.dialog.TorvatroButton;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class OrganizeFiles {

	private static final long serialVersionUID = 3296319156080413844L;
	JTextField newFileFld;
	JComboBox existFilesCombo;
	String comboItem;
	JCheckBox existFileChk, newFileChk;
	/**
	 * False means new-folder mode, which matches newFileChk being selected when the dialog opens;
	 * the check box listeners switch it.
	 */
	private boolean folderExists = false;
	/**
	 * Ends in a slash, so folder names are appended directly, giving APP_DIR + "/library/" +
	 * "Work" for a folder named Work.
	 */
	static final String LIBDIR = TorvatroReader.APP_DIR + "/library/";
	TorvatroReader reader = TorvatroReader.getTorvatroReaderInstance();
	File currFile;
	/**
	 * Set from the reader in showFileOrganizer; every message in saveFileToLib and moveFile goes
	 * through it.
	 */
	public MessageDialog msgDialog;
	public MessageDialog dialogFrame;
	TorvatroButton saveBtn;
	TorvatroButton canBtn;


	public OrganizeFiles(String title) {
		dialogFrame = new MessageDialog(title);
		existFilesCombo = new JComboBox();
		newFileFld = new JTextField();
		existFileChk = new JCheckBox(" Choose Existing Folder");
		newFileChk = new JCheckBox(" Create New Folder");
		saveBtn = new TorvatroButton("Save");
		canBtn = new TorvatroButton("Cancel");
		// Runs before the dialog is built so the combo already holds the folder names when it
		// appears.
		listDirInCombo();
		showFileOrganizer();
	}

	public void showFileOrganizer() {
		newFileChk.setSelected(true);		
		newFileFld.setText("");
		// Grouping makes the two check boxes exclusive, so only one mode is ever selected.
		ButtonGroup btnGroup = new ButtonGroup();
		existFileChk.setFocusPainted(false);
		newFileChk.setFocusPainted(false);
		newFileFld.setEditable(true);
		existFilesCombo.setEnabled(false);
		msgDialog  = reader.getDialogHandle(dialogFrame);
		newFileChk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newFileFld.setEditable(true);
				existFilesCombo.setEnabled(false);
				folderExists = false;
			}
		});
		existFileChk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				existFilesCombo.setEnabled(true);
				newFileFld.setEditable(false);
				folderExists = true;
			}
		});

		saveBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveFileToLib();
			}
		});

		canBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeOrgWindow();
			}
		});
		// The panel has a null layout, so each component needs explicit bounds; the field and
		// combo start 30 pixels past the wider check box so they line up.
		existFileChk.setBounds(25, 60, existFileChk.getPreferredSize().width,
				existFileChk.getPreferredSize().height);
		newFileChk.setBounds(25, 30, newFileChk.getPreferredSize().width,
				newFileChk.getPreferredSize().height);
		existFilesCombo.setBounds(30 + existFileChk.getPreferredSize().width,
				60, 120, 20);
		newFileFld.setBounds(30 + existFileChk.getPreferredSize().width, 30,
				120, 20);
		// Both buttons take the Cancel button's preferred width so they are the same size.
		saveBtn.setBounds(145, 105, canBtn.getPreferredSize().width, 25);
		canBtn.setBounds(235, 105, canBtn.getPreferredSize().width, 25);
		JPanel containerPanel = new JPanel(null);		
		containerPanel.add(existFileChk);
		containerPanel.add(newFileChk);
		containerPanel.add(existFilesCombo);
		containerPanel.add(newFileFld);
		containerPanel.add(saveBtn);
		containerPanel.add(canBtn);
		dialogFrame.getContainer().add(containerPanel);
		btnGroup.add(existFileChk);
		btnGroup.add(newFileChk);
		dialogFrame.showCloseButton(false);
		dialogFrame.setSize(new Dimension(350,200));
		dialogFrame.setLocationRelativeTo(null);
		dialogFrame.setDialogVisibility(true);
	}

	public void saveFileToLib() {		
		String newFolderName = newFileFld.getText();
		reader.getXmlParser().transformUtils(null);
		// The typed name is compared case-insensitively with the current folder, so with the file
		// in "Books", typing "books" is rejected.
		if (newFolderName.equalsIgnoreCase(reader.getFileLocation())) {
			msgDialog.showMessageDialog("Folder already exists",
					"<html>The folder you are trying to create already exists. <br>Please enter a different folder name.", 104);
			return;
		}
		if (!folderExists) {			
			// The name must be non-blank and free of slashes so mkdir makes a direct child of
			// LIBDIR; mkdir also returns false when the folder already exists, which shows the
			// same error.
			if (newFolderName.trim().length() > 0 && !newFolderName.contains("/") && !newFolderName.contains("\\")
					&& new File(LIBDIR + newFolderName).mkdir()) {
				moveFile(newFileFld.getText());
			} else {
				msgDialog.showMessageDialog("Cannot create folder",
				"Please enter a valid folder name!", 104);
			}
		} else if (existFilesCombo.getSelectedItem() == null) {
			// The list is empty when the library has no folder but the file's own.
			msgDialog.showMessageDialog("No other folder",
			"Please create a new folder!", 104);
		} else {
			moveFile(existFilesCombo.getSelectedItem().toString());
		}
	}
	
	/**
	 * Lists only directories under LIBDIR and skips the open file's own folder, so the file can't
	 * be moved onto itself; the combo is cleared first so repeated calls don't duplicate entries.
	 */
	void listDirInCombo() {
		File file = new File(LIBDIR);
		if (file != null) {
			File[] subFolders = file.listFiles(new FileFilter() {
				public boolean accept(File file) {					
					return file.isDirectory();				
				}
			});
			existFilesCombo.removeAllItems();
			// listFiles returns null when LIBDIR is missing or unreadable; the combo then stays
			// empty and saveFileToLib reports that there is no other folder.
			if (subFolders != null && (subFolders.length > 0)) {
				for (int i = 0; i < subFolders.length; i++) {
					if(!subFolders[i].getName().equals(reader.getFileLocation())) {
						existFilesCombo.addItem(subFolders[i].getName()); 
					}
				}
			}
		}		
	}

	/**
	 * targetPath is a folder name relative to LIBDIR: with file "notes" in folder "A" and target
	 * "B", LIBDIR/A/notes.pdf and notes.conf are copied into LIBDIR/B.
	 */
	private void moveFile(String targetPath) {
		 String absFileName = reader.getXmlParser().getFileName();
		 String fileName = absFileName + ".pdf";
		 String confFile = absFileName + ".conf";		
		 String sourcePath = new String(reader.getFileLocation());		 
	     String reqPath = LIBDIR + targetPath+"/";
		 String srcPath = LIBDIR + sourcePath+"/";
	     File targetAbsPath = new File(reqPath + fileName);
	     File sourceAbsPath = new File(srcPath + fileName);
	     if (!targetAbsPath.exists()){
	    	 boolean copied = copyFile(sourceAbsPath, targetAbsPath);
			 targetAbsPath = new File(reqPath + confFile);
			 sourceAbsPath = new File(srcPath + confFile);
			 // A failed copy keeps the files where they are.
			 if (!(copied && copyFile(sourceAbsPath, targetAbsPath))) {
				 // Removes any PDF already copied so the target folder is left as it was.
				 new File(reqPath + fileName).delete();
				 msgDialog.showMessageDialog(null, "The File cannot be moved", 103);
				 return;
			 }
			
			try {
				closeOrgWindow();
				// Null as the second argument marks that no file in the target was renamed, unlike
				// the clash branch.
				reader.getXmlParser().moveFilesInLib(absFileName, null,targetPath, sourcePath);
				reader.setFilePath(new StringBuilder(reqPath).append(fileName).toString());
				reader.setFileLocation(targetPath);				
				msgDialog.showMessageDialog(null, "File moved to "+targetPath, 102);
				reader.setLibLoad(true);
				// The library-load flag is on during loadPDF; only a successful load jumps to page
				// one and refreshes the XML values.
				if(reader.loadPDF(1)){
					PageNavigation.setDirection(-1);
					PageNavigation.getInstance().showSelectedPage(1, PageNavigation.torvatroWindow);
					reader.setLibLoad(false);					
					reader.setXmlValues(reader.getXmlParser().getAllFileName());
				}							
				(new File(new StringBuilder(srcPath).append(fileName)
						.toString()) ).delete();
				(new File(new StringBuilder(srcPath).append(confFile)
						.toString())).delete();
				// Refreshes the list so the new current folder is excluded and the old one
				// reappears.
				listDirInCombo();
				reader.setLibLoad(false);				
							
			} catch (Exception e) {				
				// The originals are deleted only at the end of the try, so an exception before
				// that leaves both the source files and their copies in place.
				msgDialog.showMessageDialog(null, "The File cannot be opened", 103);
			}
	     }
	     else {
	    	 msgDialog.showMessageDialog(null, "<html>A file of this name already exists in this folder.<br> Selecting OK will rename the open file", 2, 104);
	    	 // Only action index 1, the OK choice, goes on to rename and copy; anything else
	    	 // leaves all files untouched.
	    	 if(msgDialog.getActionIndex()!= 1) {
	    		 return;
	    	 }
	    	 // The file already in the target folder is renamed with a unique suffix
	    	 String uniqueKey = "_"+Archiever.generateUniqueKey();	    	
	    	 // For example, B/notes.pdf becomes B/notes_ plus the generated key plus .pdf, freeing
	    	 // the plain name for the incoming copy.
	    	 targetAbsPath.renameTo(new File(reqPath+ absFileName+uniqueKey+ ".pdf"));
	    	 (new File(reqPath + confFile)).renameTo(new File(reqPath+absFileName+ uniqueKey +".conf"));
	    	 if (!(copyFile(new File(srcPath + fileName), new File(reqPath + fileName))
	    			 && copyFile(new File(srcPath + confFile),new File(reqPath + confFile)))) {
	    		 // The file already there gets its own name back.
	    		 new File(reqPath+ absFileName+uniqueKey+ ".pdf").renameTo(targetAbsPath);
	    		 new File(reqPath+absFileName+ uniqueKey +".conf").renameTo(new File(reqPath + confFile));
	    		 msgDialog.showMessageDialog(null, "The File cannot be moved", 103);
	    		 return;
	    	 }
	    	 // Passes the suffixed name so the parser can record the renamed file as well as the
	    	 // moved one.
	    	 reader.getXmlParser().moveFilesInLib(absFileName, absFileName+uniqueKey, targetPath, sourcePath);
	    	 reader.setFilePath(new StringBuilder(reqPath).append(fileName).toString());
	    	 reader.setFileLocation(targetPath);				
	    	 msgDialog.showMessageDialog(null, "File moved to "+targetPath, 102);
	    	 reader.setLibLoad(true);
	    	 if(reader.loadPDF(1)){
	    		 PageNavigation.setDirection(-1);
	    		 PageNavigation.getInstance().showSelectedPage(1, PageNavigation.torvatroWindow);
	    		 reader.setLibLoad(false);		
	    		 reader.setXmlValues(reader.getXmlParser().getAllFileName());
	    	 }                    
	    	 (new File(new StringBuilder(srcPath).append(confFile)
	    			 .toString())).delete();
	    	 (new File(new StringBuilder(srcPath).append(fileName)
	    			 .toString())).delete();
	    	 // In this branch the dialog closes only after the reload and deletes, whereas the
	    	 // other branch closes it first.
	    	 closeOrgWindow();	    	 
	     }
	}
	
	/**
	 * This method only copies. Callers delete the source themselves after the copy.
	 * @return false when the copy failed
	 */
	public static boolean copyFile(File srFile, File dtFile){
	    
	     // Try-with-resources closes both streams even when the transfer throws.
	     try (FileInputStream in = new FileInputStream(srFile);
	    		 FileOutputStream out = new FileOutputStream(dtFile))
	     {
	    	// Copy a file inputStream and outputstream to FileChannel - in and out object.
	    
	    	 // Create channel from the inputstream resource
	    	 FileChannel inc = in.getChannel();
	    	
	    	 //Create channel from the outputStream resource
	    	 FileChannel outc = out.getChannel();
	    	 // The inputstream will be copied to outputStream
	    	 inc.transferTo(0, inc.size(), outc);
	    	// Release inputStream and outputstream system resource.
	         inc.close();
	         outc.close();
	         in.close();
	         out.close();
	         // Reached only after the whole transfer ran without an exception.
	         return true;
	     } catch (FileNotFoundException fe) {			
			}catch (IOException ioe){				
			}
	     // A missing source, an unwritable target or any I/O error during transfer ends here, so
	     // callers just see false.
	     return false;
	} 
	  
	public void closeOrgWindow() {
		// Releases the dialog; listeners stay attached to components that are no longer shown.
		dialogFrame.dispose();
	}

}
