/*
 * Builds a one-step panel with three combo boxes that choose the feedback's initialize, iterate
 * and reconfigure functions. The first refreshData fills each combo from FBFunctionsManager and
 * selects the function the manager reports as current. After that, item listeners set a changed
 * flag for a combo whenever its selection changes. hasConfigChanged reports whether any flag is
 * set, and saveChangesToIOC sends the current item of each flagged combo back through the manager.
 * The loader and the listeners share the firstTime flag so that filling the combos does not count
 * as a change.
 */
package edu.stanford.slac.feedback.ui.panel;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.feedback.logic.FBFunctionsManager;
import edu.stanford.slac.feedback.toolkit.swing.SLAlert;
import edu.stanford.slac.feedback.toolkit.swing.SLResourceMgr;
import edu.stanford.slac.feedback.ui.FBMain;

import gov.sns.ca.ChannelException;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class FBFunctionsConfigPanel 
	extends SLBaseContentPanel {
	
	private SLEditPanel step1EditPanel = null;
	private JPanel step1ContentPanel = null;
	private JPanel allFunctionPanel = null;
	/**
	 * True until the first refreshData finishes. While it is true, combo selections are not
	 * counted as changes.
	 */
	private boolean firstTime = true;
	private JComboBox iterCombo = null;
	private JComboBox initCombo = null;
	private JComboBox reconfigCombo = null;
	private FBFunctionsManager funcMgr = null;
	/**
	 * One flag per combo, set only by selections made after the first load. saveChangesToIOC
	 * writes only the combos whose flag is set.
	 */
	private boolean iterComboChanged = false;
	private boolean initComboChanged = false;
	private boolean reconfigComboChanged = false;

	public FBFunctionsConfigPanel() {
		super();
		initialize();
		setOpaque(false);
	}
    private void initialize() {
		try {
			setupFunctionsPanel();
        	setupEditPanels();
        	setupWorkPanel();
        } catch (Exception e) {
        		
        }
    }
	private void setupContentPanels() {
		setupStep1ContentPanel();
	}
	private void setupStep1ContentPanel() {
		step1ContentPanel = new JPanel();
		step1ContentPanel.setLayout(new BorderLayout());
		step1ContentPanel.setOpaque(false);
		step1ContentPanel.add(allFunctionPanel, BorderLayout.CENTER);
	}
	
	private void setupEditPanels() {
		setupContentPanels();
		step1EditPanel = new SLEditPanel(
				step1ContentPanel,
				SLResourceMgr.getString("LABEL_CONFIG_FUNCTION_PAGE_STEP1_TITLE"),
				SLResourceMgr.getString("LABEL_CONFIG_FUNCTION_PAGE_STEP1_SUBTITLE"),
				"");
				
	}
	private void setupWorkPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(SLEditPanel.getGroupPanelBorder());
		add(step1EditPanel);
		add(SLEditPanel.getSeparator(SLEditPanel.STYLE_STEP));
	}
	/**
	 * Each row holds a label, a fixed strut, a 170x25 combo and glue that takes up the leftover
	 * width.
	 */
	private void setupFunctionsPanel() {
		JPanel initializePanel = new JPanel();
		initializePanel.setLayout(new BoxLayout(initializePanel, BoxLayout.X_AXIS));
		JLabel initLabel = new JLabel("Initialize:  ");
		initCombo = new JComboBox();
		initCombo.setPreferredSize(new Dimension(170, 25));
		initCombo.setMaximumSize(new Dimension(170, 25));
		initCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				// Filling the combos during the first load fires SELECTED events: adding the first
				// item to an empty JComboBox selects it, and setSelectedItem selects again.
				// Returning while firstTime is true keeps those events from counting as user
				// changes.
				if(event.getStateChange() == ItemEvent.SELECTED) {
					if (firstTime) {
						return;
					}
					initComboChanged = true;
                }
			}
		});
		initializePanel.add(initLabel);
		initializePanel.add(Box.createHorizontalStrut(62));
		initializePanel.add(initCombo);
		initializePanel.add(Box.createHorizontalGlue());
		initializePanel.setOpaque(false);
		
		JPanel iteratePanel = new JPanel();
		iteratePanel.setLayout(new BoxLayout(iteratePanel, BoxLayout.X_AXIS));
		JLabel iterateLabel = new JLabel("Iterate:   ");
		iterCombo = new JComboBox();
		iterCombo.setPreferredSize(new Dimension(170, 25));
		iterCombo.setMaximumSize(new Dimension(170, 25));
		iterCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if(event.getStateChange() == ItemEvent.SELECTED) {
					if (firstTime) {
						return;
					}
					iterComboChanged = true;
                }
			}
		});
		iteratePanel.add(iterateLabel);
		iteratePanel.add(Box.createHorizontalStrut(72));
		iteratePanel.add(iterCombo);
		iteratePanel.add(Box.createHorizontalGlue());
		iteratePanel.setOpaque(false);
		
		JPanel reconfigPanel = new JPanel();
		reconfigPanel.setLayout(new BoxLayout(reconfigPanel, BoxLayout.X_AXIS));
		JLabel reconfigLabel = new JLabel("Reconfig:");
		reconfigCombo = new JComboBox();
		reconfigCombo.setPreferredSize(new Dimension(170, 25));
		reconfigCombo.setMaximumSize(new Dimension(170, 25));
		reconfigCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if(event.getStateChange() == ItemEvent.SELECTED) {
					if (firstTime) {
						return;
					}
					reconfigComboChanged = true;
                }
			}
		});
		reconfigPanel.add(reconfigLabel);
		reconfigPanel.add(Box.createHorizontalStrut(70));
		reconfigPanel.add(reconfigCombo);
		reconfigPanel.add(Box.createHorizontalGlue());
		reconfigPanel.setOpaque(false);
		
		allFunctionPanel = new JPanel();
		allFunctionPanel.setLayout(new BoxLayout(allFunctionPanel, BoxLayout.Y_AXIS));
		allFunctionPanel.add(initializePanel);
		allFunctionPanel.add(Box.createVerticalStrut(30));
		allFunctionPanel.add(iteratePanel);
		allFunctionPanel.add(Box.createVerticalStrut(30));
		allFunctionPanel.add(reconfigPanel);
		allFunctionPanel.add(Box.createVerticalStrut(30));
		allFunctionPanel.setOpaque(false);
		allFunctionPanel.setPreferredSize(new Dimension(700, 400));
		allFunctionPanel.setMaximumSize(new Dimension(700, 400));
	}
	/**
	 * This panel handles no actions.
	 */
	@Override
	public void processEvent(ActionEvent ev) {
		
	}
	/**
	 * Loads the combos only on the first call. firstTime is cleared even when loading fails, so
	 * later calls do not retry a failed load, and the error dialog has no parent frame.
	 */
	public void refreshData() {
		if (firstTime) {
			FBMain.getFeedbackFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				getFunctionsDataFromIOC();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, 
					      "Could not connect to one or more channels associated with Functions", 
					      "Sorry! Unable to connect to the PVs!", JOptionPane.ERROR_MESSAGE);
			}
			FBMain.getFeedbackFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			firstTime = false;
		}
	}
	/**
	 * Fills the combos only while no manager exists yet, so the items are added once. If a getter
	 * throws after the manager is created, the combos already filled keep their items and the rest
	 * stay empty.
	 */
	private void getFunctionsDataFromIOC() throws Exception {
		if (funcMgr == null) {
			funcMgr = new FBFunctionsManager();
			
			String[] funcs = funcMgr.getInitFunctions();
			
			for (int i=0; i<funcs.length; i++) {
				// Null and empty names are skipped, so a combo's item positions need not match the
				// indices of the manager's array.
				if (funcs[i] != null && 
					!funcs[i].equals("")) {
					initCombo.addItem(funcs[i]);
				}
			}
			// For a non-editable JComboBox, selecting a value that is not among the items leaves
			// the selection unchanged, which is normally the first item added.
			initCombo.setSelectedItem(funcMgr.getInitFuncSelected());
			
			funcs = funcMgr.getIterFunctions();
			
			for (int i=0; i<funcs.length; i++) {
				if (funcs[i] != null && 
					!funcs[i].equals("")) {
					iterCombo.addItem(funcs[i]);
				}
			}
			iterCombo.setSelectedItem(funcMgr.getIterFuncSelected());
			
			funcs = funcMgr.getReconfigFunctions();
			
			for (int i=0; i<funcs.length; i++) {
				if (funcs[i] != null && 
					!funcs[i].equals("")) {
					reconfigCombo.addItem(funcs[i]);
				}
			}
			reconfigCombo.setSelectedItem(funcMgr.getReconfigFuncSelected());
		}
	}
	/**
	 * True when at least one combo was changed by the user after loading.
	 */
	public boolean hasConfigChanged() {
		if (!iterComboChanged && 
			!initComboChanged && 
			!reconfigComboChanged) {
			return false;
		}
		return true;
	}
	/**
	 * Each flagged combo is saved in its own try block, so a ChannelException for one is logged
	 * and alerted without stopping the others. This method leaves the flags set.
	 */
	public void saveChangesToIOC() {
		if (initComboChanged) {
			try {
				// Sends the combo's current item, which is null if the combo has no items.
				funcMgr.saveInitFuncSelectedDataToIOC((String)initCombo.getSelectedItem());
				Message.info("Successfully saved init function configurations");
			} catch (ChannelException e) {
				String err = "Error while saving the init function configurations! Please make sure the Feedback IOCs are running!";
				Message.error(err);
				SLAlert.showMsg(FBMain.getFeedbackFrame(), err, "ERROR", JOptionPane.ERROR_MESSAGE);
			}
		}
		if (iterComboChanged) {
			try {
				funcMgr.saveIterFuncSelectedDataToIOC((String)iterCombo.getSelectedItem());
				Message.info("Successfully saved iterate function configurations");
			} catch (ChannelException e) {
				String err = "Error while saving the iterate function configurations! Please make sure the Feedback IOCs are running!";
				Message.error(err);
				SLAlert.showMsg(FBMain.getFeedbackFrame(), err, "ERROR", JOptionPane.ERROR_MESSAGE);
			}
		}
		if (reconfigComboChanged) {
			try {
				funcMgr.saveReconfigFuncSelectedDataToIOC((String)reconfigCombo.getSelectedItem());
				Message.info("Successfully saved reconfigure function configurations");
			} catch (ChannelException e) {
				String err = "Error while saving the reconfigure function configurations! Please make sure the Feedback IOCs are running!";
				Message.error(err);
				SLAlert.showMsg(FBMain.getFeedbackFrame(), err, "ERROR", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
