/*
 * Runs one send against the SMS gateway from the command line. It builds the HTTP connection,
 * reading the host from the system property vola.host and the port from vola.port. It hands that
 * connection and a helper object to VolaSMS and sets the login. It then queues sixty messages and
 * sends them all in a single call. It prints the error code from the result map and, when that
 * code is 0, prints one tab-separated line for each target in the returned SMSSentList.
 */
import br.com.quavizo.sdk.SMSIn;
import br.com.quavizo.sdk.SMSSent;
import br.com.quavizo.sdk.SMSSentList;
import br.com.quavizo.sdk.VolaSMS;
import br.com.quavizo.sdk.connection.VolaConnectionAux;
import br.com.quavizo.sdk.connection.VolaHTTPConnection;

import java.util.Hashtable;
import java.util.Vector;

public class Tester {

	private static VolaHTTPConnection conn;
	private static VolaConnectionAux vaux;
	
	private static VolaSMS vola;
	
	public static void main(String[] args){
		
		Hashtable res = null;
		Integer error = null;
		Vector areas = null;

		Vector recMess = null;
		SMSIn recSms = null;
		
		Float credit = null;
		
		SMSSentList sentList = null;
		SMSSent smsSent = null;
		
		Vector ids = null;
		Vector status = null;
		
		Integer numMsg = null;
		
		conn = new VolaHTTPConnection();
		// Integer.getInteger returns 80 when vola.port is unset or is not a valid integer; the
		// path "/3.0/" is passed as the third argument.
		conn.setHostInfo(System.getProperty("vola.host", "gateway.example"),
				Integer.getInteger("vola.port", 80).intValue(), "/3.0/");
		vaux = new VolaConnectionAux();
		// The same conn and vaux instances are given to VolaSMS, so any settings made on conn
		// after this point are seen by the SDK.
		vola = new VolaSMS(conn, vaux);
		
		// Identity must be set before send(), because the credentials travel with the request.
		vola.setIdentity("YOUR_USER", "YOUR_PASSWORD");
		
		vola.setTestMode(false);

		// Every queued message has the same sender and the same fourth argument; only the target
		// number and the text change, ending in a matching suffix 1 to 60.
		vola.addMessageNow("Sender", "550000000101", "teste1", "112133");
		vola.addMessageNow("Sender", "550000000102", "teste2", "112133");
		vola.addMessageNow("Sender", "550000000103", "teste3", "112133");
		vola.addMessageNow("Sender", "550000000104", "teste4", "112133");
		vola.addMessageNow("Sender", "550000000105", "teste5", "112133");
		vola.addMessageNow("Sender", "550000000106", "teste6", "112133");
		vola.addMessageNow("Sender", "550000000107", "teste7", "112133");
		vola.addMessageNow("Sender", "550000000108", "teste8", "112133");
		vola.addMessageNow("Sender", "550000000109", "teste9", "112133");
		vola.addMessageNow("Sender", "550000000110", "teste10", "112133");
		vola.addMessageNow("Sender", "550000000111", "teste11", "112133");
		vola.addMessageNow("Sender", "550000000112", "teste12", "112133");
		vola.addMessageNow("Sender", "550000000113", "teste13", "112133");
		vola.addMessageNow("Sender", "550000000114", "teste14", "112133");
		vola.addMessageNow("Sender", "550000000115", "teste15", "112133");
		vola.addMessageNow("Sender", "550000000116", "teste16", "112133");
		vola.addMessageNow("Sender", "550000000117", "teste17", "112133");
		vola.addMessageNow("Sender", "550000000118", "teste18", "112133");
		vola.addMessageNow("Sender", "550000000119", "teste19", "112133");
		vola.addMessageNow("Sender", "550000000120", "teste20", "112133");
		vola.addMessageNow("Sender", "550000000121", "teste21", "112133");
		vola.addMessageNow("Sender", "550000000122", "teste22", "112133");
		vola.addMessageNow("Sender", "550000000123", "teste23", "112133");
		vola.addMessageNow("Sender", "550000000124", "teste24", "112133");
		vola.addMessageNow("Sender", "550000000125", "teste25", "112133");
		vola.addMessageNow("Sender", "550000000126", "teste26", "112133");
		vola.addMessageNow("Sender", "550000000127", "teste27", "112133");
		vola.addMessageNow("Sender", "550000000128", "teste28", "112133");
		vola.addMessageNow("Sender", "550000000129", "teste29", "112133");
		vola.addMessageNow("Sender", "550000000130", "teste30", "112133");
		vola.addMessageNow("Sender", "550000000131", "teste31", "112133");
		vola.addMessageNow("Sender", "550000000132", "teste32", "112133");
		vola.addMessageNow("Sender", "550000000133", "teste33", "112133");
		vola.addMessageNow("Sender", "550000000134", "teste34", "112133");
		vola.addMessageNow("Sender", "550000000135", "teste35", "112133");
		vola.addMessageNow("Sender", "550000000136", "teste36", "112133");
		vola.addMessageNow("Sender", "550000000137", "teste37", "112133");
		vola.addMessageNow("Sender", "550000000138", "teste38", "112133");
		vola.addMessageNow("Sender", "550000000139", "teste39", "112133");
		vola.addMessageNow("Sender", "550000000140", "teste40", "112133");
		vola.addMessageNow("Sender", "550000000141", "teste41", "112133");
		vola.addMessageNow("Sender", "550000000142", "teste42", "112133");
		vola.addMessageNow("Sender", "550000000143", "teste43", "112133");
		vola.addMessageNow("Sender", "550000000144", "teste44", "112133");
		vola.addMessageNow("Sender", "550000000145", "teste45", "112133");
		vola.addMessageNow("Sender", "550000000146", "teste46", "112133");
		vola.addMessageNow("Sender", "550000000147", "teste47", "112133");
		vola.addMessageNow("Sender", "550000000148", "teste48", "112133");
		vola.addMessageNow("Sender", "550000000149", "teste49", "112133");
		vola.addMessageNow("Sender", "550000000150", "teste50", "112133");
		vola.addMessageNow("Sender", "550000000151", "teste51", "112133");
		vola.addMessageNow("Sender", "550000000152", "teste52", "112133");
		vola.addMessageNow("Sender", "550000000153", "teste53", "112133");
		vola.addMessageNow("Sender", "550000000154", "teste54", "112133");
		vola.addMessageNow("Sender", "550000000155", "teste55", "112133");
		vola.addMessageNow("Sender", "550000000156", "teste56", "112133");
		vola.addMessageNow("Sender", "550000000157", "teste57", "112133");
		vola.addMessageNow("Sender", "550000000158", "teste58", "112133");
		vola.addMessageNow("Sender", "550000000159", "teste59", "112133");
		vola.addMessageNow("Sender", "550000000160", "teste60", "112133");
	
		// SEND TEST
		
		res = vola.send();
		// The result map is read by string keys, and the cast and the toString below need an
		// Integer stored under "ErrorCode"; a missing key stops the program here with a
		// NullPointerException.
		error = (Integer)res.get("ErrorCode");
		
		System.out.println("Erro: " + error.toString());
		
		// SEND TEST RESULT
		
		if (error.intValue() == 0){		
			// SentCount and SentList are read only on success, so a failed send prints nothing
			// beyond its error code.
			numMsg = (Integer)res.get("SentCount");
			System.out.println("SentCount: " + numMsg.toString());
			
			sentList = (SMSSentList)res.get("SentList");
			
			// getCount counts targets across all entries, not entries, so the loop visits one row
			// per recipient; getResultInfo maps each flat index back to its message and target.
			for(int i=0; i<sentList.getCount(); i++) {
				smsSent = sentList.getResultInfo(i);
				System.out.println(smsSent.sender + "\t" + 
									smsSent.target + "\t" + 
									smsSent.datetime + "\t" + 
									smsSent.message + "\t" + 
									smsSent.id + "\t" + 
									smsSent.errorCode								
								   );		
			}
		}
	}
	
}
