/*
 * Starts FB01 slot 1 once and opens tab 5 for all three tests. The tests share the panel and the
 * IOC, so any test that changes fields ends with Read Ref from IOC. A click's dialogs are answered
 * by a DialogAnswer made before it. Where the click blocks, as the collect dialog does, another
 * thread clicks and the test finds the dialog among the open windows. plotted() sorts the charted
 * values so checks don't depend on point order.
 */
package edu.stanford.slac.feedback.ui.panel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.stanford.slac.feedback.FBTestSupport;
import edu.stanford.slac.feedback.FBTestSupport.DialogAnswer;
import edu.stanford.slac.feedback.ui.FBMain;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Reference Orbit tab (the fields from REFORBIT/ACTREF, Read Ref from IOC, Refresh Graph,
 * Collect Ref Orbit with Cancel and Collect, also with a count the field shows grouped, a save)
 * and the rule that a reference value that isn't a number is refused.
 */
public class FBReferenceOrbitConfigPanelTest {

	private static final String REFORBIT = "FBCK:FB01:TR01:REFORBIT";

	@BeforeClass
	public static void start() throws Exception {
		FBTestSupport.startIOC();
		FBTestSupport.startFBMain("FB01", "1", "1", "Injector Launch");
		FBMain.getFeedbackFrame().getBasicPanel().getTopTabbedPane().setSelectedIndex(5);
	}

	@Test
	public void showsPlotsReadsAndCollectsTheReferenceOrbit() throws Exception {
		// Ten fields: six measurement references, then four actuator references.
		assertArrayEquals(new String[] { "0.012", "0.035", "-0.02", "-0.008", "0.015", "0.004",
				"0.002", "-0.001", "0.001", "0.002" }, texts());
		assertArrayEquals(sorted(0.012, 0.035, -0.02, -0.008, 0.015, 0.004), plotted(0), 0);

		fields().get(0).setText("0.5");
		click("Refresh Graph");
		// Refresh Graph replots from the fields, not the IOC, so the 0.5 shows on subplot 0.
		assertArrayEquals(sorted(0.5, 0.035, -0.02, -0.008, 0.015, 0.004), plotted(0), 0);
		assertArrayEquals(sorted(0.002, -0.001, 0.001, 0.002), plotted(1), 0);
		// Reading from the IOC discards the typed 0.5.
		click("Read Ref from IOC");
		assertEquals("0.012", texts()[0]);

		DialogAnswer cancel = new DialogAnswer("Cancel");
		click("Collect Ref Orbit");
		assertTrue(cancel.await().contains("120.0 Hz"));
		// Cancel leaves the fields as they were.
		assertEquals("0.012", texts()[0]);

		DialogAnswer collect = new DialogAnswer("Collect");
		click("Collect Ref Orbit");
		String dialog = collect.await();
		// The dialog text must carry the rate, a count of 10 and end with 16.0; the surrounding
		// spaces keep a digit inside another number from matching.
		assertTrue(dialog, dialog.contains(" 120.0 Hz ") && dialog.contains(" 10 ") && dialog.endsWith(" 16.0"));
		// Collecting replaces the six measurement fields with the collected orbit.
		assertEquals("[0.018, 0.041, -0.027, -0.011, 0.009, 0.006]",
				Arrays.toString(Arrays.copyOf(texts(), 6)));

		// The save writes exactly the six measurement values to REFORBIT.
		FBMain.getRefOrbitPanel().saveChangesToIOC();
		assertArrayEquals(new double[] { 0.018, 0.041, -0.027, -0.011, 0.009, 0.006 },
				FBTestSupport.getArray(REFORBIT), 0);
	}

