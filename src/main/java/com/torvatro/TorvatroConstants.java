package com.torvatro;

import java.io.File;

/**
 * Folders the reader works in. The install folder is the working folder, because
 * markFileAssociation loads its native library from user.dir.
 */
public class TorvatroConstants {

	public static final String APP_DIR = System.getProperty("user.dir");

	public static final String USR_DIR = System.getProperty("user.home");

	public static final String DESKTOP_LOCATION = USR_DIR + File.separator + "Desktop";
}
