/*
 * Supplies only the label "Launch Feedback" to SLAction and keeps no state. The panel tells clicks
 * apart by this text alone, so it must differ from the panel's other labels.
 */
package edu.stanford.slac.feedback.ui.action;

import edu.stanford.slac.feedback.toolkit.swing.SLAction;
import edu.stanford.slac.feedback.ui.panel.SLBaseContentPanel;

/**
 * Action of the "Launch Feedback" button of <code>FBOverviewConfigPanel</code>: a click hands the
 * event to the panel's processEvent, which tells the buttons apart by this name. The panel opens
 * the tabs of the chosen feedback.
 */
public class SLLaunchFeedbackAction extends SLAction {

	/**
	 * Launch Feedback action
	 * @param contentPanel the panel whose processEvent handles the click
	 */
	public SLLaunchFeedbackAction(SLBaseContentPanel contentPanel) {
		super("Launch Feedback", contentPanel);
	}

}
