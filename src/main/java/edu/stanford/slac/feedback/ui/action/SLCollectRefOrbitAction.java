/*
 * Supplies only the label "Collect Ref Orbit" to SLAction and keeps no state. The panel tells
 * clicks apart by this text alone, so it must differ from the panel's other labels.
 */
package edu.stanford.slac.feedback.ui.action;

import edu.stanford.slac.feedback.toolkit.swing.SLAction;
import edu.stanford.slac.feedback.ui.panel.SLBaseContentPanel;

/**
 * Action of the "Collect Ref Orbit" button of <code>FBReferenceOrbitConfigPanel</code>: a click
 * hands the event to the panel's processEvent, which tells the buttons apart by this name. The
 * panel collects a new measurement reference orbit.
 */
public class SLCollectRefOrbitAction extends SLAction {

	/**
	 * Collect Ref Orbit action
	 * @param contentPanel the panel whose processEvent handles the click
	 */
	public SLCollectRefOrbitAction(SLBaseContentPanel contentPanel) {
		super("Collect Ref Orbit", contentPanel);
	}

}
