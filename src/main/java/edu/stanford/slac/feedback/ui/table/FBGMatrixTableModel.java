/*
 * Presents a flat double array as an actuator-by-state grid, with the actuator names in the first
 * column and one column per state name. Reads and edits index the same array row by row, so edits
 * land in the array the caller passed in. The changed flag works as in the F matrix model.
 * setGMatrixData fires a structure change only when the state names, and so the columns, differ.
 */
package edu.stanford.slac.feedback.ui.table;

import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the corrector (G) matrix: one row per actuator, with its name and one column per
 * state. The value for actuator i and state j is <code>data[i * states.length + j]</code>; an edit
 * is written into that same array, which the panel saves.
 */
public class FBGMatrixTableModel extends AbstractTableModel {

	private String[] actuators = null;
	private String[] states = null;
	private double[] data = null;
	/**
	 * True when the shown values differ from what the IOC holds
	 */
	private boolean changed = false;

	/**
	 * G matrix table model
	 * @param actuators the actuator names, one a row
	 * @param states the state names, one a column after the actuator name
	 * @param data the values, actuator by actuator
	 */
	public FBGMatrixTableModel(String[] actuators, String[] states, double[] data) {
		this.actuators = actuators;
		this.states = states;
		this.data = data;
	}

	/**
	 * Shows new G matrix values. When the states differ from those shown, the table is told that
	 * its columns changed.
	 * @param actuators the actuator names, one a row
	 * @param states the state names, one a column after the actuator name
	 * @param data the values, actuator by actuator
	 * @param changed true when the values were just taken from the model server, so they are to be
	 * saved; false when they came from the IOC
	 */
	public void setGMatrixData(String[] actuators, String[] states, double[] data, boolean changed) {
		// The comparison must use the old states before they are replaced. Arrays.equals compares
		// element by element, so a new array holding the same names fires no structure event.
		boolean newColumns = !Arrays.equals(this.states, states);
		this.actuators = actuators;
		this.states = states;
		this.data = data;
		this.changed = changed;
		if (newColumns) {
			fireTableStructureChanged();
		}
	}

	/**
	 * @return true when a value was edited or taken from the model server since it came from the IOC
	 */
	public boolean hasRowChanged() {
		return changed;
	}

	public int getRowCount() {
		return actuators.length;
	}

	public int getColumnCount() {
		// The extra column holds the actuator names, so two states give three columns.
		return states.length + 1;
	}

	@Override
	public String getColumnName(int col) {
		if (col == 0) {
			return "Actuator";
		}
		return states[col - 1];
	}

	@Override
	public Class<?> getColumnClass(int col) {
		if (col == 0) {
			return String.class;
		}
		return Double.class;
	}

	/**
	 * Every column but the actuator name can be edited.
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		return col != 0;
	}

	public Object getValueAt(int row, int col) {
		if (col == 0) {
			return actuators[row];
		}
		// The state index is col - 1; with three states, row 2 and column 2 read data[2 * 3 + 1],
		// that is data[7].
		return Double.valueOf(data[row * states.length + col - 1]);
	}

	/**
	 * Writes the value into the data array; it counts as a change when the value differs.
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {
		// The col == 0 test stops a name value from being written into the numeric array.
		if (col == 0 || value == null || value.equals(getValueAt(row, col))) {
			return;
		}
		data[row * states.length + col - 1] = ((Number)value).doubleValue();
		changed = true;
		fireTableCellUpdated(row, col);
	}

}
