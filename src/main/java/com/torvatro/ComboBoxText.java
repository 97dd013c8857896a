/*
 * Supplies a combo box editor whose component is a panel holding one 34-column text field, with
 * text going in through setItem and coming out through getItem as a plain String. Action listeners
 * are handed straight to the text field. Each key release can copy the field's text into a static
 * field of TorvatroMailer chosen by value. Each repaint also moves focus into the field once
 * TorvatroMailer.fromFld holds text.
 */
package com.torvatro;

import com.torvatro.mail.TorvatroMailer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * Combo box editor backed by a text field; value 1 mirrors typed text into TorvatroMailer.strToField,
 * 2 into strCcFiled, any other value mirrors nothing.
 */
public   class  ComboBoxText  implements  ComboBoxEditor 
{ 
	TextPanel panel; 
	/**
	 * Picks the TorvatroMailer field that key releases write to; it is set once in the constructor
	 * and read by the key listener in TextPanel.
	 */
	int value = 0;

	public   ComboBoxText(String defaultChoice, int value)
	{ 
		this.value = value;
		panel =   new  TextPanel(defaultChoice); 
	} 
	public   Component getEditorComponent()
	{ 
		return  panel; 
	} 
	public   void  selectAll()
	{ 
		panel.selectAll(); 
	} 
	public   void  addActionListener(ActionListener l)
	{ 
		panel.addActionListener(l); 
	} 
	public   void  removeActionListener(ActionListener l)
	{ 
		panel.removeActionListener(l); 
	} 

	class  TextPanel  extends  JPanel 
	{ 
		private static final long serialVersionUID = 4779135457466346966L;
		JLabel imageIconLabel; 
		JTextField textField; 

		/**
		 * Runs on every repaint: the panel itself is made unfocusable and focus goes to the text
		 * field, but only once TorvatroMailer.fromFld holds non-blank text.
		 */
		public  void paint( Graphics grp )
		{
			super.paint( grp );
			setRequestFocusEnabled(false);
			setFocusable(false);

			if ( !TorvatroMailer.fromFld.getText().trim().equals("") )
			{
				textField.setRequestFocusEnabled(true);
				textField.setFocusable(true);
				textField.grabFocus();
			}
		}
		public   TextPanel(String  s)
		{ 
			this.setLayout(  new  BorderLayout()); 
			textField =   new  JTextField(s); 
			textField.setEditable(true); 
			textField.setColumns(34);

			textField.setBorder(new BevelBorder(BevelBorder.LOWERED));
			// Placed at WEST, so the field keeps the preferred width from its 34 columns instead
			// of stretching across the panel.
			this.add(textField,  BorderLayout. WEST );

			textField.addKeyListener( new KeyListener() {

				public void keyPressed(KeyEvent e) {
				}

				// Copies on key release, when the key's edit is already in the field, so the
				// static field holds the whole current text; text changed through setItem or
				// without any key release is not copied.
				public void keyReleased(KeyEvent e) {
					if ( value == 1 ) {					
						TorvatroMailer.strToField = TextPanel.this.getText();
					}
					else if ( value == 2 ) {					
						TorvatroMailer.strCcFiled = TextPanel.this.getText();
					}

				}

				public void keyTyped(KeyEvent e) {
				}
			});

		} 

		public   void  setText(String  s)  {textField.setText(s); }


		public   String  getText()  {  return  textField.getText(); }

		public   void  selectAll()  { textField.selectAll(); } 
		public   void  addActionListener(ActionListener l)
		{  
			textField.addActionListener(l);
		} 
		public   void  removeActionListener(ActionListener l)
		{
			textField.removeActionListener(l); 
		} 
	} 




	/**
	 * Returns the field's current text as a String, so the combo box's item becomes whatever was
	 * typed rather than a list entry.
	 */
	public   Object getItem()
	{ 
		return  panel.getText(); 
	} 

	public   void  setItem(Object anObject)
	{ 
		// A null item is ignored and the previous text stays in the field.
		if  (anObject !=  null ) {       
			panel.setText(anObject.toString()); 
		} 
	}


}
