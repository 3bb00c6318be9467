/*
 * Starts FB01 slot 1, opens tab 1 and checks the Measurements table and z positions against the
 * IOC. It then edits dispersion and used, fetches device limits for two selected rows, saves, and
 * reads the PVs back. Edits go through the model and reads through the view; assertRow expects
 * used, name, dispersion and four limits from column 0 on.
 */
package edu.stanford.slac.feedback.ui.panel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.stanford.slac.feedback.FBTestSupport;
import edu.stanford.slac.feedback.ui.FBMain;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.Test;

/**
 * The Measurements tab shows the MEASNUM measurements (name with units, used, dispersion,
 * limits) and their z positions; an edit and Get Limits on the selected rows (the device's
 * HOPR/LOPR, warnings 5% of the range inside) are written to the PVs on save.
 */
public class FBMeasurementsConfigPanelTest {

	private static final String P = "FBCK:FB01:TR01:";

	@Test
	public void editsAndDeviceLimitsAreSavedToThePVs() throws Exception {
		FBTestSupport.startIOC();
		FBTestSupport.startFBMain("FB01", "1", "1", "Injector Launch");
		FBMain.getFeedbackFrame().getBasicPanel().getTopTabbedPane().setSelectedIndex(1);
		FBMeasurementsConfigPanel panel = FBMain.getMeasPanel();
		JTable table = FBTestSupport.components(panel, JTable.class).get(0);
		TableModel model = table.getModel();

		assertEquals(6, table.getRowCount());
		assertRow(table, 2, true, "BPMS:IN20:371:X(mm)", 0.133044, -1.5, -1, 1, 1.5);
		assertRow(table, 3, true, "BPMS:IN20:221:Y(mm)", 0, -1.5, -1, 1, 1.5);
		// The three positions repeat for the Y rows, so X and Y of each BPM share one z.
		assertArrayEquals(new double[] { 2015.213, 2016.912, 2019.287, 2015.213, 2016.912, 2019.287 },
				panel.getZPosition(), 1e-9);
		assertFalse(panel.hasConfigChanged());

		// Column 2 is dispersion; row 1 is M2 and row 4 is M5, both checked after the save.
		model.setValueAt(Double.valueOf(0.2), 1, 2);
		model.setValueAt(Boolean.FALSE, 4, 0);
		table.setRowSelectionInterval(0, 0);
		// Two rows that aren't next to each other, 0 and 3 (M1 and M4), so Get Limits has to
		// handle a split selection.
		table.addRowSelectionInterval(3, 3);
		FBTestSupport.button(panel, "Get Limits").doClick();
		// The range -3 to 3 spans 6, and 5% of that is 0.3, which puts the warnings at ±2.7.
		assertRow(table, 0, true, "BPMS:IN20:221:X(mm)", 0, -3, -2.7, 2.7, 3);
		// Row 2 wasn't selected and keeps its IOC limits.
		assertRow(table, 2, true, "BPMS:IN20:371:X(mm)", 0.133044, -1.5, -1, 1, 1.5);
		assertTrue(panel.hasConfigChanged());

		panel.saveChangesToIOC();
		for (String m : new String[] { "M1", "M4" })
			assertArrayEquals(new double[] { -3, -2.7, 2.7, 3 }, new double[] { FBTestSupport.getDbl(P + m + ".LOLO"),
					FBTestSupport.getDbl(P + m + ".LOW"), FBTestSupport.getDbl(P + m + ".HIGH"),
					FBTestSupport.getDbl(P + m + ".HIHI") }, 1e-9);
		assertEquals(0.2, FBTestSupport.getDbl(P + "M2DSPR"), 1e-9);
		assertEquals(0, FBTestSupport.getDbl(P + "M5USED"), 0);
	}

	private static void assertRow(JTable table, int row, boolean used, String name, double... values) {
		assertEquals(Boolean.valueOf(used), table.getValueAt(row, 0));
		assertEquals(name, table.getValueAt(row, 1));
		for (int i = 0; i < values.length; i++)
			assertEquals(values[i], ((Double) table.getValueAt(row, i + 2)).doubleValue(), 1e-9);
	}
}
