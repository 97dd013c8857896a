/*
 * Builds a dialog that sends the current license either to another directory (direct) or to a
 * floppy directory. Two mutually exclusive radio buttons choose the method, and each one enables
 * only its own path field. Transfer Now first asks for confirmation, then calls the CrypKey
 * function for the selected method with that field's text. It then calls
 * CrypKey.getAuthorization(0) whatever the outcome and records success in d_transferred. A
 * successful transfer disables the button so it cannot run twice, while a failure shows the error
 * and leaves the button active for another try.
 */
package jck.crypkey;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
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

public class TransferOutDlg extends guiDialog
{
	private guiTFWithButton d_directField;
	private JRadioButton d_directBtn;
	private guiTFWithButton d_floppyField;
	private JRadioButton d_floppyBtn;

	private boolean d_transferred;
	/**
	 * Shown as the first row so the user sees which license is being moved.
	 */
	private String d_licenseDesc;


	// Transfer out to a floppy disk or another directory
	public TransferOutDlg(JFrame owner, String licenseDesc)
	{
		super(owner, "Transfer Out", guiDialog.CLOSE);

		d_licenseDesc = licenseDesc;

		Container c = getDialogPane();
		c.setLayout(new GridBagLayout());

		// Show the license description
		int row = 0;
		MultiLineLabel descLabel = new MultiLineLabel(d_licenseDesc);
		GridBagUtil.add(c, descLabel, 0,row++,3,1, 6, 0, 0, 0);


		// Choose the transfer method
		// --------------------------
		GridBagUtil.add(c, new JLabel("Choose Transfer Method:"), 0,row++,3,1, 12, 0, 0, 0,
			GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST);

		// Direct transfer
		d_directBtn = new JRadioButton("Direct: ");
		// The radio button sits in column 0 of this row, and its path field spans columns 1-2 of
		// the same row.
		GridBagUtil.add(c, d_directBtn, 	  		0,row,1,1, 12, 12, 0, 0,
			GridBagConstraints.HORIZONTAL, 1.0, 1.0);
		d_directField = new guiTFWithButton();
		guiTFWithButton.BrowseFileAction browseAction = d_directField.new BrowseFileAction();
		d_directField.setButtonAction(browseAction);
		// Directory-only mode, so browsing fills the field with a target directory rather than a
		// file.
		browseAction.getFileChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		d_directField.setPreferredSize(new Dimension(300,
			d_directField.getPreferredSize().height));
		GridBagUtil.add(c, d_directField,		1,row++,2,1, 12, 6, 0, 0,
			GridBagConstraints.HORIZONTAL, 1.0, 1.0);
		MultiLineLabel msg = new MultiLineLabel(
			"Transfer license to another directory on this computer or a " +
			"network directory on another computer. Make sure the program is " +
			"installed in the target location before transferring.");
		// The help text sits under the field in columns 1-2, indented past the radio button
		// column.
		GridBagUtil.add(c, msg,					1,row++,2,1, 6, 6, 0, 0,
			GridBagConstraints.HORIZONTAL, 1.0, 1.0);

		// Transfer via floppy disk
		d_floppyBtn = new JRadioButton("Floppy: ");
		GridBagUtil.add(c, d_floppyBtn, 	  		0,row,1,1, 12, 12, 0, 0,
			GridBagConstraints.HORIZONTAL, 1.0, 1.0);
		// Pre-filled with A:\\, the same default the receiving dialog uses.
		d_floppyField = new guiTFWithButton("A:\\");
		browseAction = d_floppyField.new BrowseFileAction();
		d_floppyField.setButtonAction(browseAction);
		browseAction.getFileChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		d_floppyField.setPreferredSize(new Dimension(300,
			d_floppyField.getPreferredSize().height));
		GridBagUtil.add(c, d_floppyField,		1,row++,2,1, 12, 6, 0, 0,
			GridBagConstraints.HORIZONTAL, 1.0, 1.0);
		msg = new MultiLineLabel("Transfer license to a floppy disk to move to another computer. "
			+ "First take the floppy disk to the destination computer and select Register Transfer.");
		GridBagUtil.add(c, msg,					1,row++,2,1, 6, 6, 0, 0,
			GridBagConstraints.HORIZONTAL, 1.0, 1.0);

		// Only allow one of these to be selected at a time
		ButtonGroup g = new ButtonGroup();
		// The group keeps at most one selected, and d_directBtn is selected below. So in
		// doTransfer() "not direct" always means floppy.
		g.add(d_directBtn);
		g.add(d_floppyBtn);

		// Each listener applies the current state as soon as it is constructed, so both fields
		// start disabled; the setSelected(true) below then fires a selection event that enables
		// the direct field.
		GridBagUtil.linkStatus(d_directBtn, d_directField);
		GridBagUtil.linkStatus(d_floppyBtn, d_floppyField);
		d_directBtn.setSelected(true);

		JButton transferButton = new JButton("Transfer Now...");
		transferButton.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) { 
				// The button is disabled only after a confirmed, successful transfer; a declined
				// confirmation or an error leaves it usable.
				if (doTransfer()) {
					// Only do the transfer button once
					((JButton)e.getSource()).setEnabled(false);
				}
			} 
		}); 
		GridBagUtil.add(c, transferButton,		0,row++,3,1, 18, 0, 0, 0,
			GridBagConstraints.NONE, 0, 0, GridBagConstraints.CENTER);

		pack();
	}


	private boolean doTransfer()
	{
		// Final confirmation
		boolean really = JOptionPane.showConfirmDialog(this,
			"Are you sure you want to transfer this license and Exit?", "Transfer", 
			JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
		if (!really)
			return false;

		int ret;
		String errMsg;
		if (d_directBtn.isSelected()) {
			// Transfer to another directory on this or another computer
			ret = CrypKey.directTransfer(d_directField.getTextField().getText());
			// The explanation is looked up whatever ret is, but it is only displayed when ret is
			// negative.
			errMsg = CrypKey.explainErr(CrypKey.EXP_DT_ERR, ret);
		} else {
			// Transfer to a disk directory
			ret = CrypKey.transferOut(d_floppyField.getTextField().getText());
			errMsg = CrypKey.explainErr(CrypKey.EXP_TO_ERR, ret);
		}

		// Runs after both branches and before the result is checked, so it happens on success and
		// failure alike.
		CrypKey.getAuthorization(0);
		// A non-negative return means success. For example, ret 0 sets the flag, and ret -2 shows
		// "Error transferring license (-2)" plus the explanation.
		if (ret >= 0) {
			d_transferred = true;
		} else {
			JOptionPane.showMessageDialog(this,
				new StringBuffer("Error transferring license (").
					append(ret).append(")\n").append(errMsg).toString(),
				"Couldn't Transfer License", JOptionPane.ERROR_MESSAGE);
			d_transferred = false;
		}
		
		// Returning the flag is what lets the button handler decide whether to disable itself.
		return d_transferred;
	}

	/**
	 * Check whether the license has been transferred out.
	 */
	public boolean transferred()
		{ return d_transferred; }
}
