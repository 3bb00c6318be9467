package edu.stanford.slac.feedback.ui.panel;

import edu.stanford.slac.BSA.BSADataRecord;
import edu.stanford.slac.BSA.EdefManager;
import edu.stanford.slac.Message.Message;
import edu.stanford.slac.OrbitData.OrbitData;
import edu.stanford.slac.feedback.logic.FBReferenceOrbitManager;
import edu.stanford.slac.feedback.toolkit.swing.SLAlert;
import edu.stanford.slac.feedback.toolkit.swing.SLButton;
import edu.stanford.slac.feedback.toolkit.swing.SLResourceMgr;
import edu.stanford.slac.feedback.ui.FBCollectRefOrbitDialog;
import edu.stanford.slac.feedback.ui.FBMain;
import edu.stanford.slac.feedback.ui.action.SLCollectRefOrbitAction;
import edu.stanford.slac.feedback.ui.action.SLLoadRefFromDBAction;
import edu.stanford.slac.feedback.ui.action.SLReadRefFromIOCAction;
import edu.stanford.slac.feedback.ui.action.SLRefreshRefOrbitGraphAction;
import edu.stanford.slac.score.api.ScoreAPI;
import edu.stanford.slac.util.SLAColors;
import edu.stanford.slac.util.zplot.ZPlot;
import edu.stanford.slac.util.zplot.ZPlotPanel;
import edu.stanford.slac.util.zplot.model.Device;
import edu.stanford.slac.util.zplot.model.WidgetsRepository;

import gov.sns.ca.ChannelException;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;

/**
 * Contains all the GUI and logic to configure measurement and actuator reference values.
*/
public class FBReferenceOrbitConfigPanel extends SLBaseContentPanel
{
    // device reference orbits panels
    JPanel measPanel = new JPanel();                // Keeps the Measurement devices reference orbit values
    /**
     * Wraps measPanel once. Later rebuilds change only measPanel's contents.
     */
    JScrollPane measScrollPane = new JScrollPane(measPanel);       
    JPanel actPanel = new JPanel();                 // Keeps the Actuator devices reference values 
    /**
     * Stays null until setupActuatorRefOrbitPanel runs. setupStep3ContentPanel adds it, so that
     * order must hold.
     */
    JScrollPane actScrollPane = null;                                  

    // Wizards for configuring meas and actuator reference orbit values. 
    private SLEditPanel step1EditPanel = null;
    private SLEditPanel step2EditPanel = null;
    private SLEditPanel step3EditPanel = null;
    
    // panels to keep the content while editing the configurations for each step.
    private JPanel step1ContentPanel = null;
    private JPanel step2ContentPanel = null;
    private JPanel step3ContentPanel = null;

    JFormattedTextField[] measTextFields = null;        // text fields for the Meas ref orbit values.
    JFormattedTextField[] actTextFields = null;        // text fields for the Actuator ref orbit values.

    // buttons for collecting, reading and plotting the reference orbit
    private SLButton collectRefOrbitButton = null;   
    private SLButton loadRefFromDBButton = null;
    private SLButton readRefFromIOCButton = null;
    private SLButton refreshGraphButton = null;
    
    private SLCollectRefOrbitAction collectRefOrbitAction = 
        new SLCollectRefOrbitAction(this);
    private SLLoadRefFromDBAction loadRefFromDBAction = 
        new SLLoadRefFromDBAction(this);
    private SLReadRefFromIOCAction readRefFromIOCAction = 
        new SLReadRefFromIOCAction(this);
    private SLRefreshRefOrbitGraphAction refreshGraphAction = 
        new SLRefreshRefOrbitGraphAction(this);
    
    // panel to keep the buttons
    private JPanel collectRefOrbitButtonPanel = new JPanel();

    // set the height of the textfields
    private static int TEXT_FIELD_HEIGHT = 20;

