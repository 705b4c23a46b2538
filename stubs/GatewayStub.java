/*
 * A stand-in for the SMS gateway that VolaSMS talks to, which cannot be reached
 * from here. It is not the gateway: it does the gateway's work as
 * ../shared/gateway-protocol.md sets it out, on loopback only, plain HTTP on one
 * port and TLS (self-signed key in stubs/gateway.p12) on the other. Its data
 * stands in stubs/gateway-data.txt, read afresh at each start.
 *
 * From the project's root: java stubs/GatewayStub.java HTTP_PORT HTTPS_PORT
 */

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GatewayStub {

	/**
	 * Password of stubs/gateway.p12.
	 */
	private static final char[] STORE_PASS = "gateway".toCharArray();

	/**
	 * Status of a recorded message already sent, of one scheduled in the
	 * future, and of an id never recorded.
	 */
	static final int STATUS_SENT = 1, STATUS_SCHEDULED = 2, STATUS_UNKNOWN = 3;

	/**
	 * Plain HTTP listener.
	 */
	final ServerSocket http;

	/**
	 * TLS listener.
	 */
	final ServerSocket https;

	/**
	 * The account: user, password and credit.
	 */
	private String user = null;
	private String pass = null;
	private int credit = 0;

	/**
	 * Area-code rows the account may use.
	 */
	private Vector areaCodes = new Vector();

	/**
	 * Incoming messages waiting: sender TAB datetime TAB text.
	 */
	private Vector incoming = new Vector();

	/**
	 * Schedule of each recorded message id.
	 */
	private Hashtable schedules = new Hashtable();

	/**
	 * Format of a schedule, as the client sends it.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static void main(String[] args) throws Exception {
		GatewayStub stub = new GatewayStub(Integer.parseInt(args[0]),
				Integer.parseInt(args[1]));
		System.out.println("Gateway stand-in on loopback: HTTP port "
				+ stub.http.getLocalPort() + ", HTTPS port " + stub.https.getLocalPort());
	}

	/**
	 * Reads the data and starts listening; port 0 takes a free one.
	 * 
	 * @param httpPort
	 * @param httpsPort
	 */
	public GatewayStub(int httpPort, int httpsPort) throws Exception {
		BufferedReader data = new BufferedReader(new FileReader("stubs/gateway-data.txt"));
		String line = null;
		while ((line = data.readLine()) != null) {
			String[] f = line.split("\t", 2);
			if (f[0].equals("account")) {
				String[] a = f[1].split("\t");
				user = a[0];
				pass = a[1];
				credit = Integer.parseInt(a[2]);
			} else if (f[0].equals("areacode"))
				areaCodes.add(f[1]);
			else if (f[0].equals("incoming"))
				incoming.add(f[1]);
		}
		data.close();
		sdf.setLenient(false);

		KeyStore ks = KeyStore.getInstance("PKCS12");
		FileInputStream store = new FileInputStream("stubs/gateway.p12");
		ks.load(store, STORE_PASS);
		store.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, STORE_PASS);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);

		InetAddress loopback = InetAddress.getLoopbackAddress();
		http = new ServerSocket(httpPort, 50, loopback);
		https = ctx.getServerSocketFactory().createServerSocket(httpsPort, 50, loopback);
		listen(http);
		listen(https);
	}

	/**
	 * Closes both listeners.
	 */
	public void stop() throws IOException {
		http.close();
		https.close();
	}

	/**
	 * Serves the connections of one listener, one at a time, until it closes.
	 */
	private void listen(final ServerSocket server) {
		new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket sock = server.accept()) {
					serve(sock);
				} catch (Exception e) {
					if (!server.isClosed())
						System.out.println(e);
				}
			}
		}).start();
	}

	/**
	 * Reads one HTTP/1.0 POST, with LF or CRLF line ends, and answers it.
	 */
	private void serve(Socket sock) throws IOException {
		InputStream in = sock.getInputStream();
		String[] path = readLine(in).split(" ")[1].split("/");
		int length = 0;
		String header = null;
		while (!(header = readLine(in)).equals("")) {
			if (header.toLowerCase().startsWith("content-length:"))
				length = Integer.parseInt(header.substring(15).trim());
		}
		byte[] body = new byte[length];
		new DataInputStream(in).readFully(body);

		String answer = answer(path[path.length - 1], new String(body, "UTF-8"));
		sock.getOutputStream().write(new StringBuffer("HTTP/1.0 200 OK\r\n\r\n")
				.append(answer).toString().getBytes("UTF-8"));
	}

	/**
	 * Reads one line, ended by LF or CRLF, without its end.
	 */
	private static String readLine(InputStream in) throws IOException {
		StringBuffer line = new StringBuffer("");
		int c = 0;
		while ((c = in.read()) != '\n') {
			if (c < 0)
				throw new EOFException();
			if (c != '\r')
				line.append((char) c);
		}
		return line.toString();
	}

	/**
	 * Does the work of one request.
	 * 
	 * @param cgi
	 * @param body
	 *            the form body.
	 * @return the code line, then the lines of the cgi.
	 */
	private synchronized String answer(String cgi, String body) {
		StringBuffer out = new StringBuffer("00");
		try {
			Hashtable form = new Hashtable();
			StringTokenizer st = new StringTokenizer(body, "&");
			while (st.hasMoreTokens()) {
				String pair = st.nextToken();
				int eq = pair.indexOf('=');
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1)));
			}
			if (!user.equals(form.get("user")) || !pass.equals(form.get("pass")))
				return "10";

			if (cgi.equals("user_credit.php"))
				out.append("\n").append(credit);
			else if (cgi.equals("telecom_area_codes.php"))
				appendLines(out, areaCodes);
			else if (cgi.equals("user_message_send.php"))
				send(out, (String) form.get("messages"), "1".equals(form.get("testmode")));
			else if (cgi.equals("user_message_confirm.php"))
				status(out, (String) form.get("msgId"));
			else if (cgi.equals("user_message_check.php"))
				out.append("\n").append(incoming.size());
			else if (cgi.equals("user_message_receive.php")) {
				out.append("\n").append(incoming.size());
				appendLines(out, incoming);
				incoming.clear();
			} else
				return "11";
		} catch (Exception e) {
			return "11";
		}
		return out.toString();
	}

	/**
	 * Appends each row on a line of its own.
	 */
	private static void appendLines(StringBuffer out, Vector lines) {
		for (int i = 0; i < lines.size(); i++)
			out.append("\n").append(lines.get(i));
	}

	/**
	 * Accepts the message lines: one code per target, one credit per accepted
	 * target unless in test mode, each accepted id recorded with its schedule.
	 * A line it cannot read refuses the whole request before anything is done.
	 */
	private void send(StringBuffer out, String messages, boolean testMode)
			throws ParseException {
		String[] lines = messages.split("\n");
		String[][] fields = new String[lines.length][];
		Date[] when = new Date[lines.length];
		for (int i = 0; i < lines.length; i++) {
			// sender TAB targets TAB datetime TAB text TAB ids
			fields[i] = lines[i].split("\t", -1);
			if (fields[i].length != 5)
				throw new ParseException(lines[i], 0);
			when[i] = fields[i][2].equals("0000-00-00 00:00:00") ? new Date()
					: sdf.parse(fields[i][2]);
		}

		for (int i = 0; i < lines.length; i++) {
			String[] targets = fields[i][1].split(",");
			String[] ids = fields[i][4].split(",", -1);
			out.append("\n");
			for (int t = 0; t < targets.length; t++) {
				String code = "00";
				if (!targets[t].matches("\\d{10,13}"))
					code = "12";
				else if (!testMode && credit == 0)
					code = "15";
				else {
					if (!testMode)
						credit--;
					if (t < ids.length && !ids[t].equals(""))
						schedules.put(ids[t], when[i]);
				}
				out.append(t > 0 ? "," : "").append(code);
			}
		}
	}

	/**
	 * One line per id: id TAB status TAB explanation.
	 */
	private void status(StringBuffer out, String msgIds) {
		String[] ids = msgIds.split("\t");
		for (int i = 0; i < ids.length; i++) {
			Date when = (Date) schedules.get(ids[i]);
			out.append("\n").append(ids[i]).append("\t");
			if (when == null)
				out.append(STATUS_UNKNOWN).append("\tunknown id");
			else if (when.after(new Date()))
				out.append(STATUS_SCHEDULED).append("\tscheduled for ").append(sdf.format(when));
			else
				out.append(STATUS_SENT).append("\tsent");
		}
	}
}
