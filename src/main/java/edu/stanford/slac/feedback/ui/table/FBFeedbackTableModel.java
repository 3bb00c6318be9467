/*
 * Shows an array of FBFeedback slots as four read-only columns, reading each cell from the slot
 * object on demand. It keeps the AbstractTableModel defaults of no editable cells and Object
 * column classes.
 */
package edu.stanford.slac.feedback.ui.table;

import edu.stanford.slac.feedback.logic.FBFeedback;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model of one IOC's feedback slots for the overview dashboards: the slot number,
 * then the general, transverse and longitudinal feedback names.
 */
public class FBFeedbackTableModel extends AbstractTableModel {

	private static final String[] COLUMN_NAMES = { "Slot", "General", "Transverse", "Longitudinal" };

	private FBFeedback[] feedbacks = null;

	/**
	 * Feedback table model
	 * @param feedbacks the feedback slots shown, one a row
	 */
	public FBFeedbackTableModel(FBFeedback[] feedbacks) {
		this.feedbacks = feedbacks;
	}

	public int getRowCount() {
		return feedbacks.length;
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int col) {
		return COLUMN_NAMES[col];
	}

	public Object getValueAt(int row, int col) {
		// Column 0 boxes the slot number and columns 1 to 3 return the name for each feedback
		// type; any column past 2 falls through to the longitudinal name.
		switch (col) {
		case 0:
			return Integer.valueOf(feedbacks[row].getSlot());
		case 1:
			return feedbacks[row].getGenTypeFbName();
		case 2:
			return feedbacks[row].getTransTypeFbName();
		default:
			return feedbacks[row].getLongTypeFbName();
		}
	}

}
