package com.torvatro;

import java.awt.Color;

import javax.swing.plaf.basic.BasicArrowButton;

/**
 * The arrow button of the reader's combos. The type is the combo UI's type, which decides in
 * CustomComboUI what a click on the arrow does.
 */
public class CustomArrowButton extends BasicArrowButton {

	public CustomArrowButton(int direction, Color background, Color shadow, Color darkShadow, Color highlight,
			int type) {
		super(direction, background, shadow, darkShadow, highlight);
	}
}
