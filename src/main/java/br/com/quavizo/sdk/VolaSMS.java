package br.com.quavizo.sdk;

import br.com.quavizo.sdk.connection.VolaConnection;
import br.com.quavizo.sdk.connection.VolaConnectionAux;
import br.com.quavizo.sdk.interfaces.IConstants;
import br.com.quavizo.sdk.interfaces.IErrorCode;

import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Facade over a VolaConnection: messages are queued with addMessage* and posted by send(). Every
 * query method returns a Hashtable that always holds "ErrorCode", which is 0 on success.
 */
public class VolaSMS implements IErrorCode, IConstants {

	/**
	 * Date formatter. It is assumed that the date will be all numeric in the
	 * format YYYY-MM-DD HH:mm:ss.
	 */
	private SimpleDateFormat sdf = null;

	/**
	 * List of messages to send.
	 */
	private BlockList smsBlockList = null;

	/**
	 * List of messages already sent.
	 */
	private SMSSentList smsSentList = null;

	/**
	 * User name to establish communication with the server.
	 */
	private String volaUser = null;

	/**
	 * User password to establish communication with the server.
	 */
	private String volaPass = null;

	/**
	 * Cgi path; requests are refused while it is empty.
	 */
	private String volaPath = null;

	/**
	 * Test mode define.
	 */
	private String volaTestMode = null;

	/**
	 * User's verification code.
	 */
	private String volaVCode = null;

	/**
	 * Id of subaccount resource to use.
	 */
	private String volaForSubacc = null;

	/**
	 * Line break for messages.
	 */
	private String volaLineBreak = null;

	/**
	 * Object to handle the request to the server.
	 */
	private VolaConnection volaConnection = null;

	/**
	 * Object to give access to auxiliary methods to be used.
	 */
	private VolaConnectionAux connectionAux = null;

	/**
	 * To check if the instance is in the process of a request.
	 */
	public boolean isRunning = false;

	/**
	 * contructor
	 * 
	 * @param connection
	 * @param aux
	 */
	public VolaSMS(VolaConnection connection, VolaConnectionAux aux) {
		// volaPath is only checked for emptiness by the public methods; the path actually
		// requested comes from the connection object. volaForSubacc stays null until
		// setSubAccount, and getDefaultParam then sends it empty.
		volaUser = new String("");
		volaPass = new String("");
		volaVCode = new String("");
		volaPath = "/3.0/";
		volaLineBreak = "0";
		volaTestMode = "0";
		volaConnection = connection;
		connectionAux = aux;
		isRunning = false;
		// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
		// over.
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setLenient(false);
		smsBlockList = new BlockList();
		smsSentList = new SMSSentList();
	}

	/**
	 * generate the string for the default attributes.
	 * 
	 * @return the string for the default attributes.
	 */
	private String getDefaultParam() {
		// Builds the common form fields, for example
		// "user=u&pass=p&linesep=0&testmode=1&vcode=&forsubacc=". linesep and testmode are not
		// encoded because the shown code only sets them to "0" or "1". If any step throws, the
		// empty string is returned.
		String retVal = new String("");
		try {
			retVal = new StringBuffer("user=").append(
					connectionAux.urlEncode(volaUser)).append("&")
					.append("pass=").append(
							connectionAux.urlEncode(volaPass)).append(
							"&").append("linesep=").append(
							volaLineBreak).append("&").append("testmode=")
					.append(volaTestMode).append("&")
					.append("vcode=").append(
							connectionAux.urlEncode(volaVCode)).append(
							"&").append("forsubacc=").append(connectionAux.urlEncode(volaForSubacc!=null?volaForSubacc:"")).toString();
		} catch (Exception e) {
		}

		return retVal;
	}

