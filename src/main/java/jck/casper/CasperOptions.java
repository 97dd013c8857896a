package jck.casper;

/**
 * Options for CasperWizard and CasperWizard2. The Accept fields and SkipPurchaseSummary hold 0 for
 * false and any other value for true.
 */
public class CasperOptions
{

	//
	//	string members
	//

	public String DialogTitle = null;					//	the title of the wizard dialog
	public String WizardBitmap = null;					//	path to a banner bitmap
	public String IntroTitle = null;					//	the introduction title
	public String IntroText = null;						//	introduction text
	public String PayMethodText = null;					//	preceeding text to pay method
	public String FinalText = null;						//	completion text

	//
	//	the following integer members are actually boolean types
	//	zero implies FALSE and non-zero implies TRUE
	//

	public int AcceptCreditCard = 0;
	public int AcceptSerialNumber = 0;
	public int AcceptMasterCard = 0;
	public int AcceptVisa = 0;
	public int AcceptAmericanExpress = 0;
	public int SkipPurchaseSummary = 0;

}; //	class CasperOptions
