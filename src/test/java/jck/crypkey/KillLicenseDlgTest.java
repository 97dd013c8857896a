/*
 * Opens the kill-license dialog on the event thread through DialogDriver.open and works it from
 * the test thread. Answering No to the confirmation shows no error. Answering Yes shows an error
 * built from KL_CRYPKEY_NOT_AUTHORIZED. Closing the dialog then yields CANCEL and leaves isKilled
 * false.
 */
package jck.crypkey;

import static jck.DialogDriver.*;
import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;

import jck.gui.guiDialog;
import jck.gui.guiTFWithButton;

import org.junit.Test;

public class KillLicenseDlgTest
{
	@Test(timeout = 30000)
	public void cancelDoesNothingAndKillIsRefused() throws Exception
	{
		// The dialog is created inside the event-thread task, so this reference hands it back to
		// the test for the isKilled check.
		AtomicReference<KillLicenseDlg> dlgRef = new AtomicReference<>();
		AtomicReference<Integer> result = open(() -> {
			dlgRef.set(new KillLicenseDlg(null, "Test licence"));
			return dlgRef.get().doModal();
		});
		JDialog dlg = dialog("Kill License");

		click(button(dlg, "Kill Now..."));
		click(button(optionPane("Kill License"), "No"));
		// A one-second wait for the error title returns null when No stops the kill.
		assertNull(dialog("Couldn't Kill License", 1000));

		click(button(dlg, "Kill Now..."));
		click(button(optionPane("Kill License"), "Yes"));
		JDialog error = optionPane("Couldn't Kill License");
		assertEquals("Error killing license (" + CrypKey.KL_CRYPKEY_NOT_AUTHORIZED + ")\n"
			+ CrypKey.explainErr(CrypKey.EXP_KL_ERR, CrypKey.KL_CRYPKEY_NOT_AUTHORIZED), message(error));
		click(button(error, "OK"));

		// The refused kill leaves the text field empty and the button enabled.
		assertEquals("", find(dlg, guiTFWithButton.class).get(0).getTextField().getText());
		assertTrue(button(dlg, "Kill Now...").isEnabled());
		close(dlg);
		assertEquals(guiDialog.CANCEL, status(result));
		assertFalse(dlgRef.get().isKilled());
	}
}
