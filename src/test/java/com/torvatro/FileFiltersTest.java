package com.torvatro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.torvatro.export.RestoreFilter;

public class FileFiltersTest {

	@Test
	public void openDialogShowsPdfsAndRestoreDialogShowsBackups() {
		File folder = new File(System.getProperty("java.io.tmpdir"));
		PDFFilter pdf = new PDFFilter();
		assertTrue(pdf.accept(new File("Report.PDF")));
		assertTrue(pdf.accept(folder));
		assertFalse(pdf.accept(new File("notes.txt")));
		assertFalse(pdf.accept(new File("POKATlibraryBackup.torvatro")));
		RestoreFilter backups = new RestoreFilter();
		assertTrue(backups.accept(new File("POKATlibraryBackup.torvatro")));
		assertTrue(backups.accept(folder));
		assertFalse(backups.accept(new File("Report.pdf")));
	}
}