	@Test
	public void refusesAReferenceValueThatIsNotANumber() throws Exception {
		click("Read Ref from IOC");
		// Taken after the reread, so the refusal can be shown to leave both the chart and the PV
		// untouched.
		double[] saved = FBTestSupport.getArray(REFORBIT);
		double[] shown = plotted(0);

		// Typed key by key rather than with setText, so the field's own input handling sees the
		// text.
		type(fields().get(2), "abc");
		DialogAnswer graphError = new DialogAnswer("OK");
		click("Refresh Graph");
		assertTrue(graphError.await().contains("measurement reference orbit values are invalid"));
		assertArrayEquals(shown, plotted(0), 0);
		DialogAnswer saveError = new DialogAnswer("OK");
		FBMain.getRefOrbitPanel().saveChangesToIOC();
		assertTrue(saveError.await().contains("reference orbit values are invalid"));
		assertArrayEquals(saved, FBTestSupport.getArray(REFORBIT), 0);

		click("Read Ref from IOC");
		// Field 7 is the second actuator field, which brings the actuator message instead of the
		// measurement one.
		type(fields().get(7), "abc");
		DialogAnswer actError = new DialogAnswer("OK");
		click("Refresh Graph");
		assertTrue(actError.await().contains("actuator config values are invalid"));
		// Restores valid fields for the other tests.
		click("Read Ref from IOC");
	}

	@Test
	public void collectsWithACountTheFieldShowsGrouped() throws Exception {
		Thread clicker = new Thread(new Runnable() {
			public void run() {
				click("Collect Ref Orbit");
			}
		});
		// Daemon, so a click still blocked in the modal dialog can't keep the JVM alive.
		clicker.setDaemon(true);
		clicker.start();
		JDialog dialog = null;
		// Polls up to 30 s (300 × 100 ms) for the collect dialog, found by its title.
		for (int i = 0; i < 300 && dialog == null; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && "Collect New Reference Orbit".equals(((JDialog) w).getTitle()))
					dialog = (JDialog) w;
			}
			Thread.sleep(100);
		}
		final JFormattedTextField count = FBTestSupport.components(dialog, JFormattedTextField.class).get(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Setting the value rather than the text lets the field's formatter produce the
				// grouped display, which Collect must still accept.
				count.setValue(Integer.valueOf(1000));
			}
		});

		// Catches any error dialog the collect raises; it should never get one.
		DialogAnswer refused = new DialogAnswer("OK");
		FBTestSupport.button(dialog, "Collect").doClick();
		// Waits up to 60 s (600 × 100 ms) for the dialog to close or an error to appear.
		for (int i = 0; i < 600 && dialog.isShowing() && refused.text == null; i++)
			Thread.sleep(100);
		// Stops the answerer thread and waits for it, so its text is final before it is read.
		refused.interrupt();
		refused.join();
		if (refused.text != null)
			FBTestSupport.button(dialog, "Cancel").doClick();
		assertNull(refused.text);
		// The clicker's doClick returns once the dialog has closed; waits at most 2 minutes.
		clicker.join(120000);
		assertEquals("[0.018, 0.041, -0.027, -0.011, 0.009, 0.006]",
				Arrays.toString(Arrays.copyOf(texts(), 6)));
	}

	private static void click(String button) {
		FBTestSupport.button(FBMain.getRefOrbitPanel(), button).doClick();
	}

	/**
	 * The measurement fields, then the actuator fields.
	 */
	private static List<JFormattedTextField> fields() {
		return FBTestSupport.components(FBMain.getRefOrbitPanel(), JFormattedTextField.class);
	}

	/**
	 * Types a text into an emptied field, a key typed a character, as a user does.
	 */
	private static void type(final JFormattedTextField field, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.setText("");
				for (char c : text.toCharArray())
					field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
							KeyEvent.VK_UNDEFINED, c));
			}
		});
	}

	private static String[] texts() {
		List<String> texts = new ArrayList<String>();
		for (JFormattedTextField field : fields())
			texts.add(field.getText());
		return texts.toArray(new String[0]);
	}

	/**
	 * The values drawn on a subplot of the z-plot (0: measurements, 1: actuators), in ascending order.
	 */
	private static double[] plotted(int subplot) {
		List<ChartPanel> charts = FBTestSupport.components(FBMain.getRefOrbitPanel(), ChartPanel.class);
		XYDataset dataset = charts.get(subplot).getChart().getXYPlot().getDataset(0);
		// Series 0 of dataset 0 holds the plotted points.
		double[] values = new double[dataset.getItemCount(0)];
		for (int i = 0; i < values.length; i++)
			values[i] = dataset.getYValue(0, i);
		Arrays.sort(values);
		return values;
	}

	/**
	 * Sorts in place and returns the same array, in the order plotted() uses.
	 */
	private static double[] sorted(double... values) {
		Arrays.sort(values);
		return values;
	}
}
