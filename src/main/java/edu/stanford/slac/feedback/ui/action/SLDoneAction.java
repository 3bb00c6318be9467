/*
 * Supplies only the label "Done" to SLAction and keeps no state. The label must differ from those
 * of the panel's other actions, since it alone identifies the click.
 */
package edu.stanford.slac.feedback.ui.action;

import edu.stanford.slac.feedback.toolkit.swing.SLAction;
import edu.stanford.slac.feedback.ui.panel.SLBaseContentPanel;

/**
 * Action of the "Done" button of <code>FBOverviewConfigPanel</code>: a click hands the event to
 * the panel's processEvent, which tells the buttons apart by this name. The panel does not act on
 * it.
 */
public class SLDoneAction extends SLAction {

	/**
	 * Done action
	 * @param contentPanel the panel whose processEvent handles the click
	 */
	public SLDoneAction(SLBaseContentPanel contentPanel) {
		super("Done", contentPanel);
	}

}
