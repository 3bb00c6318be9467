/*
 * Builds a two-step panel for configuring feedback actuators: a z-position plot of the actuators
 * on top and, below it, a table of actuators with a button that reads limits from the devices. The
 * constructor lays out an empty table. The first refreshData call then fetches the actuators from
 * FBActuatorManager, fills the table, places each actuator on the plot at a z position looked up
 * through a DaObject, and records which actuators start selected. Fetched limits mark rows as
 * changed in the table model, and saveChangesToIOC writes only the changed rows back through the
 * manager. The fbActuators array is shared by the table, the plot and every query method, and zPos
 * and the returned row indices use the same indexing as that array.
 */
package edu.stanford.slac.feedback.ui.panel;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.aida.lib.da.DaObject;
import edu.stanford.slac.aida.lib.util.common.DaValue;
import edu.stanford.slac.except.AidaInitException;
import edu.stanford.slac.except.UnableToGetDataException;
import edu.stanford.slac.feedback.logic.FBActuator;
import edu.stanford.slac.feedback.logic.FBActuatorManager;
import edu.stanford.slac.feedback.toolkit.swing.SLAlert;
import edu.stanford.slac.feedback.toolkit.swing.SLButton;
import edu.stanford.slac.feedback.toolkit.swing.SLResourceMgr;
import edu.stanford.slac.feedback.ui.FBMain;
import edu.stanford.slac.feedback.ui.action.SLGetLimitsAction;
import edu.stanford.slac.feedback.ui.table.FBActuatorsTableModel;
import edu.stanford.slac.util.zplot.ZPlot;
import edu.stanford.slac.util.zplot.ZPlotPanel;
import edu.stanford.slac.util.zplot.cartoon.model.CartoonDevice;
import edu.stanford.slac.util.zplot.cartoon.model.widget.XCorWidget;
import edu.stanford.slac.util.zplot.cartoon.model.widget.YCorWidget;
import edu.stanford.slac.util.zplot.model.Beamline;
import edu.stanford.slac.util.zplot.model.Device;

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

