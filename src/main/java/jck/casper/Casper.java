package jck.casper;

import java.awt.Component;

/**
 * Thin JNI wrapper. Every method is native and implemented in the CasperJava library, so the names
 * and signatures here must match that library.
 */
public class Casper {

	//
	//	The following static constants exist as an enumeration
	//	for the languages supported by this wrapper.
	//

	public static final int CASPER_LANGUAGE_ENGLISH = 0;
	/**
	 * Pass these to CasperLoadDefaultStrings. Only 0 and 1 name a language here.
	 */
	public static final int CASPER_LANGUAGE_JAPANESE = 1;

	//
	//	The following static constants exist as an enumeration
	//	for the possible return values from CasperSend
	//

	public static final int CASPER_INTERNET_SUCCESS = +2;
	/**
	 * The sign carries the outcome. Positive values mean success: 2 for Internet and 1 for e-mail.
	 * Zero means the user cancelled, and negative values are errors.
	 */
	public static final int CASPER_EMAIL_SUCCESS = +1;
	public static final int CASPER_USER_CANCELED = 0;
	public static final int CASPER_NO_PRODUCTS = -1;
	public static final int CASPER_NO_URL_OR_EMAIL = -2;
	public static final int CASPER_NETERR_NODLL = -3;
	public static final int CASPER_NO_PUB_KEY = -4;
	/**
	 * Direct results run from +2 down to -5. The error flags below start at -20001, so a single
	 * int can hold either kind.
	 */
	public static final int CASPER_UNKNOWN_OPTION = -5;

	//
	//	The following static constants exist as an enumeration
	//	for the possible error flags that can be returned from CasperSend
	//

	public static final int CASPER_NETERR_UNDEFINED = -40001;
	/**
	 * The error flags are grouped by range: -40001 to -40011 here, -30001 to -30006 for NETSERVE,
	 * and -20001 to -20017 for PROCESS.
	 */
	public static final int CASPER_NETERR_PARAM = -40002;
	public static final int CASPER_NETERR_URL = -40003;
	public static final int CASPER_NETERR_EXCEPTION = -40004;
	public static final int CASPER_NETERR_PING = -40005;
	public static final int CASPER_NETERR_GARBLE = -40006;
	public static final int CASPER_NETERR_NULLCLIENT = -40007;
	public static final int CASPER_NETERR_CONNECT = -40008;
	public static final int CASPER_NETERR_MEMORY = -40009;
	public static final int CASPER_NETERR_UPCONVERT = -40010;
	public static final int CASPER_NETERR_DOWNCONVERT = -40011;
	/**
	 * NETSERVE group: -30000 minus n, for n from 1 to 6.
	 */
	public static final int CASPER_NETSERVE_UNDEFINED = -30001;
	public static final int CASPER_NETSERVE_NODATA = -30002;
	public static final int CASPER_NETSERVE_MEMORY = -30003;
	public static final int CASPER_NETSERVE_UP = -30004;
	public static final int CASPER_NETSERVE_DOWN = -30005;
	public static final int CASPER_NETSERVE_OTHER = -30006;
	/**
	 * PROCESS group: -20000 minus n, for n from 1 to 17. TOOSHORT is the last code.
	 */
	public static final int CASPER_PROCESS_NOBEGIN = -20001;
	public static final int CASPER_PROCESS_NOEND = -20002;
	public static final int CASPER_PROCESS_CORRUPTED = -20003;
	public static final int CASPER_PROCESS_KEYMATCH = -20004;
	public static final int CASPER_PROCESS_NOENCIV = -20005;
	public static final int CASPER_PROCESS_NOENCKEY = -20006;
	public static final int CASPER_PROCESS_BADSERIAL = -20007;
	public static final int CASPER_PROCESS_TOOMANYSERIAL = -20008;
	public static final int CASPER_PROCESS_NOPROCESS = -20009;
	public static final int CASPER_PROCESS_REGISTRY = -20010;
	public static final int CASPER_PROCESS_NOKEYCONFIG = -20011;
	public static final int CASPER_PROCESS_DECODE = -20012;
	public static final int CASPER_PROCESS_UNKNOWN = -20013;
	public static final int CASPER_PROCESS_UNKNOWNSERIAL = -20014;
	public static final int CASPER_PROCESS_UNKNOWNDLL = -20015;
	public static final int CASPER_PROCESS_NOPRIVKEY = -20016;
	public static final int CASPER_PROCESS_TOOSHORT = -20017;

	//
	//	Load the library.
	//

