/*
 * Builds a dialog that describes the license, warns the user and offers a button that destroys the
 * license through the native killLicense call. When the kill succeeds, the returned Confirmation
 * Code appears in a read-only field with a copy button and is appended to a local text file, and
 * the button is disabled. isKilled lets the caller find out afterward whether a kill succeeded.
 * The CrypKey interface requires initCrypkey before any other call, so the library must be
 * initialized before this dialog is used.
 */
package jck.crypkey;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import jck.gui.GridBagUtil;
import jck.gui.MultiLineLabel;
import jck.gui.guiDialog;
import jck.gui.guiTFWithButton;

//-----------------------------------------------------------------------------
/**
*
* Dialog that kills the license on this computer and shows the Confirmation Code.
*
*/
public class KillLicenseDlg extends guiDialog
{
	private String d_licenseDesc;
	private String d_confirmationCode;
	private guiTFWithButton d_confCode;
	/**
	 * Set only by the button handler: it stays false until a kill succeeds, and isKilled reports
	 * it.
	 */
	private boolean d_killed;
	
	//-------------------------------------------------------------------------
	
	public KillLicenseDlg(JFrame parentFrame, String licenseDesc)
	{
		super(parentFrame, "Kill License", guiDialog.CLOSE);
		d_licenseDesc = licenseDesc;
		Container c = getDialogPane();
		c.setLayout(new GridBagLayout());
		
		// Each row++ moves the next component down one grid row, so the "Confirmation Code" label
		// and its field share the last row index.
		int row = 0;
		// add the explanation for what we are about to do
		GridBagUtil.add(c, new MultiLineLabel(d_licenseDesc), 0, row++, 2, 1,
			6, 0, 0, 0);
		
		MultiLineLabel msg = 
			new MultiLineLabel(
				"ATTENTION! Clicking 'Kill Now' will destroy the license on this"
				+ " computer.  You will not be able to run the program again until"
				+ " you obtain a new license. You MUST provide the Confirmation Code"
				+ " (shown after killing the license) to receive a"
				+ " new Site Key.");
		GridBagUtil.add(c, msg, 0,row++, 2, 1, 12, 0, 0, 0);
		JButton  killButton = new javax.swing.JButton("Kill Now...");
		
		killButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					d_killed = killPressed();
					// Disabling the button after a success blocks a second kill of a license that
					// is already gone; after a cancel or a failure it stays enabled so the user
					// can retry.
					if(d_killed)
						((JButton)e.getSource()).setEnabled(false);
				}
			}
		);
		
		GridBagUtil.add(c, killButton, 0, row++, 3, 1, 
			18, 0,0,0, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.CENTER);
		
		GridBagUtil.add(c, new JLabel("Confirmation Code"), 0, row, 1, 1, 18, 
			0, 0, 0, GridBagConstraints.VERTICAL, 0.0, 1.0, GridBagConstraints.WEST);
			
		d_confCode = new guiTFWithButton();
		// The field cannot be edited, so its copy button is the way to take the code out.
		d_confCode.getTextField().setEditable(false);
		d_confCode.setButtonAction(d_confCode.new CopyAction());
		// The field keeps its own preferred height but is widened to 300 pixels.
		final int h = (int)d_confCode.getPreferredSize().getHeight();
		d_confCode.setPreferredSize(new Dimension(300,h));
		GridBagUtil.add(c, d_confCode, 1, row, 1, 1, 18, 
			12, 0, 0,
			GridBagConstraints.HORIZONTAL, 1.0, 0.0, GridBagConstraints.WEST);
		
		pack();
	}
	
	//-------------------------------------------------------------------------
	
	private boolean killPressed()
	{
			// check if really
		boolean really = JOptionPane.showConfirmDialog
		(
			this,
			"Are you sure you want to terminate this license and Exit?",
			"Kill License",
			JOptionPane.YES_NO_OPTION
		) == JOptionPane.YES_OPTION;
		
		// Answering No returns before any native call, so the license is left untouched.
		if(!really)
			return false;
		
		LMReturn ret =  CrypKey.killLicense();
		CrypKey.getAuthorization(0); // query authorization again
		
		// A success with a null message counts as a failure and falls through to the error dialog,
		// so the user never gets a success without a code to show.
		if(ret.success() && ret.getMessage() != null)
		{
			d_confirmationCode = ret.getMessage();
			d_confCode.getTextField().setText(d_confirmationCode);
			d_confCode.getTextField().selectAll();
			
			// write out the confirmation code to a datafile
			try
			{
				// The file is opened in append mode in the working directory, so each kill adds
				// one line such as "License Killed. Date: <short date> Confirmation Code: <code>"
				// and earlier codes are kept.
				FileWriter w = new FileWriter("KillConf.txt", true);
				w.write(new StringBuffer()
					.append("License Killed. Date: ")
					.append(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date()))
					.append(" Confirmation Code: ").append(d_confirmationCode).append("\n").toString());
				w.close();
			}
			catch (IOException ee)
			{
				// If the file cannot be written, the code is shown in a warning instead, and the
				// kill is still reported as a success.
				JOptionPane.showMessageDialog(this,
					new StringBuffer()
						.append("WARNING: Failed to write Confirmation Code to a file, so BE\n")
						.append("SURE TO WRITE IT DOWN. Northwind Labs cannot issue\n")
						.append("you a replacement Site Key if you don't provide the correct\n")
						.append("Confirmation Number.\n\n")
						.append("Confirmation Code:").append(d_confirmationCode).toString(),
					"Important",
					JOptionPane.WARNING_MESSAGE);
			}
			return true;
		}
		
		// Combines the numeric code and the message, e.g. "Error killing license (-2)" followed by
		// the message text on the next line.
		JOptionPane.showMessageDialog(this, 
			new StringBuffer().append("Error killing license (").append(ret.getError())
				.append(")\n").append(ret.getMessage()).toString(),
			"Couldn't Kill License",
			JOptionPane.ERROR_MESSAGE);
		
		return false;
	}
	
	//-------------------------------------------------------------------------
	
	public boolean isKilled()
	{
		return d_killed;
	}
	//-------------------------------------------------------------------------
}
//-----------------------------------------------------------------------------
