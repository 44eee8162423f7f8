package com.taltalia.sdk.util;

//----------------------------------------------------------------------------------------------------------------------
//----------------------------------------- S T R I N G   P A D D I N G   C L A S S ----------------------------------
//----------------------------------------------------------------------------------------------------------------------
public class StringPadding
{
	/**
	 * Left-pads to nLength with szPad; input already that long or longer comes back unchanged.
	 * ("42", 5, '0') gives "00042".
	 */
	public static String getPadLeft(String sValue, int nLength, char szPad)
	{
		String sReturn = "";
		int nCount = nLength - sValue.length();

		if (nCount > 0)
			for (int i = 0; i < nCount; i++) sReturn += szPad;
		sReturn += sValue;
		return sReturn;
	} 

	/**
	 * Right-pads the same way; ("ab", 4, '*') gives "ab**".
	 */
	public static String getPadRight(String sValue, int nLength, char szPad)
	{
		String sReturn = sValue;
		int nCount = nLength - sValue.length();

		if (nCount > 0)
			for (int i = 0; i < nCount; i++) sReturn += szPad;
		return sReturn;
	} 

}
