/*
 * Integer error codes from 0 to 16, each mirrored by a two-digit string in IErrorCodeStr, so a new
 * or changed code needs the matching edit there.
 */
package br.com.quavizo.sdk.interfaces;

public interface IErrorCode {

	public static final int ERR_OK 		 	  = 0;
	public static final int ERR_CONNECTION    = 1;
	public static final int ERR_INVALID_RESULT= 2;
	
	public static final int ERR_INVALID_RANGE = 3;
	public static final int ERR_USER_PASS_EMPTY= 4;
	public static final int ERR_URL_EMPTY     = 5;
	public static final int ERR_SMS_ALREADY   = 6;
	public static final int ERR_SMS_DATETIME  = 7;
	
	/**
	 * Values 8 and 9 are unassigned; this group starts at 10.
	 */
	public static final int ERR_USER_INVALID  = 10;
	public static final int ERR_PARAM_INVALID = 11;
	public static final int ERR_PHONE_INVALID = 12;
	public static final int ERR_TELCO_INACTIVE= 13;
	public static final int ERR_TELCO_DENIED  = 14;
	public static final int ERR_CREDIT_ZERO   = 15;
	public static final int ERR_MSG_ACCESS_TOMANY   = 16;

}