    /**
     * Cleared by the first refreshData call.
     */
    private boolean firstTime = true;   // check if the panel is being displayed for the first time.
    private boolean measRefChanged = false;  // indicates whether the meas reference values have been modified.
    private boolean actRefChanged = false;   // indicates whether the actuator reference values have been modified.
    
    private String[] measNames = null;  // keeps the measurement device names.
    private JLabel[] measLabels = null; // Holds the names of the devices
    private String[] actNames = null;  // keeps the actuator device names
    
    private ZPlot zPlot = null;         /** Custom JFreeChart holding curves for meas and actuator samples */
    private ZPlotPanel zPlotPanel = null;     /** ZPlotPanel for containing the <code>zPlot</code> */    
    /**
     * Subplot 0 receives the measurement devices as feathers, and subplot 1 receives all actuators
     * as a line.
     */
    private static int MEAS_PLOT_INDEX = 0;      // index of the subplot of the measurements
    private static int ACT_PLOT_INDEX = 1;      // index of the subplot of the actuators
    
    private static int XCOR_YCOR_NO_ALARM = 0;

    private FBReferenceOrbitManager refMgr = null;  // access to the reference orbit manager.
    private boolean connStatus = true;

    //----------------------------------------------------------
    // Constructor
    //----------------------------------------------------------
    public FBReferenceOrbitConfigPanel()
    {
        initialize();
        this.setOpaque(false);
    }

