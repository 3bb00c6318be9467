/*
 * Runs EzJcaTest.main against StandInIOC and checks its console output. The program's printing is
 * captured, and the test changes a PV to trigger a second monitor callback. The captured text is
 * then searched for the expected reads, writes and callbacks.
 */
package edu.stanford.slac.ezJCA;

import static org.junit.Assert.assertTrue;

import edu.stanford.slac.feedback.FBTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The channel access test program gets PVs with their status, severity and timestamp
 * (also through a new channel factory), gets and puts back two PVs, prints a monitor callback for
 * each new value and keeps running.
 */
public class EzJcaTestProgramTest {

	@Test
	public void getsPutsAndMonitorsChannels() throws Exception {
		FBTestSupport.startIOC();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// System.out is swapped for an autoflushing buffer so the program's prints can be polled
		// while it runs; the finally block restores it and echoes what was captured.
		System.setOut(new PrintStream(out, true));
		String printed;
		try {
			Thread program = new Thread(new Runnable() {
				public void run() {
					EzJcaTest.main(new String[0]);
				}
			});
			// The program keeps running, so it runs as a daemon thread that cannot hold the JVM
			// open.
			program.setDaemon(true);
			program.start();
			waitFor(out, "from =BPMS:IN20:221:X1H with value =0.0176");
			FBTestSupport.channel("BPMS:IN20:221:X1H").putVal(0.25);
			waitFor(out, "from =BPMS:IN20:221:X1H with value =0.25");
			assertTrue(program.isAlive());
		} finally {
			System.setOut(console);
			printed = out.toString();
			System.out.print(printed);
		}
		assertTrue(printed.contains("PATT:SYS0:1:SEC1H returned double value = 1.2155616E9\n\t status = 0\n\t severity = 0\n\t timestamp = 20"));
		assertTrue(printed.contains("\nYCOR:IN20:222:BACT returned double value = -0.00118\n\t status = 0"));
		// (?s) lets .* cross newlines, so this checks that the factory line is directly followed
		// by the YCOR read.
		assertTrue(printed.matches("(?s).*ezJcaTestThread: Channel factory = [^\n]*\n"
				+ "YCOR:IN20:222:BACT returned double value = -0\\.00118\n.*"));
		assertTrue(printed.contains("same channel =SLC:LM25:1:DBEXUPDDROP with value =3.0"));
		assertTrue(printed.contains("same channel =SLC:LM23:1:DBEXUPDDROP with value =0.0"));
		assertTrue(printed.contains("Channel Monitor callback...\n\t get status = 0\n\t get severity = 0\n\t get timestamp = 20"));
	}

	private static void waitFor(ByteArrayOutputStream out, String text) throws InterruptedException {
		// Polls every 100 ms for up to 300 tries, about 30 seconds, and then the assertion fails
		// if the text is still absent.
		for (int i = 0; i < 300 && !out.toString().contains(text); i++)
			Thread.sleep(100);
		assertTrue("not printed: " + text, out.toString().contains(text));
	}
}