	/**
	 * Process the return of the submission to the server to identify which
	 * messages were sent correctly and which ones not.
	 * 
	 * @param result
	 * @param smsBlock
	 * @return always 0.
	 */
	private int processResult(Vector result, SendBlock smsBlock) {
		int errorCode = 0;
		StringTokenizer st = null;
		SMSOut sms = null;

		// Element 0 of the result is the block's status code, so response line i describes message
		// i-1 of the block. Each comma-separated token adds its first two characters as an error
		// code. Every message goes into the sent list whatever its errors.
		for (int i = 1; i < result.size(); i++) {
			sms = smsBlock.getSms(i - 1);
			st = new StringTokenizer((String) result.get(i), ",");
			while (st.hasMoreTokens()) {
				sms.addError(st.nextToken().substring(0, 2));
			}

			smsSentList.add(sms);
		}

		return errorCode;
	}

	/**
	 * The identity of the user has to be informed to be able to send the
	 * messages.
	 * 
	 * @param username
	 * @param password
	 */
	public void setIdentity(String username, String password) {
		volaUser = username;
		volaPass = password;
	}

	/**
	 * Defines the user's verification code.
	 * 
	 * @param vcode
	 */
	public void setVCode(String vcode) {
		// Codes longer than 10 characters are cut to the first 10; a null code throws.
		if (vcode.length() > 10)
			volaVCode = vcode.substring(0, 10);
		else
			volaVCode = vcode;
	}

	/**
	 * executes the request for using sub account resource of customer
	 * 
	 * @param subAccount
	 */
	public void setSubAccount(String subAccount) {
		volaForSubacc = subAccount;
	}

	/**
	 * Defines the mode in which the test of the messages will be sent, it is
	 * not defined they will be sent in the real mode.
	 * 
	 * @param testmode
	 */
	public void setTestMode(boolean testmode) {
		if (testmode)
			volaTestMode = "1";
		else
			volaTestMode = "0";
	}

	/**
	 * Process the request to see the rows of telecommunication areas that the
	 * user has access.
	 * 
	 * @return Hashtable with the error code and, on success, the rows allowed.
	 */
	public Hashtable getAreaCodes() {
		Vector volaResult = null;
		Integer errorCode = null;
		Hashtable retVal = new Hashtable();

		isRunning = true;
		volaResult = volaConnection
				.sendRequest("telecom_area_codes.php", getDefaultParam());
		// Element 0 of every response is the numeric status; a non-numeric value throws
		// NumberFormatException out of this method.
		errorCode = new Integer((String) volaResult.get(0));
		retVal.put("ErrorCode", errorCode);
		if (errorCode.intValue() == 0) {
			// Removing the status leaves only the area-code rows. The Vector put in the table is
			// the one returned by the connection.
			volaResult.remove(0);
			retVal.put("AreaCodes", volaResult);
		}
		isRunning = false;

		return retVal;
	}

	/**
	 * This method gets the credit the user has to send messages to the server.
	 * 
	 * @return This method returns the credits contained in the user account, if
	 *         there is an error, a code different from zero is returned.
	 */
	public Hashtable getCredit() {
		Vector volaResult = null;
		Hashtable retVal = null;
		Integer errorCode = null;

		retVal = new Hashtable();
		if (volaUser.equals("") || volaPass.equals("")) {
			retVal.put("ErrorCode", new Integer(ERR_USER_PASS_EMPTY));

			return retVal;
		} else if (volaPath.equals("")) {
			retVal.put("ErrorCode", new Integer(ERR_URL_EMPTY));

			return retVal;
		}

		isRunning = true;
		volaResult = volaConnection.sendRequest("user_credit.php", getDefaultParam());
		errorCode = new Integer((String) volaResult.get(0));
		retVal.put("ErrorCode", errorCode);
		if (errorCode.intValue() == 0)
			retVal.put("Credits", new Float((String) volaResult.get(1)));
		isRunning = false;

		return retVal;
	}

