package jck.casper;

/**
 * Passed to CasperSend and the CasperWizard methods. With every field null, the defaults apply and
 * the data goes over the Internet. Setting Email switches the send to e-mail, and Subject then
 * applies. A failed CasperSend leaves its message in ErrorMessage.
 */
public class CasperPurchase
{

	//
	//	This member specifies the three letter currency symbol you
	//	intend to use for this purchase.  You should set this string
	//	to NULL to use the default.
	//

	public String Currency = null;

	//
	//	This member indicates the URL of the script that will handle the
	//	order processing.  Set this to NULL for normal use.
	//

	public String Url = null;

	//
	//	This member is a string that will get added to the URL to indicate a
	//	particular site.  Set this to NULL for normal use.
	//

	public String SiteKey = null;

	//
	//	If a call to CasperSend fails, an error message is rendered
	//	here to help the calling function display a relevant error
	//	to the end user.  If you are not using the error message
	//	whatsoever, set this string to NULL for normal use.
	//

	public String ErrorMessage = null;

	//
	//	If this is NULL, the data is sent over the Internet for
	//	processing.  If the email address is set, the data is packed
	//	into an outgoing e-mail instead.  This must be set to NULL
	//	for normal use.
	//

	public String Email = null;

	//
	//	If Email above is set, this is the subject of the e-mail
	//	sent.  Leave it at NULL if Email is NULL.
	//

	public String Subject = null;

}; //	class CasperPurchase
