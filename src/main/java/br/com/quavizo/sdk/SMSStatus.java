/*
 * Status for one message id; a non-numeric status string throws NumberFormatException.
 */
package br.com.quavizo.sdk;

public class SMSStatus {
	public String id;
	public int status;
	public String explain;
	
	public SMSStatus(String id, String status, String explain) {
		this.id = id;
		this.status = Integer.valueOf(status).intValue();
		this.explain = explain;
	}
}