	/**
	 * this method prepares the message information to be submitted to the
	 * server with a schedule the message.
	 * 
	 * @param sender
	 * @param target
	 * @param dateTime
	 *            Schedule date of the message.<BR>
	 *            "0000-00-00 00:00:00" Send message immediately.
	 * @param message
	 * @param id
	 * @return 0 on success, otherwise an error code.
	 */
	public int addMessageSched(String sender, String target, String dateTime,
			String message, String id) {
		int retVal = 0;

		// An empty date means send now. The all-zero date skips parsing because the non-lenient
		// formatter would reject month 00.
		if (dateTime.equals(""))
			dateTime = "0000-00-00 00:00:00";
		else if (!dateTime.equals("0000-00-00 00:00:00")) {
			try {
				sdf.parse(dateTime);
			} catch (Exception e) {
				retVal = ERR_SMS_DATETIME;
			}
		}

		// Only a date that parsed reaches the block list, which may still return its own error
		// code.
		if (retVal == 0)
			retVal = smsBlockList.addSms(sender, target, dateTime, message, id);

		return retVal;
	}

	/**
	 * this method prepares the message information to be sent to the server to
	 * bu send immediately.
	 * 
	 * @param sender
	 * @param target
	 * @param message
	 * @param id
	 * @return 0 on success, otherwise an error code.
	 */
	public int addMessageNow(String sender, String target, String message,
			String id) {
		return addMessageSched(sender, target, "0000-00-00 00:00:00", message,
				id);
	}

	/**
	 * sends all the messages added to the object.
	 * 
	 * @return Returns the error code (On success 0 is returned), the number of
	 *         messages sent (-1 on error) and the list of messages sent.
	 */
	public Hashtable send() {
		SendBlock smsBlock = null;
		Vector volaResult = null;
		Hashtable retVal = null;
		Integer errorCode = new Integer(0);
		Integer sentCount = null;

		retVal = new Hashtable();
		if (volaUser.equals("") || volaPass.equals("")) {
			retVal.put("ErrorCode", new Integer(ERR_USER_PASS_EMPTY));
			retVal.put("SentCount", new Integer(-1));

			return retVal;
		} else if (volaPath.equals("")) {
			retVal.put("ErrorCode", new Integer(ERR_URL_EMPTY));
			retVal.put("SentCount", new Integer(-1));

			return retVal;
		}

		isRunning = true;
		// The sent list is this instance's own object and is also returned in "SentList", so the
		// next send empties what an earlier caller received.
		smsSentList.clearList();
		for (int i = 0; i < smsBlockList.getCount(); i++) {
			smsBlock = smsBlockList.getBlock(i);
			// Each block is a separate request carrying all of its messages URL-encoded in one
			// "messages" field.
			volaResult = volaConnection.sendRequest("user_message_send.php",
					new StringBuffer("").append(getDefaultParam()).append(
							"&messages=").append(
							connectionAux.urlEncode(smsBlock.getMessages()))
							.toString());
			errorCode = new Integer((String) volaResult.get(0));
			// A failed block stops the loop, so later blocks are not posted. SentCount becomes -1
			// even if earlier blocks went through.
			if (errorCode.intValue() != 0)
				break;
			errorCode = new Integer(processResult(volaResult, smsBlock));
		}
		if (errorCode.intValue() != 0)
			sentCount = new Integer(-1);
		else
			sentCount = new Integer(smsSentList.getCount());
		// The queue is emptied whether or not every block was sent.
		smsBlockList.clear(false);

		retVal.put("ErrorCode", errorCode);
		retVal.put("SentCount", sentCount);
		retVal.put("SentList", smsSentList);
		isRunning = false;

		return retVal;
	}

