/*
 * Works the table models straight on arrays of logic objects, with no IOC or window. For each kind
 * it makes edits and checks which rows, or whether any row, count as changed. It also checks that
 * each edit reached the object or array passed in, and that loading a configuration again clears
 * the marks.
 */
package edu.stanford.slac.feedback.ui.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.stanford.slac.feedback.logic.FBActuator;
import edu.stanford.slac.feedback.logic.FBFMatrix;
import edu.stanford.slac.feedback.logic.FBMeasurement;
import edu.stanford.slac.feedback.logic.FBState;

import org.junit.Test;

/**
 * Which rows count as changed (the rows and matrices that the Measurements, Actuators, States and
 * Matrices tabs save): only an edit that changes a value, rows given their device limits, and model
 * server coefficients; new data from the IOC clears them.
 */
public class FBTableChangedRowsTest {

	@Test
	public void onlyEditsThatChangeAValueMarkTheirRows() {
		FBMeasurement[] meas = { meas(), meas(), meas(), meas() };
		FBMeasurementsTableModel mm = new FBMeasurementsTableModel(meas);
		// meas() builds each row selected, with 0 in column 2 and -1 in column 3, so these two
		// edits set values the rows already hold and mark nothing.
		mm.setValueAt(Boolean.TRUE, 0, 0);
		mm.setValueAt(Double.valueOf(-1), 1, 3);
		assertEquals(0, mm.getChangedRows().length);
		// Row 3 is edited twice, row 0 once, and row 2 is marked directly. The rows come back once
		// each and in ascending order, not in the order marked.
		mm.setValueAt(Double.valueOf(0.5), 3, 2);
		mm.setValueAt(Boolean.FALSE, 0, 0);
		mm.setValueAt(Double.valueOf(0.7), 3, 2);
		mm.setRowsChanged(new int[] { 2 });
		assertArrayEquals(new int[] { 0, 2, 3 }, mm.getChangedRows());
		assertEquals(0.7, meas[3].getDispersion(), 0);
		assertFalse(meas[0].isSelected());
		mm.setMeasurementConfig(meas);
		assertEquals(0, mm.getChangedRows().length);

		// Column 5 already holds 1 in row 0, so only row 1's edit counts: column 4, its warn upper
		// limit, from 0.8 to 0.9.
		FBActuator[] acts = { new FBActuator("XCOR:IN20:221:BCTRL(kG-m)", true, -1, 1, -0.8, 0.8),
				new FBActuator("YCOR:IN20:222:BCTRL(kG-m)", true, -1, 1, -0.8, 0.8) };
		FBActuatorsTableModel am = new FBActuatorsTableModel(acts);
		am.setValueAt(Double.valueOf(1), 0, 5);
		am.setValueAt(Double.valueOf(0.9), 1, 4);
		assertArrayEquals(new int[] { 1 }, am.getChangedRows());
		assertEquals(0.9, acts[1].getWarnUpperLimit(), 0);
		am.setActuatorConfig(acts);
		assertEquals(0, am.getChangedRows().length);

		FBState[] states = { new FBState("XPOS", true, 0, -1, 1, -0.8, 0.8),
				new FBState("XANG", true, 0, -1, 1, -0.8, 0.8) };
		FBStatesTableModel sm = new FBStatesTableModel(states);
		// Row 1's setpoint is already 0; only row 0's goes from 0 to 0.1.
		sm.setValueAt(Double.valueOf(0), 1, 2);
		sm.setValueAt(Double.valueOf(0.1), 0, 2);
		assertArrayEquals(new int[] { 0 }, sm.getChangedRows());
		assertEquals(0.1, states[0].getSetpoint(), 0);
		sm.setStateConfig(states);
		assertEquals(0, sm.getChangedRows().length);
	}

	@Test
	public void matricesChangeByEditsOrModelServerCoefficients() {
		FBFMatrix[] f = { new FBFMatrix("BPMS:IN20:221:X", 1, 0, 0, 0, 0) };
		FBFMatrixTableModel fm = new FBFMatrixTableModel(f);
		// Column 1 already holds 1.
		fm.setValueAt(Double.valueOf(1), 0, 1);
		assertFalse(fm.hasRowChanged());
		fm.setValueAt(Double.valueOf(0.5), 0, 5);
		assertTrue(fm.hasRowChanged());
		assertEquals(0.5, f[0].getEnergy(), 0);
		// The flag decides whether a reload counts as a change: false clears the mark, true sets
		// it.
		fm.setFMatrixConfig(f, false);
		assertFalse(fm.hasRowChanged());
		fm.setFMatrixConfig(f, true);
		assertTrue(fm.hasRowChanged());

		// The edits show data read row by row, three to a row, from column 1. Row 1, column 2 is
		// data[4], which already holds 4. Row 1, column 1 is data[3], set to 7 in the caller's own
		// array.
		double[] data = { 0, 1, 2, 3, 4, 5 };
		FBGMatrixTableModel gm = new FBGMatrixTableModel(new String[] { "XCOR:IN20:221", "YCOR:IN20:222" },
				new String[] { "XPOS", "XANG", "YPOS" }, data);
		gm.setValueAt(Double.valueOf(4), 1, 2);
		assertFalse(gm.hasRowChanged());
		gm.setValueAt(Double.valueOf(7), 1, 1);
		assertTrue(gm.hasRowChanged());
		assertEquals(7, data[3], 0);
		// A reload with fewer names follows the same rule as the F matrix: false clears, true
		// marks.
		gm.setGMatrixData(new String[] { "XCOR:IN20:221" }, new String[] { "XPOS" }, data, false);
		assertFalse(gm.hasRowChanged());
		gm.setGMatrixData(new String[] { "XCOR:IN20:221" }, new String[] { "XPOS" }, data, true);
		assertTrue(gm.hasRowChanged());
	}

	/**
	 * Each call makes a new object, so the four rows don't share one.
	 */
	private static FBMeasurement meas() {
		return new FBMeasurement("BPMS:IN20:221:X(mm)", true, 0, -1, 1, -0.8, 0.8);
	}
}
