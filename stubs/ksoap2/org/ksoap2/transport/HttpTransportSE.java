// Stand-in for kSOAP2's org.ksoap2.transport.HttpTransportSE: POSTs the envelope to the URL with
// the SOAPAction header and hands the answer back to the envelope.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws Exception {
		SoapSerializationEnvelope soap = (SoapSerializationEnvelope) envelope;
		byte[] request = soap.createRequest().getBytes("UTF-8");
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			con.setRequestProperty("SOAPAction", soapAction);
			OutputStream out = con.getOutputStream();
			out.write(request);
			out.close();
			int code = con.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream in = con.getInputStream();
				try { soap.parseResponse(in); } finally { in.close(); }
				return;
			}
			// A SOAP fault comes with HTTP 500: its message is thrown where it can be read.
			InputStream err = con.getErrorStream();
			if (err != null && code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
				try { soap.parseResponse(err); } finally { err.close(); }
			}
			throw new IOException("HTTP " + code + " from " + url);
		} finally {
			con.disconnect();
		}
	}
}
