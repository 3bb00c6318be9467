/*
 * Gives two actuators new device names in the IOC, starts FB01 slot 1 and opens tab 2. It checks
 * the Actuators table, z positions and sector marker against the IOC, then edits rows, fetches
 * device limits for one selected row, saves, and reads the PVs back. Rows are read through the
 * view and edited through the model; assertRow expects used, name and four limits in columns 0 to
 * 5.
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

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.ui.Layer;
import org.junit.Test;

/**
 * The Actuators tab shows the ACTNUM actuators (name with units, used, limits) and their z
 * positions, in the IOC's order even when that isn't the order along the beamline, with the
 * sector drawn from the lowest to the highest z; an edit and Get Limits on the selected rows (the
 * device's HOPR/LOPR, warnings 5% of the range inside) are written to the PVs on save.
 */
public class FBActuatorsConfigPanelTest {

	private static final String P = "FBCK:FB01:TR01:";

	@Test
	public void editsAndDeviceLimitsAreSavedToThePVs() throws Exception {
		FBTestSupport.startIOC();
		// Setting A1 and A4 before startup gives rows whose z values don't follow their IOC order.
		FBTestSupport.channel(P + "A1DEVNAME").putVal("YCOR:IN20:232:BCTRL");
		FBTestSupport.channel(P + "A4DEVNAME").putVal("XCOR:IN20:221:BCTRL");
		FBTestSupport.startFBMain("FB01", "1", "1", "Injector Launch");
		FBMain.getFeedbackFrame().getBasicPanel().getTopTabbedPane().setSelectedIndex(2);
		FBActuatorsConfigPanel panel = FBMain.getActPanel();
		JTable table = FBTestSupport.components(panel, JTable.class).get(0);
		TableModel model = table.getModel();

		assertEquals(4, table.getRowCount());
		assertRow(table, 1, true, "YCOR:IN20:222:BCTRL(kG-m)", -0.015, -0.012, 0.012, 0.015);
		assertRow(table, 2, true, "XCOR:IN20:231:BCTRL(kG-m)", -0.015, -0.012, 0.012, 0.015);
		// z comes in row order, not sorted: 2016.034 comes before 2014.562.
		assertArrayEquals(new double[] { 2016.034, 2014.562, 2015.884, 2014.412 }, panel.getZPosition(), 1e-9);
		// The sector runs from the lowest z minus 1 to the highest plus 1: 2014.412 - 1 = 2013.412
		// and 2016.034 + 1 = 2017.034.
		IntervalMarker sector = (IntervalMarker) FBTestSupport.components(panel, ChartPanel.class).get(0).getChart()
				.getXYPlot().getDomainMarkers(Layer.BACKGROUND).iterator().next();
		assertEquals("IN20", sector.getLabel());
		assertArrayEquals(new double[] { 2013.412, 2017.034 },
				new double[] { sector.getStartValue(), sector.getEndValue() }, 1e-9);
		assertFalse(panel.hasConfigChanged());

		// Unchecks used on row 1 (A2) and sets column 5, the HIHI limit, of row 3 (A4) to 0.016.
		model.setValueAt(Boolean.FALSE, 1, 0);
		model.setValueAt(Double.valueOf(0.016), 3, 5);
		table.setRowSelectionInterval(2, 2);
		FBTestSupport.button(panel, "Get Limits").doClick();
		// Only the selected row 2 changes. Its device range of -0.02 to 0.02 spans 0.04, and 5% of
		// that is 0.002, so the warnings are at ±0.018.
		assertRow(table, 2, true, "XCOR:IN20:231:BCTRL(kG-m)", -0.02, -0.018, 0.018, 0.02);
		// Row 0 wasn't selected and keeps its limits.
		assertRow(table, 0, true, "YCOR:IN20:232:BCTRL(kG-m)", -0.015, -0.012, 0.012, 0.015);
		assertTrue(panel.hasConfigChanged());

		panel.saveChangesToIOC();
		assertArrayEquals(new double[] { -0.02, -0.018, 0.018, 0.02 }, new double[] {
				FBTestSupport.getDbl(P + "A3.LOLO"), FBTestSupport.getDbl(P + "A3.LOW"),
				FBTestSupport.getDbl(P + "A3.HIGH"), FBTestSupport.getDbl(P + "A3.HIHI") }, 1e-9);
		// An unchecked used box is saved as 0.
		assertEquals(0, FBTestSupport.getDbl(P + "A2USED"), 0);
		assertEquals(0.016, FBTestSupport.getDbl(P + "A4.HIHI"), 1e-9);
	}

	private static void assertRow(JTable table, int row, boolean used, String name, double... limits) {
		assertEquals(Boolean.valueOf(used), table.getValueAt(row, 0));
		assertEquals(name, table.getValueAt(row, 1));
		for (int i = 0; i < limits.length; i++)
			assertEquals(limits[i], ((Double) table.getValueAt(row, i + 2)).doubleValue(), 1e-9);
	}
}
