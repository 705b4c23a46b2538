package br.com.quavizo.sdk.connection;

import java.net.URLEncoder;

/**
 * This is a auxiliary class to use by Vola class to be able to semi isolate the
 * communication strategy of the other operations.
 * 
 */
public class VolaConnectionAux {

	/**
	 * Encode the string param into URL encoding format.
	 * 
	 * @param param
	 * @return The encoded string.
	 */
	public String urlEncode(String param) {
		String retVal = null;
		try {
			// The one-argument form encodes with the platform default charset and turns spaces
			// into '+'. On any exception null is returned.
			retVal = URLEncoder.encode(param);
		} catch (Exception e) {
			retVal = null;
		}

		return retVal;
	}
}
