/*
 * Starts a test IOC without two of the feedback's PVs, opens the program, and checks what the
 * States and Matrices tabs show. It then edits one measurement, clicks Save All with the exit
 * trapped, and checks every dialog text in order. It also checks that the measurement still
 * reached its PV. One daemon thread answers all dialogs with OK, from before the Matrices tab is
 * opened until the click has ended.
 */
package edu.stanford.slac.feedback.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.stanford.slac.feedback.FBTestSupport;
import edu.stanford.slac.feedback.FBTestSupport.DialogAnswer;
import edu.stanford.slac.feedback.FBTestSupport.ExitTrapped;
import edu.stanford.slac.feedback.ui.FBMain;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * With the IOC's STATENUM and FMATRIX out of reach, the States &amp; Gains tab shows no states and
 * the Matrices tab says that it can't connect and keeps its tables; Save All says that the states
 * and the matrices can't be saved, writes the other tabs, gives the restart notice and exits (the
 * exit trapped).
 */
public class FBSaveAllWithUnreachablePVsTest {

	/**
	 * Common prefix of the PVs this test starts without or reads back.
	 */
	private static final String P = "FBCK:FB01:TR01:";

	/**
	 * Set before this class starts the IOC or the program.
	 */
	@BeforeClass
	public static void shortTimeout() {
		// Each PV out of reach costs a connection timeout.
		System.setProperty("ca.timeout", "10");
	}

	@AfterClass
	public static void untrapExit() {
		FBTestSupport.untrapExit();
	}

	@Test
	public void tabsSayWhatIsOutOfReachAndSaveAllGoesOn() throws Exception {
		// The PVs named here are the ones the IOC is started without.
		FBTestSupport.startIOC(P + "STATENUM", P + "FMATRIX");
		FBTestSupport.startFBMain("FB01", "1", "1", "Injector Launch");
		assertEquals(0, FBTestSupport.components(FBMain.getStatePanel(), JTable.class).get(0).getRowCount());

		// Started before the Matrices tab is selected, because selecting it raises the two connect
		// warnings that are the first two texts checked below.
		OkAnswers answers = new OkAnswers();
		FBMain.getFeedbackFrame().getBasicPanel().getTopTabbedPane().setSelectedIndex(4);
		List<JTable> matrices = FBTestSupport.components(FBMain.getMatrixPanel(), JTable.class);
		// Both row counts in one string, so a failure shows the two at once.
		assertEquals("0 1", matrices.get(0).getRowCount() + " " + matrices.get(1).getRowCount());
		FBTestSupport.components(FBMain.getMeasPanel(), JTable.class).get(0).setValueAt(Double.valueOf(0.25), 0, 2);

		FBTestSupport.trapExit();
		try {
			FBTestSupport.button(FBMain.getSaveAllPanel(), "Save All").doClick();
			fail("no exit");
		} catch (ExitTrapped e) {
		}
		// Stops the answerer once the click has ended; join also makes the answerer's adds to
		// texts visible to this thread.
		answers.interrupt();
		answers.join();
		// Used as the message of each check, so a failure prints every text seen.
		String said = answers.texts.toString();
		assertEquals(said, 6, answers.texts.size());
		for (int i = 0; i < 2; i++)
			assertTrue(said, answers.texts.get(i).contains("Could not connect to one or more channels associated with matrix configs"));
		assertTrue(said, answers.texts.get(2).contains("Save all configuration changes"));
		assertTrue(said, answers.texts.get(3).contains("Error while saving the states & gains configurations"));
		assertTrue(said, answers.texts.get(4).contains("Error while saving the Matrix configurations"));
		assertTrue(said, answers.texts.get(5).contains("Restart the feedback"));
		assertEquals(0.25, FBTestSupport.getDbl(P + "M1DSPR"), 1e-12);
	}

	/**
	 * Answers each dialog that shows with OK, in turn, keeping their texts, until interrupted.
	 */
	private static class OkAnswers extends Thread {
		/**
		 * Written only by the answering thread; read by the test after join.
		 */
		final List<String> texts = new ArrayList<String>();

		OkAnswers() {
			setDaemon(true);
			start();
		}

		public void run() {
			try {
				while (!isInterrupted()) {
					DialogAnswer answer = new DialogAnswer("OK");
					String text = answer.await();
					// A null text is not kept, and the loop waits for the next dialog.
					if (text == null)
						continue;
					texts.add(text);
					// The click is queued on the event thread: let it close its dialog first.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
						}
					});
				}
			} catch (Exception e) {
			}
		}
	}
}
