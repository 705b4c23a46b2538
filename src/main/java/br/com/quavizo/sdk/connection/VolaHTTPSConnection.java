package br.com.quavizo.sdk.connection;

import br.com.quavizo.sdk.interfaces.IConstants;
import br.com.quavizo.sdk.interfaces.IErrorCode;
import br.com.quavizo.sdk.interfaces.IErrorCodeStr;
import br.com.quavizo.ssl.BWMSSSLSocketFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Vector;

import javax.net.ssl.SSLSocket;

/**
 * This class serves as an example of implementation to send a request to the
 * server to send a message and receive all the messages sent by the server
 * waiting to be received. Other uses that suit their need may be developed from
 * this class.
 * 
 */
public class VolaHTTPSConnection extends VolaConnection implements IConstants, IErrorCode, IErrorCodeStr {

	/**
	 * BWMSSSLSocketFactory instance
	 */
	private BWMSSSLSocketFactory sslFactory = null;

	/**
	 * url to the cgi program.
	 */
	private String volaHost = null;

	/**
	 * remote server port.
	 */
	private int volaPort = 0;

	/**
	 * cgi path on remote server
	 */
	private String volaPath = null;

	/**
	 * standar http response
	 */
	private HashSet httpResponse = null;

	/**
	 * constructor
	 */
	public VolaHTTPSConnection() {
		volaHost = "gateway.example";
		volaPort = VOLA_HTTPS_PORT;
		volaPath = "/3.0/";
		// The cast requires getDefault to return a BWMSSSLSocketFactory; otherwise construction
		// throws ClassCastException.
		sslFactory = (BWMSSSLSocketFactory) BWMSSSLSocketFactory.getDefault();
		httpResponse = new HashSet();
		httpResponse.add(new String("HTTP/1.0 200 OK"));
		httpResponse.add(new String("HTTP/1.1 200 OK"));
	}

	/**
	 * constructor
	 * @param host
	 * @param port
	 * @param path
	 */
	public VolaHTTPSConnection(String host, int port, String path) {
		volaHost = host;
		volaPort = port;
		volaPath = path;
		sslFactory = (BWMSSSLSocketFactory) BWMSSSLSocketFactory.getDefault();
		httpResponse = new HashSet();
		httpResponse.add(new String("HTTP/1.0 200 OK"));
		httpResponse.add(new String("HTTP/1.1 200 OK"));
	}

	/**
	 * Sends the string in the <STRING param> to the URL contained in the <STRING
	 * url>.
	 * 
	 * @param path
	 * @param params
	 * @return VECTOR OF STRINGS
	 */
	public Vector sendRequest(String path, String params) {
		SSLSocket sslSock = null;

		BufferedReader buffer = null;
		PrintWriter output = null;

		String urlPost = null;
		
		String line = null;

		Vector retVal = null;

		retVal = new Vector();

		try {

			sslSock = (SSLSocket) sslFactory.createSocket(volaHost, volaPort);
			// Client mode has to be set before the handshake starts.
			sslSock.setUseClientMode(true);
			// Handshaking explicitly makes certificate or protocol failures surface here, where
			// they take the same catch path as other errors.
			sslSock.startHandshake();

			buffer = new BufferedReader(new InputStreamReader(sslSock
					.getInputStream()));
			output = new PrintWriter(sslSock.getOutputStream());

			// HTTP/1.0 without keep-alive lets the server close the connection after replying,
			// which ends the body read loop at end of stream.
			urlPost = new StringBuffer("POST ").append(
					volaPath).append(path).append(" HTTP/1.0")
					.toString();
			// println ends each line with the platform line separator, so where that is LF alone
			// no CR is sent.
			output.println(urlPost);
			output.println(new StringBuffer("Host: ")
					.append(volaHost).toString());
			output.println("Content-Type: application/x-www-form-urlencoded");
			// The character count equals the byte count only because the parameters are
			// URL-encoded and therefore ASCII.
			output
					.println(new StringBuffer("Content-Length: ")
							.append(params.length())
							.toString());
			output.println();
			output.print(params);
			output.flush();

			line = buffer.readLine();
			// Only these exact status lines pass. Any other code or reason phrase goes to the
			// catch block.
			if (!httpResponse.contains(line))
				throw new Exception("");

			// skip the response headers
			while((line = buffer.readLine()) != null && !line.equals("")) ;
			// Blank body lines are dropped, so response indices count only non-empty lines.
			while ((line = buffer.readLine()) != null) {
				if (!line.equals("")) {
					retVal.add(line);
				}
			}

			buffer.close();
			output.close();
			sslSock.close();

		} catch (Exception e) {
			// Each resource is closed in its own try because any of them may still be null,
			// depending on where the failure happened.
			try {
				buffer.close();
			} catch (Exception ex) {}

			try {
				output.close();
			} catch (Exception ex) {}

			try {
				sslSock.close();
			} catch (Exception ex) {}

			// The exception is printed to standard output before the connection error string is
			// added.
			System.out.println(e);
			retVal.add(ERR_CONNECTION_STR);
		}

		return retVal;
	}

	/**
	 * set the url to postage requests
	 * @param hostAddr
	 * @param hostPort
	 * @param cgiPath
	 */
	public void setHostInfo(String hostAddr, int hostPort, String cgiPath) {
		volaHost = hostAddr;
		volaPort = hostPort;
		volaPath = cgiPath;
	}
}
