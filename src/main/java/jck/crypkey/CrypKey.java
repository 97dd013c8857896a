package jck.crypkey;

//-----------------------------------------------------------------------------
/**
*
* Interface to the native CrypKey library.
*
*/
public class CrypKey
{

	/**
	 * Runs once, when the class is first used, so every native method below has its library loaded
	 * before any call. If the library cannot be found, class initialization fails with
	 * UnsatisfiedLinkError and no member of this class can be used.
	 */
	static
	{
		// System.loadLibrary adds the platform prefix and suffix itself, for example
		// CrypKeyJava.dll on Windows or libCrypKeyJava.so on Linux. The file must be on
		// java.library.path.
		System.loadLibrary("CrypKeyJava"); /* <-- name of java->wrapper shared library */
	}	
	
	//-------------------------------------------------------------------------
	
	/**
	* Acquires a license from another licensed installation.
	*
	* @param path location of the license source.
	* @return one of the AL_ codes.
	*/
	public static native int acquireLicense (String path);
	
	/**
	 *
	 * Asks the library to perform a challenge.
	 *
	 * @param subparm sub-function selector.
	 * @param arg challenge value.
	 *
	 */
	public static native int ckChallenge(int subparm, int arg);
	
	/**
	 * Performs a "direct" transfer with the application path supplied.
	 *
	 * @param targetPath Path to target application.
	 * @return one of the DT_ codes.
	 */
	public static native int directTransfer (String targetPath);
	
	/**
	 * Ends the Crypkey session.
	 */
	public static native void endCrypkey();
	
	/**
	 * Returns a description of an error code returned by the library.
	 *
	 * @param inSubParm  one of the EXP_ categories
	 * @param errorCode the error result the API returned. 
	 * @return The string explaining the error
	 */
	public static native String explainErr (int inSubParm, int errorCode);
	
	/**
	 *
	 * Checks the authorization of this application.
	 *
	 * @param licMode  the license mode to check with.
	 * @return one of the AUTH_ codes.
	 */
	public static native int getAuthorization(int licMode);
	
	/**
	 * Fills in the physical drive serial information.
	 *
	 * @param dest the structure to fill in.
	 * @return one of the HDSN_ERR_ codes.
	 */
	public static native int getDrivePermanentSerialData(HDSNData dest);
	
	/**
	 * Returns the authorization level.
	 */
	public static native int getLevel(int specialFlags);

	/**
	 * Returns the authorization options.
	 */
	public static native int getAuthOpt();

	/**
	 * Returns the number of authorizations allowed.
	 */
	public static native int	getNumAllowed();
	
	/**
	 *
	 * Returns the number of copies allowed.
	 */
	public static native int getNumCopies();
	
	/**
	 *
	 * Returns the number of simultaneous users permitted.
	 */
	public static native int getNumMultiUsers();
	
	/**
	 * Returns the number of authorizations used.
	 */
	public static native int getNumUsed();
	
	/**
	 * Returns the state of an option.
	 *
	 * @return one of the OPTION_ values.
	 */
	public static native int getOption (int request, int where_to_write);
		
	/**
	 * Returns the site code of this installation.
	 *
	 * @return Site code
	 */
	public native static String getSiteCode();
		
	/**
	 * Initializes CrypKey.  Must be called BEFORE any other CrypKey functions.
	 */
	public static native int initCrypkey(
	    String keyfilePath, String companyName, String productName, int wantedLib, int keyfileAccess);
	
	/**
	 * Sets up a trial period of a number of days.
	 *
	 * @param max number of days allowed.
	 * @param year1 start year
	 * @param month1 start month
	 * @param day1 start day
	 * @return one of the RTT_ codes.
	 */
	public static native int readyToTryDays(int max, short year1, short month1, short day1);
	
	/**
	 * Performs a "registration" transfer with the given path.
	 *
	 * @param targetPath path of the registration target.
	 * @return one of the REG_ codes.
	 */
	public static native int registerTransfer(String targetPath);

	/**
	 * Adds a site key to Crypkey.
	 *
	 * @param siteKey the site key to add.
	 * @return one of the SITE_KEY_ codes.
	 */
	public static native int saveSiteKey(String siteKey);
	
