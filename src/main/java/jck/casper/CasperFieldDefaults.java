package jck.casper;

/**
 * Filled in by the caller and passed to CasperSetFieldDefaults, CasperGetUserInput and CasperSend.
 * Strings start null and numbers start at zero, so an untouched instance selects the first
 * constant of each group below.
 */
public class CasperFieldDefaults
{

	//
	//	payment method constants
	//

	public static final int CASPER_PAYMETHOD_CREDITCARD = 0;
	/**
	 * Values for PaymentMethod. The default of 0 means credit card.
	 */
	public static final int CASPER_PAYMETHOD_SERIALNUMBER = 1;

	//
	//	credit card type constants
	//

	public static final int CASPER_CREDITCARD_VISA = 0;
	/**
	 * Values for CreditCardType. The default of 0 is Visa.
	 */
	public static final int CASPER_CREDITCARD_MASTERCARD = 1;
	public static final int CASPER_CREDITCARD_AMERICANEXPRESS = 2;

	//
	//	the send method constants
	//

	public static final int CASPER_SEND_INTERNET = 0;
	/**
	 * Values for SendMethod. The default of 0 sends over the Internet.
	 */
	public static final int CASPER_SEND_AUTOEMAIL = 1;
	public static final int CASPER_SEND_MANUALEMAIL = 2;

	//
	//	string members
	//

	public String EmailAddress = null;			//	recipient's e-mail address
	public String CreditCardNumber = null;
	public String CreditCardName = null;
	public String FirstName = null;				//	the recipients first name
	public String LastName = null;				//	the recipients last name
	public String Company = null;				//	the recipients company name
	public String Address1 = null;				//	the recipients address
	public String Address2 = null;				//	a second line for the address
	public String City = null;					//	the city or district where they reside
	public String State = null;					//	a state name or administrative region
	public String PostalCode = null;			//	a zip code or postal routing code
	public String Country = null;				//	an English country name
	public String PhoneNumber = null;			//	phone number
	public String FaxNumber = null;				//	the fax number of recipient
	public String SerialNumber = null;			//	serial number if applicable

	//
	//	numeric members
	//

	public int PaymentMethod = 0;				//	Credit card or serial number
	public int CreditCardType = 0;				//	Visa, americnan ecpress, master card
	public int CreditCardMonth = 0;				//	credit card expiration month
	public int CreditCardYear = 0;				//	credit card expiration year
	public int SendMethod = 0;					//	Send method, Internet, automatic email, manual email
	public int ProductIndex = 0;				//	Product index, (the 0 is the first product added)

	//
	//	custom inputs, only used if custom input items are present
	//

	public String [] CustomInputs = null;

}; //	class CasperFieldDefaults
