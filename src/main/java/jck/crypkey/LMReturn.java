/*
 * Carries the outcome of a license operation as a success flag, a numeric code and a message. The
 * constructor is private, so instances come only from createSuccess and createFail, and no field
 * changes after construction. KillLicenseDlg reads the message as the Confirmation Code on success
 * and as error text on failure.
 */
package jck.crypkey;

//-----------------------------------------------------------------------------
/**
*
* Result of a license operation: success flag, code and message.
*
*/
public class LMReturn
{
	private boolean d_success;
	/**
	 * Holds the return code on success and the error code on failure; both factories store it
	 * exactly as given.
	 */
	private int d_err;
	private String d_msg;

	//-------------------------------------------------------------------------

	/**
	 * Creates a successful return
	 */
	public static LMReturn createSuccess(int retCode, String msg)
	{
		return new LMReturn(true, retCode, msg);
	}

	//-------------------------------------------------------------------------

	public static LMReturn createFail(int errCode, String errorMsg)
	{
		return new LMReturn(false, errCode, errorMsg);
	}

	//-------------------------------------------------------------------------

	private LMReturn(boolean success, int err, String msg)
	{
		d_success = success;
		d_err = err;
		d_msg = msg;
	}

	//-------------------------------------------------------------------------

	public int getError()
	{
		return d_err;
	}

	//-------------------------------------------------------------------------

	public String getMessage()
	{
		return d_msg;
	}

	//-------------------------------------------------------------------------

	public boolean success()
	{
		return d_success;
	}

	//-------------------------------------------------------------------------
}
//-----------------------------------------------------------------------------
