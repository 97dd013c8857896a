/*
 * Renders each combo list cell as a colored swatch by reusing the default renderer's label with
 * its text cleared, giving it a background color and, when one is given, an icon; a selected cell
 * also gets a 2-pixel black border.
 */
package com.torvatro;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.LineBorder;

// Drawing the colors and icons
public class ComboRenderer implements ListCellRenderer {
    protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
    private LineBorder colorBorder;

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	colorBorder = new LineBorder(Color.BLACK, 2);
	Color theBackground = null;
	Icon theIcon = null;

	JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	renderer.setText("");
	// An array value must hold a Color at index 0 and an Icon or null at index 1, or the casts
	// fail.
	if (value instanceof Object[]) {
	    Object[] values = (Object[]) value;
	    theBackground = (Color) values[0];
	    theIcon = (Icon) values[1];
	} else {
	    theBackground = list.getForeground();
	}

	if (!isSelected)
	    renderer.setBackground(theBackground);
	else {
	    renderer.setBorder(colorBorder);
	    renderer.setBackground(theBackground);
	}

	if (theIcon != null)
	    renderer.setIcon(theIcon);

	return renderer;
    }

}