	/**
	 * Gets the status of previously sent messages.
	 * 
	 * @param ids
	 * @return Returns a list of SMSStatus object.
	 */
	public Hashtable getSendStatus(Vector ids) {
		Hashtable retVal = null;
		Vector volaResult = null;
		Vector status = null;
		String idList = new String("");
		StringTokenizer st = null;
		Integer errorCode = null;

		String id = null;
		String statusCode = null;
		String stMessage = null;

		retVal = new Hashtable();
		status = new Vector();
		retVal.put("Status", status);
		if (volaUser.equals("") || volaPass.equals("")) {
			retVal.put("ErrorCode", new Integer(ERR_USER_PASS_EMPTY));

			return retVal;
		} else if (volaPath.equals("")) {
			retVal.put("ErrorCode", new Integer(ERR_URL_EMPTY));

			return retVal;
		}

		isRunning = true;
		// Ids are joined with tabs before URL encoding, e.g. ["12","34"] becomes "12\t34".
		for (int i = 0; i < ids.size(); i++) {
			if (!idList.equals(""))
				idList = new StringBuffer("").append(idList).append("\t")
						.toString();
			idList = new StringBuffer("").append(idList).append(
					(String) ids.get(i)).toString();
		}
		volaResult = volaConnection.sendRequest("user_message_confirm.php", new StringBuffer("").append(getDefaultParam())
				.append("&msgId=").append(
						connectionAux.urlEncode(idList)).toString());

		errorCode = new Integer((String) volaResult.get(0));
		retVal.put("ErrorCode", errorCode);
		if (errorCode.intValue() == 0) {
			for (int i = 1; i < volaResult.size(); i++) {
				// Each reply line holds an id, a status code and an optional message, separated by
				// tabs. A missing third token gives an empty message.
				st = new StringTokenizer((String) volaResult.get(i), "\t");
				id = st.nextToken();
				statusCode = st.nextToken();
				try {
					stMessage = st.nextToken();
				} catch (Exception e) {
					stMessage = new String("");
				}

				status.add(new SMSStatus(id, statusCode, stMessage));
			}
		}
		isRunning = false;

		return retVal;
	}

	/**
	 * This method checks if there are new messages to be received by the user.
	 * 
	 * @return Returns the error code (On success 0 is returned) and the number
	 *         of new messages received.
	 */
	public Hashtable checkIncommingMessages() {
		Vector volaResult = null;
		Hashtable retVal = null;
		Integer errorCode = null;

		retVal = new Hashtable();
		if (volaUser.equals("") || volaPass.equals("")) {
			retVal.put("ErrorCode", new Integer(ERR_USER_PASS_EMPTY));

			return retVal;
		} else if (volaPath.equals("")) {
			retVal.put("ErrorCode", new Integer(ERR_URL_EMPTY));

			return retVal;
		}

		isRunning = true;
		volaResult = volaConnection.sendRequest("user_message_check.php",
				getDefaultParam());
		errorCode = new Integer((String) volaResult.get(0));
		retVal.put("ErrorCode", errorCode);
		if (errorCode.intValue() == 0)
			retVal.put("ReceivedCount", new Integer((String) volaResult.get(1)));
		isRunning = false;

		return retVal;
	}

	/**
	 * This method gets the list of messages that the user has received.
	 * 
	 * @return Returns the error code (On success 0 is returned) and if success
	 *         returns them on SMSIn objects.
	 */
	public Hashtable receiveIncommingMessages() {
		Vector volaResult = null;
		Vector recMessages = null;
		StringTokenizer st = null;
		Hashtable retVal = null;
		String line = null;
		Integer errorCode = null;

		retVal = new Hashtable();
		recMessages = new Vector();
		if (volaUser.equals("") || volaPass.equals("")) {
			retVal.put("ErrorCode", new Integer(ERR_USER_PASS_EMPTY));

			return retVal;
		} else if (volaPath.equals("")) {
			retVal.put("ErrorCode", new Integer(ERR_URL_EMPTY));

			return retVal;
		}

		isRunning = true;
		volaResult = volaConnection.sendRequest("user_message_receive.php",
				getDefaultParam());
		errorCode = new Integer((String) volaResult.get(0));
		retVal.put("ErrorCode", errorCode);
		if (errorCode.intValue() == 0) {
			if (volaResult.size() > 2) {
				for (int i = 2; i < volaResult.size(); i++) {
					line = (String) volaResult.get(i);
					st = new StringTokenizer(line, "\t");
					if (st.countTokens() != 3)
						recMessages.add(new SMSIn(null, null, null, ERR_INVALID_RESULT));
					else {
						try {
							recMessages.add(new SMSIn(st.nextToken(), sdf
									.parse(st.nextToken()), st.nextToken(), 0));
						} catch (Exception e) {
						}
					}
				}
			}
			// ReceivedMessages is present only on success and may be empty.
			retVal.put("ReceivedMessages", recMessages);
		}
		isRunning = false;

		return retVal;
	}
}
