/*
 * Runs the program against a test IOC with POI4 preset and opens the timing tab once for all three
 * tests. Each test works the tab through its buttons and chooser windows, reading the mask fields
 * and, after saves, the POI arrays. The helpers find chooser windows by title among newly shown
 * frames. They find a bit's radio buttons as the siblings of the label carrying its name. The
 * three tests share the one program, so what one leaves in the panel stays for the next.
 */
package edu.stanford.slac.feedback.ui.panel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import edu.stanford.slac.feedback.FBTestSupport;
import edu.stanford.slac.feedback.ui.FBMain;

import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Timing Patterns tab (the POI masks by bit name, Edit Pattern with its chooser, Save
 * Selections, Cancel, a save; two windows of one POI each saving or cancelling itself) and the
 * rule of the POI words: bit p is bit p%16 of word p/16, exclusion words 10-19, word 20 the beam
 * code, words with bit 15 set negative shorts.
 */
public class FBTimingParamsConfigPanelTest {

	private static final String POI = "FBCK:FB01:TR01:POI";

	@BeforeClass
	public static void start() throws Exception {
		FBTestSupport.startIOC();
		// Casts are needed where bit 15 is set: 0x8001 and 0x8000 are ints above Short.MAX_VALUE,
		// and as shorts they are -32767 and -32768.
		short[] poi4 = new short[21];
		poi4[0] = (short) 0x8001;
		poi4[2] = 0x0001;
		poi4[3] = 0x0002;
		poi4[10] = 0x4000;
		poi4[11] = (short) 0x8000;
		poi4[20] = 7;
		// Put before the program starts, so the panel sees these words from its start.
		FBTestSupport.channel(POI + "4").putVal(poi4);
		FBTestSupport.startFBMain("FB01", "1", "1", "Injector Launch");
		FBMain.getFeedbackFrame().getBasicPanel().getTopTabbedPane().setSelectedIndex(6);
	}

	@Test
	public void editsThePatternsOfThePointsOfInterest() throws Exception {
		// Each string is the inclusion field, "|", then the exclusion field; every name in a field
		// is followed by a space.
		assertEquals("TS1 TS4 BEAM_ON |TCAV_ON ", masks(1));
		assertEquals("TS1 TS4 10HZ BEAM_ON |WIRE_SCAN ", masks(2));
		assertEquals("TS2 TS5 BEAM_ON |TCAV_ON KICKER_ON ", masks(3));

		Container chooser = editPattern(1);
		assertEquals("incl incl incl none excl none", selections(chooser, "TS1", "TS4", "BEAM_ON",
				"TS2", "TCAV_ON", "KICKER_ON"));
		select(chooser, "TS2", "incl");
		select(chooser, "TCAV_ON", "none");
		select(chooser, "KICKER_ON", "excl");
		FBTestSupport.button(chooser, "Save Selections").doClick();
		assertEquals("TS1 TS2 TS4 BEAM_ON |KICKER_ON ", masks(1));

		// Kept to show that the cancelled edit below changes nothing in the IOC either.
		short[] poi2 = FBTestSupport.getShorts(POI + "2");
		chooser = editPattern(2);
		select(chooser, "TS1", "none");
		FBTestSupport.button(chooser, "Cancel").doClick();
		assertEquals("TS1 TS4 10HZ BEAM_ON |WIRE_SCAN ", masks(2));

		FBMain.getTimingPanel().saveChangesToIOC();
		// Word 0 is 8203 = 0x200B, four bits for the four included names. Word 11 is 32, one bit
		// for the one exclusion, KICKER_ON. Word 20, the beam code, is 1.
		assertArrayEquals(new short[] { 8203, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 32, 0, 0, 0, 0, 0, 0, 0, 0, 1 },
				FBTestSupport.getShorts(POI + "1"));
		assertArrayEquals(poi2, FBTestSupport.getShorts(POI + "2"));
	}

