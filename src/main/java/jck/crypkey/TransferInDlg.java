/*
 * Builds a dialog that walks the user through receiving a license in three numbered steps, laid
 * out on a GridBagLayout with one floppy-path field shared by both action buttons. Register
 * Transfer and Transfer Now each read the path text when clicked and pass it to the matching
 * CrypKey call. A non-negative return counts as success, and a negative one is shown with
 * CrypKey's explanation. Each click overwrites d_transferred with its own outcome, so
 * transferred() reports the result of whichever button was clicked last.
 */
package jck.crypkey;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import jck.gui.GridBagUtil;
import jck.gui.MultiLineLabel;
import jck.gui.guiDialog;
import jck.gui.guiTFWithButton;

public class TransferInDlg extends guiDialog
{
	private guiTFWithButton d_directField;
	private JRadioButton d_directBtn;
	private guiTFWithButton d_floppyField;
	private JRadioButton d_floppyBtn;

	/**
	 * Written by both button handlers, so a failed Transfer Now after a successful Register
	 * Transfer leaves this false.
	 */
	private boolean d_transferred;


	// Transfer in from a floppy disk
	public TransferInDlg(JFrame owner)
	{
		super(owner, "Transfer In", guiDialog.CLOSE);

		Container c = getDialogPane();
		c.setLayout(new GridBagLayout());

		int row = 0;

		// The label spans columns 0-1, so the path field at column 2 lines up with the step
		// messages below it.
		GridBagUtil.add(c, new JLabel("Floppy Disk Path:"), 0, row, 2,1, 0,0,0,0,
			GridBagConstraints.VERTICAL, 1.0, 1.0, GridBagConstraints.WEST);
		d_floppyField = new guiTFWithButton("A:\\");
		// BrowseFileAction is an inner class, so it is created through d_floppyField and writes
		// the chosen path back into that field's text.
		guiTFWithButton.BrowseFileAction browseAction = d_floppyField.new BrowseFileAction();
		d_floppyField.setButtonAction(browseAction);
		// Directory-only mode, so browsing can only put a directory path, like the default A:\\,
		// into the field.
		browseAction.getFileChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Only the width is overridden and the field's own height is kept; fill BOTH still lets
		// the layout stretch it.
		d_floppyField.setPreferredSize(new Dimension(100,
			d_floppyField.getPreferredSize().height));
		GridBagUtil.add(c, d_floppyField, 2, row++, 1,1, 0,6,0,0,
			GridBagConstraints.BOTH, 1.0, 1.0, GridBagConstraints.EAST);


		// Step 1: Register the transfer
		// -----------------------------
		int gap = 12;
		// Step labels get 4 more pixels of top inset than the button and message in the same row
		// (16 versus 12).
		GridBagUtil.add(c, new JLabel("Step 1"),		0,row, 1,1, gap + 4,0,0,0);

		JButton regTransferBtn = new JButton("Register Transfer");
		regTransferBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The result replaces any earlier outcome, including a successful Transfer Now.
				d_transferred = registerTransfer();
			}
		});
		GridBagUtil.add(c, regTransferBtn,				1,row, 1,1, gap,6,0,0, 
			GridBagConstraints.HORIZONTAL, 1.0, 1.0, GridBagConstraints.NORTH);
		JLabel msg = new JLabel("Insert a blank floppy disk and click Register Transfer.");
		GridBagUtil.add(c, msg,							2,row++, 1,1, gap,6,0,0);


		// Step 2: Take it to the source computer and export
		// -------------------------------------------------
		GridBagUtil.add(c, new JLabel("Step 2"),		0,row, 1,1, gap + 4,0,0,0);
		Component exportMsg = new MultiLineLabel("Take the floppy disk to the source computer and select Transfer Out.");
		GridBagUtil.add(c, exportMsg,				2,row++, 1,1, gap,6,0,0);


		// Step 3: Import the Registration
		// -------------------------------
		GridBagUtil.add(c, new JLabel("Step 3"),		0,row, 1,1, gap + 4,0,0,0);

		JButton transferNowBtn = new JButton("Transfer Now");
		transferNowBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The result replaces any earlier outcome, including a successful Register
				// Transfer.
				d_transferred = transferIn();
			}
		});
		GridBagUtil.add(c, transferNowBtn,				1,row, 1,1, gap,6,0,0,
			GridBagConstraints.HORIZONTAL, 1.0, 1.0, GridBagConstraints.NORTH);
		Component importMsg = 
			new MultiLineLabel("Insert the floppy disk with the license transferred from the source computer and click Transfer Now.");
		GridBagUtil.add(c, importMsg,					2,row++, 1,1, gap,6,0,0);

		pack();
	}


	private boolean registerTransfer()
	{
		// The path is read at click time, so edits made after the dialog opened are used.
		int ret = CrypKey.registerTransfer(d_floppyField.getTextField().getText());
		if (ret >= 0)
			return true;

		// EXP_REG_ERR picks the registration context for the explanation; a return of -3, for
		// example, shows "Error registering license transfer. (-3)" followed by that text.
		String errMsg = CrypKey.explainErr(CrypKey.EXP_REG_ERR, ret);
		JOptionPane.showMessageDialog(this,
			new StringBuffer("Error registering license transfer. (").
				append(ret).append(")\n").append(errMsg).toString(),
			"Error", JOptionPane.ERROR_MESSAGE);
		return false;
	}


	private boolean transferIn()
	{
		int ret = CrypKey.transferIn(d_floppyField.getTextField().getText());
		if (ret >= 0)
			return true;

		// EXP_TI_ERR picks the import context for the explanation, shown below the raw code.
		String errMsg = CrypKey.explainErr(CrypKey.EXP_TI_ERR, ret);
		JOptionPane.showMessageDialog(this,
			new StringBuffer("Error importing license. (").
				append(ret).append(")\n").append(errMsg).toString(),
			"Error", JOptionPane.ERROR_MESSAGE);
		return false;
	}


	/**
	 * Check whether this package has been transferred to this machine.
	 */
	public boolean transferred()
		{ return d_transferred; }
}
