/*
 * Sends queries to a SOAP 1.1 service through ksoap2 and splits the delimited text reply into
 * string arrays. ExecuteQuery builds one request string with GetReqParam from the public input
 * fields and caller values, ExecuteQueries joins several such strings through GetReqParams, and
 * ExecuteQueryFreetext sends named values to any method. Replies are split on row and column
 * markers, and ExecuteQueries first splits them into tables. The four date fields belong to the
 * instance and every call overwrites them.
 */
package com.taltalia.sdk.webservice;

import android.text.TextUtils;

import com.taltalia.sdk.enc.Enc;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

//----------------------------------------------------------------------------------------------------------------------
//---------------------------------------------- W E B   S E R V I C E   C L A S S ---------------------------------------
//----------------------------------------------------------------------------------------------------------------------
public class WebService
{
	/**
	 * Set just before the SOAP request is built, after any request encryption; dateWsEnd is reset
	 * once the reply arrives, so together they bracket the network call.
	 */
	public Date dateWsStart;
	public Date dateWsEnd;
	/**
	 * These two bracket only reply decryption; for an empty reply both keep the time stamped
	 * before the request was built.
	 */
	public Date dateEncStart;
	public Date dateEncEnd;
	//------------------------------------------------------------
	//------------------------ Variables -------------------------
	//------------------------------------------------------------
	private static final String SEPARATOR_INPUT_COL = "|\u2592|";
	private static final String SEPARATOR_INPUT_ROW = "|\u00ba|";
	/**
	 * Regex forms of the markers: each pipe is escaped so it matches literally instead of meaning
	 * alternation, and the column and row patterns match the same text as the input markers above.
	 */
	private static final String SEPARATOR_COL = "\\|\\\u2592\\|";
	private static final String SEPARATOR_ROW = "\\|\\\u00ba\\|";
	/**
	 * The table marker is only split on in ExecuteQueries replies, where it divides the reply
	 * before rows.
	 */
	private static final String SEPARATOR_TABLE = "\\|\\\u2542\\|";

	// -------- Basic Parameters ----------
	public WebServiceBasicParam WebServiceBasicParam;
	// -------- Input Parameters ----------
	public String WsInputParam_QID = "";
	/**
	 * Together with QID and TABLENAME these fill the first five columns of every request string
	 * GetReqParam builds.
	 */
	public String WsInputParam_QTYPE = "Package";
	public String WsInputParam_USERID = "IPHINT";
	public String WsInputParam_EXECTYPE = "FILL";
	public String WsInputParam_TABLENAME = "";

	/**
	 * When true, GetReqParam ends each request string with one extra column marker.
	 */
	public Boolean AutoAddParamCursor = true;

	// Constructors
	public WebService()
	{
		// With no parameters set, ExecuteQuery and ExecuteQueries throw NullPointerException when
		// reading the URL.
		WebServiceBasicParam = null;
	}

	public WebService(WebServiceBasicParam oWebServiceBasicParam)
	{
		WebServiceBasicParam = oWebServiceBasicParam;
	}

