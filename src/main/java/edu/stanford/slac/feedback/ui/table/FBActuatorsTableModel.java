/*
 * Presents an array of FBActuator objects as a six-column Swing table and writes edits straight
 * into those objects. setValueAt changes an actuator and records its row in a sorted set.
 * setRowsChanged can add rows to that set and setActuatorConfig empties it. getChangedRows returns
 * the recorded rows in ascending order for saving. Cells are read from the actuators on every
 * getValueAt call, so the shown values always follow the objects.
 */
package edu.stanford.slac.feedback.ui.table;

import edu.stanford.slac.feedback.logic.FBActuator;

import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the actuators of a feedback: the "used" check box, the name and the four limits.
 * An edit is written into the <code>FBActuator</code> itself and marks its row changed, so that
 * only the changed rows are saved.
 */
public class FBActuatorsTableModel extends AbstractTableModel {

	/**
	 * These constants are positions in COLUMN_NAMES and must stay in step with it and with the
	 * switches in getColumnClass, getValueAt and setValueAt.
	 */
	private static final int USED_COLUMN = 0;
	private static final int NAME_COLUMN = 1;
	private static final int LOWER_LIMIT_COLUMN = 2;
	private static final int WARN_LOWER_LIMIT_COLUMN = 3;
	private static final int WARN_UPPER_LIMIT_COLUMN = 4;
	private static final int UPPER_LIMIT_COLUMN = 5;

	private static final String[] COLUMN_NAMES = { "Used", "Name", "Lower Limit", "Warn Lower Limit",
			"Warn Upper Limit", "Upper Limit" };

	private FBActuator[] actuators = null;
	/**
	 * Rows changed since the data was set, kept in ascending order
	 */
	private TreeSet<Integer> changedRows = new TreeSet<Integer>();

	/**
	 * Actuators table model
	 * @param actuators the actuators shown, one a row
	 */
	public FBActuatorsTableModel(FBActuator[] actuators) {
		this.actuators = actuators;
	}

	/**
	 * Shows new actuators; no row counts as changed afterwards.
	 * @param actuators the actuators shown, one a row
	 */
	public void setActuatorConfig(FBActuator[] actuators) {
		this.actuators = actuators;
		// Row indexes recorded for the old array would point at other actuators in the new one, so
		// they are dropped; no table event is fired here.
		changedRows.clear();
	}

	/**
	 * Marks rows as changed, e.g. after their limits were set from the device.
	 * @param rows the row indexes
	 */
	public void setRowsChanged(int[] rows) {
		// The set absorbs duplicates and rows already marked; indexes are not checked against the
		// row count.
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
		// The TreeSet iterates in ascending order and holds no duplicates, so editing rows 3, 1
		// and 3 again gives {1, 3}.
		for (int i=0; itr.hasNext(); i++) {
			rows[i] = itr.next().intValue();
		}
		return rows;
	}

	public int getRowCount() {
		return actuators.length;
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
		FBActuator act = actuators[row];
		switch (col) {
		case USED_COLUMN:
			return Boolean.valueOf(act.isSelected());
		case NAME_COLUMN:
			return act.getName();
		case LOWER_LIMIT_COLUMN:
			return Double.valueOf(act.getLowerLimit());
		case WARN_LOWER_LIMIT_COLUMN:
			return Double.valueOf(act.getWarnLowerLimit());
		case WARN_UPPER_LIMIT_COLUMN:
			return Double.valueOf(act.getWarnUpperLimit());
		default:
			return Double.valueOf(act.getUpperLimit());
		}
	}

	/**
	 * Writes the value into the actuator; the row counts as changed when the value differs.
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {
		// Comparing with the current value keeps an unchanged cell that is committed again from
		// marking its row; a null value is ignored.
		if (value == null || value.equals(getValueAt(row, col))) {
			return;
		}
		FBActuator act = actuators[row];
		switch (col) {
		case USED_COLUMN:
			act.setSelected(((Boolean)value).booleanValue());
			break;
		case LOWER_LIMIT_COLUMN:
			act.setLowerLimit(((Number)value).doubleValue());
			break;
		case WARN_LOWER_LIMIT_COLUMN:
			act.setWarnLowerLimit(((Number)value).doubleValue());
			break;
		case WARN_UPPER_LIMIT_COLUMN:
			act.setWarnUpperLimit(((Number)value).doubleValue());
			break;
		case UPPER_LIMIT_COLUMN:
			act.setUpperLimit(((Number)value).doubleValue());
			break;
		// Only the name column reaches here, and it leaves the row unmarked and fires no event.
		default:
			return;
		}
		// The row is marked after the setter, and only for a column that was actually written.
		changedRows.add(Integer.valueOf(row));
		fireTableCellUpdated(row, col);
	}

}
