/*
 * Zero-padded two-character string forms of the IErrorCode values, so integer 3 matches "03" and
 * 16 matches "16"; any text compared against these must use the same padding, since "3" does not
 * equal "03".
 */
package br.com.quavizo.sdk.interfaces;

public interface IErrorCodeStr {

	public static final String ERR_OK_STR 		 	   = "00";
	public static final String ERR_CONNECTION_STR     = "01";
	public static final String ERR_INVALID_RESULT_STR = "02";
	
	public static final String ERR_INVALID_RANGE_STR  = "03";
	public static final String ERR_USER_PASS_EMPTY_STR= "04";
	public static final String ERR_URL_EMPTY_STR      = "05";
	public static final String ERR_SMS_ALREADY_STR    = "06";
	public static final String ERR_SMS_DATETIME_STR   = "07";
	
	/**
	 * No "08" or "09" exists, matching the gap in the integer codes.
	 */
	public static final String ERR_USER_INVALID_STR   = "10";
	public static final String ERR_PARAM_INVALID_STR 	 = "11";
	public static final String ERR_PHONE_INVALID_STR  = "12";
	public static final String ERR_TELCO_INACTIVE_STR = "13";
	public static final String ERR_TELCO_DENIED_STR   = "14";
	public static final String ERR_CREDIT_ZERO_STR    = "15";
	public static final String ERR_MSG_ACCESS_TOMANY_STR   = "16";

}
