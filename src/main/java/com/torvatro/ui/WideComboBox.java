package com.torvatro.ui;

import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box whose popup is as wide as its widest item, however narrow the box itself is laid
 * out.
 */
public class WideComboBox extends JComboBox {

	private boolean layingOut = false;

	public WideComboBox() {
		super();
	}

	public WideComboBox(Object[] items) {
		super(items);
	}

	public WideComboBox(ComboBoxModel model) {
		super(model);
	}

	public void doLayout() {
		layingOut = true;
		try {
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}

	/**
	 * The popup takes its width from this size, so outside layout it is widened to the widest
	 * item.
	 */
	public Dimension getSize() {
		Dimension size = super.getSize();
		if (!layingOut) {
			size.width = Math.max(size.width, getUI().getPreferredSize(this).width);
		}
		return size;
	}
}
