/*
 * Supplies only the label "Load Ref from DB" to SLAction and keeps no state. The panel tells
 * clicks apart by this text alone, so it must differ from the panel's other labels.
 */
package edu.stanford.slac.feedback.ui.action;

import edu.stanford.slac.feedback.toolkit.swing.SLAction;
import edu.stanford.slac.feedback.ui.panel.SLBaseContentPanel;

/**
 * Action of the "Load Ref from DB" button of <code>FBReferenceOrbitConfigPanel</code>: a click
 * hands the event to the panel's processEvent, which tells the buttons apart by this name. The
 * panel opens the configuration database chooser; its button starts disabled.
 */
public class SLLoadRefFromDBAction extends SLAction {

	/**
	 * Load Ref from DB action
	 * @param contentPanel the panel whose processEvent handles the click
	 */
	public SLLoadRefFromDBAction(SLBaseContentPanel contentPanel) {
		super("Load Ref from DB", contentPanel);
	}

}
