/*
 * Compile-time constants for shared use: a limit, six PHP script names, a host, a path and two
 * ports; referencing classes inline these values, so changes need recompiling them.
 */
package br.com.quavizo.sdk.interfaces;

public interface IConstants {
	
	public static final int MAX_BLOCK_SMS = 25;

	public static final String CGI_GET_CREDIT = "user_credit.php";

	public static final String CGI_SEND_MESSAGE = "user_message_send.php";

	public static final String CGI_REC_MESSAGE = "user_message_receive.php";

	public static final String CGI_CHECK_MESSAGE = "user_message_check.php";

	public static final String CGI_CONF_MESSAGE = "user_message_confirm.php";

	public static final String CGI_AREA_CODES = "telecom_area_codes.php";

	public static final String VOLA_HOST = "gateway-api.example";

	/**
	 * The slash at both ends lets a script name be appended directly, giving
	 * "/3.0/user_credit.php".
	 */
	public static final String VOLA_PATH = "/3.0/";

	public static final int VOLA_HTTP_PORT = 80;

	public static final int VOLA_HTTPS_PORT = 443;
}
