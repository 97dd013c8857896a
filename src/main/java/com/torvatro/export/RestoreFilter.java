package com.torvatro.export;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and library backups (.torvatro) in the restore dialog.
 */
public class RestoreFilter extends FileFilter {

	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(".torvatro");
	}

	public String getDescription() {
		return "POKATreader Library Backup (*.torvatro)";
	}
}
