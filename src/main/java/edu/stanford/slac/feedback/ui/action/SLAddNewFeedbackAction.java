/*
 * Supplies only the label "Add New Feedback" to SLAction and keeps no state. The panel tells
 * clicks apart by this text alone, so it must differ from the labels of the panel's other actions.
 */
package edu.stanford.slac.feedback.ui.action;

import edu.stanford.slac.feedback.toolkit.swing.SLAction;
import edu.stanford.slac.feedback.ui.panel.SLBaseContentPanel;

/**
 * Action of the "Add New Feedback" button of <code>FBOverviewConfigPanel</code>: a click hands the
 * event to the panel's processEvent, which tells the buttons apart by this name. The panel's
 * button starts disabled and the panel does not act on it.
 */
public class SLAddNewFeedbackAction extends SLAction {

	/**
	 * Add New Feedback action
	 * @param contentPanel the panel whose processEvent handles the click
	 */
	public SLAddNewFeedbackAction(SLBaseContentPanel contentPanel) {
		super("Add New Feedback", contentPanel);
	}

}
