/*
 * Panel pairing a text field with an optional square button to its right, whose Action is supplied
 * later through setButtonAction. The inner actions all work on the enclosing panel's text field.
 * Copy and paste act on the whole text, and BrowseFileAction opens a file chooser and writes the
 * chosen file's path into the field. Callers read the result through getTextField().
 */
package jck.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel with a Text Field and accompanying button 
 */
public class guiTFWithButton extends JPanel
{
	private JTextField d_tf;
	private JButton d_btn;

	public guiTFWithButton()
		{ this("");	}

	public guiTFWithButton(String text)
	{
		d_tf = new JTextField(text);

		setLayout(new GridBagLayout());
		// The field takes all the horizontal weight, so the button column added later keeps its
		// fixed width.
		GridBagUtil.add(this, d_tf,  					 0,0,1,1,
			1,0,0,0, GridBagConstraints.HORIZONTAL, 1.0, 1.0, GridBagConstraints.WEST);
	}


	public void setButtonAction(Action btnAction)
	{
		// setText("") clears the action's name from the button so only its icon shows.
		d_btn = new JButton(btnAction);
		d_btn.setText("");
		sizeButton();
		GridBagUtil.add(this, d_btn, 					 1,0,1,1,
			1,6,0,0, GridBagConstraints.NONE, 0.0, 1.0, GridBagConstraints.EAST);
	}


	/**
	 * Make the button square, as high as the text field.
	 */
	private void sizeButton()
	{
		// Uses the text field's preferred height for both sides; a height of 20 gives a 20x20
		// button.
		int h = (int)d_tf.getPreferredSize().getHeight();
		d_btn.setPreferredSize(new Dimension(h, h));
	}


	public JTextField getTextField()
		{ return d_tf; }


	//================= Inner classes =================//
	//_________________________________________________//

	/** A useful copy method */
	public class CopyAction extends AbstractAction
	{
		public CopyAction() {
			super("Copy", new ImageIcon(
				ClassLoader.getSystemResource("jck/gui/graphics/Copy16.gif")));
			putValue(SHORT_DESCRIPTION, "Copy To Clipboard");
		}

		public void actionPerformed(ActionEvent e) {
			// Everything is selected first so the whole text is copied, whatever the current
			// selection.
			d_tf.selectAll();
			d_tf.copy();
		}
	}


	/** A useful paste method */
	public class PasteAction extends AbstractAction
	{
		public PasteAction() {
			super("Paste", new ImageIcon(
				ClassLoader.getSystemResource("jck/gui/graphics/Paste16.gif")));
			putValue(SHORT_DESCRIPTION, "Paste From Clipboard");
		}

		public void actionPerformed(ActionEvent e) {
			// Everything is selected first so the clipboard text replaces the whole field instead
			// of going in at the caret.
			d_tf.selectAll();
			d_tf.paste();
		}
	}


	/**
	 * Browse dialog for files
	 */
	public class BrowseFileAction extends AbstractAction
	{
		private JFileChooser d_chooser; 

		// Creates a new file chooser
		public BrowseFileAction()
			{ this(new JFileChooser()); }

		// Use an existing file chooser
		public BrowseFileAction(JFileChooser fileChooser)
		{
			super("Browse...", new ImageIcon(
				ClassLoader.getSystemResource("jck/gui/graphics/Open16.gif")));
			putValue(SHORT_DESCRIPTION, "Browse");
			d_chooser = fileChooser;
		}


		public void actionPerformed(ActionEvent e)
		{
			// Uses the chooser's own approve text and the panel's parent as owner; only
			// APPROVE_OPTION updates the field, so cancelling leaves the text unchanged.
			if (d_chooser.showDialog(guiTFWithButton.this.getParent(),
			d_chooser.getApproveButtonText()) == JFileChooser.APPROVE_OPTION)
				commitFilename();
		}


		public void commitFilename()
		{ 
			String path = null;
			try {
				// The canonical path resolves relative parts such as ".."; if that throws
				// IOException, the absolute path is used instead.
				path = d_chooser.getSelectedFile().getCanonicalPath();
			} catch (IOException e) {
				path = d_chooser.getSelectedFile().getAbsolutePath();
			}
			d_tf.setText(path);
		} 


		public JFileChooser getFileChooser()
			{ return d_chooser; }
	}
}
