/*
 * On a window close, when TorvatroReader.pageAttachement is false and a page panel is current,
 * clears that panel's highlights and notes, cancels any note being added and marks the notes
 * dialog closed.
 */
package com.torvatro;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class FrameCloseHandler extends WindowAdapter {

	public void windowClosing( WindowEvent evt ) {

		if ( !TorvatroReader.pageAttachement && RightClickPopup.pgCurrentPanel != null ) {
			RightClickPopup.pgCurrentPanel.resetHighlight();
			RightClickPopup.pgCurrentPanel.resetNotes();
			RightClickPopup.pgCurrentPanel.cancelAddNote();

			TorvatroReader.getTorvatroReaderInstance().setNotesDialogStatus( false );
		}
	}
}
