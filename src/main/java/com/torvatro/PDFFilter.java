package com.torvatro;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and PDF files in the open dialog.
 */
public class PDFFilter extends FileFilter {

	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(".pdf");
	}

	public String getDescription() {
		return "PDF Files (*.pdf)";
	}
}
