// Stand-in for kSOAP2's org.ksoap2.SoapEnvelope, which no registry serves here: only what
// com.taltalia.sdk.webservice.WebService calls.
package org.ksoap2;

public class SoapEnvelope {
	/** SOAP 1.1. */
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
