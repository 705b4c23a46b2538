/*
 * Holds one outgoing message text with all its recipients. It keeps parallel target and id lists
 * and an error list, and renders them as one tab-separated line for a send block.
 */
package br.com.quavizo.sdk;

import java.util.Vector;

public class SMSOut {
	
	public String sender;
	public String dateTime;
	public String message;
	private Vector target;
	private Vector ids;
	private Vector errors;

	public SMSOut(String snd,String targ, String dt, String msg, String id) {
		sender = snd;
		message = msg;
		dateTime = dt;
		
		target = new Vector();
		target.add(targ);
		ids = new Vector();
		ids.add(id);
		errors = new Vector();
	}
	
	public boolean equals(String snd, String dt, String msg) {
		// The non-short-circuit & evaluates all three comparisons, and a null argument throws,
		// since equals is called on the argument.
		return snd.equals(sender) & dt.equals(dateTime) & msg.equals(message);
	}
	
	public boolean addTarget(String targ,String id) {
		boolean retVal = false;
		
		if (!target.contains(targ)) {
			target.add(targ);
			// Every target gets an id slot, with an empty string standing in when the id is blank
			// or already used, so ids.get(i) stays paired with target.get(i).
			if (!id.equals("") && !ids.contains(id)) {
				ids.add(id);
			} else {
				ids.add(new String(""));
			}
			retVal = true;
		}
		
		return retVal;
	}
	
	public void addError(String err) {
		errors.add(err);
	}
	
	private String getTarget() {
		String retVal = new String("");
		
		for (int i=0; i<target.size(); i++) {
			if (i > 0) {
				retVal += ",";
			}
			retVal += target.get(i);
		}
		
		return retVal;
	}
	
	private String getIds() {
		String retVal = new String("");
		
		for (int i=0; i<ids.size(); i++) {
			if (i > 0) {
				retVal += ",";
			}
			retVal += ids.get(i);
		}
		
		return retVal;
	}
	
	/**
	 * Copies inStr with each oldStr replaced, scanning left to right without overlap: for example,
	 * ("\r\n","\r","a\r\nb") gives "a\rb".
	 */
	public static String replaceAll(String oldStr, String newStr, String inStr){
        StringBuffer sb = new StringBuffer ("");
        int i = 0;
        int k = 0;
        int size = oldStr.length ();
        boolean check = true;

        while(check){
            i = inStr.indexOf(oldStr,k);

            if(i >= 0){
                sb.append(inStr.substring(k,i));
                sb.append(newStr);
                k = i + size;
                check = true;
            } else {
                check = false;
                sb.append(inStr.substring(k));
            }
        }

        return sb.toString();
    }
	
	/**
	 * CRLF is turned into CR first and then any remaining LF into CR, so a message never adds a
	 * line break to the newline-separated block text.
	 */
	public String toString() {		
		return new StringBuffer(String.valueOf(sender))
			   .append("\t")
			   .append(getTarget())
			   .append("\t")
			   .append(dateTime)
			   .append("\t")
			   .append(replaceAll("\n","\r",replaceAll("\r\n", "\r",message)))
			   .append("\t")
			   .append(getIds())
			   .toString();
	}
	
	public int targetCount() {
		return target.size();
	}
	
	public void clear() {
		target.clear();
		ids.clear();
		errors.clear();
	}
	
	/**
	 * Errors are stored as strings and parsed on each read, so a non-numeric entry throws
	 * NumberFormatException, and the index must be below the number of addError calls.
	 */
	public int getError(int index) {		
		int retVal = 0;
		
		retVal = Integer.valueOf((String)errors.get(index)).intValue();
		
		return retVal;
	}
	
	public String getTarget(int index) {
		return (String)target.get(index);
	}
	
	public String getId(int index) {
		return (String)ids.get(index);
	}
}
