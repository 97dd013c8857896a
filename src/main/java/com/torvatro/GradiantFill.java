/*
 * Paints only a 6-pixel strip across the top of the label, shading from white at y 0 toward gray
 * at y 7; super.paint is not called, so no text or icon is drawn.
 */
package com.torvatro;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JLabel;

public class GradiantFill extends JLabel {

	private static final long serialVersionUID = 3695112077428172266L;

	public void paint( Graphics g ) {

		Rectangle rect = new Rectangle( 0, 0, getWidth(), 6 );
		Graphics2D g2 = (Graphics2D) g;

		g2.setPaint( new GradientPaint( 0.0f, 0.0f, Color.WHITE, 0.0f, 7.0f, Color.GRAY, false ) );
		g2.fill( rect );

	}
}
