package com.taltalia.sdk.webservice;

//----------------------------------------------------------------------------------------------------------------------
//---------------------------------------- W E B   S E R V I C E   F R E E T E X T   P A R A M   C L A S S -----------
//----------------------------------------------------------------------------------------------------------------------
public class WebServiceFreetextParam
{
	/**
	 * One SOAP property. The name is always sent as given; ExecuteQueryFreetext encrypts only the
	 * value, and only when asked to.
	 */
	public String WsParamName = null;
	public String WsParamValue = null;

	public WebServiceFreetextParam() {
	}

	public WebServiceFreetextParam(String sWsParamName, String sWsParamValue) {
		this.WsParamName = sWsParamName;
		this.WsParamValue = sWsParamValue;
	}
}
