package jck.casper;

/**
 * Handed to CasperSetStrings, which belongs directly after CasperLoadDefaultStrings and before any
 * change of language. Every field starts null.
 */
public class CasperStrings
{

	//
	//	This string is the a caption that may optionally be displayed
	//	on the purchasing wizard GUI.  You should set this string to NULL
	//	to use the default.
	//

	public String WizardTitlePurchase = null;

	//
	//	This string is the a caption that may optionally be displayed
	//	on the registration wizard GUI.  You should set this string to NULL
	//	to use the default.
	//

	public String WizardTitleRegister = null;


	//
	//	standard dialog captions
	//

	public String Cancel = null;
	/**
	 * Button and dialog captions shared across the wizard pages.
	 */
	public String Next = null;
	public String Previous = null;
	public String Yes = null;
	public String No = null;
	public String OK = null;
	public String Finish = null;
	public String Error = null;
	public String PressNext = null;
	public String CancelConfirm = null;
	public String CurrencyDescription = null;

	//
	//	GUI error strings
	//

	public String NoPubKey = null;
	public String NoInetCli = null;
	public String NoWebBrowser = null;
	public String EmailVerifyTitle = null;
	public String EmailVerifyInstruction = null;
	public String EmailVerifyYouEntered = null;
	public String EmailVerifyRightConfirm = null;

	//
	//	Welcome and purchase summary strings; the *Fmt strings
	//	are format strings filled in with the purchase data.
	//

	public String WelcomeTitle = null;
	/**
	 * The Fmt fields are format strings filled with purchase data, unlike the plain captions
	 * beside them.
	 */
	public String WelcomeTextEmailFmt = null;
	public String WelcomeTextNetFmt = null;
	public String SummaryInstructionsFmt = null;
	public String SummaryProductCode = null;
	public String SummaryDescription = null;
	public String SummaryPrice = null;
	public String SummaryCost = null;
	public String PayMethodFmt = null;

	//
	//	serial number page strings
	//

	public String HaveSerialNumber = null;
	public String SerialIntro = null;
	public String SerialGoBack = null;
	/**
	 * These are labels only. The serial number and e-mail address the user enters go into
	 * CasperFieldDefaults fields of the same names.
	 */
	public String SerialNumber = null;
	public String EmailAddress = null;
	public String NoSerialNumber = null;
	public String NoEmailAddress = null;
	public String BadEmailAddress = null;

	//
	//	Note that these items are strings not enumerated types.
	//	If you internationalize, you may wish to change these potentially.
	//

	public String CreditCardInstructions = null;
	/**
	 * This is a caption String. It is not the int CreditCardType of CasperFieldDefaults, which
	 * records the chosen card.
	 */
	public String CreditCardType = null;
	public String CreditCardVisa = null;
	public String CreditCardMasterCard = null;
	public String CreditCardAmExp = null;
	public String CreditCardName = null;
	public String CreditCardNumber = null;
	public String CreditCardExpiration = null;
	public String CreditCardNoName = null;
	public String CreditCardNoNumber = null;
	public String CreditCardNoType = null;
	public String CreditCardNoDate = null;
	public String CreditCardBadNumber = null;

	//
	//	custom item instructional intro describing why the information
	//	is needed in non-technical language and preceeding text to the form
	//

	public String PersIntro = null;

	//
	//	personal information field labels
	//

	public String PersFirstName = null;
	public String PersLastName = null;
	public String PersCompany = null;
	public String PersAddress = null;
	public String PersMoreAddress = null;
	public String PersCity = null;
	public String PersState = null;
	public String PersCode = null;
	public String PersCountry = null;
	public String PersPhone = null;
	public String PersFax = null;
	public String PersEmail = null;
	public String PersEmpty = null;

	//
	//	a pair of questions which indicate to the user what information
	//	is being asked for to the system knows how to tax the purchase
	//

	public String TaxCountryQuestion = null;
	public String TaxStateQuestion = null;

	//
	//	information used to communicate why the user must enter in
	//	tax information, any documentation of the tax layout, etc
	//	for the finial step before send
	//

	public String TaxIntro = null;
	public String TaxProductCost = null;
	public String TaxTotalCost = null;

	//
	//	Internet send status strings
	//

	public String NetSendIntro = null;
	/**
	 * Status text for the CASPER_SEND_INTERNET method.
	 */
	public String NetSendBadSerial = null;
	public String NetSendFail = null;
	public String NetSendSuccess = null;
	public String AskForEmail = null;

	//
	//	email method screen strings
	//

	public String EmailMethodIntroFmt = null;
	/**
	 * Text for the manual e-mail method, CASPER_SEND_MANUALEMAIL.
	 */
	public String EmailMethodManual = null;
	public String EmailMethodHelp = null;

	//
	//	Email strings used for automatic e-mail connectivity
	//	and all related failure stirng requirements.
	//

	public String AutoEmailIntro = null;
	/**
	 * Progress and failure text for CASPER_SEND_AUTOEMAIL.
	 */
	public String AutoEmailStatus = null;
	public String AutoEmailStatusConnect = null;
	public String AutoEmailStatusEst = null;
	public String AutoEmailStatusDis = null;
	public String AutoEmailStatusDone = null;
	public String AutoEmailFailureErr = null;

	//
	//	format strings for the fields of the manual e-mail method page
	//

	public String ManualEmailToFmt = null;
	public String ManualEmailSubFmt = null;
	public String ManualEmailBodyFmt = null;

	//
	//	Manual e-mail verification page.  Has the user verify that
	//	the email address that is in the manual e-mail text will
	//	be used for the purchase.
	//

	public String VerifyEmailIntro = null;
	public String VerifyEmailEntered = null;
	public String VerifyEmailIsCorrect = null;

	//
	//	Text for the final completion note, for the email
	//	and the direct procedure.
	//

	public String FinalTextEmailFmt = null;
	/**
	 * FinalTextEmailFmt covers e-mail sends and FinalTextDirectFmt covers direct sends.
	 */
	public String FinalTextDirectFmt = null;

	//
	//	error table used by the final result
	//	display of the wizard
	//

	public String ErrorBadResponse = null;
	/**
	 * The names parallel the Casper result codes, for example ErrorPubKey and CASPER_NO_PUB_KEY,
	 * ErrorNoProducts and CASPER_NO_PRODUCTS, and ErrorUserCanceled and CASPER_USER_CANCELED.
	 */
	public String ErrorBadFormat = null;
	public String ErrorInternalConvert = null;
	public String ErrorSuccess = null;
	public String ErrorPubKey = null;
	public String ErrorNoProducts = null;
	public String ErrorUnknownOption = null;
	public String ErrorNoInetCli = null;
	public String ErrorNoSendMethod = null;
	public String ErrorUserCanceled = null;
	public String ErrorSuccessEmail = null;

}; //	class CasperStrings