public class FBActuatorsConfigPanel 
	extends SLBaseContentPanel {
	
	JTable table = null;
	JScrollPane actScrollPane = null;
	FBActuatorsTableModel actTableModel = null;
	
	/**
	 * Actuators shown by the table and the plot. The array is empty until the first refreshData,
	 * and it is replaced by an empty array if fetching fails.
	 */
	FBActuator[] 	fbActuators = null;
	private SLButton getLimitsButton = null;
	private SLGetLimitsAction getLimitsAction = new SLGetLimitsAction(this);
	private JPanel getLimitsButtonsPanel = new JPanel();
	private JPanel actTablePanel = new JPanel();
	private SLEditPanel step1EditPanel = null;
	private JPanel step1ContentPanel = null;
	private SLEditPanel step2EditPanel = null;
	private JPanel step2ContentPanel = null;
	private ZPlotPanel zPlotPanel = null;
	private FBActuatorManager actMgr = null;
	private DaObject da = null;
	private ZPlot zPlot = null;
	private boolean firstTime = true;
	/**
	 * Stays true until getActuators first finds no null entry. Later calls then skip the polling
	 * entirely.
	 */
	private boolean thWait = true;
	/**
	 * Indices of the actuators selected when data was first loaded, or the indices set through
	 * setInitRowsChecked. They are kept as the baseline selection.
	 */
	private int[] rowsSelected = null;
	private int[] rowsSelectedNew = null;
	/**
	 * z position of each actuator, at the same index as in fbActuators. It is null before the
	 * first refresh and is left partly filled if a lookup fails.
	 */
	private double[] zPos = null;
	
	public FBActuatorsConfigPanel() {
		super();
		initialize();
		setOpaque(false);
	}
    private void initialize() {
    	try {
    		try {
    			da = new DaObject();
    		} catch (AidaInitException e) {
				e.printStackTrace();
			}
    		// The table panel must be built before the edit panels, because setupStep2ContentPanel
    		// adds the actTablePanel instance that setupTablePanel creates. Reversing the order
    		// would place the field's initial empty panel on the page instead.
    		setupTablePanel();
    		setupEditPanels();
    		setupWorkPanel();
    		// Loads data once during construction. firstTime then blocks further reloads until
    		// setFirstTime(true) is called.
    		refreshData();
        	Message.log("Loaded all the Actuators configuration data");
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
        // The plot panel is built here, after step1ContentPanel exists, because its constructor is
        // given that panel.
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
        step2ContentPanel.add(actTablePanel, BorderLayout.NORTH);
    }
    /**
	 * This method sets up edit panels
	 */
	private void setupEditPanels() {
        setupContentPanels();
        step1EditPanel = new SLEditPanel(
            step1ContentPanel,
            SLResourceMgr.getString("LABEL_CONFIG_ACT_PAGE_STEP1_TITLE"),
            SLResourceMgr.getString("LABEL_CONFIG_ACT_PAGE_STEP1_SUBTITLE"),
            "2");
        step2EditPanel = new SLEditPanel(
            step2ContentPanel,
            SLResourceMgr.getString("LABEL_CONFIG_ACT_PAGE_STEP2_TITLE"),
            SLResourceMgr.getString("LABEL_CONFIG_ACT_PAGE_STEP2_SUBTITLE"),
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
	 * This method retrieves the actuators, waiting until all of them are loaded
	 */
	private FBActuator[] getActuators() {
		try {
			// The manager and its array are fetched once. Later calls reuse the same array, so a
			// reload refreshes the views but does not ask the manager again.
			if (actMgr == null) {
				actMgr = FBActuatorManager.getInstance();
				fbActuators = actMgr.getActuators();
			}
			// Polls every 10 ms until every slot of the manager's array is non-null. There is no
			// timeout, so a slot that stays null keeps the calling thread here.
			while (thWait) {
				thWait = false;
				for (int i=0; i<fbActuators.length; i++) {
					if (fbActuators[i] == null) {
						thWait = true;
						break;
					}
				}
				if (thWait)
					Thread.sleep(10);
			}
		} catch (Exception e) {
			e.printStackTrace();
			fbActuators = new FBActuator[0];
		}
		return fbActuators;
	}
	/**
	 * This method sets up table panel
	 */
	private void setupTablePanel() {

		// Starts with no rows; refreshData gives the model the real actuators later.
		fbActuators = new FBActuator[0];
		actTableModel = new FBActuatorsTableModel(fbActuators);
		table = new JTable(actTableModel);
		
		// Column 0 keeps the default alignment, and every later column is centered.
		for (int i=1; i<actTableModel.getColumnCount(); i++) {
			FBMain.alignTableCells(table, i, SwingConstants.CENTER);
		}
		actScrollPane = new JScrollPane(table);
		
		// Setting these widths requires the model to have at least two columns.
		table.getColumnModel().getColumn(0).setPreferredWidth(30);
		table.getColumnModel().getColumn(1).setPreferredWidth(135);
        
        actTablePanel = new JPanel();
        actTablePanel.setLayout(new BorderLayout());
        actTablePanel.setOpaque(false);
        actTablePanel.add(actScrollPane, BorderLayout.CENTER);
        
        getLimitsButton = new SLButton(getLimitsAction, SLButton.BORDER_STYLE_LINE);
        getLimitsButtonsPanel.setOpaque(false);
        getLimitsButtonsPanel.setLayout(new BoxLayout(getLimitsButtonsPanel, BoxLayout.X_AXIS));
        getLimitsButtonsPanel.add(getLimitsButton);
        getLimitsButtonsPanel.add(Box.createGlue());
        
    	getLimitsButtonsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
    	actTablePanel.add(getLimitsButtonsPanel, BorderLayout.SOUTH);
    	
    	actTablePanel.setPreferredSize(new Dimension(700, 160));
	}
	/**
	 * Does work only while firstTime is true. It shows a wait cursor, loads the actuators into the
	 * table, rebuilds the plot and records the starting selection, then clears firstTime so repeat
	 * calls do nothing.
	 */
	public void refreshData() {
		if (firstTime) {
			FBMain.getFeedbackFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			fbActuators = getActuators();
			actTableModel.setActuatorConfig(fbActuators);
			actTableModel.fireTableDataChanged();
			table.repaint();
			updateZPlotPanel();
			zPlotPanel.revalidate();
			zPlotPanel.repaint();
			// Captures the baseline selection only after the model holds the actuators.
			rowsSelected = getCurrentRowsChecked();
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
	 * Returns the indices of selected actuators in array order. For example, if only entries 0 and
	 * 3 are selected it returns {0, 3}, and with none selected it returns an empty array.
	 */
	public int[] getCurrentRowsChecked() {
		int[] rows = null;
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i=0; i<fbActuators.length; i++) {
			if (fbActuators[i].isSelected()) {
				list.add(Integer.valueOf(i));
			}
		}
		rows = new int[list.size()];
		for (int i=0; i<list.size(); i++) {
			rows[i] = list.get(i).intValue();
		}
		return rows;
	}
	public String[] getActuatorDevicesChecked() {
		String[] devNames = null;
		ArrayList<String> list = new ArrayList<String>();
		
		for (int i=0; i<fbActuators.length; i++) {
			if (fbActuators[i].isSelected()) {
				String name = fbActuators[i].getName();
				// Keeps the text before the first '(', so "A:B:C(x)" becomes "A:B:C". A name
				// without '(' makes indexOf return -1, and substring then throws
				// StringIndexOutOfBoundsException.
				name = name.substring(0, name.indexOf("("));
				list.add(name);
			}
		}
		
		devNames = new String[list.size()];
		for (int i=0; i<list.size(); i++) {
			devNames[i] = list.get(i);
		}
		return devNames;
	}
	/**
	 * Returns every actuator's name cut before its first '(', in array order, whether the actuator
	 * is selected or not. It has the same '(' requirement as getActuatorDevicesChecked.
	 */
	public String[] getActuatorNames() {
		String[] devNames = new String[fbActuators.length];
		
		for (int i=0; i<fbActuators.length; i++) {
			
			devNames[i] = fbActuators[i].getName();
			devNames[i] = devNames[i].substring(0, devNames[i].indexOf("("));
		}
		
		return devNames;
	}
	/**
	 * Setting true makes the next refreshData rebuild the table and plot from the current actuator
	 * array.
	 */
	public void setFirstTime(boolean first) {
		firstTime = first;
	}
	/**
	 * This method sets up zPlot panel
	 */
	private void setupZPlotPanel() {
		zPlot = new ZPlot(SwingConstants.HORIZONTAL);
		zPlotPanel = new ZPlotPanel(step1ContentPanel, zPlot);
		zPlotPanel.setPreferredSize(new Dimension(700, 180));
	}
	/**
	 * Rebuilds the plot in two parts: one cartoon device per actuator at its looked-up z, then one
	 * labelled beamline span per sector.
	 */
	private void updateZPlotPanel() {
		String devName = "";
		CartoonDevice[] cartoonDevices = new CartoonDevice[fbActuators.length];
		zPos = new double[fbActuators.length];
		for (int i=0; i<cartoonDevices.length; i++) {
			
			// The device name is the full name up to its last ':', so "A:B:C(x)" gives "A:B". The
			// z position is read from that device's element.S value.
			devName = fbActuators[i].getName().substring(0, fbActuators[i].getName().lastIndexOf(":"));
			try {
				DaValue dv = da.getDaValue(devName+"//element.S");
				// The z value is the first element of the Vector held in the first returned value.
				Vector vect = (Vector)dv.get(0);
				zPos[i] = ((Double)vect.get(0)).doubleValue();
			} catch (UnableToGetDataException e) {
				e.printStackTrace();
				// Any lookup failure returns at once. The plot then keeps its previous devices and
				// zPos stays partly filled.
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// Names starting with XCOR get the X-corrector widget, and every other name gets the
			// Y-corrector widget.
			if (devName.startsWith("XCOR")) {
				cartoonDevices[i] = new CartoonDevice(devName, zPos[i], new XCorWidget());
			} else {
				cartoonDevices[i] = new CartoonDevice(devName, zPos[i], new YCorWidget());
			}
		}
		da.reset();
		
		Device[] labeledDevices = new Device[fbActuators.length]; 
		for (int i=0; i<labeledDevices.length; i++) {
			labeledDevices[i] = cartoonDevices[i];
		}
		HashSet<String> sectorSet = new HashSet<String>();
		// The sector is the second ':'-separated token of each full name, so "A:B:C(x)" gives "B".
		// The set drops duplicates, and a name with no ':' makes nextToken throw
		// NoSuchElementException.
		for (int i=0; i<fbActuators.length; i++) {
			StringTokenizer strToken = new StringTokenizer(fbActuators[i].getName(), ":");
			strToken.nextToken();
			String sectorName = strToken.nextToken();
			sectorSet.add(sectorName);
		}
		double[] zStartPos = new double[sectorSet.size()]; 
		double[] zEndPos = new double[sectorSet.size()];
		
		// -1 marks a start that is not yet set, while each end starts at 0.
		for (int i=0; i<sectorSet.size(); i++) {
			zStartPos[i] = -1;
		}
		String[] sectorNames = new String[sectorSet.size()];
		Iterator<String> itr = sectorSet.iterator();
		int index = 0;
		while (itr.hasNext()) {
			sectorNames[index] = itr.next();
			for (int i=0; i<fbActuators.length; i++) {
				// Matches any actuator whose full name contains the sector text anywhere. The
				// lowest z of the matches sets the start and the highest sets the end, in whatever
				// order the actuators come.
				if (fbActuators[i].getName().contains(sectorNames[index])){
					if (zStartPos[index] == -1 || zPos[i] < zStartPos[index]) {
						zStartPos[index] = zPos[i];
					}
					zEndPos[index] = Math.max(zEndPos[index], zPos[i]);
				}
			}
			index++;
		}
		
		// Each sector span is padded by 1 on both sides. For example, a sector whose actuators sit
		// at z 10 and 25 spans 9 to 26.
		Beamline[] beamlines = new Beamline[sectorSet.size()];
		for (int i=0; i<beamlines.length; i++) {
			beamlines[i] = new Beamline(sectorNames[i], zStartPos[i]-1, zEndPos[i]+1);
		}
		zPlot.setCartoonDevices(cartoonDevices);
		zPlot.labelDevices(labeledDevices, beamlines);
		zPlotPanel = new ZPlotPanel(step1ContentPanel, zPlot);
		zPlotPanel.setPreferredSize(new Dimension(700, 180));
	}
	public double[] getZPosition() {
		return zPos;
	}
	/**
	 * Acts only on the get-limits command. It reads device limits for the rows highlighted in the
	 * table, which is the table's row selection and not the actuators' isSelected flags. It then
	 * marks those rows as changed in the model.
	 */
	@Override
	public void processEvent(ActionEvent ev) {
		if (getLimitsAction.getValue(Action.NAME).equals(ev.getActionCommand())) {
			int[] rows = table.getSelectedRows();
			actMgr.getLimitsFromDevice(rows, fbActuators);
			actTableModel.fireTableDataChanged();
			actTableModel.setRowsChanged(rows);
			table.repaint();
		}
	}
	/**
	 * Passes only the rows the model reports as changed, and logs the success message only when
	 * there was at least one such row. A ChannelException is logged and shown in an alert rather
	 * than thrown.
	 */
	public void saveChangesToIOC() {
		try {
			actMgr.saveActuatorValuesToIOC(actTableModel.getChangedRows(), fbActuators);
			if (actTableModel.getChangedRows().length > 0) {
				Message.info("Successfully saved actuator configurations");
			}
		} catch (ChannelException e) {
			String err = "Error while saving the actuator configurations! Please make sure the Feedback IOCs are running!";
			Message.error(err);
			SLAlert.showMsg(FBMain.getFeedbackFrame(), err, "ERROR", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	public boolean hasConfigChanged() {
		
		if (actTableModel.getChangedRows().length > 0) return true;
		
		return false;
	}
}
