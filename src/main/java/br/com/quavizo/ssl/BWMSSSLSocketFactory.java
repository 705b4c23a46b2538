package br.com.quavizo.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSL socket factory used by the HTTPS connections. Each socket is made by the
 * JDK's default SSL socket factory, so the server's certificate is checked
 * against the trust store the JVM is given.
 */
public class BWMSSSLSocketFactory extends SSLSocketFactory {

	/**
	 * The JDK's default SSL socket factory, which makes the sockets.
	 */
	private SSLSocketFactory factory = null;

	/**
	 * constructor
	 */
	public BWMSSSLSocketFactory() {
		// Taken from the JVM-wide default, which reads the javax.net.ssl trust store properties
		// once, when it is first built; setting them later does not change it.
		factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
	}

	/**
	 * @return a new BWMSSSLSocketFactory.
	 */
	public static SocketFactory getDefault() {
		// Hides SSLSocketFactory.getDefault: called through this class it gives a new wrapper each
		// time, all sharing the one JVM default factory.
		return new BWMSSSLSocketFactory();
	}

	public String[] getDefaultCipherSuites() {
		return factory.getDefaultCipherSuites();
	}

	public String[] getSupportedCipherSuites() {
		return factory.getSupportedCipherSuites();
	}

	public Socket createSocket(Socket s, String host, int port,
			boolean autoClose) throws IOException {
		return factory.createSocket(s, host, port, autoClose);
	}

	public Socket createSocket(String host, int port) throws IOException {
		return factory.createSocket(host, port);
	}

	public Socket createSocket(String host, int port, InetAddress localHost,
			int localPort) throws IOException {
		return factory.createSocket(host, port, localHost, localPort);
	}

	public Socket createSocket(InetAddress host, int port) throws IOException {
		return factory.createSocket(host, port);
	}

	public Socket createSocket(InetAddress address, int port,
			InetAddress localAddress, int localPort) throws IOException {
		return factory.createSocket(address, port, localAddress, localPort);
	}
}
