// Stand-in for kSOAP2's org.ksoap2.serialization.SoapSerializationEnvelope: writes the request
// object as a SOAP 1.1 envelope and reads the answer of HttpTransportSE.call back.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** With dotNet the properties carry the request's namespace, as ASP.NET services expect. */
	public boolean dotNet;
	private SoapObject bodyOut;
	private Object response;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = (SoapObject) soapObject;
	}

	/** The first child of the body's response element: its text, or "anyType{}" when empty. */
	public Object getResponse() {
		// Returns the result as a plain String in this stub, whereas kSOAP2 returns a
		// SoapPrimitive or SoapObject.
		return response;
	}

	public String createRequest() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
		String tag = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(bodyOut.namespace)).append("\">");
		for (String[] p : bodyOut.properties) {
			sb.append('<').append(p[0]).append('>');
			sb.append(escape(p[1])).append("</").append(p[0]).append('>');
		}
		sb.append("</").append(tag).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	public void parseResponse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element body = firstChild(factory.newDocumentBuilder().parse(in).getDocumentElement());
		Element result = firstChild(body);
		if (result == null)
			throw new IOException("SOAP answer without a body element");
		// A fault throws IOException here, unlike kSOAP2, whose getResponse throws a SoapFault.
		if ("Fault".equals(result.getLocalName())) {
			Node reason = result.getElementsByTagName("faultstring").item(0);
			throw new IOException("SOAP fault: " + (reason != null ? reason.getTextContent() : result.getTextContent()));
		}
		Element value = firstChild(result);
		String text = value == null ? "" : value.getTextContent();
		response = text.isEmpty() ? "anyType{}" : text;
	}

	private static Element firstChild(Element parent) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	private static String escape(String s) {
		if (s == null)
			return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
