package edu.stanford.slac.feedback.ui.panel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

/**
 * Base panel: contains all of panels in FBMainWindow
 */
public class SLBaseContentPanel extends JPanel {

	/**
	 * Main panel
	 */
	private JPanel contentPanel = null;

	/**
	 * SLBaseContentPanel constructor
	 */
	public SLBaseContentPanel() {
		// Subclasses may replace this BorderLayout. Every panel here switches to a BoxLayout.
		contentPanel = this;
		setOpaque(false);
		setLayout(new BorderLayout());
	}

	/**
	 * Processes actions performed on panels
	 * 
	 * @param e
	 */
	public void processEvent(ActionEvent e) {

	}

}
