/*
 * Stores SMSOut entries that may each have several targets, and exposes them as one flat,
 * target-indexed list.
 */
package br.com.quavizo.sdk;

import br.com.quavizo.sdk.interfaces.IErrorCode;

import java.util.Vector;

public class SMSSentList extends Vector implements IErrorCode {

	private static final long serialVersionUID = 1L;
	
	public void clearList () {
		SMSOut sms = null;
		
		for (int i = 0; i < size(); i++) {
			sms = (SMSOut) get(i);
			sms.clear();
		}
		
		clear();
	}
	
	/**
	 * Walks the entries, keeping a running total of targets. For example, with entries holding 2
	 * and 3 targets, index 3 first exceeds the total of 2 and then falls under the total of 5. It
	 * steps back to 2 and uses position 1 of the second entry. Out of range gives
	 * ERR_INVALID_RANGE.
	 */
	public SMSSent getResultInfo(int index) {
		SMSSent retVal = new SMSSent();
		SMSOut sms = null;
		int targCount = 0;
		int idx = 0;

		if (index < getCount()) {	
			for (int i=0; i < size(); i++) {
				sms = (SMSOut) get(i);
				
				targCount += sms.targetCount();
				
				if (index < targCount) {
					targCount -= sms.targetCount();
					idx = index - targCount;
					
					retVal.errorCode = sms.getError(idx);
					retVal.sender = sms.sender;
					retVal.message = sms.message;
					retVal.target = sms.getTarget(idx);
					retVal.datetime = sms.dateTime;
					retVal.id = sms.getId(idx);

					return retVal;
				}
			}
		} else {
			// indice não encontrado
			retVal.errorCode = ERR_INVALID_RANGE;
		}
		
		return retVal;
	}
	
	public int getCount() {
		int count = 0;
		SMSOut sms = null;
		
		for (int i = 0; i < size(); i++) {
			sms = (SMSOut) get(i);
			count += sms.targetCount();
		}
		
		return count;
	}
}
