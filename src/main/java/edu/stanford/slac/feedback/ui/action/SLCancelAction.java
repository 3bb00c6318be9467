/*
 * Supplies only the label "Cancel" to SLAction and keeps no state. The label must differ from
 * those of the panel's other actions, since it alone identifies the click.
 */
package edu.stanford.slac.feedback.ui.action;

import edu.stanford.slac.feedback.toolkit.swing.SLAction;
import edu.stanford.slac.feedback.ui.panel.SLBaseContentPanel;

/**
 * Action of the "Cancel" button of <code>FBOverviewConfigPanel</code>: a click hands the event to
 * the panel's processEvent, which tells the buttons apart by this name. The panel does not act on
 * it.
 */
public class SLCancelAction extends SLAction {

	/**
	 * Cancel action
	 * @param contentPanel the panel whose processEvent handles the click
	 */
	public SLCancelAction(SLBaseContentPanel contentPanel) {
		super("Cancel", contentPanel);
	}

}
