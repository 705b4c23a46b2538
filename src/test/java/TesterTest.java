/*
 * Runs Tester.main against a GatewayStub reached through the vola.host and vola.port properties,
 * capturing System.out to check the printed error code, sent count and one line per message.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Runs the example program against the gateway stand-in.
 */
public class TesterTest {

	@Test
	public void sendsItsSixtyMessagesInBlocks() throws Exception {
		GatewayStub gateway = new GatewayStub(0, 0);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setProperty("vola.host", "localhost");
		System.setProperty("vola.port", String.valueOf(gateway.http.getLocalPort()));
		System.setOut(new PrintStream(printed, true));
		try {
			Tester.main(new String[0]);
		} finally {
			System.setOut(out);
			gateway.stop();
		}

		// split drops trailing empty strings, so 62 is the two header lines plus sixty message
		// lines, at indices 2 to 61.
		String[] lines = printed.toString().split("\n");
		assertEquals("Erro: 0", lines[0]);
		assertEquals("SentCount: 60", lines[1]);
		assertEquals(62, lines.length);
		for (int i = 1; i <= 60; i++)
			assertEquals("Sender\t" + (550000000100L + i) + "\t0000-00-00 00:00:00\tteste" + i
					+ "\t112133\t0", lines[i + 1]);
	}
}
