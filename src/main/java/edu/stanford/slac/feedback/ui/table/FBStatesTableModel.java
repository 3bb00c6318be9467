/*
 * Presents an array of FBState objects as a seven-column Swing table and writes edits straight
 * into those objects. Each accepted setValueAt records its row in a sorted set, and that is the
 * only way rows get marked in this class. setStateConfig replaces the states and empties the set.
 * getChangedRows returns the marked rows in ascending order for saving. Every cell is read from
 * the state objects on demand.
 */
package edu.stanford.slac.feedback.ui.table;

import edu.stanford.slac.feedback.logic.FBState;

import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the states of a feedback: the "used" check box, the name, the setpoint
 * and the four limits. An edit is written into the <code>FBState</code> itself and marks its
 * row changed, so that only the changed rows are saved.
 */
public class FBStatesTableModel extends AbstractTableModel {

	/**
	 * These constants are positions in COLUMN_NAMES and must stay in step with it and with the
	 * switches in getColumnClass, getValueAt and setValueAt.
	 */
	private static final int USED_COLUMN = 0;
	private static final int NAME_COLUMN = 1;
	private static final int SETPOINT_COLUMN = 2;
	private static final int LOWER_LIMIT_COLUMN = 3;
	private static final int WARN_LOWER_LIMIT_COLUMN = 4;
	private static final int WARN_UPPER_LIMIT_COLUMN = 5;
	private static final int UPPER_LIMIT_COLUMN = 6;

	private static final String[] COLUMN_NAMES = { "Used", "Name", "Setpoint", "Lower Limit",
			"Warn Lower Limit", "Warn Upper Limit", "Upper Limit" };

	private FBState[] states = null;
	/**
	 * Rows changed since the data was set, kept in ascending order
	 */
	private TreeSet<Integer> changedRows = new TreeSet<Integer>();

	/**
	 * States table model
	 * @param states the states shown, one a row
	 */
	public FBStatesTableModel(FBState[] states) {
		this.states = states;
	}

	/**
	 * Shows new states; no row counts as changed afterwards.
	 * @param states the states shown, one a row
	 */
	public void setStateConfig(FBState[] states) {
		this.states = states;
		// Old row indexes would refer to other states in the new array, so they are cleared; no
		// table event is fired here.
		changedRows.clear();
	}

	/**
	 * @return the rows changed since the data was set, ascending
	 */
	public int[] getChangedRows() {
		int[] rows = new int[changedRows.size()];
		Iterator<Integer> itr = changedRows.iterator();
		// TreeSet iteration is ascending and duplicate-free, so edits to rows 4, 0 and 4 again
		// give {0, 4}.
		for (int i=0; itr.hasNext(); i++) {
			rows[i] = itr.next().intValue();
		}
		return rows;
	}

	public int getRowCount() {
		return states.length;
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
		FBState state = states[row];
		switch (col) {
		case USED_COLUMN:
			return Boolean.valueOf(state.isSelected());
		case NAME_COLUMN:
			return state.getName();
		case SETPOINT_COLUMN:
			return Double.valueOf(state.getSetpoint());
		case LOWER_LIMIT_COLUMN:
			return Double.valueOf(state.getLowerLimit());
		case WARN_LOWER_LIMIT_COLUMN:
			return Double.valueOf(state.getWarnLowerLimit());
		case WARN_UPPER_LIMIT_COLUMN:
			return Double.valueOf(state.getWarnUpperLimit());
		default:
			return Double.valueOf(state.getUpperLimit());
		}
	}

	/**
	 * Writes the value into the state; the row counts as changed when the value differs.
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {
		// An unchanged value committed again returns here without marking the row; a null value is
		// ignored too.
		if (value == null || value.equals(getValueAt(row, col))) {
			return;
		}
		FBState state = states[row];
		switch (col) {
		case USED_COLUMN:
			state.setSelected(((Boolean)value).booleanValue());
			break;
		case SETPOINT_COLUMN:
			state.setSetpoint(((Number)value).doubleValue());
			break;
		case LOWER_LIMIT_COLUMN:
			state.setLowerLimit(((Number)value).doubleValue());
			break;
		case WARN_LOWER_LIMIT_COLUMN:
			state.setWarnLowerLimit(((Number)value).doubleValue());
			break;
		case WARN_UPPER_LIMIT_COLUMN:
			state.setWarnUpperLimit(((Number)value).doubleValue());
			break;
		case UPPER_LIMIT_COLUMN:
			state.setUpperLimit(((Number)value).doubleValue());
			break;
		// Only the name column reaches here, so the row stays unmarked and no event fires.
		default:
			return;
		}
		// The row is marked only after a setter ran.
		changedRows.add(Integer.valueOf(row));
		fireTableCellUpdated(row, col);
	}

}
