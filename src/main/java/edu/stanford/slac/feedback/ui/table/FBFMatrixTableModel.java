/*
 * Presents an array of FBFMatrix rows as a name column followed by five coefficient columns, and
 * writes edits into those rows. One flag, not a set of rows, records whether anything needs
 * saving. setFMatrixConfig sets the flag as the caller says, and any accepted edit sets it to true
 * until the next setFMatrixConfig.
 */
package edu.stanford.slac.feedback.ui.table;

import edu.stanford.slac.feedback.logic.FBFMatrix;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the feedback (F) matrix: one row per measurement, with its name and its five
 * coefficients. An edit is written into the <code>FBFMatrix</code> itself and counts as a change.
 */
public class FBFMatrixTableModel extends AbstractTableModel {

	private static final String[] COLUMN_NAMES = { "Name", "X Position", "X Angle", "Y Position",
			"Y Angle", "Energy" };

	private FBFMatrix[] fMatrix = null;
	/**
	 * True when the shown coefficients differ from what the IOC holds
	 */
	private boolean changed = false;

	/**
	 * F matrix table model
	 * @param fMatrix the F matrix rows shown
	 */
	public FBFMatrixTableModel(FBFMatrix[] fMatrix) {
		this.fMatrix = fMatrix;
	}

	/**
	 * Shows new F matrix rows.
	 * @param fMatrix the F matrix rows shown
	 * @param changed true when the rows were just taken from the model server, so they are to be
	 * saved; false when they came from the IOC
	 */
	public void setFMatrixConfig(FBFMatrix[] fMatrix, boolean changed) {
		this.fMatrix = fMatrix;
		this.changed = changed;
	}

	/**
	 * @return true when a row was edited or taken from the model server since it came from the IOC
	 */
	public boolean hasRowChanged() {
		return changed;
	}

	public int getRowCount() {
		return fMatrix.length;
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int col) {
		return COLUMN_NAMES[col];
	}

	@Override
	public Class<?> getColumnClass(int col) {
		// Column 0 is the name; columns 1 to 5 map in order to X position, X angle, Y position, Y
		// angle and energy in both getValueAt and setValueAt.
		if (col == 0) {
			return String.class;
		}
		return Double.class;
	}

	/**
	 * Every column but the name can be edited.
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		return col != 0;
	}

	public Object getValueAt(int row, int col) {
		FBFMatrix fm = fMatrix[row];
		switch (col) {
		case 0:
			return fm.getName();
		case 1:
			return Double.valueOf(fm.getXPos());
		case 2:
			return Double.valueOf(fm.getXAngle());
		case 3:
			return Double.valueOf(fm.getYPos());
		case 4:
			return Double.valueOf(fm.getYAngle());
		default:
			return Double.valueOf(fm.getEnergy());
		}
	}

	/**
	 * Writes the coefficient into the F matrix row; it counts as a change when the value differs.
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {
		if (value == null || value.equals(getValueAt(row, col))) {
			return;
		}
		FBFMatrix fm = fMatrix[row];
		// Every editable column holds a double, so one conversion serves all five setters.
		double val = ((Number)value).doubleValue();
		switch (col) {
		case 1:
			fm.setXPos(val);
			break;
		case 2:
			fm.setXAngle(val);
			break;
		case 3:
			fm.setYPos(val);
			break;
		case 4:
			fm.setYAngle(val);
			break;
		case 5:
			fm.setEnergy(val);
			break;
		// Column 0 leaves the flag untouched and fires no event.
		default:
			return;
		}
		// One accepted edit makes the whole matrix count as changed; only setFMatrixConfig with
		// false clears the flag.
		changed = true;
		fireTableCellUpdated(row, col);
	}

}
