package jck.casper;

/**
 * One extra input for CasperSetInputItems. A Type of CASPER_INPUT_NONE marks one of the ten slots
 * as unused.
 */
public class CasperInputItem
{

	//
	//	Input Type Constants
	//

	public static final int CASPER_INPUT_NONE = 0;
	public static final int CASPER_INPUT_CUSTOM = 1;

	//
	//	User Interaction Data Type
	//

	public int Type;

	//
	//	String above and mask edit above
	//

	public String Description;
	public String Mask;
	public char BlankChar;

}; //	class CasperInputItem
