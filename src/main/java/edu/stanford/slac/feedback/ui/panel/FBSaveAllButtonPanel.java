/*
 * Shows the feedback's name and icon next to a save-all button. After the user confirms, it pushes
 * each configuration panel's edits to the IOCs and then shuts the application down. processEvent
 * asks for confirmation and calls save only on OK. save writes seven panels in a fixed order,
 * shows a restart notice, then calls FBMain.shutdown.
 */
package edu.stanford.slac.feedback.ui.panel;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.feedback.toolkit.swing.SLAction;
import edu.stanford.slac.feedback.toolkit.swing.SLAlert;
import edu.stanford.slac.feedback.toolkit.swing.SLButton;
import edu.stanford.slac.feedback.ui.FBMain;
import edu.stanford.slac.feedback.ui.action.SLRestartFeedbackAction;
import edu.stanford.slac.feedback.ui.action.SLSaveAllAction;
import edu.stanford.slac.gfw.ui.util.ColoredPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * Panel contains save all button.
 */
public class FBSaveAllButtonPanel extends SLBaseContentPanel {

	/**
	 * save all button.
	 */
	private SLButton saveAllButton = null;
	private SLButton restartButton = null;
	private JLabel nameLabel = null;

	/**
	 * SLAction save all button
	 */
	private SLAction saveAllAction = new SLSaveAllAction(this);
	private SLAction restartFBAction = new SLRestartFeedbackAction(this);

	/**
	 * Static, so every instance shares the one icon, loaded from the classpath root because of the
	 * leading slash.
	 */
	final static Icon slacIcon = new ImageIcon(ColoredPanel.class
			.getResource("/images/feedback.gif"));

	/**
	 * FBSaveAllButtonPanel constructor
	 */
	public FBSaveAllButtonPanel() {
		initialize();
	}

	/**
	 * Initializes components
	 */
	private void initialize() {

		// The text is read from FBMain once, at construction. Later changes must go through
		// setNameLabel, which keeps the icon.
		nameLabel = new JLabel(FBMain.getFeedbackName(), slacIcon, SwingConstants.LEADING);
		nameLabel.setForeground(new Color(150, 70, 70));
		nameLabel.setFont(new Font("Arial Bold",Font.PLAIN, 26));
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.add(nameLabel);
		// Fixed 250-pixel gap in the horizontal box between the name label and the button.
		this.add(Box.createHorizontalStrut(250));

		saveAllButton = new SLButton(saveAllAction, SLButton.BORDER_STYLE_STAN);
		saveAllButton.setPreferredSize(new Dimension(150, 20));
		restartButton = new SLButton(restartFBAction, SLButton.BORDER_STYLE_STAN);
		restartButton.setPreferredSize(new Dimension(100, 20));
		this.add(saveAllButton);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.stanford.slac.feedback.ui.panel.SLBaseContentPanel#processEvent(java.awt.event.ActionEvent)
	 */
	public void processEvent(ActionEvent ev) {
		// Dispatch matches the event's action command against the action's NAME value, so the
		// button's command must equal that name.
		if (saveAllAction.getValue(Action.NAME).equals(ev.getActionCommand())) {
			int response = SLAlert.showConfirmDialogFromResource(FBMain.getFeedbackFrame(),
					"DLG_CONFIRM_SAVE_MSG", "APP_DISCRIPTOR",
					JOptionPane.OK_CANCEL_OPTION);
			switch (response) {
			// Only OK saves. Any other response does nothing.
			case JOptionPane.OK_OPTION:
				Message.info("Saving the config changes...");
				save();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Saves the feedback changes
	 */
	public void save() {

		// FBStatesConfigPanel reports a bad gain or a channel failure in a dialog and returns
		// instead of throwing. So when that panel fails, the panels after it still save and the
		// shutdown below still runs.
		FBMain.getMeasPanel().saveChangesToIOC();
		FBMain.getActPanel().saveChangesToIOC();
		FBMain.getStatePanel().saveChangesToIOC();
		FBMain.getMatrixPanel().saveChangesToIOC();
		FBMain.getRefOrbitPanel().saveChangesToIOC();
		FBMain.getTimingPanel().saveChangesToIOC();
		FBMain.getFuncPanel().saveChangesToIOC();
		
		SLAlert.showMsgAndTitleFromResource(FBMain.getFeedbackFrame(), "DLG_RESTART_FEEDBACK_MSG", 
				"APP_DISCRIPTOR", JOptionPane.INFORMATION_MESSAGE);
		// Runs after every confirmed save, even when no panel had changes.
		FBMain.shutdown();
	}

	/**
	 * Set name label
	 * 
	 * @param label
	 */
	public void setNameLabel(String label) {
		this.nameLabel.setText(label);
	}

	/**
	 * Gets save all button.
	 * 
	 * @return SLButton save all button.
	 */
	public SLButton getSaveAllButton() {
		return saveAllButton;
	}

}
