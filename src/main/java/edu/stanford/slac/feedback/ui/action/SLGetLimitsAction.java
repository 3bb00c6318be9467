/*
 * Supplies only the label "Get Limits" to SLAction and keeps no state; each panel builds its own
 * instance with itself as the handler.
 */
package edu.stanford.slac.feedback.ui.action;

import edu.stanford.slac.feedback.toolkit.swing.SLAction;
import edu.stanford.slac.feedback.ui.panel.SLBaseContentPanel;

/**
 * Action of the "Get Limits" button: a click hands the event to the processEvent of the panel that
 * made it, which tells the buttons apart by this name. The measurements and actuators panels set
 * the limits of the selected rows from their devices.
 */
public class SLGetLimitsAction extends SLAction {

	/**
	 * Get Limits action
	 * @param contentPanel the panel whose processEvent handles the click
	 */
	public SLGetLimitsAction(SLBaseContentPanel contentPanel) {
		super("Get Limits", contentPanel);
	}

}
