/*
 * Groups messages within one block so that identical sender, datetime and text share a single
 * SMSOut with several targets. getMessages renders the block as one line per grouped message.
 */
package br.com.quavizo.sdk;

import br.com.quavizo.sdk.interfaces.IErrorCode;

import java.util.Vector;

public class SendBlock implements IErrorCode {
	private Vector smsList = new Vector();

	public int addSms(String snd, String targ, String dt, String msg,
			String id) {
		SMSOut sms = null;
		boolean found = false;
		int retVal = 0;

		if (smsList.size() > 0) {
			for (int i = 0; i < smsList.size(); i++) {
				sms = (SMSOut) smsList.get(i);

				if (sms.equals(snd, dt, msg)) {
					found = true;
					break;
				}
			}
		}

		// The loop breaks on a match, so sms holds the matched entry only when found is true;
		// otherwise it may be the last one checked and is replaced.
		if (found) {
			// target already present for this message
			if (!sms.addTarget(targ, id)) {
				retVal = ERR_SMS_ALREADY;
			}
		} else {
			sms = new SMSOut(snd, targ, dt, msg, id);
			smsList.add(sms);
		}

		return retVal;
	}

	public String getMessages() {
		SMSOut sms = null;
		String retVal = new String("");
		int lineCount = 0;

		for (int i = 0; i < smsList.size(); i++) {
			sms = (SMSOut) smsList.get(i);
			// The "\n" separator is added before every line except the first, so the text has no
			// trailing newline, and an empty block gives "".
			retVal = retVal + (lineCount++ > 0 ? "\n" : "") + sms.toString();
		}

		return retVal;
	}

	public int getCount() {
		return smsList.size();
	}

	public SMSOut getSms(int index) {
		if (index < smsList.size())
			return (SMSOut) smsList.get(index);
		else
			return null;
	}

	public void clear(boolean clearData) {
		if (clearData) {
			for (int i = 0; i < smsList.size(); i++) {
				((SMSOut) smsList.get(i)).clear();
			}
		}
		smsList.clear();
	}
}
