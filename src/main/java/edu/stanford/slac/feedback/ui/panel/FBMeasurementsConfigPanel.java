/*
 * Builds the page once, at construction, with an empty table and plot, and fills both on the first
 * refreshData call. The measurements come from the FBMeasurementManager singleton and go into the
 * table model; their device names are then looked up through AIDA to get z positions, which place
 * the BPM widgets and sector spans on the plot. measMgr is set only during that load, so
 * processEvent and saveChangesToIOC expect refreshData to have run first. The name, position and
 * row queries all index into fbMeasurements, so their results line up with one another.
 */
package edu.stanford.slac.feedback.ui.panel;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.aida.lib.da.DaObject;
import edu.stanford.slac.aida.lib.util.common.DaValue;
import edu.stanford.slac.except.AidaInitException;
import edu.stanford.slac.except.UnableToGetDataException;
import edu.stanford.slac.feedback.logic.FBMeasurement;
import edu.stanford.slac.feedback.logic.FBMeasurementManager;
import edu.stanford.slac.feedback.toolkit.swing.SLAlert;
import edu.stanford.slac.feedback.toolkit.swing.SLButton;
import edu.stanford.slac.feedback.toolkit.swing.SLResourceMgr;
import edu.stanford.slac.feedback.ui.FBMain;
import edu.stanford.slac.feedback.ui.action.SLGetLimitsAction;
import edu.stanford.slac.feedback.ui.table.FBMeasurementsTableModel;
import edu.stanford.slac.util.SLAColors;
import edu.stanford.slac.util.zplot.ZPlot;
import edu.stanford.slac.util.zplot.ZPlotPanel;
import edu.stanford.slac.util.zplot.cartoon.model.CartoonDevice;
import edu.stanford.slac.util.zplot.model.Beamline;
import edu.stanford.slac.util.zplot.model.Device;
import edu.stanford.slac.util.zplot.model.WidgetsRepository;

import gov.sns.ca.ChannelException;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Configuration page for feedback measurements: a z-position plot of the BPMs (step 1) above an
 * editable table of their settings (step 2). Nothing is read from the IOC until refreshData() is
 * called; until then the name and row queries return empty arrays.
 */