	/**
	* Transfers a license in from the given path.
	*
	* @param fromPath path the license is moved from.
	* @return one of the TI_ codes.
	*/
	public static native int transferIn (String fromPath );
	
	/**
	* Transfers the license of this installation out to the given path.
	*
	* @param toPath path the license is moved to.
	* @return one of the TO_ codes.
	*/
	public static native int transferOut (String toPath);
	
	/**
	 * Removes the current license.  On success LMReturn.getMessage() holds
	 * the Confirmation Code needed to obtain a replacement Site Key.
	 */
	public static native LMReturn killLicense();
        
	
	//-------------------------------------------------------------------------
	
	/**
	 * Information about the physical drive model and serial number.
	 */
	public static class HDSNData
	{
		/**
		 * HDSNData has no setters, so getDrivePermanentSerialData can only fill it through these
		 * public fields, which JNI looks up by name and type. Renaming a field or changing it from
		 * String breaks that lookup. A field the native call does not set stays null.
		 */
		public String d_model;
		public String d_serial;
		public String d_firmware;
		
		/**
		 * Output has the form {d_model="M", d_serial="S", d_firmware="F"}. A null field prints as
		 * the text null inside the quotes, and quotes inside a value are not escaped.
		 */
		public String toString()
		{
			StringBuffer sb = new StringBuffer();
			sb.append(new StringBuffer("{d_model=\"").append(d_model).append("\", ").toString());
			sb.append(new StringBuffer("d_serial=\"").append(d_serial).append("\", ").toString());
			sb.append(new StringBuffer("d_firmware=\"").append(d_firmware).append("\"}").toString());
			return sb.toString();
		}
	}
	
	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------
	// general errors
	//
	
	/** Actual file size different from the sum of the expected sizes */
	public static final int FILE_INFO_FAIL =		-100;
	
	/** Cannot access the network */
	public static final int NETWORK_DISCONNECTED =		-101;
	
	/** No connection with the license server */
	public static final int NETWORK_NO_CKSERVE =		-102;
	
	/** Garbled reply from the server */
	public static final int NETWORK_BAD_REPLY =		-103;
	
	/** The CK was not successfully initialized */
	public static final int INIT_NOT_SUCCEEDED =		-104;
	
	/** Could not run thunk code */
	public static final int THUNK_FAILURE =		-105;
	
	/** CrypKey thunks corrupted */
	public static final int BAD_THUNK =		-106;

	/** Ran out of memory running something */
	public static final int NO_MEMORY =		-107;
	
	/** The thunk is too old */
	public static final int OLD_THUNK =		-108;
	
	/** The desired thunk was blocked */
	public static final int THUNK_BLOCKED =		-109;
	
	/** Garbled reply from the server, CRC check failed */
	public static final int NETWORK_BAD_CRC =		-110;
	
	/** Initialization was not called */
	public static final int INIT_NOT_CALLED =		-111;
	
	/** Operation not allowed with easylic.dll */
	public static final int EASYLIC_OPERATION_NOT_ALLOWED =		-112;
	
	/**
	 * -1000 lies well outside every other code range in this class (0 to -112), so this value
	 * cannot be mistaken for a library result.
	 */
	public static final int JCK_ERROR =		-1000;
	
	/**
	 * Thunk was called with the wrong group 1 value.
	 */
	public static final int G1_OUT_OF_RANGE =		-1;
	
	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------
	// for acquireLicense()
	//
	
	public static final int AL_OK =				0;
	/**
	 * Result codes are defined per function and reuse the same small negative numbers. For
	 * example, -1 is AL_SOURCE_NOT_AUTHORIZED here but DT_THIS_NOT_AUTHORIZED for directTransfer.
	 * Always read a code against the function that returned it, and pass the matching EXP_
	 * category to explainErr.
	 */
	public static final int AL_SOURCE_NOT_AUTHORIZED =		-1;
	public static final int AL_TARGET_APP_NOT_FOUND =		-2;
	public static final int AL_FLOPPY_NOT_ALLOWED =		-3;
	public static final int AL_SITEKEYFILE_NOT_FOUND = 	-4;
	public static final int AL_RSTKEYFILE_NOT_FOUND =		-5;
	public static final int AL_COULDNOT_WRITE_SITEKEYFILE =	-6;
	public static final int AL_TARGET_WRITE_PROTECTED =	-7;
	public static final int AL_SOURCE_SAME_AS_TARGET =		-8;
	public static final int AL_THIS_IS_AUTHORIZED =		-9;
	public static final int AL_LICENSE_SOURCE_NOT_FOUND =	-10;
	public static final int AL_COULD_NOT_INITIALIZE_SOURCE =	-11;
	
	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------
	// for directTransfer()
	//
	
