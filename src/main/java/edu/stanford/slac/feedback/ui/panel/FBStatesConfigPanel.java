package edu.stanford.slac.feedback.ui.panel;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.feedback.logic.FBState;
import edu.stanford.slac.feedback.logic.FBStateManager;
import edu.stanford.slac.feedback.toolkit.swing.SLAlert;
import edu.stanford.slac.feedback.toolkit.swing.SLResourceMgr;
import edu.stanford.slac.feedback.ui.FBMain;
import edu.stanford.slac.feedback.ui.table.FBStatesTableModel;

import gov.sns.ca.ChannelException;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Panel to display & configure states of this feedback
 */
public class FBStatesConfigPanel extends SLBaseContentPanel {

	/**
	 * Holds states
	 */
	JTable table = null;
	JScrollPane stateScrollPane = null;
	FBStatesTableModel stateTableModel = null;
	FBState[] fbStates = null;

	/**
	 * Panels to show the edit panels
	 */
	private JPanel stateTablePanel = new JPanel();
	private SLEditPanel step1EditPanel = null;
	private SLEditPanel step2EditPanel = null;

	private JPanel step1ContentPanel = null;
	private JPanel step2ContentPanel = null;

	/**
	 * Panels to display the Gain factors.
	 */
	private JPanel gainFactorPanel = new JPanel();
	private JFormattedTextField propTextField = null;
	private JFormattedTextField integralTextField = null;
	private JFormattedTextField errorsTextField = null;

	private JLabel propLabel = null;
	private JLabel integralLabel = null;
	private JLabel errorsLabel = null;

	/**
	 * This is set on the first call to getStates and reused afterwards. saveChangesToIOC and
	 * refreshData call it without a null check.
	 */
	private FBStateManager stMgr = null;
	/**
	 * refreshData loads data only while this is true, so every call after the first does nothing.
	 */
	private boolean firstTime = true;
	/**
	 * This stays true until a pass over fbStates finds no null entry. It is never set back, so
	 * only the first getStates call waits.
	 */
	private boolean thWait = true;

	/**
	 * Holds rows selected
	 */
	private int[] rowsSelected = null;
	private int[] rowsSelectedNew = null;

	/**
	 * FBStatesConfigPanel constructor
	 */
	public FBStatesConfigPanel() {
		initialize();
		setOpaque(false);
	}

