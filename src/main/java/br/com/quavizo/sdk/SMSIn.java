package br.com.quavizo.sdk;

import java.util.Date;

// Entrada de mensagens
public class SMSIn {
	public String sender; // celular que enviou a mensagem
	public Date dateTime; // data/hora em que chegou no sistema
	public String message; // mensagem enviada
	public int errorCode; // codigo de erro da mensagem

	/**
	 * Plain holder. The values are stored as given, without checks.
	 */
	public SMSIn(String sender, Date dateTime, String message, int errorCode) {
		this.sender = sender;
		this.dateTime = dateTime;
		this.message = message;
		this.errorCode = errorCode;
	}
	
}