	public static final int DT_OK =			0;
	/**
	 * Matches the AL_ numbering from -1 to -8, except that -7 refers to the source being write
	 * protected here and to the target for acquireLicense.
	 */
	public static final int DT_THIS_NOT_AUTHORIZED =	-1;
	public static final int DT_TARGET_APP_NOT_FOUND =	-2;
	public static final int DT_FLOPPY_NOT_ALLOWED =	-3;
	public static final int DT_SITEKEYFILE_NOT_FOUND =	-4;
	public static final int DT_RSTKEYFILE_NOT_FOUND =	-5;
	public static final int DT_COULDNOT_WRITE_SITEKEYFILE = -6;
	public static final int DT_SOURCE_WRITE_PROTECTED =	-7;
	public static final int DT_SOURCE_SAME_AS_TARGET =	-8;
	
	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------
	// categories for explainErr()
	//
	
	public static final int EXP_AUTH_ERR =	1;
	/**
	 * Choose the category that matches the function whose code is being explained, since
	 * explainErr reads errorCode against that category's table. RegisterDlg passes
	 * EXP_SAVE_SITEKEY_ERR with a saveSiteKey result. The same -1 under EXP_TO_ERR would be read
	 * as TO_THIS_NOT_AUTHORIZED.
	 */
	public static final int EXP_GET_SITECODE_ERR =2;
	public static final int EXP_SAVE_SITEKEY_ERR =	3;
	public static final int EXP_REG_ERR =	4;
	public static final int EXP_TO_ERR =	5;
	public static final int EXP_TI_ERR =	6;
	public static final int EXP_DT_ERR =	7;
	public static final int EXP_INIT_ERR =	8;
	public static final int EXP_RTT_ERR =	9;
	public static final int EXP_KL_ERR =	10;
	public static final int EXP_AL_ERR =	11;
	public static final int EXP_HDSN_ERR =  12;
	public static final int EXP_FLS_ERR  = 13;
	
	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------
	// for getAuthorization()
	//
	
	/**
	 * The Application is authorized
	 */
	public static final int AUTH_OK =                 0;
	
	/**
	 * Initialization failed
	 */
	public static final int AUTH_INIT_FAIL =         -1;
	
	/**
	 * Floppies are disallowed
	 */
	public static final int AUTH_DISALLOW_FLOPPY =   -2;
	
	/**
	 * An illegal path was given
	 */
	public static final int AUTH_BAD_PATH =          -3;
	
	/**
	 * The license is not present
	 */
	public static final int AUTH_NOT_PRESENT =       -4;
	
	/**
	 * This application was protected differently
	 */
	public static final int AUTH_DIFFERENT =         -5;
	
	/**
	 * The master key does not match
	 */
	public static final int AUTH_BAD_MASTERKEY =     -6;
	
	/**
	 * The site key failed its CRC check
	 */
	public static final int AUTH_SITEKEY_CRC =       -7;
	
	/**
	 * The current system time is too early
	 */
	public static final int AUTH_TIME_TOO_EARLY =    -8;
	
	/**
	 * The system time has been set back
	 */
	public static final int AUTH_TIME_SETBACK =      -9;
	
	/**
	 * The time restriction has run out
	 */
	public static final int AUTH_TIME_RUNOUT =       -10;
	
	/**
	 * The run restriction has been used up
	 */
	public static final int AUTH_RUNS_RESTR =        -11;
	
	/**
	 * Not enough runs remain
	 */
	public static final int AUTH_NOT_ENOUGH_RUNS =   -12;
	
	/**
	 * The restriction file is missing
	 */
	public static final int AUTH_MISSING_RST_FILE =  -13;
	
