// Stand-in for the query server that com.taltalia.sdk.webservice.WebService calls, which is its
// maker's own and not rebuilt here: an HTTP SOAP 1.1 endpoint on 127.0.0.1 that answers each
// query with the columns it received. Start: SoapQueryServer PORT
package com.taltalia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taltalia.sdk.enc.Enc;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapQueryServer {
	static final String SEP_COL = "|\u2592|";
	static final String SEP_ROW = "|\u00ba|";
	static final String SEP_TABLE = "|\u2542|";
	/** The method of WebServiceBasicParam; any other method is answered as free text. */
	static final String QUERY_METHOD = "wsEncString";

	private final HttpServer server;

	public SoapQueryServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		// Outside Android, Conscrypt supplies the AES/CBC/PKCS7Padding cipher that Enc asks for.
		if (Security.getProvider("Conscrypt") == null)
			Security.insertProviderAt(org.conscrypt.Conscrypt.newProvider(), 1);
		SoapQueryServer s = new SoapQueryServer(Integer.parseInt(args[0]));
		s.start();
		System.out.println("SOAP query server on http://127.0.0.1:" + s.getPort() + "/");
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element method = children(children(factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement()).get(0)).get(0);
			String name = method.getLocalName();
			String answer = QUERY_METHOD.equals(name) ? answerQueries(children(method).get(0).getTextContent()) : answerFreetext(children(method));
			body = "<soap:Body><" + name + "Response xmlns=\"" + method.getNamespaceURI() + "\"><" + name + "Result>"
					+ escape(answer) + "</" + name + "Result></" + name + "Response></soap:Body>";
		} catch (Exception e) {
			status = 500;
			body = "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e))
					+ "</faultstring></soap:Fault></soap:Body>";
		}
		byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ body + "</soap:Envelope>").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	/**
	 * One table per query, separated by the row separator, each with one row: that query's columns
	 * as received. The answer is always encrypted, since WebService always decrypts it.
	 */
	static String answerQueries(String request) throws Exception {
		if (!request.isEmpty() && !request.contains(SEP_COL))
			request = Enc.decrypt(request);
		if (request.isEmpty())
			return "";
		// A query is already its columns joined by the column separator: it is its table's row.
		return Enc.encrypt(String.join(SEP_TABLE, request.split(Pattern.quote(SEP_ROW), -1)));
	}

	/**
	 * One row per parameter (its name, its value), encrypted when all values came encrypted. Enc is
	 * deterministic, so a value is its ciphertext exactly when encrypting its decryption gives it back.
	 */
	static String answerFreetext(List<Element> params) throws Exception {
		List<String> plain = new ArrayList<String>();
		List<String> decrypted = new ArrayList<String>();
		boolean encrypted = !params.isEmpty();
		for (Element p : params) {
			plain.add(p.getLocalName() + SEP_COL + p.getTextContent());
			try {
				String value = Enc.decrypt(p.getTextContent());
				encrypted &= Enc.encrypt(value).equals(p.getTextContent());
				decrypted.add(p.getLocalName() + SEP_COL + value);
			} catch (Exception notEncrypted) {
				encrypted = false;
			}
		}
		return encrypted ? Enc.encrypt(String.join(SEP_ROW, decrypted)) : String.join(SEP_ROW, plain);
	}

	private static List<Element> children(Element parent) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				list.add((Element) n);
		return list;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
