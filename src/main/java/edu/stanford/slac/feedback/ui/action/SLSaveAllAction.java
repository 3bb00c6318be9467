/*
 * Supplies only the label "Save All" to SLAction and keeps no state. The panel tells clicks apart
 * by this text alone, so it must differ from its other labels.
 */
package edu.stanford.slac.feedback.ui.action;

import edu.stanford.slac.feedback.toolkit.swing.SLAction;
import edu.stanford.slac.feedback.ui.panel.SLBaseContentPanel;

/**
 * Action of the "Save All" button of <code>FBSaveAllButtonPanel</code>: a click hands the event to
 * the panel's processEvent, which tells the buttons apart by this name. The panel asks to confirm,
 * then saves every changed tab.
 */
public class SLSaveAllAction extends SLAction {

	/**
	 * Save All action
	 * @param contentPanel the panel whose processEvent handles the click
	 */
	public SLSaveAllAction(SLBaseContentPanel contentPanel) {
		super("Save All", contentPanel);
	}

}
