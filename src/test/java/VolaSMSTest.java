/*
 * Tests each VolaSMS call against a GatewayStub started on free loopback ports before every test
 * and closed after it, so the stub's data is read afresh and no test sees another's sent or
 * received messages. Most tests use a plain HTTP connection to the /3.0/ path; results come back
 * as Hashtables whose ErrorCode is 0 on success.
 */
import static org.junit.Assert.assertEquals;

import br.com.quavizo.sdk.SMSIn;
import br.com.quavizo.sdk.SMSSentList;
import br.com.quavizo.sdk.SMSStatus;
import br.com.quavizo.sdk.VolaSMS;
import br.com.quavizo.sdk.connection.VolaConnection;
import br.com.quavizo.sdk.connection.VolaConnectionAux;
import br.com.quavizo.sdk.connection.VolaHTTPConnection;
import br.com.quavizo.sdk.connection.VolaHTTPConnectionCRLF;
import br.com.quavizo.sdk.connection.VolaHTTPSConnection;
import br.com.quavizo.sdk.connection.VolaHTTPSConnectionCRLF;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each call of VolaSMS against a fresh gateway stand-in.
 */
public class VolaSMSTest {

	private GatewayStub gateway;

	private VolaSMS vola;

	/**
	 * The JDK builds its default SSL context once per JVM, so the trust store pointing at the
	 * stub's key must be set before any HTTPS connection is made.
	 */
	@BeforeClass
	public static void trustGatewayStub() {
		System.setProperty("javax.net.ssl.trustStore", "stubs/gateway.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "gateway");
	}

	@Before
	public void startGateway() throws Exception {
		gateway = new GatewayStub(0, 0);
		vola = connect(new VolaHTTPConnection("localhost", gateway.http.getLocalPort(), "/3.0/"));
	}

	@After
	public void stopGateway() throws Exception {
		gateway.stop();
	}

	/**
	 * Builds every client the same way with one identity; tests that need a different identity set
	 * it after this call.
	 */
	private static VolaSMS connect(VolaConnection connection) {
		VolaSMS vola = new VolaSMS(connection, new VolaConnectionAux());
		vola.setIdentity("YOUR_USER", "YOUR_PASSWORD");
		return vola;
	}

	/**
	 * Asks for credit over all four connection kinds, LF and CRLF variants on each stub port; the
	 * class name in the message tells which one failed.
	 */
	@Test
	public void creditComesOverEachConnection() {
		int http = gateway.http.getLocalPort();
		int https = gateway.https.getLocalPort();
		VolaConnection[] connections = { new VolaHTTPConnection("localhost", http, "/3.0/"),
				new VolaHTTPConnectionCRLF("localhost", http, "/3.0/"),
				new VolaHTTPSConnection("localhost", https, "/3.0/"),
				new VolaHTTPSConnectionCRLF("localhost", https, "/3.0/") };
		for (int i = 0; i < connections.length; i++) {
			Hashtable res = connect(connections[i]).getCredit();
			assertEquals(connections[i].getClass().getName(), Integer.valueOf(0), res.get("ErrorCode"));
			assertEquals(Float.valueOf(100), res.get("Credits"));
		}
	}

	@Test
	public void areaCodesAreTheAccountsRows() {
		Hashtable res = vola.getAreaCodes();
		assertEquals(Integer.valueOf(0), res.get("ErrorCode"));
		assertEquals(Arrays.asList("11\tSao Paulo", "21\tRio de Janeiro"), res.get("AreaCodes"));
	}

	/**
	 * The fourth call repeats a target already added and the fifth gives a date with no February
	 * 30; their nonzero codes keep both out of the send, leaving one line with three targets.
	 */
	@Test
	public void oneTextToSeveralTargetsIsSentAsOneLine() {
		assertEquals(0, vola.addMessageNow("Sender", "", "hello", ""));
		assertEquals(0, vola.addMessageNow("Sender", "5511900000001", "hello", "h2"));
		assertEquals(0, vola.addMessageNow("Sender", "5511900000003", "hello", "h3"));
		assertEquals(6, vola.addMessageNow("Sender", "5511900000001", "hello", "h4"));
		assertEquals(7, vola.addMessageSched("Sender", "5511900000001", "2026-02-30 10:00:00", "hello", "h5"));

		Hashtable res = vola.send();
		assertEquals(Integer.valueOf(0), res.get("ErrorCode"));
		assertEquals(Integer.valueOf(3), res.get("SentCount"));
		SMSSentList sent = (SMSSentList) res.get("SentList");
		assertEquals(1, sent.size());
		// The empty target fails the stub's ten-to-thirteen-digit check and gets code 12, yet
		// still counts toward SentCount.
		assertEquals(12, sent.getResultInfo(0).errorCode);
		assertEquals(0, sent.getResultInfo(1).errorCode);
		assertEquals("5511900000003", sent.getResultInfo(2).target);
		assertEquals(0, sent.getResultInfo(2).errorCode);

		// the empty first target and id keep their places: h2 and h3 are the sent ones
		Vector status = (Vector) vola.getSendStatus(new Vector(Arrays.asList(new String[] { "h2", "h3" }))).get("Status");
		assertEquals(GatewayStub.STATUS_SENT, ((SMSStatus) status.get(0)).status);
		assertEquals(GatewayStub.STATUS_SENT, ((SMSStatus) status.get(1)).status);
	}

	/**
	 * s2 is scheduled in 2099, after the stub's current time, and never-sent was never recorded;
	 * answers come back one per id in the order asked.
	 */
	@Test
	public void statusTellsSentFromScheduledAndUnknown() {
		vola.addMessageNow("Sender", "5511900000001", "now", "s1");
		vola.addMessageSched("Sender", "5511900000002", "2099-01-01 00:00:00", "later", "s2");
		vola.send();

		String[] ids = { "s1", "s2", "never-sent" };
		int[] expected = { GatewayStub.STATUS_SENT, GatewayStub.STATUS_SCHEDULED, GatewayStub.STATUS_UNKNOWN };
		Hashtable res = vola.getSendStatus(new Vector(Arrays.asList(ids)));
		assertEquals(Integer.valueOf(0), res.get("ErrorCode"));
		Vector status = (Vector) res.get("Status");
		assertEquals(3, status.size());
		for (int i = 0; i < ids.length; i++) {
			assertEquals(ids[i], ((SMSStatus) status.get(i)).id);
			assertEquals(expected[i], ((SMSStatus) status.get(i)).status);
		}
	}

	/**
	 * Checking only counts the waiting messages, while receiving hands them over and empties the
	 * stub's list, so the second check gives 0.
	 */
	@Test
	public void incomingMessagesAreHandedOverOnce() throws Exception {
		assertEquals(Integer.valueOf(2), vola.checkIncommingMessages().get("ReceivedCount"));

		Hashtable res = vola.receiveIncommingMessages();
		assertEquals(Integer.valueOf(0), res.get("ErrorCode"));
		Vector received = (Vector) res.get("ReceivedMessages");
		assertEquals(2, received.size());
		SMSIn first = (SMSIn) received.get(0);
		assertEquals("5511987654321", first.sender);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-01 10:00:00"), first.dateTime);
		assertEquals("Hello from Sao Paulo", first.message);

		assertEquals(Integer.valueOf(0), vola.checkIncommingMessages().get("ReceivedCount"));
	}

	@Test
	public void errorPaths() throws Exception {
		// Binding port 0 then closing it yields a port nothing listens on, so the connection fails
		// and getCredit gives 1.
		ServerSocket free = new ServerSocket(0);
		free.close();
		VolaSMS nowhere = connect(new VolaHTTPConnection("localhost", free.getLocalPort(), "/3.0/"));
		assertEquals(Integer.valueOf(1), nowhere.getCredit().get("ErrorCode"));

		// a request would give 1 here: 4 means none was made
		nowhere.setIdentity("YOUR_USER", "");
		assertEquals(Integer.valueOf(4), nowhere.getCredit().get("ErrorCode"));

		// a wrong status line gives 1 too, and the plain connections let go of the socket
		ServerSocket refusing = new ServerSocket(0);
		// Bounds accept so the test fails rather than hangs if the client never connects.
		refusing.setSoTimeout(5000);
		VolaConnection[] plain = { new VolaHTTPConnection("localhost", refusing.getLocalPort(), "/3.0/"),
				new VolaHTTPConnectionCRLF("localhost", refusing.getLocalPort(), "/3.0/") };
		for (int i = 0; i < plain.length; i++) {
			final VolaSMS refused = connect(plain[i]);
			final Hashtable[] res = new Hashtable[1];
			// getCredit runs on its own thread because this thread must accept the connection and
			// answer it on the same socket.
			Thread client = new Thread() {
				public void run() {
					res[0] = refused.getCredit();
				}
			};
			client.start();
			Socket s = refusing.accept();
			s.setSoTimeout(5000);
			s.getOutputStream().write("HTTP/1.0 500 Internal Server Error\r\n\r\n".getBytes());
			InputStream in = s.getInputStream();
			while (in.read() != -1) ; // times out while the client holds the socket
			// Joining before reading res[0] makes the client's result visible here.
			client.join();
			assertEquals(Integer.valueOf(1), res[0].get("ErrorCode"));
		}
		refusing.close();

		// The stub answers code 10 when user or password differ from its account.
		vola.setIdentity("YOUR_USER", "wrong");
		assertEquals(Integer.valueOf(10), vola.getCredit().get("ErrorCode"));
	}
}
