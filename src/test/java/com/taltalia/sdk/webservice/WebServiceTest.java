/*
 * Checks WebService against a SoapQueryServer that is started on a free port before each test and
 * stopped after it. A WebService is built from a WebServiceBasicParam holding the URL and the
 * encryption flag, with the query ID set on WsInputParam_QID. The rows that come back repeat the
 * query ID and the parameters, so each check shows what reached the server and how the answer was
 * parsed into String arrays.
 */
package com.taltalia.sdk.webservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltalia.stub.SoapQueryServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WebService against the query server's stand-in (stubs/soapserver) on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
	private SoapQueryServer server;
	private String url;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and the URL is built from the port actually
		// bound.
		server = new SoapQueryServer(0);
		server.start();
		url = "http://127.0.0.1:" + server.getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static ArrayList<String> list(String... items) {
		return new ArrayList<String>(Arrays.asList(items));
	}

	private WebService service(boolean encrypted, String qid) {
		WebService ws = new WebService(new WebServiceBasicParam(url, encrypted));
		ws.WsInputParam_QID = qid;
		return ws;
	}

	@Test
	public void executeQueryGivesBackItsColumns() throws Exception {
		for (boolean encrypted : new boolean[] { false, true }) {
			// Plain and encrypted calls must parse to the same row.
			ArrayList<String[]> rows = service(encrypted, "Q1").ExecuteQuery(list("환자", "b"));
			assertEquals(1, rows.size());
			// The row holds the query ID, then four fixed columns, then each parameter in order,
			// then an empty last column. The non-ASCII parameter checks that such text survives
			// the trip.
			assertArrayEquals(new String[] { "Q1", "Package", "IPHINT", "FILL", "", "환자", "b", "" }, rows.get(0));
		}
	}

	@Test
	public void executeQueriesGivesOneTablePerQuery() throws Exception {
		ArrayList<ArrayList<String>> queries = new ArrayList<ArrayList<String>>();
		queries.add(list("x"));
		queries.add(list("y", "z"));
		// Each parameter list becomes its own query and its own table, in the same order.
		ArrayList<ArrayList<String[]>> tables = service(true, "Q2").ExecuteQueries(queries);
		assertEquals(2, tables.size());
		assertArrayEquals(new String[] { "Q2", "Package", "IPHINT", "FILL", "", "x", "" }, tables.get(0).get(0));
		assertArrayEquals(new String[] { "Q2", "Package", "IPHINT", "FILL", "", "y", "z", "" }, tables.get(1).get(0));
	}

	@Test
	public void freetextGivesBackNameAndValueRows() throws Exception {
		ArrayList<WebServiceFreetextParam> params = new ArrayList<WebServiceFreetextParam>();
		params.add(new WebServiceFreetextParam("sName", "김민호"));
		params.add(new WebServiceFreetextParam("nAge", "60"));
		for (boolean encrypted : new boolean[] { false, true }) {
			// The freetext call names the method and passes name/value pairs. In both modes, each
			// pair comes back as one two-column row, in order.
			ArrayList<String[]> rows = new WebService().ExecuteQueryFreetext(url, "GetPatient", encrypted, params);
			assertEquals(2, rows.size());
			assertArrayEquals(new String[] { "sName", "김민호" }, rows.get(0));
			assertArrayEquals(new String[] { "nAge", "60" }, rows.get(1));
		}
	}

	@Test
	public void emptyAnswerGivesEmptyList() throws Exception {
		// No queries, and a freetext call with no parameters, each give an empty list rather than
		// an exception.
		assertTrue(service(false, "Q3").ExecuteQueries(new ArrayList<ArrayList<String>>()).isEmpty());
		assertTrue(new WebService().ExecuteQueryFreetext(url, "GetNothing", false, new ArrayList<WebServiceFreetextParam>()).isEmpty());
	}
}
