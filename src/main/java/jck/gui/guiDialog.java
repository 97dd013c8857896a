package jck.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Modal, non-resizable dialog. Callers fill getDialogPane(); buttons sit right-aligned in a row
 * below. d_status records how it was closed.
 */
public class guiDialog extends JDialog
{
	// Buttons
	public static final int OK = 1;
	public static final int CANCEL = 2;
	/**
	 * The flags are distinct bits so they can be ORed, e.g. OK | CANCEL = 3.
	 */
	public static final int CLOSE = 4;
	private JPanel d_btnPanel;
	private JPanel d_dialogPane;

	protected int d_status;

	private Vector d_listeners = new Vector();

	// Help button
	private JButton d_helpButton;

	private ActionListener d_cancelListener;


	/**
	 * Creates a dialog without default buttons.
	 */
	public guiDialog(JFrame owner)
		{ this(owner, "", 0); }

	public guiDialog(JFrame owner, String title)
	{ this(owner, title, 0); }

	/**
	 * Dialog with arbitrary buttons defined by flags.
	 *
	 * @param buttons Bitwise OR of common button flags
	 */
	public guiDialog(JFrame owner, String title, int buttons)
	{
		super(owner, title);

		setResizable(false);
		setModal(true);

		// Create UI
		JPanel btnHolder = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		// One row, any number of columns, all buttons the same width with a 5-pixel gap.
		d_btnPanel = new JPanel(new GridLayout(1, 0, 5, 5));
		btnHolder.setBorder(BorderFactory.createEmptyBorder(6, 12, 11, 11));
		btnHolder.add(d_btnPanel);

		d_dialogPane = new JPanel(new BorderLayout());
		d_dialogPane.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(d_dialogPane, BorderLayout.CENTER);
		getContentPane().add(btnHolder, BorderLayout.SOUTH);

		// Register listener for the escape key
		d_cancelListener = new CancelListener();
		// Escape anywhere in the window, like closing it, sets CANCEL and hides the dialog.
		getRootPane().registerKeyboardAction(d_cancelListener, 
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
			JComponent.WHEN_IN_FOCUSED_WINDOW);
		// The cast holds because CancelListener extends WindowAdapter.
		addWindowListener((WindowListener)d_cancelListener);

		// Default buttons
		if ((buttons & OK) != 0) {
			JButton button = new OkBtn();
			addButton(button);
			// Enter activates OK through the root pane's default button.
			getRootPane().setDefaultButton(button);
		}
		if ((buttons & CANCEL) != 0) {
			JButton button = new CancelBtn();
			addButton(button);
		}
		if ((buttons & CLOSE) != 0) {
			JButton button = new CloseBtn();
			addButton(button);
		}
	}


	/**
	 * User buttons. Each is made at least as wide as a Cancel button.
	 */
	public void setButtons(JComponent[] buttons)
	{
		// Removes the default OK/Cancel/Close buttons too.
		d_btnPanel.removeAll();
		for (int i = 0; i < buttons.length; i++)
			addButton(buttons[i]);
	}


	public void addButton(JComponent button)
	{
		// A throwaway Cancel button is measured only for its preferred size. Narrower buttons take
		// that whole size, height included.
		JButton tmpButton = new JButton("Cancel");
		Dimension minSize = tmpButton.getPreferredSize(); 
		if (button.getPreferredSize().getWidth() < minSize.width)
			button.setPreferredSize(minSize);
		d_btnPanel.add(button);
	}


	public JPanel getDialogPane()
		{ return d_dialogPane; }


	/**
	 * Center the dialog with respect to the parent.
	 */
	public void center()
	{
		Dimension dialogSize = getSize();
		Window owner = getOwner();
		// With no owner, centers on the screen.
		if (owner == null) {
			// Use the screen
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Point location = new Point(0,0);
			setLocation(location.x + screenSize.width/2 - dialogSize.width/2,
				location.y + screenSize.height/2 - dialogSize.height/2);
		} else {
			// Use the parent dialog
			Dimension ownerSize = owner.getSize();
			Point location = owner.getLocation();

			// Center pt
			int cenX = location.x + ownerSize.width/2;
			int cenY = location.y + ownerSize.height/2;

			// Do a shift so the dialog fits on the screen
			Dimension crtSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Shifts up and left by how far the right and bottom edges would pass the screen. E.g.
			// screen 1024 wide, cenX 900, dialog 400: ulX 700, shiftX 76, ulX becomes 624. A
			// negative shift leaves ulX alone, and the max at the end keeps it on screen.
			int shiftX = cenX + dialogSize.width/2 - crtSize.width;
			int shiftY = cenY + dialogSize.height/2 - crtSize.height;

			int ulX = cenX - dialogSize.width/2;
			int ulY = cenY - dialogSize.height/2;
			ulX = Math.min(cenX - dialogSize.width/2, ulX - shiftX);
			ulY = Math.min(cenY - dialogSize.height/2, ulY - shiftY);
			setLocation(Math.max(0, ulX), Math.max(0, ulY));
		}
	}


	protected boolean validateData()
		{ return true; }


	/**
	 * Run the dialog, and return the status.
	 *
	 * @return one of OK, CANCEL or CLOSE
	 */
	public int doModal()
	{ 
		// Begin UI
		d_status = CANCEL;

		pack();
		center();
		// Blocks until the dialog is hidden, because it is modal.
		setVisible(true);

		// Returns only when finished
		return d_status;
	}


	/**
	 * Reports the status of the most recent modal invocation.
	 *
	 * @return one of OK, CANCEL or CLOSE
	 */
	public int getStatus()
		{ return d_status; }


	//================= Inner classes =================//
	//_________________________________________________//

	/**
	 * Listener which detects if escape is pressed or the window is closed
	 */
	private class CancelListener extends WindowAdapter
		implements ActionListener
	{
		CancelListener()
		{}

		public void actionPerformed(ActionEvent e)
			{ cancel(); }

		public void windowClosing(WindowEvent e)
			{ cancel(); }

		private void cancel()
		{ 
			d_status = CANCEL;
			setVisible(false);
		}
	}


	/**
	 * OK Button
	 */
	public class OkBtn extends JButton
	{
		public OkBtn()
		{
			super("OK");

			addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// If validateData() returns false, the dialog stays open and the status is
					// unchanged.
					if (validateData()) {
						d_status = OK;
						guiDialog.this.setVisible(false);
					}
				}
			});
		}
	}


	/**
	 * Cancel Button
	 */
	public class CancelBtn extends JButton
	{
		public CancelBtn()
		{
			super("Cancel");
			addActionListener(d_cancelListener);
		}
	}


	/**
	 * Close Button
	 */
	public class CloseBtn extends JButton
	{
		public CloseBtn()
		{
			super("Close");
			addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) { 
					d_status = CLOSE;
					guiDialog.this.setVisible(false);
				}
			});
		}
	}
}
