/*
 * Supplies only the label "Restart Feedback" to SLAction and keeps no state. The panel tells
 * clicks apart by this text alone, so it must differ from the panel's other labels.
 */
package edu.stanford.slac.feedback.ui.action;

import edu.stanford.slac.feedback.toolkit.swing.SLAction;
import edu.stanford.slac.feedback.ui.panel.SLBaseContentPanel;

/**
 * Action of the "Restart Feedback" button of <code>FBSaveAllButtonPanel</code>: a click hands the
 * event to the panel's processEvent, which tells the buttons apart by this name. The panel builds
 * its button but does not show it or act on it.
 */
public class SLRestartFeedbackAction extends SLAction {

	/**
	 * Restart Feedback action
	 * @param contentPanel the panel whose processEvent handles the click
	 */
	public SLRestartFeedbackAction(SLBaseContentPanel contentPanel) {
		super("Restart Feedback", contentPanel);
	}

}
