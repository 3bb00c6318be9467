/*
 * Drives the running program end to end with a test IOC up. It edits one measurement cell and one
 * actuator cell, then checks the hover colour on two buttons. It then clicks Save All with the
 * program's exit trapped, answers the dialogs from other threads, and reads the saved PVs back.
 * The exit trap and the FBMain panels the test reaches are both static, so they outlive the test
 * method.
 */
package edu.stanford.slac.feedback.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.stanford.slac.feedback.FBTestSupport;
import edu.stanford.slac.feedback.FBTestSupport.DialogAnswer;
import edu.stanford.slac.feedback.FBTestSupport.ExitTrapped;
import edu.stanford.slac.feedback.toolkit.swing.SLButton;
import edu.stanford.slac.feedback.ui.FBMain;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Save All asks to confirm, writes every changed tab to the IOC, gives the restart notice
 * and exits (the exit trapped). Of its buttons, only the line-style ones take the mouse-over
 * colour.
 */
public class FBSaveAllButtonPanelTest {

	@AfterClass
	public static void untrapExit() {
		// Runs after the class even if the test failed midway, so the trap set in the test is
		// always undone.
		FBTestSupport.untrapExit();
	}

	@Test
	public void saveAllWritesTheChangedTabsThenExits() throws Exception {
		FBTestSupport.startIOC();
		FBTestSupport.startFBMain("FB01", "1", "1", "Injector Launch");
		// Row 0, column 2 of the measurement table is read back below as M1DSPR.
		FBTestSupport.components(FBMain.getMeasPanel(), JTable.class).get(0).setValueAt(Double.valueOf(0.25), 0, 2);
		FBMain.getFeedbackFrame().getBasicPanel().getTopTabbedPane().setSelectedIndex(2);
		// Row 1, column 5 of the actuator table is read back below as A2.HIHI.
		FBTestSupport.components(FBMain.getActPanel(), JTable.class).get(0).setValueAt(Double.valueOf(0.02), 1, 5);

		// A colour the buttons do not start with, so a change to it can be seen.
		SLButton.setMouseOverBGColor(Color.orange);
		AbstractButton saveAll = FBTestSupport.button(FBMain.getSaveAllPanel(), "Save All");
		AbstractButton getLimits = FBTestSupport.button(FBMain.getMeasPanel(), "Get Limits");
		Color saveAllColor = saveAll.getBackground();
		// dispatchEvent hands the event to the button's listeners on this thread before it
		// returns, so the colours can be checked right after without waiting.
		for (AbstractButton b : new AbstractButton[] { saveAll, getLimits })
			b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), 0, 1, 1, 0, false));
		assertEquals(saveAllColor, saveAll.getBackground());
		assertEquals(Color.orange, getLimits.getBackground());

		FBTestSupport.trapExit();
		// Both answerers are in place before the click. The click runs on this thread and ends
		// only in the trapped exit, so its dialogs must be answered from elsewhere.
		DialogAnswer confirm = new DialogAnswer("OK");
		NextAnswer notice = new NextAnswer(confirm, "OK");
		try {
			FBTestSupport.button(FBMain.getSaveAllPanel(), "Save All").doClick();
			fail("no exit");
		} catch (ExitTrapped e) {
		}
		assertTrue(confirm.await().contains("Save all configuration changes"));
		// Bounded wait; if no second dialog was answered in time, text is still null.
		notice.join(65000);
		assertTrue(notice.text, notice.text.contains("Restart the feedback"));
		assertEquals(0.25, FBTestSupport.getDbl("FBCK:FB01:TR01:M1DSPR"), 1e-12);
		assertEquals(0.02, FBTestSupport.getDbl("FBCK:FB01:TR01:A2.HIHI"), 1e-12);
	}

	/**
	 * Answers the dialog after the one a first answer closes, with the same button text.
	 */
	private static class NextAnswer extends Thread {
		private final DialogAnswer first;
		private final String buttonText;
		/**
		 * Volatile: written on the answering thread and read by the test.
		 */
		volatile String text = null;

		NextAnswer(DialogAnswer first, String buttonText) {
			this.first = first;
			this.buttonText = buttonText;
			// Daemon, so an answerer still waiting does not keep the JVM alive.
			setDaemon(true);
			start();
		}

		public void run() {
			try {
				// The second answer is only made once the first has answered, so it can't take the
				// confirm dialog, which has the same OK button.
				first.await();
				// The first answer's click is queued on the event thread: let it close its dialog.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
					}
				});
				text = new DialogAnswer(buttonText).await();
			} catch (Exception e) {
			}
		}
	}
}
