package com.torvatro;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The colour swatch that a skin row of the skin combo shows through ComboRenderer.
 */
public class ListComboItems implements Icon {

	private static final int WIDTH = 100;
	private static final int HEIGHT = 16;

	private Color color;

	public ListComboItems(Color color) {
		this.color = color;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(color);
		g.fillRect(x, y, WIDTH, HEIGHT);
		g.setColor(Color.DARK_GRAY);
		g.drawRect(x, y, WIDTH - 1, HEIGHT - 1);
	}

	public int getIconWidth() {
		return WIDTH;
	}

	public int getIconHeight() {
		return HEIGHT;
	}
}