	/**
	 * The restriction file failed its CRC check
	 */
	public static final int AUTH_RST_BAD_CRC =       -14;
	
	/**
	 * The restriction file is in the wrong location
	 */
	public static final int AUTH_RST_BAD_LOCATION =  -15;
	
	/**
	 * The entry check failed
	 */
	public static final int AUTH_ENTRY_CHECK_FAIL =  -16;
	
	/**
	 * The network table file failed
	 */
	public static final int AUTH_NETTABLEFILE_FAIL = -17;
	
	/**
	 * The network limit of authorized copies has been reached
	 */
	public static final int AUTH_NETMAX_EXCEEDED =   -18;
	
	/**
	 * Network use is not allowed
	 */
	public static final int AUTH_NETWORK_NOT_ALLOWED=-19;
	
	/**
	 * The restriction file is write protected
	 */
	public static final int AUTH_RSTFILE_WRITE_PROTECT = -20;
	
	/**
	 * The system clock has been tampered with
	 */
	public static final int AUTH_TIME_CLOCK_TAMPERING = -21;
	
	/**
	 * The license is in the wrong location
	 */
	public static final int AUTH_BAD_LOCATION = -22;
	
	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------
	// for getDrivePermanentSerialData()
	//
	
	public static final int HDSN_ERR_OK =						0;

	/**
	 * Every failure is negative and the values run without gaps from -1 to -20. Test for success
	 * with HDSN_ERR_OK rather than with a sign test on the fields of dest.
	 */
	public static final int HDSN_ERR_MULTIPLE_SCSI =			-1;
	public static final int HDSN_ERR_FAILURE =					-2;
	public static final int HDSN_ERR_BLANK_SERIAL =				-3;
	public static final int HDSN_ERR_NULL_SERIAL =				-4;
	public static final int HDSN_ERR_REPEATING_SERIAL =			-5;
	public static final int HDSN_ERR_NON_STANDARD_SERIAL =		-6;
	public static final int HDSN_ERR_DRIVE_NOT_SUPPORTED =		-7;
	public static final int HDSN_ERR_CALL_FAILURE =				-8;
	public static final int HDSN_ERR_REMOVABLE_DRIVE =			-9;
	public static final int HDSN_ERR_VXD_ERROR =                -10;
	public static final int HDSN_ERR_NO_ASPI =                  -11;
	public static final int HDSN_ERR_SCSI_DRIVE =               -12;
	public static final int HDSN_ERR_UNSUPPORTED_OS =           -13;
	public static final int HDSN_ERR_KMD_NOT_LOADED =           -14;
	public static final int HDSN_ERR_RING_0_MODIFIED =          -15;
	public static final int HDSN_ERR_16BIT_WIN9x_UNSUPPORTED =  -16;
	public static final int HDSN_ERR_CODE_STUBBED_OUT =         -17;
	public static final int HDSN_ERR_OUTDATED_NT_DRIVER =       -18;
	public static final int HDSN_ERR_SYSFAIL =                  -19;
	public static final int HDSN_ERR_UNKNOWN =                  -20;
	
	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------
	// restriction types
	//
	
	/**
	 * No restriction
	 */
	public static final int RESTR_NONE =			0;
	
	/**
	 * Time restriction
	 */
	public static final int RESTR_TIME =			1;
	
	/**
	 * Run restriction
	 */
	public static final int RESTR_RUNS =			2;
	
	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------
	
	public static final int GNC_CRYPKEY_NOT_INITIALIZED = -1;
	
	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------
	// for getOption
	
	/**
	 * The option is on.
	 */
	public static final int OPTION_ON =	1;
	
	
	/**
	 * The option is off.
	 */
	public static final int OPTION_OFF =	0;
	
	
	/**
	 * This portion of the software is not authorized.
	 */
	public static final int OPTION_UNAUTHORIZED = -1;
	
	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------
	// for initCrypkey()
	
