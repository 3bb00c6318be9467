/*
 * Supplies only the label "Read Ref from IOC" to SLAction and keeps no state. The panel tells
 * clicks apart by this text alone, so it must differ from the panel's other labels.
 */
package edu.stanford.slac.feedback.ui.action;

import edu.stanford.slac.feedback.toolkit.swing.SLAction;
import edu.stanford.slac.feedback.ui.panel.SLBaseContentPanel;

/**
 * Action of the "Read Ref from IOC" button of <code>FBReferenceOrbitConfigPanel</code>: a click
 * hands the event to the panel's processEvent, which tells the buttons apart by this name. The
 * panel reads the reference values from the IOC.
 */
public class SLReadRefFromIOCAction extends SLAction {

	/**
	 * Read Ref from IOC action
	 * @param contentPanel the panel whose processEvent handles the click
	 */
	public SLReadRefFromIOCAction(SLBaseContentPanel contentPanel) {
		super("Read Ref from IOC", contentPanel);
	}

}
