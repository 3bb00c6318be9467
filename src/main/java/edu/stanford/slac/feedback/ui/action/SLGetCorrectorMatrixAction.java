/*
 * Supplies only the label "Get Corrector Matrix" to SLAction and keeps no state. The panel tells
 * clicks apart by this text alone, so it must differ from the panel's other labels.
 */
package edu.stanford.slac.feedback.ui.action;

import edu.stanford.slac.feedback.toolkit.swing.SLAction;
import edu.stanford.slac.feedback.ui.panel.SLBaseContentPanel;

/**
 * Action of the "Get Corrector Matrix" button of <code>FBMatrixConfigPanel</code>: a click hands
 * the event to the panel's processEvent, which tells the buttons apart by this name. The panel
 * takes the G matrix coefficients from the model server.
 */
public class SLGetCorrectorMatrixAction extends SLAction {

	/**
	 * Get Corrector Matrix action
	 * @param contentPanel the panel whose processEvent handles the click
	 */
	public SLGetCorrectorMatrixAction(SLBaseContentPanel contentPanel) {
		super("Get Corrector Matrix", contentPanel);
	}

}
