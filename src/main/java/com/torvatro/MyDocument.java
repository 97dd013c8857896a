/*
 * Plain text document that caps its content at 1024 characters.
 */
package com.torvatro;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class MyDocument extends PlainDocument {

	private static final long serialVersionUID = 6973052352014886211L;

	public MyDocument() {
		super(); 
	}

	public MyDocument( AbstractDocument.Content content ) {
		super( content ); 
	}
	
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			// An insertion is taken whole or not at all: with 1000 characters held, a 30-character
			// paste makes 1030, so nothing is inserted and a message dialog is shown instead.
			if( ( getLength()+ str.length() ) <= 1024 ){
				super.insertString(offs, str, a);
			}
			else {
				TorvatroReader.getDialogHandle().showMessageDialog( null , "Notes can only contain a maximum of 1024 characters." , 104 );
			}
	}
}