	public static final int INIT_OK =                             0;
	/**
	 * Zero is the only success value. Any negative value means initialization failed, and the
	 * javadoc above requires a successful init before any other CrypKey call.
	 */
	public static final int INIT_FILE_NOT_FOUND =                -1;
	public static final int INIT_MASTERKEY_CRC_FAILURE =         -2;
	public static final int INIT_BAD_PRODUCT_NAME =              -3;
	public static final int INIT_KEYFILE_CREATION_FAIL =         -4;
	public static final int INIT_NETWORK_NOT_PURCHASED =         -5;
	public static final int INIT_NT_NOT_PURCHASED =              -6;
	public static final int INIT_NT32BIT_NOT_PURCHASED =         -7;
	public static final int INIT_WIN95_NOT_PURCHASED =           -8;
	public static final int INIT_WIN32S_NOT_PURCHASED =          -9;
	/**
	 * Init is meant to run once per session. A second call reports this code instead of
	 * initializing again.
	 */
	public static final int INIT_MULTIPLE_CALL_TO_INIT =        -10;
	
	/**
	 * Codes -11 to -20 cover failures of the thunk libraries and come in 32-bit and 16-bit pairs,
	 * so each 32 value is followed by its 16 counterpart.
	 */
	public static final int INIT_THUNK_LIB_NOT_FOUND        = -11;
	public static final int INIT_THUNK32_DLL_CORRUPT        = -12;
	public static final int INIT_THUNK16_DLL_CORRUPT        = -13;
	public static final int INIT_32_DLL_CORRUPT             = -14;
	public static final int INIT_THUNK32_DLL_VERSION        = -15;
	public static final int INIT_THUNK16_DLL_VERSION        = -16;
	public static final int INIT_THUNK32_DLL_TAMPERED       = -17;
	public static final int INIT_THUNK16_DLL_TAMPERED       = -18;
	
	public static final int INIT_THUNK32_DLL_UNKNOWN_ERR    = -19;
	public static final int INIT_THUNK16_DLL_UNKNOWN_ERR    = -20;
	
	/** The master key is from before version 6. */
	public static final int INIT_PRE_V6_MASTERKEY = -21;
	
	/** The NGN version is outdated */
	public static final int INIT_NGN_VERSION_OUTDATED = -22;
	
	/** The NGN file could not be found. */
	public static final int INIT_NGN_FILE_NOT_FOUND = -23;
	
	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------
	// for killLicense()
	
	public static final int KL_OK =                         0;
	/**
	 * KillLicenseDlg does not test these values directly. It only checks LMReturn.success() and
	 * shows getError() when that is false.
	 */
	public static final int KL_CRYPKEY_NOT_INITIALIZED =    -1;
	public static final int KL_CRYPKEY_NOT_AUTHORIZED  =    -2;
	public static final int KL_LICENSE_WRITE_PROTECTED =    -3;
	
	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------
	// for readyToTryDays()
	
	public static final int RTT_OK=                               0;
	/**
	 * RTT_RESERVED_4 holds -4 so the later codes keep their numbers. Do not assign -4 a new
	 * meaning here without matching the native side.
	 */
	public static final int RTT_COULD_NOT_GET_SITE_CODE =         -1;
	public static final int RTT_COULD_NOT_GET_SITE_KEY =          -2;
	public static final int RTT_COULD_NOT_SAVE_SITE_KEY =         -3;
	public static final int RTT_RESERVED_4 =                      -4;
	public static final int RTT_BAD_DOS =                         -5;
	public static final int RTT_BAD_TRUENAME =                    -6;
	public static final int RTT_NO_REDIRECT =                     -7;
	public static final int RTT_NO_DPB =                          -8;
	public static final int RTT_NO_MEM =                          -9;
	public static final int RTT_CANT_GET_CLUSTER =                -10;
	public static final int RTT_BAD_STAT =                        -11;
	public static final int RTT_NO_ROOM =                         -12;
	public static final int RTT_BAD_SECTOR_READ =                 -13;
	public static final int RTT_BAD_SECTOR_WRITE =                -14;
	public static final int RTT_FILE_SEARCH =                     -15;
	public static final int RTT_FILE_ACCESS =                     -16;
	public static final int RTT_FILE_NOT_FOUND =                  -17;
	public static final int RTT_FILE_OPEN =                       -18;
	public static final int RTT_DONE_THIS =                       -19;
	public static final int RTT_NO_SIG =                          -20;
	public static final int RTT_NO_LISTFILE =                     -21;
	public static final int RTT_CANT_FIND_DRIVE =                 -22;
	public static final int RTT_NO_GOOD_PUTS =                    -23;
	public static final int RTT_NO_REAL_DRIVE =                   -24;
	public static final int RTT_32BIT_FILE_ACCESS =               -25;
	public static final int RTT_CLOSE_ALL_FILES =                 -26;
	public static final int RTT_MAX_RTTREQ_EXCEEDED =             -27;
	
	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------
	// for registerTransfer()
	