	/**
	 * Initializes components
	 */
	private void initialize() {

		/*
		 * Sets up panels
		 */
		try {
			// Order matters here. The edit panels wrap stateTablePanel and gainFactorPanel, so
			// those must exist first. The work panel adds the edit panels, and refreshData needs
			// the table model and gain field. Any exception is only printed, leaving the panel
			// partly built.
			setupTablePanel();
			setupGainFactorsPanel();
			setupEditPanels();

			setupWorkPanel();
			refreshData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets up Gain factor panel
	 */
	private void setupGainFactorsPanel() {

		propTextField = new JFormattedTextField(NumberFormat.getInstance());
		propTextField.setPreferredSize(new Dimension(100, 20));
		propTextField.setMaximumSize(new Dimension(100, 20));
		integralTextField = new JFormattedTextField(NumberFormat.getInstance());
		integralTextField.setPreferredSize(new Dimension(100, 20));
		integralTextField.setMaximumSize(new Dimension(100, 20));
		// The integral and error fields are hidden, so only the proportional gain is shown and
		// saved.
		integralTextField.setVisible(false);
		errorsTextField = new JFormattedTextField(NumberFormat.getInstance());
		errorsTextField.setPreferredSize(new Dimension(100, 20));
		errorsTextField.setMaximumSize(new Dimension(100, 20));
		errorsTextField.setVisible(false);

		propLabel = new JLabel("Proportional :");
		integralLabel = new JLabel("Integral :");
		errorsLabel = new JLabel("No.of errors in sum for integral :");
		integralLabel.setVisible(false);
		errorsLabel.setVisible(false);

		JPanel propPanel = new JPanel();
		propPanel.setLayout(new BoxLayout(propPanel, BoxLayout.X_AXIS));
		propPanel.add(propLabel);
		propPanel.add(Box.createHorizontalStrut(104));
		propPanel.add(propTextField);
		propPanel.add(Box.createGlue());
		propPanel.setOpaque(false);
		JPanel integralPanel = new JPanel();
		integralPanel.setLayout(new BoxLayout(integralPanel, BoxLayout.X_AXIS));
		integralPanel.add(integralLabel);
		integralPanel.add(Box.createHorizontalStrut(132));
		integralPanel.add(integralTextField);
		integralPanel.add(Box.createGlue());
		integralPanel.setOpaque(false);
		JPanel errorsPanel = new JPanel();
		errorsPanel.setLayout(new BoxLayout(errorsPanel, BoxLayout.X_AXIS));
		errorsPanel.add(errorsLabel);
		errorsPanel.add(Box.createHorizontalStrut(20));
		errorsPanel.add(errorsTextField);
		errorsPanel.add(Box.createGlue());
		errorsPanel.setOpaque(false);

		gainFactorPanel = new JPanel();
		gainFactorPanel.setLayout(new BoxLayout(gainFactorPanel, BoxLayout.Y_AXIS));
		gainFactorPanel.add(propPanel);
		gainFactorPanel.add(Box.createVerticalStrut(5));
		gainFactorPanel.add(integralPanel);
		gainFactorPanel.add(Box.createVerticalStrut(5));
		gainFactorPanel.add(errorsPanel);
		gainFactorPanel.add(Box.createVerticalStrut(5));
		gainFactorPanel.setOpaque(false);
	}

	/**
	 * Sets up edit panels
	 */
	private void setupEditPanels() {
		setupContentPanels();

		step1EditPanel = new SLEditPanel(step1ContentPanel, SLResourceMgr
				.getString("LABEL_CONFIG_STATES_PAGE_STEP1_TITLE"), SLResourceMgr
				.getString("LABEL_CONFIG_STATES_PAGE_STEP1_SUBTITLE"), "3");
		step2EditPanel = new SLEditPanel(step2ContentPanel, SLResourceMgr
				.getString("LABEL_CONFIG_STATES_PAGE_STEP2_TITLE"), SLResourceMgr
				.getString("LABEL_CONFIG_STATES_PAGE_STEP2_SUBTITLE"), "4");

	}

	/**
	 * Sets up Feedback table panel
	 */
	private void setupTablePanel() {
		/*
		 * Sets up the data table
		 */
		fbStates = new FBState[0];
		// Starting with an empty array lets the model, table and alignment be set up before the
		// states are loaded.
		stateTableModel = new FBStatesTableModel(fbStates);
		table = new JTable(stateTableModel);
		stateScrollPane = new JScrollPane(table);

		/*
		 * To center table data
		 */
		for (int i = 1; i < stateTableModel.getColumnCount(); i++) {
			FBMain.alignTableCells(table, i, SwingConstants.CENTER);
		}

		/*
		 * Geometry panels etc..
		 */
		stateTablePanel = new JPanel();
		stateTablePanel.setLayout(new BorderLayout());
		stateTablePanel.add(stateScrollPane, BorderLayout.CENTER);
		stateTablePanel.setPreferredSize(new Dimension(700, 90));
	}

	/**
	 * Sets up content panels--> step panels
	 */
	private void setupContentPanels() {
		setupStep1ContentPanel();
		setupStep2ContentPanel();
	}

	/**
	 * Sets up step 1 panel
	 */
	private void setupStep1ContentPanel() {
		step1ContentPanel = new JPanel();

		step1ContentPanel.setLayout(new BorderLayout());
		step1ContentPanel.setOpaque(false);
		step1ContentPanel.add(stateTablePanel, BorderLayout.NORTH);

	}

	/**
	 * Sets up step 2 panel
	 */
	private void setupStep2ContentPanel() {
		step2ContentPanel = new JPanel();
		step2ContentPanel.setLayout(new BorderLayout());
		step2ContentPanel.setOpaque(false);
		step2ContentPanel.add(gainFactorPanel, BorderLayout.CENTER);

	}

	/**
	 * Sets up main panel
	 */
	private void setupWorkPanel() {

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		setBorder(SLEditPanel.getGroupPanelBorder());

		/*
		 * Main labels panel
		 */
		add(step1EditPanel);
		add(SLEditPanel.getSeparator(SLEditPanel.STYLE_STEP));
		add(step2EditPanel);
		add(SLEditPanel.getSeparator(SLEditPanel.STYLE_STEP));
	}

	/**
	 * Refreshes the data
	 */
	public void refreshData() {

		if (firstTime) {
			// Wait cursor while the states are loaded
			FBMain.getFeedbackFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			fbStates = getStates();
			stateTableModel.setStateConfig(fbStates);
			stateTableModel.fireTableDataChanged();
			// The centring is applied again once the real data is in the model.
			for (int i = 1; i < stateTableModel.getColumnCount(); i++) {
				FBMain.alignTableCells(table, i, SwingConstants.CENTER);
			}
			table.repaint();
			// The gain is shown as Double.toString text, for example 0.5 as "0.5".
			propTextField.setText(new Double(stMgr.getProportionalGain()).toString());
			// This records the selection as loaded, so getInitRowsChecked can be compared with
			// getCurrentRowsChecked later.
			rowsSelected = getCurrentRowsChecked();
			firstTime = false;
			FBMain.getFeedbackFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Returns states for this feedback
	 * 
	 * @return FBState[]
	 */
	private FBState[] getStates() {
		try {
			// The states are fetched only once. Later calls return the same array without asking
			// the manager again.
			if (stMgr == null) {
				stMgr = FBStateManager.getInstance();
				fbStates = stMgr.getStates();
			}
			// Wait until every state entry has been filled in
			while (thWait) {
				// The loop re-checks the same array, pausing between passes, with no timeout. It
				// blocks the calling thread until every entry is non-null.
				thWait = false;
				for (int i = 0; i < fbStates.length; i++) {
					if (fbStates[i] == null) {
						thWait = true;
						break;
					}
				}
				if (thWait)
					Thread.sleep(10);
			}
		} catch (Exception e) {
			// On any exception, such as states the IOC could not give, the panel shows no rows,
			// and the row and name queries return empty arrays.
			e.printStackTrace();
			fbStates = new FBState[0];
		}
		return fbStates;
	}

	/**
	 * @see edu.stanford.slac.feedback.ui.panel.SLBaseContentPanel#processEvent(java.awt.event.ActionEvent)
	 */
	public void processEvent(ActionEvent ev) {

	}

	/**
	 * Returns rows
	 * 
	 * @return int[]
	 */
	public int[] getInitRowsChecked() {
		return rowsSelected;
	}

	/**
	 * Sets rows
	 */
	public void setInitRowsChecked(int[] rows) {
		this.rowsSelected = rows;
	}

	/**
	 * Returns rows
	 * 
	 * @return int[]
	 */
	public int[] getCurrentRowsChecked() {
		// Returns the indices of selected states in array order. For example, selections at 0 and
		// 2 give {0, 2}, and no selection gives an empty array.
		int[] rows = null;
		ArrayList<Integer> list = new ArrayList<Integer>();

		for (int i = 0; i < fbStates.length; i++) {
			if (fbStates[i].isSelected()) {
				list.add(i);
			}
		}
		rows = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			rows[i] = list.get(i).intValue();
		}
		return rows;
	}

	/**
	 * Returns names of the states checked
	 */
	public String[] getStatesChecked() {
		// Names come in the same order as getCurrentRowsChecked's indices.
		String[] names = null;
		ArrayList<String> list = new ArrayList<String>();

		for (int i = 0; i < fbStates.length; i++) {
			if (fbStates[i].isSelected()) {
				String name = fbStates[i].getName();
				list.add(name);

			}
		}
		names = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			names[i] = list.get(i);
		}
		return names;
	}

	/**
	 * Saves changes to IOC
	 */
	public void saveChangesToIOC() {

		double propGain = 0.0;
		try {
			// Read with the field's own format, which shows 1000 as "1,000". Text it rejects, such
			// as an empty field, is reported and nothing is saved.
			propGain = ((Number)propTextField.getFormatter().stringToValue(propTextField.getText())).doubleValue();
		} catch (ParseException pex) {
			String err = "The proportional gain value is invalid! Please verify the text field!";
			Message.error(err);
			SLAlert.showMsg(FBMain.getFeedbackFrame(), err, "ERROR", JOptionPane.ERROR_MESSAGE);
			return;
		}
		try {
			// The gain is passed on every save. The success message is logged only when at least
			// one row changed.
			stMgr.saveStateAndGainValuesToIOC(stateTableModel.getChangedRows(), fbStates, propGain);
			if (stateTableModel.getChangedRows().length > 0) {
				Message.info("Successfully saved States & gains configurations");
			}
		} catch (ChannelException cex) {
			String err = "Error while saving the states & gains configurations! Please make sure the Feedback IOCs are running!";
			Message.error(err);
			SLAlert.showMsg(FBMain.getFeedbackFrame(), err, "ERROR", JOptionPane.ERROR_MESSAGE);
			cex.printStackTrace();
		}
	}

	/**
	 * return true if any changed happen
	 * 
	 * @return
	 */
	public boolean hasConfigChanged() {
		// Only changed table rows count. An edited gain field alone does not report a change.
		if (stateTableModel.getChangedRows().length > 0) {
			return true;
		} else
			return false;
	}

}
