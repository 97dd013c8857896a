/*
 * Builds a JButton with no painted border, white text on the same dark gray as the dialog title
 * bar, and no keyboard focus.
 */
package com.torvatro.ui.dialog;

import java.awt.Color;

import javax.swing.JButton;

/**
 * Custom button for TorvatroReader
 */
public class TorvatroButton extends JButton {
	
	private static final long serialVersionUID = -4233788272139581677L;
	
	public TorvatroButton(String text) {
		setText(text);
		setBorderPainted(false);
		setBackground(new Color(89, 89, 89));
		setForeground(Color.WHITE);
		// A non-focusable button leaves keyboard focus where it was when clicked.
		setFocusable(false);
		repaint();
	}
}
