package com.taltalia.sdk.webservice;

//----------------------------------------------------------------------------------------------------------------------
//---------------------------------------- W E B   S E R V I C E   B A S I C   P A R A M   C L A S S ---------------------
//----------------------------------------------------------------------------------------------------------------------
public class WebServiceBasicParam
{
	/**
	 * The URL starts null. The two-argument constructor sets only the URL and UseEncryption and
	 * keeps the default namespace, action, method and parameter name.
	 */
	public String WebServiceURL = null;
	public Boolean UseEncryption = false;
	
	public String WsEnvelopeNamespace = "http://tempuri.org/";
	/**
	 * The defaults keep SoapAction equal to namespace plus method name. The six-argument
	 * constructor sets each one on its own, so keeping them consistent is up to the caller.
	 */
	public String WsEnvelopeSoapAction = "http://tempuri.org/wsEncString";
	public String WsEnvelopeMethodName = "wsEncString";
	public String WsEnvelopeParameterName = "sParam";
	
	public WebServiceBasicParam() {
	}

	public WebServiceBasicParam(String sUrl, Boolean bUseEncryption) {
		this.WebServiceURL = sUrl;
		this.UseEncryption = bUseEncryption;
	}

	public WebServiceBasicParam(String sUrl, Boolean bUseEncryption, String sNamespace, String sSoapAction, String sMethodName, String sParameterName) {
		this.WebServiceURL = sUrl;
		this.UseEncryption = bUseEncryption;
		this.WsEnvelopeNamespace = sNamespace;
		this.WsEnvelopeSoapAction = sSoapAction;
		this.WsEnvelopeMethodName = sMethodName;
		this.WsEnvelopeParameterName = sParameterName;
	}

}
