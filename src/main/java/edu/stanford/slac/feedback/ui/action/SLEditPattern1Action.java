/*
 * Supplies only the label "Edit Pattern 1" to SLAction and keeps no state. The digit in the label
 * is what separates this click from the other three pattern buttons.
 */
package edu.stanford.slac.feedback.ui.action;

import edu.stanford.slac.feedback.toolkit.swing.SLAction;
import edu.stanford.slac.feedback.ui.panel.SLBaseContentPanel;

/**
 * Action of the "Edit Pattern 1" button of <code>FBTimingParamsConfigPanel</code>: a click hands
 * the event to the panel's processEvent, which tells the buttons apart by this name. The panel
 * opens the timing pattern chooser for POI 1.
 */
public class SLEditPattern1Action extends SLAction {

	/**
	 * Edit Pattern 1 action
	 * @param contentPanel the panel whose processEvent handles the click
	 */
	public SLEditPattern1Action(SLBaseContentPanel contentPanel) {
		super("Edit Pattern 1", contentPanel);
	}

}
