/*
 * Supplies only the label "Refresh Graph" to SLAction and keeps no state. The panel tells clicks
 * apart by this text alone, so it must differ from the panel's other labels.
 */
package edu.stanford.slac.feedback.ui.action;

import edu.stanford.slac.feedback.toolkit.swing.SLAction;
import edu.stanford.slac.feedback.ui.panel.SLBaseContentPanel;

/**
 * Action of the "Refresh Graph" button of <code>FBReferenceOrbitConfigPanel</code>: a click hands
 * the event to the panel's processEvent, which tells the buttons apart by this name. The panel
 * plots the reference values of its fields.
 */
public class SLRefreshRefOrbitGraphAction extends SLAction {

	/**
	 * Refresh Graph action
	 * @param contentPanel the panel whose processEvent handles the click
	 */
	public SLRefreshRefOrbitGraphAction(SLBaseContentPanel contentPanel) {
		super("Refresh Graph", contentPanel);
	}

}