	static
	{
		// Runs when the class is first initialized. If CasperJava is not on java.library.path,
		// this throws UnsatisfiedLinkError, and later uses of the class get NoClassDefFoundError.
		System.loadLibrary("CasperJava");
	}

	//
	//	Call this function once at the beginning of your program.
	//	return TRUE on success, FALSE on failure.
	//

	public static native boolean loadCasper();

	//
	//	Call this function once at the end of your program.
	//

	public static native void freeCasper();

	//
	//	This function adds a product definition to the list of
	//	products that are purchasable.
	//	Call this one time for each product that is purchasable.
	//

	public static native void CasperAddProduct(String ProductCode, 
	                                           String Description,
						   String Price,
						   String ShippingCost);

	//
	//	This function clears all products from the list of products
	//	that are purchasable.
	//	Call this right before reclaring the entire purchasable product
	//	list, for example.  You may also call this at the end of your
	//	program to clean up the memory that was allocated, although this is
	//	not required.
	//

	public static native void CasperClearProducts();

	//
	//	This function will get information from the user for purchase.
	//	It accepts uninitialized or default CasperFieldDefaults, you
	//	must have all the default strings set according to your development
	//	language, as well as all other static members initialized to zero.
	//

	public static native void CasperGetUserInput(CasperFieldDefaults Defaults);

	//
	//	This function loads default strings for use by the wizard.
	//	Call this right after loadCasper to load the default strings
	//	for the language of your choice.  Use CasperSetStrings below to
	//	modify the phrases.  Pass one of the CASPER_LANGUAGE_* statics
	//	to specify the desired string table.
	//

	public static native void CasperLoadDefaultStrings(int LanguageID);

	//
	//	This function sends purchase information to the order
	//	server.  Pass it the purchase info structure to send its
	//	data.
	//	Pass it the casper defaults that you built up to send the data.
	//	Pass it a send type in SendType.
	//	Pass the desired options in the Options parameter.
	//

	public static native int CasperSend(CasperPurchase Purchase, CasperFieldDefaults Defaults, int SendType, int Options);

	//
	//	This function accepts a CasperFieldDefaults struct and
	//	mostly sets all the configuration options that are used
	//	for the wizards.  Build up elements of CasperFieldDefaults
	//	that you wish to use and pass it into this function.
	//

	public static native void CasperSetFieldDefaults(CasperFieldDefaults Defaults);

	//
	//	This function sets up all the various additional input
	//	items.  Passing the NONE type in any parameter means 
	//	it will not be used.  You may pass up to 10 additional
	//	data items.
	//

	public static native void CasperSetInputItems(CasperInputItem Item1, CasperInputItem Item2,
		                                      CasperInputItem Item3, CasperInputItem Item4,
				    					  	  CasperInputItem Item5, CasperInputItem Item6,
										  	  CasperInputItem Item7, CasperInputItem Item8,
						  				  	  CasperInputItem Item9, CasperInputItem Item10);

	//
	//	This function alters the global table of strings used
	//	by the Casper wrapper, and the Casper library itself.
	//	Call this right after a call to the CasperLoadDefaultStrings
	//	function above only.  Do not use it to load a default set and then
	//	use a different language in succession.
	//

	public static native boolean CasperSetStrings(CasperStrings Strings);

	//
	//	This function sets up all the tax information so that
	//	the Casper engine can calculate tax info properly.
	//	The tax info fields are all strings just like the others.
	//	Call this function anywhere before the Casper wizard will actually
	//	be accessed.  It does not need to be in right before use.
	//

	public static native void CasperSetTaxInfo(String CountryList, String StateList, String TaxFunction,
		                                      String Variable1, String Variable2, String Variable3);

	//
	//	CasperWizard shows a product purchase wizard.
	//	You must first call CasperLoadDefaultStrings() and then
	//	set all of the desired product information using CasperAddProduct
	//	then pass a filled in purchase structure in.
	//	This function does all the GUI.
	//	Returns a CASPER_* result or error code from this class.
	//

	public static native int CasperWizard(CasperPurchase Purchase, CasperOptions WizardOptions);

	/**
	 * Same as CasperWizard, but it also takes a parent Component and two int settings.
	 */
	public static native int CasperWizard2(Component Parent, CasperPurchase Purchase, CasperOptions WizardOptions,
						 int InSlowMode, int InBufferSize);

	/**
	 * Same as CasperWizard2, but it takes CasperOptions2, which adds Flags and keeps only the
	 * bitmap string.
	 */
	public static native int CasperWizard3(Component Parent, CasperPurchase Purchase, CasperOptions2 WizardOptions,
						 int InSlowMode, int InBufferSize);

}; //	class Casper
