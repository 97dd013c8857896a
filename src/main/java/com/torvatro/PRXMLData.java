package com.torvatro;

/**
 * One document of the library, as recorded in library/Library.xml: its file name without the
 * ".pdf" extension and the library folder it lives in. The PDF is
 * APP_DIR/library/location/fileName.pdf and its marks are in fileName.conf beside it.
 */
public class PRXMLData {

	private String fileName;

	private String location;

	public PRXMLData(String fileName, String location) {
		this.fileName = fileName;
		this.location = location;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getLocation() {
		return location;
	}
}
