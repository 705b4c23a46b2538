package br.com.quavizo.sdk.connection;

import java.util.Vector;

/**
 * 
 * Base class to implement the strategy of request to the server.
 */
abstract public class VolaConnection {

	/**
	 * Returns the response body lines; callers parse element 0 as the numeric status code.
	 */
	public abstract Vector sendRequest(String path, String param);
}
