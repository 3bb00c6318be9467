/*
 * Presents an array of FBMeasurement objects as a seven-column Swing table and writes edits
 * straight into those objects. setValueAt changes a measurement and records its row in a sorted
 * set. setRowsChanged can add rows to that set and setMeasurementConfig empties it. getChangedRows
 * returns the recorded rows in ascending order so that only those are saved. Cells are read from
 * the measurements on every call, so the table always shows the objects' current values.
 */
package edu.stanford.slac.feedback.ui.table;

import edu.stanford.slac.feedback.logic.FBMeasurement;

import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the measurements of a feedback: the "used" check box, the name, the dispersion
 * and the four limits. An edit is written into the <code>FBMeasurement</code> itself and marks its
 * row changed, so that only the changed rows are saved.
 */
public class FBMeasurementsTableModel extends AbstractTableModel {

	/**
	 * These constants are positions in COLUMN_NAMES and must stay in step with it and with the
	 * switches below; the dispersion column shifts every limit column one place right of the
	 * actuator table.
	 */
	private static final int USED_COLUMN = 0;
	private static final int NAME_COLUMN = 1;
	private static final int DISPERSION_COLUMN = 2;
	private static final int LOWER_LIMIT_COLUMN = 3;
	private static final int WARN_LOWER_LIMIT_COLUMN = 4;
	private static final int WARN_UPPER_LIMIT_COLUMN = 5;
	private static final int UPPER_LIMIT_COLUMN = 6;

	private static final String[] COLUMN_NAMES = { "Used", "Name", "Dispersion", "Lower Limit",
			"Warn Lower Limit", "Warn Upper Limit", "Upper Limit" };

	private FBMeasurement[] measurements = null;
	/**
	 * Rows changed since the data was set, kept in ascending order
	 */
	private TreeSet<Integer> changedRows = new TreeSet<Integer>();

	/**
	 * Measurements table model
	 * @param measurements the measurements shown, one a row
	 */
	public FBMeasurementsTableModel(FBMeasurement[] measurements) {
		this.measurements = measurements;
	}

	/**
	 * Shows new measurements; no row counts as changed afterwards.
	 * @param measurements the measurements shown, one a row
	 */
	public void setMeasurementConfig(FBMeasurement[] measurements) {
		this.measurements = measurements;
		// Row indexes recorded for the old array would name other measurements in the new one, so
		// they are dropped; no table event is fired here.
		changedRows.clear();
	}

	/**
	 * Marks rows as changed, e.g. after their limits were set from the device.
	 * @param rows the row indexes
	 */
	public void setRowsChanged(int[] rows) {
		// The set absorbs duplicates and rows already marked; the indexes are not checked against
		// the row count.
		for (int i=0; i<rows.length; i++) {
			changedRows.add(Integer.valueOf(rows[i]));
		}
	}

	/**
	 * @return the rows changed since the data was set, ascending
	 */
	public int[] getChangedRows() {
		int[] rows = new int[changedRows.size()];
		Iterator<Integer> itr = changedRows.iterator();
		// The TreeSet iterates in ascending order without duplicates, so marking rows 5, 2 and 5
		// again gives {2, 5}.
		for (int i=0; itr.hasNext(); i++) {
			rows[i] = itr.next().intValue();
		}
		return rows;
	}

	public int getRowCount() {
		return measurements.length;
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
		switch (col) {
		case USED_COLUMN:
			return Boolean.class;
		case NAME_COLUMN:
			return String.class;
		default:
			return Double.class;
		}
	}

	/**
	 * Every column but the name can be edited.
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		return col != NAME_COLUMN;
	}

	public Object getValueAt(int row, int col) {
		FBMeasurement meas = measurements[row];
		switch (col) {
		case USED_COLUMN:
			return Boolean.valueOf(meas.isSelected());
		case NAME_COLUMN:
			return meas.getName();
		case DISPERSION_COLUMN:
			return Double.valueOf(meas.getDispersion());
		case LOWER_LIMIT_COLUMN:
			return Double.valueOf(meas.getLowerLimit());
		case WARN_LOWER_LIMIT_COLUMN:
			return Double.valueOf(meas.getWarnLowerLimit());
		case WARN_UPPER_LIMIT_COLUMN:
			return Double.valueOf(meas.getWarnUpperLimit());
		default:
			return Double.valueOf(meas.getUpperLimit());
		}
	}

	/**
	 * Writes the value into the measurement; the row counts as changed when the value differs.
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {
		// Comparing with the current value keeps a committed but unchanged cell from marking its
		// row; a null value is ignored.
		if (value == null || value.equals(getValueAt(row, col))) {
			return;
		}
		FBMeasurement meas = measurements[row];
		switch (col) {
		case USED_COLUMN:
			meas.setSelected(((Boolean)value).booleanValue());
			break;
		case DISPERSION_COLUMN:
			meas.setDispersion(((Number)value).doubleValue());
			break;
		case LOWER_LIMIT_COLUMN:
			meas.setLowerLimit(((Number)value).doubleValue());
			break;
		case WARN_LOWER_LIMIT_COLUMN:
			meas.setWarnLowerLimit(((Number)value).doubleValue());
			break;
		case WARN_UPPER_LIMIT_COLUMN:
			meas.setWarnUpperLimit(((Number)value).doubleValue());
			break;
		case UPPER_LIMIT_COLUMN:
			meas.setUpperLimit(((Number)value).doubleValue());
			break;
		// Only the name column reaches here; it leaves the row unmarked and fires no event.
		default:
			return;
		}
		// The row is marked only after a setter ran, and the listeners are told about that one
		// cell.
		changedRows.add(Integer.valueOf(row));
		fireTableCellUpdated(row, col);
	}

}
