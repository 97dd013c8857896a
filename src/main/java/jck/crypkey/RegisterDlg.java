/*
 * Shows the installation's Site Code, taken from the native library, in a read-only field with a
 * copy button, plus a Site Key field with a paste button. validateData passes the entered key to
 * saveSiteKey. A SITE_KEY_OK result shows a thank-you message and returns true. Any other code is
 * explained through explainErr in the EXP_SAVE_SITEKEY_ERR category and the method returns false.
 */
package jck.crypkey;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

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
* Dialog that shows the Site Code and accepts a Site Key.
*
*/
public class RegisterDlg extends guiDialog
{
	private String d_licenseDesc;
	private guiTFWithButton d_siteCodeField;
	private guiTFWithButton d_siteKeyField;
	
	//-------------------------------------------------------------------------
	
	public RegisterDlg(JFrame owner, String licenseDesc)
	{
		super(owner, "Register", 3);
		d_licenseDesc = licenseDesc;
		Container c = this.getDialogPane();
		c.setLayout(new GridBagLayout());
		int row = 0;
		
		MultiLineLabel descLabel = new MultiLineLabel(d_licenseDesc);
		
		GridBagUtil.add(c, descLabel, 0, row++, 3, 1, 6,
			0, 0, 0);
		
		GridBagUtil.add(c, new JLabel("Site Code:"), 0, row, 1, 1, 
				12, 0, 0, 0, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);
		// The Site Code is read once, when the dialog is built, and is not refreshed while it
		// stays open.
		d_siteCodeField = new guiTFWithButton(CrypKey.getSiteCode());
		d_siteCodeField.getTextField().setEditable(false);
		d_siteCodeField.setButtonAction(d_siteCodeField.new CopyAction());
		// The field keeps its own preferred height but is widened to 300 pixels.
		d_siteCodeField.setPreferredSize(new Dimension(300,d_siteCodeField.getPreferredSize().height));
		GridBagUtil.add(c,d_siteCodeField, 1, row++, 2, 1, 12,
			12, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 1.0);
		
		GridBagUtil.add(c, new JLabel("Site Key:"), 0, row, 1, 1, 
					12, 0, 0, 0, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);
		d_siteKeyField = new guiTFWithButton();
		d_siteKeyField.setButtonAction(d_siteKeyField.new PasteAction());
		
		GridBagUtil.add(c, d_siteKeyField, 1, row, 1, 1, 
			12, 12, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 1.0, GridBagConstraints.WEST);
	}
	
	//-------------------------------------------------------------------------
	
	protected boolean validateData()
	{
		// The text is passed exactly as typed, with no trimming or checks here, so any rejection
		// comes from the code the native call returns.
		int err = CrypKey.saveSiteKey(d_siteKeyField.getTextField().getText());
		if( err == CrypKey.SITE_KEY_OK )
		{
			String message =
				new StringBuffer().append("Registration Successful.").toString();
				
			JOptionPane.showMessageDialog(this, message, "Thank You", JOptionPane.INFORMATION_MESSAGE);
			return true;
		}
		else
		{
			// get the explanation from Crypkey and format for display
			String crypError = CrypKey.explainErr(CrypKey.EXP_SAVE_SITEKEY_ERR, err);
			// For err -2, for example, the dialog reads "Software Licensing Error (-2)." with the
			// library's explanation on the next line.
			JOptionPane.showMessageDialog(this,
				new StringBuffer().append("Software Licensing Error (").append(err)
					.append(").\n").append(crypError).toString(),
				"Access Denied", 
				JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}
	//-------------------------------------------------------------------------
}
//-----------------------------------------------------------------------------
