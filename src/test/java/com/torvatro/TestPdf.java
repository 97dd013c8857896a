/*
 * Builds a minimal PDF as text in memory and writes it as ISO-8859-1 bytes. Object 1 is the
 * catalog, 2 the page tree and 3 the Helvetica font, followed by a page object and a content
 * stream for each text. The byte offset of each object is recorded as it is appended, and these
 * offsets become the cross-reference table, whose own offset is written after startxref.
 */
package com.torvatro;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes small PDFs for the tests: one page a text, portrait (612 x 792), or landscape where the
 * text starts with "LANDSCAPE".
 */
public class TestPdf {

	public static File write(File file, String... pageTexts) throws IOException {
		List<String> objects = new ArrayList<String>();
		int pages = pageTexts.length;
		StringBuilder kids = new StringBuilder();
		for (int i = 0; i < pages; i++)
			kids.append(4 + 2 * i).append(" 0 R ");
		objects.add("<< /Type /Catalog /Pages 2 0 R >>");
		objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
		objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
		for (int i = 0; i < pages; i++) {
			String box = pageTexts[i].startsWith("LANDSCAPE") ? "0 0 792 612" : "0 0 612 792";
			objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [" + box + "] /Resources << /Font << /F1 3 0 R >> >> /Contents "
					+ (5 + 2 * i) + " 0 R >>");
			String stream = "BT /F1 24 Tf 72 500 Td (" + pageTexts[i] + ") Tj ET";
			// Length counts chars, which matches the byte count for Latin-1 text.
			objects.add("<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream");
		}
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		List<Integer> offsets = new ArrayList<Integer>();
		for (int i = 0; i < objects.size(); i++) {
			// Offsets are char positions in the builder, which equal byte positions once Latin-1
			// text is encoded.
			offsets.add(pdf.length());
			pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
		}
		int xref = pdf.length();
		// Entry 0 is the free-list head, so the table and /Size hold one more entry than there are
		// objects: 6 for one page.
		pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets)
			pdf.append(String.format("%010d 00000 n \n", offset));
		pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref)
				.append("\n%%EOF\n");
		// The file must be given with a parent directory, because getParentFile is used without a
		// null check.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
		out.close();
		return file;
	}
}