	@Test
	public void decodesAndEncodesTheMaskBitsOfThePatternWords() throws Exception {
		assertEquals("TS1 LASER_ON EDEF4 EDEF17 |NO_BEAM EDEF3 ", masks(4));
		Container chooser = editPattern(4);
		assertEquals("incl incl incl incl excl excl none", selections(chooser, "TS1", "LASER_ON", "EDEF4",
				"EDEF17", "NO_BEAM", "EDEF3", "MAIN_DUMP"));
		FBTestSupport.button(chooser, "Save Selections").doClick();
		FBMain.getTimingPanel().saveChangesToIOC();
		// Saving unchanged selections gives the words back as they were put, with 0x8001 read as
		// -32767 and 0x8000 as -32768.
		assertArrayEquals(new short[] { -32767, 0, 1, 2, 0, 0, 0, 0, 0, 0, 16384, -32768, 0, 0, 0, 0, 0, 0, 0, 0, 7 },
				FBTestSupport.getShorts(POI + "4"));

		chooser = editPattern(4);
		select(chooser, "LASER_ON", "excl");
		select(chooser, "EDEF3", "none");
		select(chooser, "MAIN_DUMP", "incl");
		FBTestSupport.button(chooser, "Save Selections").doClick();
		assertEquals("TS1 MAIN_DUMP EDEF4 EDEF17 |NO_BEAM LASER_ON ", masks(4));
		FBMain.getTimingPanel().saveChangesToIOC();
		// Against the array above: word 0 loses bit 15 (LASER_ON) and is 1, and word 1 gains 128,
		// bit 7, for MAIN_DUMP. Word 10 gains bit 15 for LASER_ON: 0x4000 | 0x8000 = 0xC000, which
		// is -16384 as a short. Word 11 loses EDEF3's bit 15 and is 0.
		assertArrayEquals(new short[] { 1, 128, 1, 2, 0, 0, 0, 0, 0, 0, -16384, 0, 0, 0, 0, 0, 0, 0, 0, 0, 7 },
				FBTestSupport.getShorts(POI + "4"));
	}

	@Test
	public void eachOfTwoChoosersOfAPointSavesAndClosesItsOwnWindow() throws Exception {
		Container first = editPattern(3);
		// Two windows for the same POI, open at once and with the same title.
		Container second = editPattern(3);
		select(first, "TS2", "none");
		FBTestSupport.button(first, "Save Selections").doClick();
		assertEquals("TS5 BEAM_ON |TCAV_ON KICKER_ON ", masks(3));
		// Saving the first closes only it.
		assertEquals("false true", first.isShowing() + " " + second.isShowing());
		FBTestSupport.button(second, "Cancel").doClick();
		// Cancelling the second does not undo the first one's save.
		assertEquals("TS5 BEAM_ON |TCAV_ON KICKER_ON ", masks(3));
		assertFalse(second.isShowing());
	}

	/**
	 * The inclusion and exclusion mask fields of a POI, joined by "|".
	 */
	private static String masks(int poi) {
		List<JTextField> fields = FBTestSupport.components(FBMain.getTimingPanel(), JTextField.class);
		// POI n's fields are text fields 2n-2 and 2n-1 of the panel; for example, POI 3 reads
		// fields 4 and 5. This rests on the panel's text fields coming in that order.
		return fields.get(2 * poi - 2).getText() + "|" + fields.get(2 * poi - 1).getText();
	}

	/**
	 * Clicks Edit Pattern n and returns the chooser window it opens.
	 */
	private static Container editPattern(int poi) throws Exception {
		// Frames already showing are left out, so a second chooser for a POI is told apart from a
		// first one still open under the same title.
		List<Frame> before = new ArrayList<Frame>();
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing())
				before.add(f);
		}
		FBTestSupport.button(FBMain.getTimingPanel(), "Edit Pattern " + poi).doClick();
		// Polls up to 100 times, 100 ms apart, about 10 s in all, for the window to show.
		for (int i = 0; i < 100; i++) {
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && !before.contains(f) && f.getTitle().equals("Timing Pattern Chooser for POI " + poi))
					return f;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no chooser for POI " + poi);
	}

	/**
	 * The none/incl/excl buttons of a bit's row in a chooser.
	 */
	private static List<JRadioButton> row(Container chooser, String bit) {
		for (JLabel label : FBTestSupport.components(chooser, JLabel.class)) {
			if (bit.equals(label.getText())) {
				// The buttons are taken from the label's parent, so a row's label and its radio
				// buttons must share one container.
				return FBTestSupport.components(label.getParent(), JRadioButton.class);
			}
		}
		throw new AssertionError("no row " + bit);
	}

	private static String selections(Container chooser, String... bits) {
		StringBuilder s = new StringBuilder();
		for (String bit : bits) {
			for (JRadioButton b : row(chooser, bit)) {
				// Gives the action command of each selected button, row after row; with one choice
				// per row, that is one word per bit.
				if (b.isSelected())
					s.append(s.length() == 0 ? "" : " ").append(b.getActionCommand());
			}
		}
		return s.toString();
	}

	private static void select(Container chooser, String bit, String choice) {
		for (JRadioButton b : row(chooser, bit)) {
			// A choice that matches no action command clicks nothing and raises no error.
			if (b.getActionCommand().equals(choice))
				b.doClick();
		}
	}
}
