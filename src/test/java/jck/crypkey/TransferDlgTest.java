/*
 * Drives the transfer-out and transfer-in license dialogs, each opened on the event thread through
 * DialogDriver.open, with a temporary folder as the path. Transfer out is tried twice, first
 * directly and then after the Floppy button, and each confirmed attempt shows a not-authorised
 * error; the transfer helper does the click, the confirmation and the dismissal. Transfer in fails
 * on both Register Transfer and Transfer Now. Neither dialog reports a transfer; the first closes
 * with CANCEL and the second with CLOSE.
 */
package jck.crypkey;

import static jck.DialogDriver.*;
import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;

import jck.gui.guiDialog;
import jck.gui.guiTFWithButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransferDlgTest
{
	/**
	 * JUnit creates a fresh folder before each test and deletes it after, giving a real, existing
	 * path.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 30000)
	public void transferOutDirectAndToFolderIsRefused() throws Exception
	{
		// The dialog is created on the event thread, so this reference returns it to the test for
		// the transferred check.
		AtomicReference<TransferOutDlg> dlgRef = new AtomicReference<>();
		AtomicReference<Integer> result = open(() -> {
			dlgRef.set(new TransferOutDlg(null, "Test licence"));
			return dlgRef.get().doModal();
		});
		JDialog dlg = dialog("Transfer Out");
		List<guiTFWithButton> fields = find(dlg, guiTFWithButton.class);
		String path = folder.getRoot().getPath();

		edt(() -> fields.get(0).getTextField().setText(path));
		assertEquals("Error transferring license (" + CrypKey.DT_THIS_NOT_AUTHORIZED + ")\n"
			+ CrypKey.explainErr(CrypKey.EXP_DT_ERR, CrypKey.DT_THIS_NOT_AUTHORIZED), transfer(dlg));

		// After Floppy, the path goes in the second field, and a TO_ error is expected instead of
		// the DT_ one.
		click(button(dlg, "Floppy: "));
		edt(() -> fields.get(1).getTextField().setText(path));
		assertEquals("Error transferring license (" + CrypKey.TO_THIS_NOT_AUTHORIZED + ")\n"
			+ CrypKey.explainErr(CrypKey.EXP_TO_ERR, CrypKey.TO_THIS_NOT_AUTHORIZED), transfer(dlg));

		// The failed transfers leave Transfer Now enabled.
		assertTrue(button(dlg, "Transfer Now...").isEnabled());
		// Closing from the title bar makes the dialog return CANCEL.
		close(dlg);
		assertEquals(guiDialog.CANCEL, status(result));
		assertFalse(dlgRef.get().transferred());
	}

	/** Clicks Transfer Now, confirms, and returns the error shown. */
	private String transfer(JDialog dlg) throws Exception
	{
		// Each error is dismissed before returning, so the next optionPane search cannot find a
		// stale window with the same title.
		click(button(dlg, "Transfer Now..."));
		click(button(optionPane("Transfer"), "Yes"));
		JDialog error = optionPane("Couldn't Transfer License");
		String shown = message(error);
		click(button(error, "OK"));
		return shown;
	}

	@Test(timeout = 30000)
	public void transferInIsRefused() throws Exception
	{
		AtomicReference<TransferInDlg> dlgRef = new AtomicReference<>();
		AtomicReference<Integer> result = open(() -> {
			dlgRef.set(new TransferInDlg(null));
			return dlgRef.get().doModal();
		});
		JDialog dlg = dialog("Transfer In");
		String path = folder.getRoot().getPath();
		edt(() -> find(dlg, guiTFWithButton.class).get(0).getTextField().setText(path));

		click(button(dlg, "Register Transfer"));
		// Both transfer-in errors are titled Error, so the first is dismissed before the second is
		// looked for.
		JDialog error = optionPane("Error");
		assertEquals("Error registering license transfer. (" + CrypKey.REG_COULDNOT_OPEN_TARGET_REGFILE
			+ ")\n" + CrypKey.explainErr(CrypKey.EXP_REG_ERR, CrypKey.REG_COULDNOT_OPEN_TARGET_REGFILE),
			message(error));
		click(button(error, "OK"));

		click(button(dlg, "Transfer Now"));
		error = optionPane("Error");
		assertEquals("Error importing license. (" + CrypKey.TI_SOURCE_HAS_NO_LICENSE + ")\n"
			+ CrypKey.explainErr(CrypKey.EXP_TI_ERR, CrypKey.TI_SOURCE_HAS_NO_LICENSE), message(error));
		click(button(error, "OK"));

		click(button(dlg, "Close"));
		// The Close button returns CLOSE rather than the CANCEL the title-bar close gives.
		assertEquals(guiDialog.CLOSE, status(result));
		assertFalse(dlgRef.get().transferred());
	}
}