public class FBMeasurementsConfigPanel 
	extends SLBaseContentPanel {
	
	JTable table = null;
	JScrollPane measScrollPane = null;
	FBMeasurementsTableModel measTableModel = null;
	
	/**
	 * Current measurements; replaced by refreshData and read by every query, by the save and by
	 * Get Limits.
	 */
	FBMeasurement[] 	fbMeasurements = null;
	private SLButton getLimitsButton = null;
	private SLGetLimitsAction getLimitsAction = new SLGetLimitsAction(this);
	private JPanel getLimitsButtonsPanel = new JPanel();
	private JPanel measTablePanel = new JPanel();
	private SLEditPanel step1EditPanel = null;
	private JPanel step1ContentPanel = null;
	private SLEditPanel step2EditPanel = null;
	private JPanel step2ContentPanel = null;
	private ZPlotPanel zPlotPanel = null;
	private FBMeasurementManager measMgr = null;
	/**
	 * Stays null when its creation throws AidaInitException; a lookup then lands in
	 * updateZPlotPanel's generic catch, which leaves the plot unchanged.
	 */
	private DaObject da = null;
	private ZPlot zPlot = null;
	/**
	 * Gate for refreshData; cleared after the first complete load and set again only through
	 * setFirstTime.
	 */
	private boolean firstTime = true;
	/**
	 * Loop flag of getMeasurements; once a wait ends with every slot filled it stays false, so
	 * later calls skip the wait entirely.
	 */
	private boolean thWait = true;
	/**
	 * Model indices checked when the data was loaded, or as last set through setInitRowsChecked;
	 * empty before the first load.
	 */
	private int[] rowsSelected = new int[0];
	/**
	 * Z position per measurement index, filled by updateZPlotPanel; empty until then.
	 */
	private double[] zPos = new double[0];
	
	public FBMeasurementsConfigPanel() {
		super();
		initialize();
		setOpaque(false);
	}
	private void initialize() {
		try {
			try {
				// Created before the panels are built; a failure is only printed and construction
				// goes on without the client.
				da = new DaObject();
			} catch (AidaInitException e) {
				e.printStackTrace();
			}
			// Order matters: the table panel must exist before the edit panels, because step 2
			// adds measTablePanel, which setupTablePanel replaces. The data is only loaded by
			// refreshData, once a feedback is chosen.
			setupTablePanel();
			setupEditPanels();
			setupWorkPanel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * This method sets up step one content panel
	 */
	private void setupStep1ContentPanel() {
		step1ContentPanel = new JPanel();
		step1ContentPanel.setLayout(new BorderLayout());
		step1ContentPanel.setOpaque(false);
		setupZPlotPanel();
		if (zPlotPanel != null) {
			step1ContentPanel.add(zPlotPanel, BorderLayout.NORTH);
		}
	}
	/**
	 * This method sets up step two content panel
	 */
	private void setupStep2ContentPanel() {
		step2ContentPanel = new JPanel();
		step2ContentPanel.setLayout(new BorderLayout());
		step2ContentPanel.setOpaque(false);
		step2ContentPanel.add(measTablePanel, BorderLayout.NORTH);
	}
	/**
	 * This method sets up edit panels
	 */
	private void setupEditPanels() {
		// The content panels come first because each edit panel wraps one of them.
		setupContentPanels();
		step1EditPanel = new SLEditPanel(
			step1ContentPanel,
			SLResourceMgr.getString("LABEL_CONFIG_MEAS_PAGE_STEP1_TITLE"),
			SLResourceMgr.getString("LABEL_CONFIG_MEAS_PAGE_STEP1_SUBTITLE"),
			"1");
		step2EditPanel = new SLEditPanel(
			step2ContentPanel,
			SLResourceMgr.getString("LABEL_CONFIG_MEAS_PAGE_STEP2_TITLE"),
			SLResourceMgr.getString("LABEL_CONFIG_MEAS_PAGE_STEP2_SUBTITLE"),
			"  ");
	}
	/**
	 * This method sets up panels
	 */
	private void setupContentPanels() {
		setupStep1ContentPanel();
		setupStep2ContentPanel();
	}
	/**
	 * This method sets up work panel
	 */
	private void setupWorkPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(SLEditPanel.getGroupPanelBorder());
		add(step1EditPanel);
		add(step2EditPanel);
	}
	/**
	 * This method retrieves the measurements, waiting until all of them are loaded
	 */
	private FBMeasurement[] getMeasurements() {
		try {
			// The manager and its array are fetched once; later calls reuse the same array and
			// only repeat the fill check.
			if (measMgr == null) {
				measMgr = FBMeasurementManager.getInstance();
				fbMeasurements = measMgr.getMeasurementDevices();
			}
			// Polls every 10 ms until no slot of the array is null; the slots are filled outside
			// this method while it waits.
			while (thWait) {
				thWait = false;
				for (int i=0; i<fbMeasurements.length; i++) {
					if (fbMeasurements[i] == null) {
						thWait = true;
						break;
					}
				}
				if (thWait)
					Thread.sleep(10);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, an interrupted sleep included, leaves an empty array, so the table and
			// the queries see no rows.
			fbMeasurements = new FBMeasurement[0];
		}
		return fbMeasurements;
	}
	/**
	 * This method sets up table panel
	 */
	private void setupTablePanel() {

		// Starts with an empty array so the table can be built before the measurements are
		// loaded; refreshData swaps in the real data.
		fbMeasurements = new FBMeasurement[0];
		measTableModel = new FBMeasurementsTableModel(fbMeasurements);
		table = new JTable(measTableModel);
		
		// Column 0 keeps the default alignment; every other column is centred.
		for (int i=1; i<measTableModel.getColumnCount(); i++) {
			FBMain.alignTableCells(table, i, SwingConstants.CENTER);
		}
		measScrollPane = new JScrollPane(table);
		
		// Only the first two columns get preferred widths; the rest share the remaining width.
		table.getColumnModel().getColumn(0).setPreferredWidth(30);
		table.getColumnModel().getColumn(1).setPreferredWidth(135);
		
		measTablePanel = new JPanel();
		measTablePanel.setLayout(new BorderLayout());
		measTablePanel.setOpaque(false);
		measTablePanel.add(measScrollPane, BorderLayout.CENTER);
		
		// The button goes in the table panel's south region, so it appears under the table in step
		// 2.
		getLimitsButton = new SLButton(getLimitsAction, SLButton.BORDER_STYLE_LINE);
		getLimitsButtonsPanel.setOpaque(false);
		getLimitsButtonsPanel.setLayout(new BoxLayout(getLimitsButtonsPanel, BoxLayout.X_AXIS));
		getLimitsButtonsPanel.add(getLimitsButton);
		getLimitsButtonsPanel.add(Box.createGlue());
		
		getLimitsButtonsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		measTablePanel.add(getLimitsButtonsPanel, BorderLayout.SOUTH);
		
		// The 700-pixel preferred width matches the plot panel's width set in setupZPlotPanel.
		measTablePanel.setPreferredSize(new Dimension(700, 160));
	}
	/**
	 * Loads only while firstTime is set; call setFirstTime(true) to force a reload. The rows
	 * checked at this point are kept as the initial selection.
	 */
	public void refreshData() {
		if (firstTime) {
			// The wait cursor covers the whole feedback frame while the manager and AIDA are
			// queried; it is reset only at the end of this block.
			FBMain.getFeedbackFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			fbMeasurements = getMeasurements();
			// The model gets the new array and a full data-changed event, since the row count may
			// differ from the empty start.
			measTableModel.setMeasurementConfig(fbMeasurements);
			measTableModel.fireTableDataChanged();
			table.repaint();
			// Also fills zPos, so getZPosition stays empty until this point.
			updateZPlotPanel();
			zPlotPanel.revalidate();
			zPlotPanel.repaint();
			// Taken from the loaded objects' selected flags, so it reflects the state before any
			// edit in the table.
			rowsSelected = getCurrentRowsChecked();
			// Cleared last, so an exception above leaves firstTime set and the next call tries the
			// load again.
			firstTime = false;
			FBMain.getFeedbackFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		
	}
	public int[] getInitRowsChecked() {
		return rowsSelected;
	}
	public void setInitRowsChecked(int[] rows) {
		rowsSelected = rows;
	}
	/**
	 * Returns model indices into fbMeasurements of the selected measurements, in ascending
	 * order; empty when none is selected.
	 */
	public int[] getCurrentRowsChecked() {
		// Example: with selected flags false, true, false, true the result is {1, 3}.
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i=0; i<fbMeasurements.length; i++) {
			if (fbMeasurements[i].isSelected()) {
				list.add(Integer.valueOf(i));
			}
		}
		int[] rows = new int[list.size()];
		for (int i=0; i<list.size(); i++) {
			rows[i] = list.get(i).intValue();
		}
		return rows;
	}
	/**
	 * Names of the selected measurements without their units: the text before the first "(",
	 * so "BPMS:IN20:221:X(mm)" becomes "BPMS:IN20:221:X".
	 */
	public String[] getMeasurementDevicesChecked() {
		ArrayList<String> list = new ArrayList<String>();
		
		for (int i=0; i<fbMeasurements.length; i++) {
			if (fbMeasurements[i].isSelected()) {
				String name = fbMeasurements[i].getName();
				// Every selected name must contain "("; indexOf would return -1 and substring
				// would throw.
				list.add(name.substring(0, name.indexOf("(")));
			}
		}
		
		String[] devNames = new String[list.size()];
		for (int i=0; i<list.size(); i++) {
			devNames[i] = list.get(i);
		}
		return devNames;
	}
	/**
	 * Same trimming as getMeasurementDevicesChecked, applied to every measurement, so the result
	 * lines up index for index with fbMeasurements and getZPosition().
	 */
	public String[] getMeasurementDeviceNames() {
		String[] devNames = new String[fbMeasurements.length];
		
		for (int i=0; i<fbMeasurements.length; i++) {
			devNames[i] = fbMeasurements[i].getName();
			devNames[i] = devNames[i].substring(0, devNames[i].indexOf("("));
		}
		
		return devNames;
	}
	/**
	 * Setting true makes the next refreshData redo the table, plot and initial selection, but
	 * getMeasurements returns the cached array, so the same objects are reused rather than fetched
	 * again.
	 */
	public void setFirstTime(boolean first) {
		firstTime = first;
	}
	/**
	 * This method sets up zPlot panel
	 */
	private void setupZPlotPanel() {
		// Must run after step1ContentPanel is created, since the plot panel is built on it.
		zPlot = new ZPlot(SwingConstants.HORIZONTAL);
		zPlotPanel = new ZPlotPanel(step1ContentPanel, zPlot);
		zPlotPanel.setPreferredSize(new Dimension(700, 180));
	}
	/**
	 * The device name is the measurement name up to its last ":", so both planes of a BPM
	 * ("BPMS:IN20:221:X" and "BPMS:IN20:221:Y") share one device, drawn once. Its z position is
	 * the first value of the first vector returned for "//element.S".
	 */
	private void updateZPlotPanel() {
		String devName = "";
		// devList and devZList are parallel: index k of one holds a device name and of the other
		// its z.
		ArrayList<String> devList = new ArrayList<String>();
		ArrayList<Double> devZList = new ArrayList<Double>();
		ArrayList<CartoonDevice> cartoonList = new ArrayList<CartoonDevice>();
		zPos = new double[fbMeasurements.length];
		for (int i=0; i<fbMeasurements.length; i++) {
			
			// Example: "BPMS:IN20:221:X(mm)" gives the device "BPMS:IN20:221".
			devName = fbMeasurements[i].getName().substring(0, fbMeasurements[i].getName().lastIndexOf(":"));
			int devIndex = devList.indexOf(devName);
			// Second plane of a device already looked up: copy its z and add no second widget.
			if (devIndex >= 0) {
				zPos[i] = devZList.get(devIndex).doubleValue();
				continue;
			}
			try {
				DaValue dv = da.getDaValue(devName+"//element.S");
				Vector vect = (Vector)dv.get(0);
				zPos[i] = ((Double)vect.get(0)).doubleValue();
			} catch (UnableToGetDataException e) {
				e.printStackTrace();
				// Any failed lookup abandons the whole update: zPos holds values only for the
				// measurements before it, the plot keeps its old devices, and da.reset is skipped.
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			devList.add(devName);
			devZList.add(Double.valueOf(zPos[i]));
			cartoonList.add(new CartoonDevice(devName, zPos[i], WidgetsRepository.getBPMWidget(SLAColors.BPM.OK)));
		}
		da.reset();
		
		CartoonDevice[] cartoonDevices = new CartoonDevice[cartoonList.size()];
		cartoonDevices = cartoonList.toArray(cartoonDevices);
		// The same device objects are passed again, as the devices to label.
		Device[] labeledDevices = new Device[cartoonDevices.length]; 
		for (int i=0; i<labeledDevices.length; i++) {
			labeledDevices[i] = cartoonDevices[i];
		}
		// The sector is the second ":"-separated token of each measurement name; the HashSet
		// drops duplicates, so the iteration order of sectorNames is not fixed.
		HashSet<String> sectorSet = new HashSet<String>();
		for (int i=0; i<fbMeasurements.length; i++) {
			StringTokenizer strToken = new StringTokenizer(fbMeasurements[i].getName(), ":");
			// Skips the first token, so "BPMS:IN20:221:X(mm)" yields the sector "IN20"; a name
			// with fewer than two tokens makes nextToken throw.
			strToken.nextToken();
			String sectorName = strToken.nextToken();
			sectorSet.add(sectorName);
		}
		// zEndPos entries start at 0, the Java default, and only grow through Math.max below.
		double[] zStartPos = new double[sectorSet.size()]; 
		double[] zEndPos = new double[sectorSet.size()];
		
		// -1 marks a start position that is not yet set.
		for (int i=0; i<sectorSet.size(); i++) {
			zStartPos[i] = -1;
		}
		String[] sectorNames = new String[sectorSet.size()];
		Iterator<String> itr = sectorSet.iterator();
		int index = 0;
		// sectorNames, zStartPos and zEndPos are filled at the same index in this loop, so entry k
		// of each belongs to one sector.
		while (itr.hasNext()) {
			sectorNames[index] = itr.next();
			for (int i=0; i<fbMeasurements.length; i++) {
				// The lowest z of the matches sets the start and the highest sets the end, in
				// whatever order the measurements come.
				if (fbMeasurements[i].getName().contains(sectorNames[index])){
					if (zStartPos[index] == -1 || zPos[i] < zStartPos[index]) {
						zStartPos[index] = zPos[i];
					}
					zEndPos[index] = Math.max(zEndPos[index], zPos[i]);
				}
			}
			index++;
		}
		
		// Example: a sector whose measurements sit at z 2015.3 and 2030.1 gets start 2015.3 and
		// end 2030.1, so its beamline spans 2014.3 to 2031.1.
		Beamline[] beamlines = new Beamline[sectorSet.size()];
		for (int i=0; i<beamlines.length; i++) {
			// Pads each sector by one unit on both sides.
			beamlines[i] = new Beamline(sectorNames[i], zStartPos[i]-1, zEndPos[i]+1);
		}
		// The devices and labels go to the zPlot that the plot panel was built with.
		zPlot.setCartoonDevices(cartoonDevices);
		zPlot.labelDevices(labeledDevices, beamlines);
		zPlotPanel = new ZPlotPanel(step1ContentPanel, zPlot);
		zPlotPanel.setPreferredSize(new Dimension(700, 180));
	}
	/**
	 * Each measurement's z position, index for index with getMeasurementDeviceNames()
	 */
	public double[] getZPosition() {
		// Returns the array itself, not a copy, so a caller's changes show up here too.
		return zPos;
	}
	@Override
	public void processEvent(ActionEvent ev) {
		// Compares the command with the action's own name, so the label text lives only in the
		// action class.
		if (getLimitsAction.getValue(Action.NAME).equals(ev.getActionCommand())) {
			// Uses the table's highlighted rows, not the checked flags; with no row highlighted
			// the manager gets an empty array.
			int[] rows = table.getSelectedRows();
			measMgr.getLimitsFromDevice(rows, fbMeasurements);
			measTableModel.fireTableDataChanged();
			// Records these rows with the model, whose getChangedRows decides what
			// saveChangesToIOC writes and what hasConfigChanged reports.
			measTableModel.setRowsChanged(rows);
			table.repaint();
		}
	}
	/**
	 * Writes only the rows the table model reports as changed. A ChannelException is reported to
	 * the log and a dialog; other exceptions propagate to the caller.
	 */
	public void saveChangesToIOC() {
		try {
			// The manager is called even when no row changed; the success message is logged only
			// when at least one row did.
			measMgr.saveMeasurementValuesToIOC(measTableModel.getChangedRows(), fbMeasurements);
			if (measTableModel.getChangedRows().length > 0) {
				Message.info("Successfully saved measurement configurations");
			}
		} catch (ChannelException e) {
			String err = "Error while saving the measurement configurations! Please make sure the Feedback IOCs are running!";
			Message.error(err);
			SLAlert.showMsg(FBMain.getFeedbackFrame(), err, "ERROR", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	public boolean hasConfigChanged() {
		
		// True as soon as the model reports any changed row, whether it came from an edit in the
		// table or from Get Limits.
		if (measTableModel.getChangedRows().length > 0) return true;
		
		return false;
	}
}
