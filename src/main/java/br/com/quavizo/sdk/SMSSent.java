/*
 * Plain holder for one target's send result, built by getResultInfo.
 */
package br.com.quavizo.sdk;

public class SMSSent {

	public String sender;
	public String target;
	public String datetime;
	public String message;
	public String id;
	public int errorCode;
	
	public SMSSent() {
	}
}
