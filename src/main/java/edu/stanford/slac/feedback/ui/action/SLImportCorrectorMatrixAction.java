/*
 * Supplies only the label "Import Corrector Matrix" to SLAction and keeps no state. The panel
 * tells clicks apart by this text alone, so it must differ from the panel's other labels.
 */
package edu.stanford.slac.feedback.ui.action;

import edu.stanford.slac.feedback.toolkit.swing.SLAction;
import edu.stanford.slac.feedback.ui.panel.SLBaseContentPanel;

/**
 * Action of the "Import Corrector Matrix" button of <code>FBMatrixConfigPanel</code>: a click
 * hands the event to the panel's processEvent, which tells the buttons apart by this name. The
 * panel's button starts disabled and the panel does not act on it.
 */
public class SLImportCorrectorMatrixAction extends SLAction {

	/**
	 * Import Corrector Matrix action
	 * @param contentPanel the panel whose processEvent handles the click
	 */
	public SLImportCorrectorMatrixAction(SLBaseContentPanel contentPanel) {
		super("Import Corrector Matrix", contentPanel);
	}

}
