/*
 * Static helpers that fill a fresh GridBagConstraints on each call and add a component to a
 * container, plus helpers for glue, enabled-state linking and toolbar focus. The three add
 * overloads share the grid position, span and inset arguments and differ in how many of fill,
 * weights and anchor the caller sets. Values left out default to horizontal fill, zero weights and
 * a NORTHWEST anchor.
 */
package jck.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JToolBar;

/**
 * All-static convenience methods for use with GridBagLayout.
 */

public class GridBagUtil
{
	public static void add(Container panel, Component c, int x, int y, int w, int h,
		int top, int left, int bottom, int right)
	{
		// A new constraints object per call keeps settings from one component from carrying over
		// to the next.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0; gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridx = x; gbc.gridy = y;
		gbc.gridwidth = w; gbc.gridheight = h;
		gbc.insets = new Insets(top,left,bottom,right);
		panel.add(c,gbc);
	}


	public static void add(Container panel, Component c, int x, int y, int w, int h,
		int top, int left, int bottom, int right, int fill, double wx, double wy)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = fill;
		gbc.weightx = wx; gbc.weighty = wy;
		// The anchor is fixed at NORTHWEST here; the overload with an anchor argument sets other
		// anchors.
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridx = x; gbc.gridy = y;
		gbc.gridwidth = w; gbc.gridheight = h;
		gbc.insets = new Insets(top,left,bottom,right);
		panel.add(c,gbc);
	}


	public static void add(Container panel, Component c, int x, int y, int w, int h,
		int top, int left, int bottom, int right, int fill, double wx, double wy,
		int anchor)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = fill;
		gbc.weightx = wx; gbc.weighty = wy;
		gbc.anchor = anchor;
		gbc.gridx = x; gbc.gridy = y;
		gbc.gridwidth = w; gbc.gridheight = h;
		gbc.insets = new Insets(top,left,bottom,right);
		panel.add(c,gbc);
	}


	/**
	 * Add glue to expand
	 */
	public static void addGlue(Container panel)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0; gbc.weighty = 1.0;
		// With weight 1.0 at cell (99,99), the glue absorbs spare space below and to the right of
		// components placed at lower indices.
		gbc.gridx = 99; gbc.gridy = 99;
		panel.add(Box.createGlue(), gbc);
	}


	public static void linkStatus(AbstractButton controller, Container target)
	{
		// The listener's constructor applies the button's current state at once, before any item
		// event arrives.
		controller.addItemListener(new LinkStatusListener(controller, target));
	}

	/**
	 * Remove all toolbar buttons from the tab cycle
	 */
	public static void noToolBarFocus(JToolBar target)
	{
		// getComponents returns only the toolbar's direct children, which are the buttons added to
		// it.
		Component[] c = target.getComponents();
		for (int i = 0; i < c.length; i++)
			c[i].setFocusable(false);
	}
}
