/*
 * Keeps a container and its direct children enabled exactly when a button is selected, or exactly
 * when it is not if invert is set. The state is applied once at construction and again on each
 * item event from the button.
 */
package jck.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

/** Controls enabled status of a container based on whether a checkbox is checked. */

class LinkStatusListener implements ItemListener
{
	private AbstractButton d_controller;
	private Container d_container;
	private boolean d_invert = false;

	public LinkStatusListener(AbstractButton controller, Container container,
		boolean invert)
	{
		d_invert = invert;
		d_controller = controller; 
		d_container = container;
		updateStatus();
	} 


	public LinkStatusListener(AbstractButton controller, Container container)
	{
		d_controller = controller; 
		d_container = container;
		updateStatus();
	} 


	public void itemStateChanged(ItemEvent evt)
	{
		updateStatus();
	}


	public void updateStatus()
	{ 
		// XOR flips the result when d_invert is true: a selected button with invert gives false.
		boolean selected = d_invert ^ d_controller.isSelected();
		if (d_container != null) {
			d_container.setEnabled(selected);
			Component[] c = d_container.getComponents();
			// Only direct children are toggled; components nested deeper keep their own enabled
			// state.
			for (int i = 0; i < c.length; i++)
				c[i].setEnabled(selected);
		}
	} 
}
