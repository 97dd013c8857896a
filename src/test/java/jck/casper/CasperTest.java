/*
 * Loads the Casper library and registers one product with English default strings. It expects the
 * purchase wizard, run with a default purchase and default options, to return
 * CASPER_USER_CANCELED, and then frees the library.
 */
package jck.casper;

import static org.junit.Assert.*;

import org.junit.Test;

public class CasperTest
{
	@Test(timeout = 30000)
	public void purchaseWizardIsCancelledUnpaid()
	{
		assertTrue(Casper.loadCasper());
		Casper.CasperLoadDefaultStrings(Casper.CASPER_LANGUAGE_ENGLISH);
		Casper.CasperAddProduct("TR-1", "Test licence", "29.95", "0.00");

		assertEquals(Casper.CASPER_USER_CANCELED,
			Casper.CasperWizard(new CasperPurchase(), new CasperOptions()));
		Casper.freeCasper();
	}
}
