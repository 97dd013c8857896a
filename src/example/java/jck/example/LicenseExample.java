/*
 * Runs the licence dialogs on the Swing event thread and waits for them, then runs the purchase
 * wizard on the main thread. Each dialog's result is printed as it closes, in a fixed order.
 */
package jck.example;

import javax.swing.SwingUtilities;

import jck.casper.Casper;
import jck.casper.CasperOptions;
import jck.casper.CasperPurchase;
import jck.crypkey.CrypKey;
import jck.crypkey.KillLicenseDlg;
import jck.crypkey.RegisterDlg;
import jck.crypkey.TransferInDlg;
import jck.crypkey.TransferOutDlg;
import jck.gui.guiDialog;

/**
 * Plays the host program of the jck package: opens the four licence dialogs in turn, then the
 * purchase wizard once, and prints what each returned. Needs CrypKeyJava and CasperJava on
 * java.library.path and a display.
 */
public class LicenseExample
{
	private static final String LICENSE_DESC = "Torvatro Reader, single user licence";

	public static void main(String[] args) throws Exception
	{
		// invokeAndWait blocks main until runDialogs returns, so the wizard starts only after the
		// last dialog has closed. An exception thrown inside comes back wrapped, which main passes
		// on.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { runDialogs(); }
		});

		// freeCasper is reached only after a successful load, so the wizard library is never freed
		// unloaded.
		if (Casper.loadCasper()) {
			Casper.CasperLoadDefaultStrings(Casper.CASPER_LANGUAGE_ENGLISH);
			Casper.CasperAddProduct("TR-1", LICENSE_DESC, "29.95", "0.00");
			int ret = Casper.CasperWizard(new CasperPurchase(), new CasperOptions());
			System.out.println("Purchase wizard returned " + ret
				+ (ret == Casper.CASPER_USER_CANCELED ? " (CASPER_USER_CANCELED)" : ""));
			Casper.freeCasper();
		} else {
			System.out.println("Purchase wizard could not be loaded");
		}
		// Ends the program even though the Swing event thread started by the dialogs would keep it
		// running.
		System.exit(0);
	}

	private static void runDialogs()
	{
		System.out.println("Authorization: " + CrypKey.getAuthorization(0));

		RegisterDlg register = new RegisterDlg(null, LICENSE_DESC);
		System.out.println("Register closed with status " + status(register.doModal()));

		TransferOutDlg transferOut = new TransferOutDlg(null, LICENSE_DESC);
		System.out.println("Transfer Out closed with status " + status(transferOut.doModal())
			+ ", transferred " + transferOut.transferred());

		TransferInDlg transferIn = new TransferInDlg(null);
		System.out.println("Transfer In closed with status " + status(transferIn.doModal())
			+ ", transferred " + transferIn.transferred());

		KillLicenseDlg kill = new KillLicenseDlg(null, LICENSE_DESC);
		System.out.println("Kill License closed with status " + status(kill.doModal())
			+ ", killed " + kill.isKilled());
	}

	private static String status(int status)
	{
		// Any code other than OK or CLOSE is printed as CANCEL.
		return status == guiDialog.OK ? "OK" : status == guiDialog.CLOSE ? "CLOSE" : "CANCEL";
	}
}
