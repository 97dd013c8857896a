/*
 * Combo box UI whose drop-down arrow is a dark gray, south-pointing CustomArrowButton built with
 * this UI's type.
 */
package com.torvatro;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class CustomComboUI extends BasicComboBoxUI {

	int type = 0;

	public CustomComboUI() {
		super();
	}
	public CustomComboUI( int type ) {
		super();
		this.type = type;
	}

	protected JButton createArrowButton() {
		JButton button = new CustomArrowButton( SwingConstants.SOUTH, null, null, Color.DARK_GRAY, null, type );

		// Only type 0, which the no-argument constructor keeps, makes a click on the arrow also
		// call TorvatroPageWindow.doHide.
		if( type == 0 ) {
			button.addMouseListener( new MouseAdapter() {
				public void mouseClicked( MouseEvent me ) {
					TorvatroPageWindow.doHide();
				}
			});
		}
		return button;
	}
}