	public static final int REG_OK =                                  0;
	/**
	 * Zero is success. A non-zero result means the registration transfer did not happen.
	 */
	public static final int REG_THIS_ALREADY_AUTHORIZED =             -1;
	public static final int REG_COULDNOT_OPEN_TARGET_REGFILE =        -2;
	public static final int REG_TARGET_ALREADY_REGISTERED =           -3;
	public static final int REG_SOURCE_ALREADY_REGISTERED =           -4;
	public static final int REG_CANNOT_OPEN_REGFILE =                 -5;
	public static final int REG_CANNOT_WRITE_REGFILE =                -6;
	
	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------
	// for saveSiteKey()
	
	public static final int SITE_KEY_OK =                  0;
	/**
	 * RegisterDlg accepts the key only on SITE_KEY_OK. Every other value is passed unchanged to
	 * explainErr with EXP_SAVE_SITEKEY_ERR.
	 */
	public static final int SITE_KEY_ENTRY_CHECK_FAIL =    -1;
	public static final int SITE_KEY_ENTRY_CRC_FAIL =      -2;
	public static final int SITE_KEY_FILEWRITE_FAILURE =   -3;
	public static final int SITE_KEY_NO_LICENSE_TO_ADD_TO =-4;
	public static final int SITE_KEY_WRONG_ADD_ON_TYPE =   -5;
	
	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------
	// for transferIn()
	
	public static final int TI_OK =					0;
	/**
	 * TI_ and TO_ share some names but not their numbers. For example, a site key file not found
	 * is -9 here and -6 for transferOut.
	 */
	public static final int TI_THIS_ALREADY_AUTHORIZED =		-1;
	public static final int TI_HARDDISK_REGFILE_NOT_FOUND =	-2;
	public static final int TI_HARDDISK_REGFILE_CRC_FAILURE =	-3;
	public static final int TI_REGFILE_NOT_FOUND =		-4;
	public static final int TI_REGFILE_CRC_FAILURE =		-5;
	public static final int TI_HARDDISK_REGFILE_MOVED =		-6;
	public static final int TI_REG_FILES_DONT_MATCH =		-7;
	public static final int TI_SOURCE_HAS_NO_LICENSE =		-8;
	public static final int TI_SITEKEYFILE_NOT_FOUND =		-9;
	public static final int TI_DIFFERENT_SITEKEY =		-10;
	public static final int TI_COULDNOT_WRITE_SITEKEYFILE =	-11;
	public static final int TI_RSTKEYFILE_NOT_FOUND =		-12;
	public static final int TI_DIFFERENT_RSTFILE =		-13;
	public static final int TI_COULDNOT_WRITE_RSTKEYFILE =	-14;
	
	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------
	// for transferOut()
	
	public static final int TO_OK =					0;
	/**
	 * Zero is success. Every negative value means the license stayed on this installation.
	 */
	public static final int TO_THIS_NOT_AUTHORIZED =		-1;
	public static final int TO_REGFILE_NOT_FOUND =		-2;
	public static final int TO_REGFILE_CRC_FAILURE =	-3;
	public static final int TO_DIFFERENT_APPLICATION =		-4;
	public static final int TO_TARGET_ALREADY_HAS_LICENSE =	-5;
	public static final int TO_SITEKEYFILE_NOT_FOUND =		-6;
	public static final int TO_COULDNOT_WRITE_SITEKEYFILE =	-7;
	public static final int TO_RSTKEYFILE_NOT_FOUND =		-8;
	public static final int TO_COULDNOT_WRITE_RSTKEYFILE =	-9;
	public static final int TO_COULDNOT_WRITE_REGKEYFILE =-10;
	public static final int TO_SOURCE_WRITE_PROTECTED =		-11;
	
}
//-----------------------------------------------------------------------------