    //---------------------------------------------------------------
    // initialize. Sets up the main work panel for configuring the
    // measurement and actuator reference values.
    //---------------------------------------------------------------
    private void initialize()
    {
        // The order is required. Step 2 and step 3 embed measScrollPane and actScrollPane, and
        // actScrollPane is only created at the end of setupActuatorRefOrbitPanel. setupZPlotPanel
        // needs step1ContentPanel from setupEditPanels. Any exception is printed and skips every
        // later step, which leaves the panel partly built.
        try {
            setupMeasurementRefOrbitPanel();
            setupActuatorRefOrbitPanel();
            setupEditPanels();
            setupZPlotPanel();
            setupCollectButtonPanel();
            setupWorkPanel();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------------------------------------------------------------------
    // setupEditPanels. Sets up the wizards for configuring the measurement
    // and actuator reference orbit values.
    //-----------------------------------------------------------------------
    private void setupEditPanels()
    {
        setupContentPanels();
        step1EditPanel = new SLEditPanel(step1ContentPanel, SLResourceMgr.getString("LABEL_CONFIG_REFORBIT_PAGE_STEP1_TITLE"), SLResourceMgr.getString("LABEL_CONFIG_REFORBIT_PAGE_STEP1_SUBTITLE"), "7");
        step2EditPanel = new SLEditPanel(step2ContentPanel, SLResourceMgr.getString("LABEL_CONFIG_REFORBIT_PAGE_STEP2_TITLE"), SLResourceMgr.getString("LABEL_CONFIG_REFORBIT_PAGE_STEP2_SUBTITLE"), "8");
        step3EditPanel = new SLEditPanel(step3ContentPanel, SLResourceMgr.getString("LABEL_CONFIG_REFORBIT_PAGE_STEP3_TITLE"), SLResourceMgr.getString("LABEL_CONFIG_REFORBIT_PAGE_STEP3_SUBTITLE"), "9");
    }

    //---------------------------------------------------------------
    // setupContentPanels. Controls the overall setup for every step
    // in the wizard panels.
    //---------------------------------------------------------------
    private void setupContentPanels()
    {
        setupStep1ContentPanel();
        setupStep2ContentPanel();
        setupStep3ContentPanel();
    }

    //---------------------------------------------------------------
    // setupStep1ContentPanel. Sets up the components for the first 
    // step of the wizard panel.
    //---------------------------------------------------------------
	private void setupStep1ContentPanel() 
	{
		step1ContentPanel = new JPanel();
        step1ContentPanel.setLayout(new BorderLayout());
        step1ContentPanel.setOpaque(false);
        step1ContentPanel.setPreferredSize(new Dimension(500, 280));
        step1ContentPanel.setMaximumSize(new Dimension(500, 280));
	}

    //---------------------------------------------------------------
    // setupStep2ContentPanel. Sets up the components for the second
    // step of the wizard panel. 
    //---------------------------------------------------------------
	private void setupStep2ContentPanel() 
	{
		step2ContentPanel = new JPanel();
        step2ContentPanel.setLayout(new BorderLayout());
        step2ContentPanel.setOpaque(false);
        step2ContentPanel.add(measScrollPane, BorderLayout.CENTER);
        step2ContentPanel.setPreferredSize(new Dimension(400, 480));
        step2ContentPanel.setMaximumSize(new Dimension(500, 480));
	}

    //---------------------------------------------------------------
    // setupStep3ContentPanel. Sets up the components for the last 
    // step of the wizard panel.
    //---------------------------------------------------------------
	private void setupStep3ContentPanel() 
	{
		step3ContentPanel = new JPanel();
        step3ContentPanel.setLayout(new BorderLayout());
        step3ContentPanel.setOpaque(false);
        step3ContentPanel.add(actScrollPane, BorderLayout.CENTER);
        step3ContentPanel.setPreferredSize(new Dimension(400, 200));
        step3ContentPanel.setMaximumSize(new Dimension(500, 200));
	}

    //---------------------------------------------------------------
    // setupWorkPanel. Sets up all the components in the work panel.
    //---------------------------------------------------------------
	private void setupWorkPanel() 
	{
        // Components stack top to bottom in the order added: step 1, the buttons, step 2, then
        // step 3.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.setBorder(SLEditPanel.getGroupPanelBorder());
        this.add(step1EditPanel);
        this.add(collectRefOrbitButtonPanel);
        this.add(SLEditPanel.getSeparator(SLEditPanel.STYLE_STEP));
        this.add(step2EditPanel);
        this.add(SLEditPanel.getSeparator(SLEditPanel.STYLE_STEP));
        this.add(step3EditPanel);
	}

    //---------------------------------------------------------------
    // setupMeasurementRefOrbitPanel. Sets up the Meas reference orbit
    // information panel. 
    //---------------------------------------------------------------
	private void setupMeasurementRefOrbitPanel() 
	{
		// for labels on text fields
        measNames = FBMain.getMeasPanel().getMeasurementDeviceNames();
        // measNames, measLabels and measTextFields are parallel arrays that share one index and
        // one length. The names are fetched again on every rebuild. Actuator names are only
        // fetched once, at construction.
        measLabels = new JLabel[measNames.length];  
        
        // refreshData calls this again, so old rows are removed first. measScrollPane and the step
        // 2 panel keep wrapping this same measPanel. measLabels and measTextFields are replaced by
        // new arrays.
        measPanel.removeAll();
        measPanel.setLayout(new BoxLayout(measPanel, BoxLayout.Y_AXIS));

        // hold the text fields
        measTextFields = new JFormattedTextField[measNames.length];

        for (int i = 0; i < measNames.length; i++) {
            JPanel temp = new JPanel();
            temp.setLayout(new BoxLayout(temp, BoxLayout.X_AXIS));
            measLabels[i] = new JLabel();
            measLabels[i].setText(measNames[i]);
            measLabels[i].setPreferredSize(new Dimension(120, TEXT_FIELD_HEIGHT));
            measLabels[i].setMaximumSize(new Dimension(120, TEXT_FIELD_HEIGHT));
            temp.add(Box.createHorizontalStrut(36));
            temp.add(measLabels[i]);

            // Values are later read through getText and Double.parseDouble, not through this
            // formatter's value.
            measTextFields[i] = new JFormattedTextField(NumberFormat.getInstance());
            measTextFields[i].setPreferredSize(new Dimension(70, TEXT_FIELD_HEIGHT));
            measTextFields[i].setMaximumSize(new Dimension(70, TEXT_FIELD_HEIGHT));
            temp.add(measTextFields[i]);

            // up to four devices per row
            for (; i+1 < measNames.length && (i+1) % 4 != 0; i++) {
                measLabels[i+1] = new JLabel();
                measLabels[i+1].setText(measNames[i+1]);
                measLabels[i+1].setPreferredSize(new Dimension(120, TEXT_FIELD_HEIGHT));
                measLabels[i+1].setMaximumSize(new Dimension(120, TEXT_FIELD_HEIGHT));
                temp.add(Box.createHorizontalStrut(36));
                temp.add(measLabels[i+1]);
                measTextFields[i+1] = new JFormattedTextField(NumberFormat.getInstance());
                measTextFields[i+1].setPreferredSize(new Dimension(70, TEXT_FIELD_HEIGHT));
                measTextFields[i+1].setMaximumSize(new Dimension(70, TEXT_FIELD_HEIGHT));
                temp.add(measTextFields[i+1]);
            }
                
            temp.add(Box.createHorizontalGlue());
            measPanel.add(temp);
            measPanel.add(Box.createVerticalStrut(5));
        }
        measPanel.validate();
        measScrollPane.setPreferredSize(new Dimension(700, 400));				
	}
    
    //---------------------------------------------------------------
    // setupActuatorRefOrbitPanel. Sets up the Actuator reference 
    // orbit information panel. 
    //---------------------------------------------------------------
	private void setupActuatorRefOrbitPanel() 
	{
		actNames = FBMain.getActPanel().getActuatorNames();
        JLabel[] actLabels = new JLabel[actNames.length];
        actPanel.setLayout(new BoxLayout(actPanel, BoxLayout.Y_AXIS));
        // hold the text fields
        actTextFields = new JFormattedTextField[actNames.length];
        for (int i = 0; i < actNames.length; i++) {
            JPanel temp = new JPanel();
            temp.setLayout(new BoxLayout(temp, BoxLayout.X_AXIS));
            actLabels[i] = new JLabel();
            actLabels[i].setText(actNames[i]);
            actLabels[i].setPreferredSize(new Dimension(150, TEXT_FIELD_HEIGHT));
            actLabels[i].setMaximumSize(new Dimension(150, TEXT_FIELD_HEIGHT));
            temp.add(Box.createHorizontalStrut(36));
            temp.add(actLabels[i]);

            actTextFields[i] = new JFormattedTextField(NumberFormat.getInstance());
            actTextFields[i].setPreferredSize(new Dimension(70, TEXT_FIELD_HEIGHT));
            actTextFields[i].setMaximumSize(new Dimension(70, TEXT_FIELD_HEIGHT));
            temp.add(actTextFields[i]);

            // two actuators per row
            if (i+1 < actNames.length) {
                actLabels[i+1] = new JLabel();
                actLabels[i+1].setText(actNames[i+1]);
                actLabels[i+1].setPreferredSize(new Dimension(150, TEXT_FIELD_HEIGHT));
                actLabels[i+1].setMaximumSize(new Dimension(150, TEXT_FIELD_HEIGHT));
                temp.add(Box.createHorizontalStrut(36));
                temp.add(actLabels[i+1]);
                actTextFields[i+1] = new JFormattedTextField(NumberFormat.getInstance());
                actTextFields[i+1].setPreferredSize(new Dimension(70, TEXT_FIELD_HEIGHT));
                actTextFields[i+1].setMaximumSize(new Dimension(70, TEXT_FIELD_HEIGHT));
                temp.add(actTextFields[i+1]);
                i++;
            }
            temp.add(Box.createHorizontalGlue());
            actPanel.add(temp);
            actPanel.add(Box.createVerticalStrut(5));
        }
        actPanel.validate();
        actScrollPane = new JScrollPane(actPanel);
	}


    //-----------------------------------------------------------------
    // getRefOrbitDataFromIOC. Connects to the IOC and displays the 
    // meas and actuator reference values on the GUI.
    //-----------------------------------------------------------------
	private void getRefOrbitDataFromIOC() throws java.lang.Exception 
	{
		if (refMgr == null)
            refMgr = new FBReferenceOrbitManager();

        double[] measData = refMgr.getMeasRefOrbitData();

        double[] actData = refMgr.getActRefData();

        setTextFieldValues(measData, actData);       
	}

	private void setTextFieldValues(double[] measData,
			double[] actData) {
		for (int i = 0; i < measTextFields.length; i++) {
			double meas = FBMain.formatDouble (3,measData[i]);
			// Written in Double.toString form, which Double.parseDouble in updateZPlotPanel and
			// saveChangesToIOC reads back.
			measTextFields[i].setText(new Double(meas).toString());
		}

		// A null actData leaves the actuator fields untouched, which is how a new collection
		// updates only the measurement values. measData must have at least measTextFields.length
		// entries.
		if (actData != null) {
			for (int i = 0; i < actTextFields.length; i++) {
				double act = FBMain.formatDouble (3,actData[i]);
				actTextFields[i].setText(new Double(act).toString());
			}
		}
        updateZPlotPanel();
	}
	
	/** Create the zPlot and configure it for appropriate subplots */
	private void setupZPlotPanel() {
		// set up the ZPlot Custom JFreeChart
		zPlot = new ZPlot(2);
		
		// don't use the third subplot
		zPlot.getSkippedSubplotIndices().add(2);
		
		// add ZPlot Custom JFreeChart to ZPlotPanel.
		zPlotPanel = new ZPlotPanel(step1ContentPanel, zPlot);
	}
	
    //---------------------------------------------------------------
    // updateZPlotPanel. Plots the reference values shown in the
    // text fields.
    //---------------------------------------------------------------
	private void updateZPlotPanel() {
		double[] zPosMeas = FBMain.getMeasPanel().getZPosition();
		XYPlot measPlot = zPlot.getSubplot(MEAS_PLOT_INDEX);
		
		// ensure the x axis (horizontal) labels are visible
		ValueAxis measPlotDomainAxis = new NumberAxis();
		// A fresh axis is installed on every update so that its tick labels are shown.
		measPlotDomainAxis.setTickLabelsVisible(true);
		zPlot.setSubplotDomainAxis(MEAS_PLOT_INDEX, measPlotDomainAxis);

        String err = null;
		// zPosMeas is indexed like measNames, so it must have at least as many entries.
		Device[] bpms = new Device[measNames.length];
		for ( int i = 0; i <measNames.length; ++i ) {
            try {
                // Checks each field before building its device. The first unparsable value reports
                // an error and returns. By that point the measurement subplot already has its new
                // axis but keeps its old devices.
                Double.parseDouble(measTextFields[i].getText());
            }
            catch (NumberFormatException e) {
                err = "One or more measurement reference orbit values are invalid! Please verify the text fields!";
		        Message.error(err);
                SLAlert.showMsg(FBMain.getFeedbackFrame(), err, "ERROR", JOptionPane.ERROR_MESSAGE);
                return;
            }

            bpms[i] = new Device(measNames[i],
                    zPosMeas[i],
                    Double.parseDouble(measTextFields[i].getText()),
                    WidgetsRepository.getBPMWidget(SLAColors.BPM.OK));
        }
		zPlot.setDevices(measPlot, bpms, 0, ZPlot.RendererType.FEATHER);
		
		// actuators
		double[] zPosAct = FBMain.getActPanel().getZPosition();
		XYPlot actPlot = zPlot.getSubplot(ACT_PLOT_INDEX);
		Device[] acts = new Device[actNames.length];
		for ( int i = 0; i < actNames.length; ++i ) {
            try {
                // When a value fails here, the measurement devices have already been set on their
                // subplot. The actuator subplot keeps its old devices.
                Double.parseDouble(actTextFields[i].getText());
            }
            catch (NumberFormatException e) {
                err = "One or more actuator config values are invalid! Please verify the text fields!";
		        Message.error(err);
                SLAlert.showMsg(FBMain.getFeedbackFrame(), err, "ERROR", JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Names starting with XCOR get the XCOR widget. Every other actuator name gets the
            // YCOR widget.
            if (actNames[i].startsWith("XCOR")) {
                acts[i] = new Device(actNames[i],
                        zPosAct[i],
                        Double.parseDouble(actTextFields[i].getText()),
                        (WidgetsRepository.getAlarmedXCORWidget(Integer.valueOf(XCOR_YCOR_NO_ALARM))));
            }
            else {
                acts[i] = new Device(actNames[i],
                        zPosAct[i],
                        Double.parseDouble(actTextFields[i].getText()),
                        (WidgetsRepository.getAlarmedYCORWidget(Integer.valueOf(XCOR_YCOR_NO_ALARM))));
            }
		}
		zPlot.setDevices(actPlot, acts, 0, ZPlot.RendererType.LINE);
		
		zPlotPanel = new ZPlotPanel(step1ContentPanel, zPlot);
		zPlotPanel.revalidate();
		zPlotPanel.repaint();
	}

	/** Create and Layout panel for the buttons on measurement page*/
	private void setupCollectButtonPanel() 
	{	
		collectRefOrbitButton = new SLButton(collectRefOrbitAction, SLButton.BORDER_STYLE_LINE);
		readRefFromIOCButton = new SLButton(readRefFromIOCAction, SLButton.BORDER_STYLE_LINE);
		loadRefFromDBButton = new SLButton(loadRefFromDBAction, SLButton.BORDER_STYLE_LINE);
        // Loading from the database starts disabled.
        loadRefFromDBButton.setEnabled(false);
		refreshGraphButton = new SLButton(refreshGraphAction, SLButton.BORDER_STYLE_LINE);
		
		collectRefOrbitButtonPanel.setOpaque(false);
		collectRefOrbitButtonPanel.setLayout(new BoxLayout(collectRefOrbitButtonPanel, BoxLayout.X_AXIS));
		collectRefOrbitButtonPanel.add(Box.createHorizontalStrut(86));
		collectRefOrbitButtonPanel.add(collectRefOrbitButton);
		collectRefOrbitButtonPanel.add(Box.createHorizontalStrut(26));
		collectRefOrbitButtonPanel.add(readRefFromIOCButton);
		collectRefOrbitButtonPanel.add(Box.createHorizontalStrut(26));
		collectRefOrbitButtonPanel.add(loadRefFromDBButton);
		collectRefOrbitButtonPanel.add(Box.createHorizontalStrut(26));
		collectRefOrbitButtonPanel.add(refreshGraphButton);
		collectRefOrbitButtonPanel.add(Box.createHorizontalStrut(26));
		collectRefOrbitButtonPanel.add(Box.createGlue());
		collectRefOrbitButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
	}


    //-----------------------------------------------------------------
    // refreshData. On the first call, rebuilds the measurement panel
    // and loads the reference values from the IOC.
    //-----------------------------------------------------------------
	public void refreshData() 
	{
		// Runs only once. firstTime is cleared even when the IOC read fails, so a failed first
		// read is not retried here. Key listeners are attached after the rebuild so that they land
		// on the new text fields, not the ones from the constructor.
		if ( firstTime ) { 	
            FBMain.getFeedbackFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			setupMeasurementRefOrbitPanel();
            try {
                getRefOrbitDataFromIOC();
            }
            catch (Exception e) {
                // On failure the fields keep their previous text. The listeners are still attached
                // and firstTime is still cleared.
                JOptionPane.showMessageDialog(null, "Could not connect to one or more channels associated with reference Orbit", 
                                                    "Sorry! Unable to connect to the PVs!", JOptionPane.ERROR_MESSAGE);
            }
            setupKeyEventListeners();
            FBMain.getFeedbackFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 
			firstTime = false;
		}
	}


    //-----------------------------------------------------------------
    // setupKeyEventListeners. Initializes key listeners for keyboard
    // events on the meas and actuator reference values text fields.
    // 
    // This sets measRefChanged / actRefChanged to indicate that the
    // values need to be saved.
    //-----------------------------------------------------------------
	private void setupKeyEventListeners() 
	{
		for (int i = 0; i < measTextFields.length; i++) {
			measTextFields[i].addKeyListener(new KeyAdapter() {
					// Only typing sets the flag. Values set through setText fire no key event, so
					// a collection sets the flag itself and the IOC read clears it.
					public void keyTyped(KeyEvent e) {
						measRefChanged = true;
					}
				});
		}

		for (int i = 0; i < actTextFields.length; i++) {
            actTextFields[i].addKeyListener(new KeyAdapter() {
					public void keyTyped(KeyEvent e) {
						actRefChanged = true;
					}
				});
		}
	}
	
	private void collectReferenceOrbit (int measToAvg) {		
        // Names come from the label texts, which were set from measNames. The result is therefore
        // indexed like measTextFields.
        String[] devices = new String[measLabels.length];
        for (int i = 0; i < measLabels.length; i++)
            devices[i] = measLabels[i].getText();

		double[] measData = collectRefOrbitFromEDEF(measToAvg, devices);

		Message.info("Collection of new Reference Orbit Completed!");
		setTextFieldValues(measData, null);
		// A collection fills only the measurement fields, so only the measurement flag is raised.
		measRefChanged = true;
	}

    /**
     * Blocks the calling thread until the data system clears EDEF CTRL. The poll runs every 100 ms
     * and has no timeout. An interrupt is printed and polling continues. The EDEF is freed only on
     * the normal path to the return.
     */
    public static double[] collectRefOrbitFromEDEF(int measToAvg, String[] devices)
    {
        // get the orbitData class instance
        OrbitData myOrbitData = new OrbitData();

        // reserve an EDEF
        EdefManager eDefMgr = EdefManager.getInstance();
        myOrbitData.setEdef(eDefMgr.reserveEdef("FBconfig" , false, null));

        // set the number of measurements to be averaged
        myOrbitData.setEdefAvgCnt(measToAvg);

        // send orbit data request to the data system
        myOrbitData.setEdefCtrlOn();

        // wait for the measurement session to end (poll EDEF CTRL for completion)
        while (1 == myOrbitData.getEdefCtrl()) {
        	try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }

        // read the latest orbit data from the EDEF
        myOrbitData.acquireLatestEdefValue();

        // Entries stay 0.0 for any device name that no record in the absolute orbit matches.
        double[] measData = new double[devices.length];
        // get the new "absolute" orbit data that was read from this EDEF
        ArrayList<BSADataRecord> orbit = myOrbitData.getAbsoluteOrbit();
        // Each record fills at most one slot: the first device whose name equals the record's root
        // name.
        for (BSADataRecord record : orbit) {
            for (int i = 0; i < devices.length; i++) {
                if (record.getRootName().equals(devices[i]))
                {
                    // Takes the last history value of the record, so a record with an empty
                    // hstValues array would throw here.
                    measData[i] = record.hstValues[record.hstValues.length - 1];
                    break;
                }
            }
        }
        myOrbitData.setEdefFree();
        return measData;
    }

	/*
	 * Event handler for all buttons on reference orbit panel
	 */
	public void processEvent(ActionEvent ev) {
		if(collectRefOrbitAction.getValue(SLCollectRefOrbitAction.NAME).equals(ev.getActionCommand())){
            FBCollectRefOrbitDialog refOrbitDlg = new FBCollectRefOrbitDialog(FBMain.getFeedbackFrame(), true);
            int measToAvg = refOrbitDlg.showDialog();
            // The dialog returns -1 when no collection should take place.
            if (measToAvg != -1) {
                long start = System.currentTimeMillis();
                collectReferenceOrbit(measToAvg);
                long end = System.currentTimeMillis();
                System.out.println("time taken to collect ref orbit=" + (end - start));
            }
		}
		else if(loadRefFromDBAction.getValue(SLLoadRefFromDBAction.NAME).equals(ev.getActionCommand())){
	    	ScoreAPI api = new ScoreAPI();
	    	api.initialize("physics", "Feedback-All");
	    	api.readDataFromChooser(FBMain.getFeedbackFrame());
		}
		else if(readRefFromIOCAction.getValue(SLReadRefFromIOCAction.NAME).equals(ev.getActionCommand())){
            // Once the fields show the IOC's values again there is nothing to save; a failed read
            // leaves the fields and flags as they were.
            try {
			    getRefOrbitDataFromIOC();
			    measRefChanged = false;
			    actRefChanged = false;
            }
            catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Could not connect to one or more channels of the PVs associated with reference orbit", 
                                                    "Sorry! Unable to connect to the PVs!", JOptionPane.ERROR_MESSAGE);
            }
		}
		else if(refreshGraphAction.getValue(SLRefreshRefOrbitGraphAction.NAME).equals(ev.getActionCommand())){
			updateZPlotPanel();
		}
	}

    //---------------------------------------------------------------------
    // saveChangesToIOC. Saves any changes to the IOC.
    //---------------------------------------------------------------------
	public void saveChangesToIOC ()
    {
        String err = null;
        try {
            // Measurement values are written to the IOC before actuator values are parsed. A bad
            // actuator field therefore leaves the measurement save done and the actuator save
            // skipped. Each flag is cleared once its values are written.
            if ((measRefChanged || actRefChanged) && refMgr == null)
                refMgr = new FBReferenceOrbitManager();
            if (measRefChanged) {
                // Sized from measNames, which has the same length as measTextFields after every
                // rebuild.
                double[] measData = new double[measNames.length];

                for (int i = 0; i < measData.length; i++)
                    measData[i] = Double.parseDouble(measTextFields[i].getText());

                refMgr.saveMeasRefOrbitDataToIOC (measData);
                measRefChanged = false;
                Message.info("Successfully saved Meas Reference Orbit configurations");
            }
            if (actRefChanged) {
                // Sized from actNames, which is never refetched, so it always matches
                // actTextFields.
                double[] actData = new double[actNames.length];

                for (int i = 0; i < actData.length; i++)
                    actData[i] = Double.parseDouble(actTextFields[i].getText());

                refMgr.saveActRefDataToIOC (actData);
                actRefChanged = false;
                Message.info("Successfully saved Actuator Reference configurations");
            }
        }
        catch (NumberFormatException ex) {
            err = "One or more reference orbit values are invalid! Please verify the text fields!";
		    Message.error(err);
            SLAlert.showMsg(FBMain.getFeedbackFrame(), err, "ERROR", JOptionPane.ERROR_MESSAGE);
        }
        catch (ChannelException e) {
            err = "Error while saving the Reference Orbit configurations! Please make sure the Feedback IOCs are running!";
		    Message.error(err);
            SLAlert.showMsg(FBMain.getFeedbackFrame(), err, "ERROR", JOptionPane.ERROR_MESSAGE);
        }
    }

    public boolean hasConfigChanged()
    {
        // True after any typing in a field or any collection, until the values are saved or read
        // again from the IOC.
        if (measRefChanged || actRefChanged) return true;
        return false;
    }
    
}
