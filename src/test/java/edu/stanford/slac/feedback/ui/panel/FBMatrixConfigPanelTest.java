/*
 * Seeds FMATRIX and GMATRIX with distinct numbers and checks that the Matrices tab lays them out
 * by row. The buttons then fetch model-server coefficients, unchecking measurements and a state
 * shrinks both tables, and edited cells are saved and read back by index. A last step builds a
 * fresh panel whose first load comes from the model server and checks that its save still writes
 * complete arrays.
 */
package edu.stanford.slac.feedback.ui.panel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.stanford.slac.feedback.FBTestSupport;
import edu.stanford.slac.feedback.ui.FBMain;

import java.util.Arrays;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.Test;

/**
 * The F/G matrix layout: the Matrices tab reads the F matrix (five values a checked
 * measurement) and the G matrix (actuator i, state j at i * states + j) from the IOC; on Get
 * Feedback/Corrector Matrix, or when the checked rows changed, the coefficients come from the model
 * server; edited cells are saved, X entries then Y entries in FMATRIX, also when the first load
 * came from the model server.
 */
public class FBMatrixConfigPanelTest {

	private static final String P = "FBCK:FB01:TR01:";

	@Test
	public void matricesFromTheIOCThenFromTheModelServerAreSaved() throws Exception {
		FBTestSupport.startIOC();
		// Both arrays are 128 long; only the first 30 F values (6 measurements × 5) and 16 G
		// values (4 actuators × 4 states) are set, each to a different number so a misplaced cell
		// shows.
		double[] fm = new double[128];
		double[] gm = new double[128];
		for (int k = 0; k < 30; k++)
			fm[k] = 10 + k;
		for (int k = 0; k < 16; k++)
			gm[k] = 100 + k;
		FBTestSupport.channel(P + "FMATRIX").putVal(fm);
		FBTestSupport.channel(P + "GMATRIX").putVal(gm);
		FBTestSupport.startFBMain("FB01", "1", "1", "Injector Launch");
		JTabbedPane tabs = FBMain.getFeedbackFrame().getBasicPanel().getTopTabbedPane();
		tabs.setSelectedIndex(4);
		FBMatrixConfigPanel panel = FBMain.getMatrixPanel();
		JTable f = FBTestSupport.components(panel, JTable.class).get(0);
		JTable g = FBTestSupport.components(panel, JTable.class).get(1);

		assertEquals(6, f.getRowCount());
		assertEquals("BPMS:IN20:235:Y", f.getValueAt(4, 0));
		// Row r holds fm[5r] to fm[5r+4], e.g. row 2 is 20 to 24.
		for (int r = 0; r < 6; r++)
			assertRow(f, r, Arrays.copyOfRange(fm, 5 * r, 5 * r + 5));
		assertEquals(4, g.getRowCount());
		assertEquals("YCOR:IN20:222", g.getValueAt(1, 0));
		assertEquals("YANG", g.getColumnName(4));
		// Actuator i holds gm[4i] to gm[4i+3], e.g. row 1 is 104 to 107.
		for (int i = 0; i < 4; i++)
			assertRow(g, i, Arrays.copyOfRange(gm, 4 * i, 4 * i + 4));
		assertFalse(panel.hasConfigChanged());

		// Fetched coefficients replace the loaded ones, which counts as a change.
		FBTestSupport.button(panel, "Get Feedback Matrix").doClick();
		assertEquals("BPMS:IN20:371:X", f.getValueAt(2, 0));
		assertRow(f, 2, 1.8041, 4.42571, 0, 0, 0.133044);
		FBTestSupport.button(panel, "Get Corrector Matrix").doClick();
		assertRow(g, 1, 0, 0, -0.697162, 1.12017);
		assertTrue(panel.hasConfigChanged());

		// BPMS:IN20:371 (both planes) and the state YANG unchecked
		tabs.setSelectedIndex(1);
		// Model rows 2 and 5 are the X and Y rows of that BPM.
		FBTestSupport.components(FBMain.getMeasPanel(), JTable.class).get(0).getModel().setValueAt(Boolean.FALSE, 2, 0);
		FBTestSupport.components(FBMain.getMeasPanel(), JTable.class).get(0).getModel().setValueAt(Boolean.FALSE, 5, 0);
		tabs.setSelectedIndex(3);
		FBTestSupport.components(FBMain.getStatePanel(), JTable.class).get(0).getModel().setValueAt(Boolean.FALSE, 3, 0);
		tabs.setSelectedIndex(4);
		// Model-server values for the 4 remaining measurements (5 each) and the 4 actuators over 3
		// states.
		double[] fModel = { 1, 0, 0, 0, 0, 1.24109, 1.98947, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0.76286, 1.41319, 0 };
		double[] gModel = { -0.737704, 0.881575, 0, 0, 0, -0.697162, 0.671, 1, 0, 0, 0, 0.821 };
		assertEquals(4, f.getRowCount());
		assertEquals("BPMS:IN20:221:Y", f.getValueAt(2, 0));
		for (int r = 0; r < 4; r++)
			assertRow(f, r, Arrays.copyOfRange(fModel, 5 * r, 5 * r + 5));
		// A name column plus 3 states; G rows now have a stride of 3, so actuator i is gModel[3i]
		// to gModel[3i+2].
		assertEquals(4, g.getColumnCount());
		for (int i = 0; i < 4; i++)
			assertRow(g, i, Arrays.copyOfRange(gModel, 3 * i, 3 * i + 3));

		f.getModel().setValueAt(Double.valueOf(0.25), 0, 5);
		g.getModel().setValueAt(Double.valueOf(0.5), 2, 2);
		panel.saveChangesToIOC();
		// F cell (0,5) is the fifth value of row 0, index 4; G cell (2,2) is state 1 of actuator
		// 2, index 2 * 3 + 1 = 7.
		fModel[4] = 0.25;
		gModel[2 * 3 + 1] = 0.5;
		// Only the first 20 (4 × 5) and 12 (4 × 3) saved entries are compared.
		assertArrayEquals(fModel, Arrays.copyOf(FBTestSupport.getArray(P + "FMATRIX"), 20), 1e-9);
		assertArrayEquals(gModel, Arrays.copyOf(FBTestSupport.getArray(P + "GMATRIX"), 12), 1e-9);

		// A Matrices tab whose first load comes from the model server (BPMS:IN20:371 checked again,
		// BPMS:IN20:235 and YCOR:IN20:232 unchecked) saves with no IOC read before.
		TableModel meas = FBTestSupport.components(FBMain.getMeasPanel(), JTable.class).get(0).getModel();
		// row % 3 != 1 unchecks rows 1 and 4 and checks rows 0, 2, 3 and 5.
		for (int row = 0; row < 6; row++)
			meas.setValueAt(Boolean.valueOf(row % 3 != 1), row, 0);
		// Unchecking actuator row 3 leaves 3 G rows, so 9 G entries are compared below.
		FBTestSupport.components(FBMain.getActPanel(), JTable.class).get(0).getModel().setValueAt(Boolean.FALSE, 3, 0);
		// A new panel never read from the IOC, so refreshData takes the model-server path for its
		// first load.
		FBMatrixConfigPanel firstLoad = new FBMatrixConfigPanel();
		firstLoad.refreshData();
		FBTestSupport.components(firstLoad, JTable.class).get(0).getModel().setValueAt(Double.valueOf(0.5), 3, 2);
		FBTestSupport.components(firstLoad, JTable.class).get(1).getModel().setValueAt(Double.valueOf(0.75), 2, 1);
		firstLoad.saveChangesToIOC();
		// F cell (3,2) is the second value of row 3, index 3 * 5 + 1 = 16, which holds 0.5; G cell
		// (2,1) is state 0 of actuator 2, index 6, which holds 0.75.
		assertArrayEquals(new double[] { 1, 0, 0, 0, 0, 1.8041, 4.42571, 0, 0, 0.133044, 0, 0, 1, 0, 0, 0, 0.5,
				-0.400701, 2.97022, 0 }, Arrays.copyOf(FBTestSupport.getArray(P + "FMATRIX"), 20), 1e-9);
		assertArrayEquals(new double[] { -0.737704, 0.881575, 0, 0, 0, -0.697162, 0.75, 1, 0 },
				Arrays.copyOf(FBTestSupport.getArray(P + "GMATRIX"), 9), 1e-9);
	}

	/** The row's values after its name column. */
	private static void assertRow(JTable table, int row, double... values) {
		// Column 0 holds the name, so value i is compared with column i + 1.
		for (int i = 0; i < values.length; i++)
			assertEquals(values[i], ((Double) table.getValueAt(row, i + 1)).doubleValue(), 1e-9);
	}
}
