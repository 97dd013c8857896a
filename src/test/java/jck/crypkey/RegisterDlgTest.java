/*
 * Opens the register dialog on the event thread and checks its two text-with-button fields. The
 * first shows CrypKey's site code read-only and copies it to the system clipboard; the second
 * takes a site key. A made-up key is refused with an Access Denied message, after which the dialog
 * stays open and Cancel returns CANCEL.
 */
package jck.crypkey;

import static jck.DialogDriver.*;
import static org.junit.Assert.*;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;

import jck.gui.guiDialog;
import jck.gui.guiTFWithButton;

import org.junit.Test;

public class RegisterDlgTest
{
	@Test(timeout = 30000)
	public void showsSiteCodeAndRefusesSiteKeys() throws Exception
	{
		AtomicReference<Integer> result = open(() -> new RegisterDlg(null, "Test licence").doModal());
		JDialog dlg = dialog("Register");
		// Fields come back in the order they were added: site code first, site key second.
		List<guiTFWithButton> fields = find(dlg, guiTFWithButton.class);
		guiTFWithButton siteCode = fields.get(0);
		guiTFWithButton siteKey = fields.get(1);

		assertEquals(CrypKey.getSiteCode(), siteCode.getTextField().getText());
		assertFalse(siteCode.getTextField().isEditable());
		click(button(siteCode, "Copy To Clipboard"));
		// This reads the system clipboard, which the AWT toolkit does not provide in a headless
		// run.
		assertEquals(CrypKey.getSiteCode(),
			Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

		String refusal = "Software Licensing Error (" + CrypKey.SITE_KEY_ENTRY_CHECK_FAIL + ").\n"
			+ CrypKey.explainErr(CrypKey.EXP_SAVE_SITEKEY_ERR, CrypKey.SITE_KEY_ENTRY_CHECK_FAIL);
		edt(() -> siteKey.getTextField().setText("ABCD-EFGH-1234"));
		click(button(dlg, "OK"));
		JDialog error = optionPane("Access Denied");
		assertEquals(refusal, message(error));
		click(button(error, "OK"));
		// A refused key leaves the dialog open for another try.
		assertTrue(dlg.isShowing());

		click(button(dlg, "Cancel"));
		assertEquals(guiDialog.CANCEL, status(result));
	}
}