	public ArrayList<String[]> ExecuteQuery(ArrayList<String> arrParams) throws Exception
	{
		try
		{
			// Initial Web Service
			String sWebServiceURL = this.WebServiceBasicParam.WebServiceURL;
			// Header fields and caller values become one delimited string, sent below as the value
			// of a single property.
			String sReqParam = this.GetReqParam(arrParams);
			String sReqParamReal;
			if (this.WebServiceBasicParam.UseEncryption)
				sReqParamReal = Enc.encrypt(sReqParam);
			else
				sReqParamReal = sReqParam;

			this.dateWsStart = new Date();
			this.dateWsEnd = new Date();
			this.dateEncStart = new Date();
			this.dateEncEnd = new Date();

			SoapObject request = new SoapObject(this.WebServiceBasicParam.WsEnvelopeNamespace, this.WebServiceBasicParam.WsEnvelopeMethodName);

			request.addProperty(this.WebServiceBasicParam.WsEnvelopeParameterName, sReqParamReal);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
			// Puts ksoap2 in its .NET mode so the parameter is serialised the way .NET SOAP
			// services expect.
			envelope.dotNet = true;

			// Set output SOAP object
			envelope.setOutputSoapObject(request);

			// Create HTTP call object
			HttpTransportSE androidHttpTransport = new HttpTransportSE(sWebServiceURL);

			//Invole web service
			androidHttpTransport.call(this.WebServiceBasicParam.WsEnvelopeSoapAction, envelope);

			String receivedEnc = envelope.getResponse().toString();
			this.dateWsEnd = new Date();

			ArrayList<String[]> arrResults = new ArrayList<String[]>();
			// ksoap2 renders an empty response as anyType{}; that case returns an empty list
			// instead of being parsed.
			if (!receivedEnc.equals("anyType{}"))
			{
				this.dateEncStart = new Date();
				String receivedString = Enc.decrypt(receivedEnc); // <--------- Can make Decryption optional
				this.dateEncEnd = new Date();

				Pattern pattern = Pattern.compile(SEPARATOR_COL);
				// String.split drops trailing empty strings, so with row marker R and column
				// marker C the reply aCbRcR gives two rows, [a, b] and [c].
				String[] arrLines = receivedString.split(SEPARATOR_ROW);
				for (int i = 0; i < arrLines.length; i++)
				{
					// TextUtils.split keeps empty fields, so aCbC gives three items with the last
					// one empty, and an empty row gives a zero-length array.
					String[] arrItems = TextUtils.split(arrLines[i], pattern);
					arrResults.add(arrItems);
				}
			}

			return arrResults;
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}


	public ArrayList<String[]> ExecuteQueryFreetext(String sWsUrl, String sWebMethodName, Boolean bUseEncryption, ArrayList<WebServiceFreetextParam> arrFreetextParams) throws Exception
	{
		String WsEnvelopeNamespace = "http://tempuri.org/";
		// The action is the fixed namespace with the method name appended, so the URL and method
		// name are the only endpoint inputs.
		String WsEnvelopeSoapAction = WsEnvelopeNamespace + sWebMethodName;

		try
		{
			String WsEnvelopeMethodName = sWebMethodName;

			String sWebServiceURL = sWsUrl;

			ArrayList<WebServiceFreetextParam> arrReqParamReal = new ArrayList<WebServiceFreetextParam>();
			int i = 0;
			// Values are copied into a new list, each encrypted on its own when asked; names stay
			// plain and the caller's list is left unchanged.
			for (i = 0; i < arrFreetextParams.size(); i++)
			{
				if (bUseEncryption)
				{
					arrReqParamReal.add(new WebServiceFreetextParam(arrFreetextParams.get(i).WsParamName, Enc.encrypt(arrFreetextParams.get(i).WsParamValue)));
				}
				else
				{
					arrReqParamReal.add(new WebServiceFreetextParam(arrFreetextParams.get(i).WsParamName, arrFreetextParams.get(i).WsParamValue));
				}
			}

			this.dateWsStart = new Date();
			this.dateWsEnd = new Date();
			this.dateEncStart = new Date();
			this.dateEncEnd = new Date();

			//--------------------------------------------------
			//------- Create request
			//--------------------------------------------------
			SoapObject request = new SoapObject(WsEnvelopeNamespace, WsEnvelopeMethodName);
			for (i = 0; i < arrReqParamReal.size(); i++)
			{
				request.addProperty(arrReqParamReal.get(i).WsParamName, arrReqParamReal.get(i).WsParamValue);
			}

			//--------------------------------------------------
			//------- Soap Envelope Version and Properties
			//--------------------------------------------------
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
			envelope.dotNet = true;

			// Set output SOAP object
			envelope.setOutputSoapObject(request);

			// Create HTTP call object
			HttpTransportSE androidHttpTransport = new HttpTransportSE(sWebServiceURL);

			//Invole web service
			androidHttpTransport.call(WsEnvelopeSoapAction, envelope);

			//--------------------------------------------------
			//------- Get return Data from Web Invoking
			//--------------------------------------------------
			String receivedEnc = envelope.getResponse().toString();
			this.dateWsEnd = new Date();

			ArrayList<String[]> arrResults = new ArrayList<String[]>();
			if (!receivedEnc.equals("anyType{}"))
			{
				//--------------------------------------------------
				//------- Decryption if needed
				//--------------------------------------------------
				this.dateEncStart = new Date();
				String receivedString = "";
				// Here the reply is decrypted under the same flag that governed the request
				// values.
				if (bUseEncryption)
					receivedString = Enc.decrypt(receivedEnc);
				else
					receivedString = receivedEnc;
				this.dateEncEnd = new Date();

				Pattern pattern = Pattern.compile(SEPARATOR_COL);
				String[] arrLines = receivedString.split(SEPARATOR_ROW);
				for (int j = 0; j < arrLines.length; j++)
				{
					String[] arrItems = TextUtils.split(arrLines[j], pattern);
					arrResults.add(arrItems);
				}
			}

			return arrResults;
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}


	/**
	 * Builds one request string from the five header fields and then the caller values, all
	 * separated by the column marker. With QID and TABLENAME empty, the other fields at their
	 * defaults, values x and y, and AutoAddParamCursor true, the result is
	 * CPackageCIPHINTCFILLCCxCyC, where C is the column marker.
	 */
	private String GetReqParam(ArrayList<String> arrParams) throws Exception
	{
		try
		{
			String sReqParam = "";
			sReqParam += this.WsInputParam_QID + SEPARATOR_INPUT_COL;
			sReqParam += this.WsInputParam_QTYPE + SEPARATOR_INPUT_COL;
			sReqParam += this.WsInputParam_USERID + SEPARATOR_INPUT_COL;
			sReqParam += this.WsInputParam_EXECTYPE + SEPARATOR_INPUT_COL;
			sReqParam += this.WsInputParam_TABLENAME + SEPARATOR_INPUT_COL;
			for (int i = 0; i < arrParams.size(); i++)
			{
				// The header already ends with a marker, so only later values need one before
				// them; an empty list leaves just the header.
				if (i != 0)
					sReqParam += SEPARATOR_INPUT_COL;
				sReqParam += arrParams.get(i);
			}

			if (this.AutoAddParamCursor)
				sReqParam += SEPARATOR_INPUT_COL;

			return sReqParam;
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	// -------------- Summaising Web Service query
	public ArrayList<ArrayList<String[]>> ExecuteQueries(ArrayList<ArrayList<String>> arrParams) throws Exception
	{
		// Sends several parameter sets in one request and returns one list of rows for each table
		// in the reply.
		try
		{
			// Initialize Web Service
			String sWebServiceURL = this.WebServiceBasicParam.WebServiceURL;
			String sReqParam = this.GetReqParams(arrParams);
			String sReqParamReal ;
			if (this.WebServiceBasicParam.UseEncryption)
				sReqParamReal = Enc.encrypt(sReqParam);
			else
				sReqParamReal = sReqParam;

			this.dateWsStart = new Date();
			this.dateWsEnd = new Date();
			this.dateEncStart = new Date();
			this.dateEncEnd = new Date();

			SoapObject request = new SoapObject(this.WebServiceBasicParam.WsEnvelopeNamespace, this.WebServiceBasicParam.WsEnvelopeMethodName);

			request.addProperty(this.WebServiceBasicParam.WsEnvelopeParameterName, sReqParamReal);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
			envelope.dotNet = true;

			// Set output SOAP object
			envelope.setOutputSoapObject(request);

			// Create HTTP call object
			HttpTransportSE androidHttpTransport = new HttpTransportSE(sWebServiceURL);

			// Invole web service
			androidHttpTransport.call(this.WebServiceBasicParam.WsEnvelopeSoapAction, envelope);

			String receivedEnc = envelope.getResponse().toString();
			this.dateWsEnd = new Date();

			ArrayList<ArrayList<String[]>> arrResults = new ArrayList<ArrayList<String[]>>();
			if (!receivedEnc.equals("anyType{}"))
			{
				this.dateEncStart = new Date();
				String receivedString = Enc.decrypt(receivedEnc);
				this.dateEncEnd = new Date();

				Pattern patternTable = Pattern.compile(SEPARATOR_TABLE);
				Pattern patternRow = Pattern.compile(SEPARATOR_ROW);
				Pattern patternCol = Pattern.compile(SEPARATOR_COL);
				// An empty reply string or empty table text splits to no elements, so it yields no
				// tables or an empty row list rather than one empty entry.
				String[] arrTables = TextUtils.split(receivedString, patternTable);

				for (int i = 0; i < arrTables.length; i++)
				{
					ArrayList<String[]> arrRes = new ArrayList<String[]>();

					String[] arrRows = TextUtils.split(arrTables[i], patternRow);

					for (int j = 0; j < arrRows.length; j++)
					{
						String[] arrItems = TextUtils.split(arrRows[j], patternCol);
						arrRes.add(arrItems);
					}

					arrResults.add(arrRes);
				}
			}

			return arrResults;
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	/**
	 * Joins one GetReqParam string per set with the row marker, so sets s1 and s2 give s1Rs2; an
	 * empty outer list gives an empty string.
	 */
	private String GetReqParams(ArrayList<ArrayList<String>> arrParams) throws Exception 
	{
		try 
		{
			String sReqParam = "";
			for (int i = 0; i < arrParams.size(); i++)
			{
				if (i > 0)
					sReqParam += SEPARATOR_INPUT_ROW;
				sReqParam += this.GetReqParam(arrParams.get(i));
			}

			return sReqParam;
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

}
