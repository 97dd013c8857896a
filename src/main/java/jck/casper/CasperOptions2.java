package jck.casper;

/**
 * Options for CasperWizard3. Of the CasperOptions strings it keeps only the bitmap path, and it
 * adds Flags.
 */
public class CasperOptions2
{

	//
	//	string members
	//
	public String WizardBitmap = null;					//	path to a banner bitmap

	//
	//	the following integer fields are treated as boolean
	//	zero implies FALSE and non-zero implies TRUE
	//	you may set all to zero to use the defaults
	//

	public int AcceptCreditCard = 0;
	public int AcceptSerialNumber = 0;
	public int AcceptMasterCard = 0;
	public int AcceptVisa = 0;
	public int AcceptAmericanExpress = 0;
	public int SkipPurchaseSummary = 0;

	//
	//	the following are manipulated with bitmasks to control
	//	options and flags controlling the wizard.  Without flags
	//	the wizard pushes the default information into the form
	//	and skips asking for the personal information page.
	//

	public static final long CASPER_FLAGS_ALWAYSASKFORPERSONAL = 0x0001;

	/**
	 * Each flag is one bit. For example, Flags |= CASPER_FLAGS_ALWAYSASKFORPERSONAL gives 0x0001.
	 */
	public long Flags = 0x0000;
	/**
	 * Zero1 to Zero3 start at zero, and nothing in this class sets them.
	 */
	public long Zero1 = 0x0000;
	public long Zero2 = 0x0000;
	public long Zero3 = 0x0000;

}; //	class CasperOptions2
