/*
 * Starts a test IOC and the chooser program's own main on a side thread, finds its window by
 * title, and checks that window for all tests. The checks cover the rows of each group, the beam
 * code field, what saveSelections returns after two patterns are set, and the return of a confirm
 * question answered Cancel. The window sits in a static field shared by the tests, so a test that
 * changes the selections sets them back.
 */
package edu.stanford.slac.timing.ui.panel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import edu.stanford.slac.feedback.FBTestSupport;
import edu.stanford.slac.feedback.FBTestSupport.DialogAnswer;
import edu.stanford.slac.timing.ui.TMAlert;

import java.awt.Container;
import java.awt.Frame;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The timing pattern chooser program shows the IOC's timing bit names in their TIMESLOT,
 * RATE and OTHER groups, each row none / incl / excl with "none" chosen, and beam code 0; a
 * pattern set on it replaces the selections of the one before; its OK/Cancel question answers
 * Cancel with CANCEL_OPTION.
 */
public class TimingPatternChooserPanelTest {

	/**
	 * Set once in start and only read after.
	 */
	private static Frame frame = null;

	@BeforeClass
	public static void start() throws Exception {
		FBTestSupport.startIOC();
		// main runs on its own daemon thread, so a main that does not return neither stops the
		// setup nor keeps the JVM alive.
		Thread program = new Thread(new Runnable() {
			public void run() {
				TimingPatternChooserPanel.main(new String[0]);
			}
		});
		program.setDaemon(true);
		program.start();
		// Waits at most 30 s; the window is looked for only once, after this.
		program.join(30000);
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && f.getTitle().equals("Timing Pattern Chooser"))
				frame = f;
		}
		// Fails the whole class when no window with that title is showing.
		assertNotNull("no chooser window within 30 s", frame);
	}

	@Test
	public void showsTheTimingBitsByGroupAllNone() throws Exception {
		// The scroll panes are the TIMESLOT, RATE and OTHER groups, in that order.
		List<JScrollPane> groups = FBTestSupport.components(frame, JScrollPane.class);
		assertEquals("TS1 TS2 TS3 TS4 TS5 TS6", rows(groups.get(0)));
		assertEquals("120HZ 60HZ 30HZ 10HZ 5HZ 1HZ 0.5HZ", rows(groups.get(1)));
		assertEquals("BEAM_ON NO_BEAM LASER_ON LASER_OFF POCKCELL_ON GUN_RF_ON TCAV_ON TCAV_OFF KICKER_ON"
				+ " SPECT_DUMP MAIN_DUMP WIRE_SCAN PHASE_SCAN BPM_CAL MPS_PERMIT FB_SAMPLE EDEF1 EDEF2 EDEF3"
				+ " EDEF4 EDEF5 EDEF6 EDEF7 EDEF8 EDEF9 EDEF10 EDEF11 EDEF12 EDEF13 EDEF14 EDEF15 EDEF16 EDEF17"
				+ " EDEF18 EDEF19 EDEF20", rows(groups.get(2)));
		assertEquals("0", FBTestSupport.components(frame, JFormattedTextField.class).get(0).getText());
	}

	@Test
	public void aNewPatternReplacesTheSelectionsOfTheOneBefore() throws Exception {
		final TimingPatternChooserPanel panel = FBTestSupport.components(frame, TimingPatternChooserPanel.class).get(0);
		final short[] first = new short[21];
		first[0] = 0x0001;
		first[10] = 0x4000;
		final short[] second = new short[21];
		second[0] = (short) 0x8000;
		final short[][] saved = new short[1][];
		// The panel calls run on the event thread. saved is a one-slot holder for the result,
		// since the inner class can only use final locals.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.setInclExclBits(first);
				panel.setInclExclBits(second);
				// Copied before the reset on the next line, so the check sees the selections as
				// saved.
				saved[0] = panel.saveSelections().clone();
				// Sets every row back to none, which showsTheTimingBitsByGroupAllNone expects
				// whichever order the tests run in.
				panel.setInclExclBits(new short[21]);
			}
		});
		short[] expected = new short[21];
		// Only word 0's bit 15, from the second pattern. The first pattern's bit 0 and its
		// exclusion bit 14 in word 10 must be gone.
		expected[0] = (short) 0x8000;
		assertArrayEquals("only LASER_ON included", expected, saved[0]);
	}

	@Test
	public void cancelOfAnOkCancelQuestionIsCancelOption() throws Exception {
		// Waiting before the question is asked, since the call on the next line returns only once
		// the dialog is closed.
		DialogAnswer cancel = new DialogAnswer("Cancel");
		int answer = TMAlert.showConfirmDialogFromResource(null, "LABEL_CONFIG_TIMING_PAGE_STEP1_SUBTITLE",
				"LABEL_CONFIG_TIMING_PAGE_STEP1_TITLE", JOptionPane.OK_CANCEL_OPTION);
		// Non-null: a dialog was found and answered.
		assertNotNull(cancel.await());
		assertEquals(JOptionPane.CANCEL_OPTION, answer);
	}

	/**
	 * The bit names of a group's rows, each checked to have none, incl and excl with none chosen.
	 */
	private static String rows(Container group) {
		StringBuilder names = new StringBuilder();
		// Every label in the group counts as a row. Its radio buttons are those in the label's
		// parent, and the label text is the message of each check.
		for (JLabel label : FBTestSupport.components(group, JLabel.class)) {
			List<JRadioButton> buttons = FBTestSupport.components(label.getParent(), JRadioButton.class);
			assertEquals(label.getText(), "none incl excl", buttons.get(0).getText() + " "
					+ buttons.get(1).getText() + " " + buttons.get(2).getText());
			assertEquals(label.getText(), "true false false", buttons.get(0).isSelected() + " "
					+ buttons.get(1).isSelected() + " " + buttons.get(2).isSelected());
			names.append(names.length() == 0 ? "" : " ").append(label.getText());
		}
		return names.toString();
	}
}
