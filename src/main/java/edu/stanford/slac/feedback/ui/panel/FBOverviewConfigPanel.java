/*
 * Builds a three-step feedback overview page. The first step is a dashboard of tables for the
 * FB01, FB02 and FB03 configurations fetched from FBOverviewManager. The second is a launch row
 * for choosing IOC, type and slot, and the third is an add row whose controls are all disabled.
 * The constructor builds these in a fixed order: the launch row reads fb01Config, which only the
 * dashboard step fills, and the step panels wrap the panels built before them. The IOC, type and
 * slot combo boxes share one handler path that looks up the matching name in the stored
 * configuration arrays and shows it in a read-only field. When the launch action fires,
 * processEvent copies the chosen IOC, type index, slot index and name into FBMain, asks it to
 * reinitialize and enables its tabs.
 */
package edu.stanford.slac.feedback.ui.panel;

import edu.stanford.slac.feedback.logic.FBFeedback;
import edu.stanford.slac.feedback.logic.FBOverviewManager;
import edu.stanford.slac.feedback.toolkit.swing.SLAction;
import edu.stanford.slac.feedback.toolkit.swing.SLButton;
import edu.stanford.slac.feedback.toolkit.swing.SLButtonBar;
import edu.stanford.slac.feedback.toolkit.swing.SLResourceMgr;
import edu.stanford.slac.feedback.ui.FBMain;
import edu.stanford.slac.feedback.ui.SLDefaultColors;
import edu.stanford.slac.feedback.ui.action.SLAddNewFeedbackAction;
import edu.stanford.slac.feedback.ui.action.SLCancelAction;
import edu.stanford.slac.feedback.ui.action.SLDoneAction;
import edu.stanford.slac.feedback.ui.action.SLLaunchFeedbackAction;
import edu.stanford.slac.feedback.ui.table.FBFeedbackTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * This menu item serves as a overview configuration page.
 * From here the user can view information about all of configured
 * feedback devices by IOC, define new feedback devices, and
 * launch the corresponding overview Panel for the configured
 * feedback devices.
 */
public class FBOverviewConfigPanel extends SLBaseContentPanel {

    private SLButton doneButton = null;
    private SLButton cancelButton = null;

    /**
     * Both actions receive this panel when created; setupButtonBar wraps these same instances in
     * the done and cancel buttons.
     */
    SLAction doneAction = new SLDoneAction(this);
    SLAction cancelAction = new SLCancelAction(this);
    /**
     * The bar currently attached to this panel; setButtonBar removes it before attaching a
     * replacement, so at most one is held here.
     */
    private SLButtonBar buttonBar;


    /**
     * Each step panel wraps the matching stepN content panel with a title, a subtitle and a step
     * label; all three are built by setupEditPanels.
     */
    private SLEditPanel step1EditPanel = null;
    private SLEditPanel step2EditPanel = null;
    private SLEditPanel step3EditPanel = null;

    private JPanel step1ContentPanel = null;
    private JPanel step2ContentPanel = null;
    private JPanel step3ContentPanel = null;


    /**
     * Tables 1 to 3 display fb01Config, fb02Config and fb03Config respectively, each through its
     * own FBFeedbackTableModel and scroll pane.
     */
    private JTable dashBoardTable1 = null;
    private JTable dashBoardTable2 = null;
    private JTable dashBoardTable3 = null;
    private JTable dashBoardTable4 = null;

    private FBFeedbackTableModel dashBoardTable1Model = null;
    private FBFeedbackTableModel dashBoardTable2Model = null;
    private FBFeedbackTableModel dashBoardTable3Model = null;
    private FBFeedbackTableModel dashBoardTable4Model = null;

    private JScrollPane dashBoardTable1ScrollPane = null;
    private JScrollPane dashBoardTable2ScrollPane = null;
    private JScrollPane dashBoardTable3ScrollPane = null;
    private JScrollPane dashBoardTable4ScrollPane = null;

    /**
     * dashboardPanel1 holds the FB01 and FB02 tables side by side, dashboardPanel2 holds the FB03
     * table, and dashboardPanel stacks the two rows; only dashboardPanel is placed into step 1.
     */
    private JPanel dashboardPanel1 = null;
    private JPanel dashboardPanel2 = null;
    private JPanel dashboardPanel = null;

    /**
     * Configuration arrays fetched once from overviewMgr; they are handed to the table models and
     * also indexed by slot in setLoopNameText, so the dashboard and the name field draw on the
     * same arrays.
     */
    private FBFeedback[] fb01Config = null;
    private FBFeedback[] fb02Config = null;
    private FBFeedback[] fb03Config = null;

    private SLButton launchFBButton = null;
    private SLButton addFBButton = null;

    /**
     * Created with this panel; processEvent recognises launch events by comparing the event's
     * action command with this action's NAME value.
     */
    private SLLaunchFeedbackAction launchFBAction = new SLLaunchFeedbackAction(this);
    private SLAddNewFeedbackAction addFBAction = new SLAddNewFeedbackAction(this);

    /**
     * Created at field initialization so they exist before the setup methods fill them and before
     * the step content panels add them.
     */
    private JPanel launchFBPanel = new JPanel();
    private JPanel addFBPanel = new JPanel();


	private FBOverviewManager overviewMgr = null;

    /**
     * Launch-row controls. createAddFeedbackPanel builds its own local combos and field with the
     * same names, so these fields only ever refer to the launch row, which is what processEvent
     * and setLoopNameText read.
     */
    private JComboBox iocCombo = null;
    private JComboBox typeCombo = null;
    private JComboBox slotCombo = null;
    private JTextField nameField = null;



    public FBOverviewConfigPanel(){
        initialize();      
        // Made transparent after building so the background behind the page shows through around
        // the step panels.
        setOpaque(false);
    }

    private void initialize(){
        // Order matters here. setupLaunchFeedbackPanel reads fb01Config, which
        // setupFeedbackDashboardPanel fills. setupEditPanels wraps dashboardPanel, launchFBPanel
        // and addFBPanel, so it must follow all three builders, and setupWorkPanel adds the step
        // panels it creates. Any exception is printed and the remaining steps are skipped, leaving
        // a partly built page.
        try {
        	setupFeedbackDashboardPanel();
            setupLaunchFeedbackPanel();
            setupAddFeedbackPanel();

            setupEditPanels();
            setupWorkPanel();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void setupContentPanels(){
       setupStep1ContentPanel();
       setupStep2ContentPanel();
       setupStep3ContentPanel();
       
    }

    private void setupStep1ContentPanel(){
        step1ContentPanel = new JPanel();
        step1ContentPanel.setLayout(new BoxLayout(step1ContentPanel, BoxLayout.Y_AXIS));
        step1ContentPanel.setOpaque(false);
        // Requires setupFeedbackDashboardPanel to have run first, since dashboardPanel stays null
        // until then and adding null to a container throws.
        step1ContentPanel.add(dashboardPanel);
    }
    
    private void setupStep2ContentPanel(){
        step2ContentPanel = new JPanel();
        step2ContentPanel.setLayout(new BoxLayout(step2ContentPanel, BoxLayout.Y_AXIS));
        step2ContentPanel.setOpaque(false);
        step2ContentPanel.add(launchFBPanel);
    }

    private void setupStep3ContentPanel(){
        step3ContentPanel = new JPanel();
        step3ContentPanel.setLayout(new BoxLayout(step3ContentPanel, BoxLayout.Y_AXIS));
        step3ContentPanel.setOpaque(false);
        step3ContentPanel.add(addFBPanel);
    }

   
    private void setupEditPanels(){
        setupContentPanels();

        // Each call passes a content panel, a title and subtitle looked up by key in
        // SLResourceMgr, and the step label "1", "2" or "3".
        step1EditPanel = new SLEditPanel(step1ContentPanel, SLResourceMgr.getString("LABEL_CONFIG_OVERVIEW_PAGE_STEP1_TITLE"), SLResourceMgr.getString("LABEL_CONFIG_OVERVIEW_PAGE_STEP1_SUBTITLE"), "1");
        step2EditPanel = new SLEditPanel(step2ContentPanel, SLResourceMgr.getString("LABEL_CONFIG_OVERVIEW_PAGE_STEP2_TITLE"), SLResourceMgr.getString("LABEL_CONFIG_OVERVIEW_PAGE_STEP2_SUBTITLE"), "2");
        step3EditPanel = new SLEditPanel(step3ContentPanel, SLResourceMgr.getString("LABEL_CONFIG_OVERVIEW_PAGE_STEP3_TITLE"), SLResourceMgr.getString("LABEL_CONFIG_OVERVIEW_PAGE_STEP3_SUBTITLE"), "3");
     
    }

    private void setupWorkPanel() {
        // Stacks the three steps vertically with 10-pixel gaps; setupEditPanels must have run
        // first, or null panels would be added and the add calls would throw.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        setBorder(SLEditPanel.getGroupPanelBorder());

        add(step1EditPanel);
        add(Box.createVerticalStrut(10));
        add(step2EditPanel);
        add(Box.createVerticalStrut(10));
        add(step3EditPanel);
    }

    private void setupButtonBar(){
        doneButton = new SLButton(doneAction, SLButton.BORDER_STYLE_LINE);
        cancelButton = new SLButton(cancelAction, SLButton.BORDER_STYLE_LINE);

        Object[] buttonBarActions = {doneButton, cancelButton};
        SLButtonBar buttonBar = new SLButtonBar(buttonBarActions, SLDefaultColors.COLOR_WORKAREA_BUTTONBAR_BG);
        setButtonBar(buttonBar);
    }

    public void setButtonBar(SLButtonBar buttonBar) {
        // Removing the previous bar first keeps at most one bar attached when it is replaced;
        // passing null only detaches the current one.
        if (this.buttonBar != null) {
            remove(this.buttonBar);
        }
        this.buttonBar = buttonBar;
        if (this.buttonBar != null) {
            buttonBar.setOpaque(false);
            add(this.buttonBar, BorderLayout.SOUTH);
        }
    }

    /** Setup the feedback overview panel. The FB01 and
	 * FB02 tables are shown side by side, with the FB03
	 * table in a row below them.
	 */
    private void setupFeedbackDashboardPanel(){

		// Fetches the three IOC configurations once; the same arrays back the dashboard tables and
		// the name lookups in setLoopNameText.
		overviewMgr = new FBOverviewManager();
        
        fb01Config = overviewMgr.getFbConfig1();
        fb02Config = overviewMgr.getFbConfig2();
        fb03Config = overviewMgr.getFbConfig3();
        
        dashBoardTable1Model = new FBFeedbackTableModel(fb01Config);
        dashBoardTable1 = new JTable(dashBoardTable1Model);
        dashBoardTable1ScrollPane = new JScrollPane(dashBoardTable1);        
        
        dashBoardTable2Model = new FBFeedbackTableModel(fb02Config);
        dashBoardTable2 = new JTable(dashBoardTable2Model);
        dashBoardTable2ScrollPane = new JScrollPane(dashBoardTable2);
        
        // Top row: the FB01 and FB02 tables, each under its label, separated by a 10-pixel strut
        // and followed by horizontal glue.
        dashboardPanel1 = new JPanel();
        dashboardPanel1.setLayout(new BoxLayout(dashboardPanel1,BoxLayout.X_AXIS));
        dashboardPanel1.setOpaque(false);
               
        JPanel table1Panel = new JPanel();
        table1Panel.setLayout(new BoxLayout(table1Panel,BoxLayout.Y_AXIS));
        JLabel table1Label = new JLabel("FB01");
        table1Panel.add(table1Label);
        table1Panel.add(dashBoardTable1ScrollPane);
        table1Panel.setOpaque(false);
        dashboardPanel1.add(table1Panel);
        dashboardPanel1.add(Box.createHorizontalStrut(10));
        
        JPanel table2Panel = new JPanel();
        table2Panel.setLayout(new BoxLayout(table2Panel,BoxLayout.Y_AXIS));
        JLabel table2Label = new JLabel("FB02");
        table2Panel.add(table2Label);
        table2Panel.add(dashBoardTable2ScrollPane);
        table2Panel.setOpaque(false);
        dashboardPanel1.add(table2Panel);
        
        dashboardPanel1.add(Box.createHorizontalGlue());
        
        dashBoardTable3Model = new FBFeedbackTableModel(fb03Config);
        dashBoardTable3 = new JTable(dashBoardTable3Model);
        dashBoardTable3ScrollPane = new JScrollPane(dashBoardTable3);
        
        dashboardPanel2 = new JPanel();
        dashboardPanel2.setLayout(new BoxLayout(dashboardPanel2,BoxLayout.X_AXIS));
        dashboardPanel2.setOpaque(false);
        
        JPanel table3Panel = new JPanel();
        table3Panel.setLayout(new BoxLayout(table3Panel,BoxLayout.Y_AXIS));
        JLabel table3Label = new JLabel("FB03");
        table3Panel.add(table3Label);
        table3Panel.setOpaque(false);
        table3Panel.add(dashBoardTable3ScrollPane);
        dashboardPanel2.add(table3Panel);
        
        // The 450-pixel strut takes up part of the lower row's width, so the lone FB03 table does
        // not span the whole row.
        dashboardPanel2.add(Box.createHorizontalStrut(450));
        
        dashboardPanel = new JPanel();
        dashboardPanel.setLayout(new BoxLayout(dashboardPanel,BoxLayout.Y_AXIS));
        dashboardPanel.setOpaque(false);   
        dashboardPanel.add(dashboardPanel1);
        dashboardPanel.add(dashboardPanel2);
        // Preferred 600x230 and maximum 1300x230 cap the dashboard at 230 pixels high and 1300
        // wide inside the vertical layout of step 1.
        dashboardPanel.setPreferredSize(new Dimension(600, 230));
        dashboardPanel.setMaximumSize(new Dimension(1300, 230));
     
        
        // Narrows the first column of each table to a preferred 15 pixels and then centers its
        // cells; getColumn(0) requires each model to report at least one column.
        dashBoardTable1.getColumnModel().getColumn(0).setPreferredWidth(15);
        dashBoardTable2.getColumnModel().getColumn(0).setPreferredWidth(15);
        dashBoardTable3.getColumnModel().getColumn(0).setPreferredWidth(15);

		FBMain.alignTableCells(dashBoardTable1,0, SwingConstants.CENTER);
		FBMain.alignTableCells(dashBoardTable2,0, SwingConstants.CENTER);
		FBMain.alignTableCells(dashBoardTable3,0, SwingConstants.CENTER);
          
    }

	/** Build placeholder configuration for the five
	 * feedback slots of the given IOC.
	 */
    private FBFeedback[] getFeedbackConfig(String fbName){
        
    	FBFeedback[] fbConfig = new FBFeedback[5]; 
        
        if (fbName.equals("FB01")) {
        	fbConfig[0] = new FBFeedback(1,fbName,fbName+"GenName1",fbName+"TransName1",
                                         fbName+"LngName1");
        }
        else {
            fbConfig[0] = new FBFeedback(1,fbName,fbName+"GenName1",fbName+"TransName1",
                    					"-----------------------");
        }

        fbConfig[1] = new FBFeedback(2,fbName,fbName+"GenName2",fbName+"TransName2","");
        fbConfig[2] = new FBFeedback(3,fbName,fbName+"GenName3",fbName+"TransName3","");
        fbConfig[3] = new FBFeedback(4,fbName,fbName+"GenName4","-----------------------","");
        fbConfig[4] = new FBFeedback(5,fbName,"-----------------------","-----------------------","");

        return fbConfig;
    }


	/** Setup the panel where the user selects an IOC,
	 * feedback type and slot and launches the feedback
	 * screen for that selection.
	 */
    private void setupLaunchFeedbackPanel(){
        // The combo row sits in the center and the launch button row in the south of a
        // BorderLayout.
        launchFBPanel.setLayout(new BorderLayout());

        JPanel fbPanel = createFeedbackPanel();
        launchFBPanel.add(fbPanel, BorderLayout.CENTER);

        
        launchFBButton = new SLButton(launchFBAction, SLButton.BORDER_STYLE_LINE);

        JPanel launchFBButtonPanel = new JPanel();
        launchFBButtonPanel.setLayout(new BoxLayout(launchFBButtonPanel, BoxLayout.X_AXIS));
        launchFBButtonPanel.add(launchFBButton);
        launchFBButtonPanel.add(Box.createGlue());
        launchFBButtonPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));
        launchFBButtonPanel.setOpaque(false);
        // The button row is pushed to the left by the glue after the button and padded 5 pixels
        // above and below.
        launchFBPanel.add(launchFBButtonPanel, BorderLayout.SOUTH);

        launchFBPanel.setOpaque(false);
        // Preferred and maximum sizes fix the launch row at 120 pixels high, the same as the add
        // row.
        launchFBPanel.setPreferredSize(new Dimension(600, 120));
        launchFBPanel.setMaximumSize(new Dimension(1300, 120));
    }

	/** Set up the panel where a user can add new
	 * feedback devices. Its controls and add button
	 * are disabled.
	 */
    private void setupAddFeedbackPanel(){
        addFBPanel.setLayout(new BorderLayout());
        JPanel fbPanel = createAddFeedbackPanel();
        addFBPanel.add(fbPanel, BorderLayout.CENTER);

        addFBButton = new SLButton(addFBAction, SLButton.BORDER_STYLE_LINE);
        // Disabled at creation, and nothing in this class enables it again, so the add action
        // cannot be triggered from this button.
        addFBButton.setEnabled(false);
        
        JPanel addFBButtonPanel = new JPanel();
        addFBButtonPanel.setLayout(new BoxLayout(addFBButtonPanel, BoxLayout.X_AXIS));
        addFBButtonPanel.add(addFBButton);
        addFBButtonPanel.add(Box.createGlue());
        addFBButtonPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));
        addFBButtonPanel.setOpaque(false);
        addFBPanel.add(addFBButtonPanel, BorderLayout.SOUTH);

        addFBPanel.setOpaque(false);
        addFBPanel.setPreferredSize(new Dimension(600, 120));
		addFBPanel.setMaximumSize(new Dimension(1300, 120));
		
	}
    
    /** Specific for the launchFBPanel, (the
     * add FB panel has its own), we create the
	 * panel that will have the user specify
	 * specific details in regards to a particular
	 * feedback device.
	 */
    private JPanel createFeedbackPanel(){
		
        JPanel feedbackPanel = new JPanel();
        feedbackPanel.setLayout(new BoxLayout(feedbackPanel, BoxLayout.X_AXIS));

        //********** IOC Panel **********************//
        JPanel iocPanel = new JPanel();
        iocPanel.setLayout(new BoxLayout(iocPanel, BoxLayout.X_AXIS));
        JLabel iocLabel = new JLabel("IOC");

        // These exact strings matter: setLoopNameText compares against "FB01" and "FB02", and
        // processEvent passes the selected string to FBMain.
        iocCombo = new JComboBox();
        
        iocCombo.addItem("FB01");
        iocCombo.addItem("FB02");
        iocCombo.addItem("FB03");


        iocCombo.setPreferredSize(new Dimension(170, 25));
        iocCombo.setMaximumSize(new Dimension(170, 25));

        // A combo fires an item event for the deselected item and another for the newly selected
        // one; reacting only to SELECTED runs the handler once per change.
        iocCombo.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent ev){
				if(ev.getStateChange() == ItemEvent.SELECTED){
                    iocComboSelected();
                }
			}
		});

        iocPanel.add(iocLabel);
        iocPanel.add(Box.createHorizontalStrut(6));
        iocPanel.add(iocCombo);
        iocPanel.setOpaque(false);

        
        //********** Feedback type Panel **********************//
        JPanel typePanel = new JPanel();
        typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.X_AXIS));
        JLabel typeLabel = new JLabel("TYPE");

        typeCombo = new JComboBox();
        
        // The order General, Transverse, Longitudinal defines the type index 0, 1 or 2 that
        // processEvent hands to FBMain.
        typeCombo.addItem("General");
        typeCombo.addItem("Transverse");
        typeCombo.addItem("Longitudinal");

        typeCombo.setPreferredSize(new Dimension(170, 25));
        typeCombo.setMaximumSize(new Dimension(170, 25));

        typeCombo.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent ev){
				if(ev.getStateChange() == ItemEvent.SELECTED){
                    typeComboSelected();
                }
			}
		});

        typePanel.add(typeLabel);
        typePanel.add(Box.createHorizontalStrut(6));
        typePanel.add(typeCombo);
        typePanel.setOpaque(false);

		//********** Feedback slot  Panel **********************//
        JPanel slotPanel = new JPanel();
        slotPanel.setLayout(new BoxLayout(slotPanel, BoxLayout.X_AXIS));
        JLabel slotLabel = new JLabel("SLOT");

        slotCombo = new JComboBox();

        // Starts with the two slots offered for the default General type; typeComboSelected
        // rebuilds this list whenever the type changes.
        for(int i = 1; i <= 2; i++){
            slotCombo.addItem(i);
		}

        slotCombo.setPreferredSize(new Dimension(170, 25));
        slotCombo.setMaximumSize(new Dimension(170, 25));

        slotCombo.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent ev){
				if(ev.getStateChange() == ItemEvent.SELECTED){
                    slotComboSelected();
                }
			}
		});

        slotPanel.add(slotLabel);
        slotPanel.add(Box.createHorizontalStrut(6));
        slotPanel.add(slotCombo);
        slotPanel.setOpaque(false);


	   //********** Feedback Name Panel **********************//
        JPanel namePanel = new JPanel();
        namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
        JLabel nameLabel = new JLabel("Name");

        nameField = new JTextField();
        // Adding the first slot item selected it, so the index is 0 and the field starts with
        // fb01Config[0]'s general name, matching the default FB01 and General choices. This needs
        // fb01Config to be filled and non-empty, which is why the dashboard is built before this
        // panel.
        nameField.setText(fb01Config[slotCombo.getSelectedIndex()].getGenTypeFbName());
        nameField.setEditable(false);
        nameField.setPreferredSize(new Dimension(170, 25));
		nameField.setMaximumSize(new Dimension(170, 25));

        namePanel.add(nameLabel);
        namePanel.add(Box.createHorizontalStrut(6));
        namePanel.add(nameField);
        namePanel.setOpaque(false);

        feedbackPanel.add(iocPanel);
        feedbackPanel.add(Box.createHorizontalStrut(30));
        feedbackPanel.add(typePanel);
        feedbackPanel.add(Box.createHorizontalStrut(30));
        feedbackPanel.add(slotPanel);
        feedbackPanel.add(Box.createHorizontalStrut(30));
        feedbackPanel.add(namePanel);

        feedbackPanel.add(Box.createHorizontalGlue());
        feedbackPanel.setPreferredSize(new Dimension(600, 40));

        return feedbackPanel;
    }
    /** Notify that a specific IOC has been selected,
     * and update the displayed name accordingly.
     */
    private void iocComboSelected(){
        setLoopNameText();
    }

    /** Notify that a specific feedback type has been
     * selected (General, transversal, logitudinal).
     */
    private void typeComboSelected(){
		
		// Rebuilds the slot list for the chosen type: General gets slots 1 and 2, Transverse 1 to
		// 5, and any other type a single slot. Adding the first item selects it, so the slot index
		// returns to 0. Because Transverse can select index 4, each configuration array must hold
		// at least five entries for setLoopNameText to read it without an out-of-bounds error.
		if(typeCombo.getSelectedItem().equals("General")){
            slotCombo.removeAllItems();

            for(int i = 1; i <= 2; i++){
                slotCombo.addItem(i);
		    }
        }else if(typeCombo.getSelectedItem().equals("Transverse")){
            slotCombo.removeAllItems();

            for(int i = 1; i <= 5; i++){
                slotCombo.addItem(i);
            }

        }else {
            slotCombo.removeAllItems();
            slotCombo.addItem("1");
        }
        // Refreshes the name for the new type at the reset slot index, after the slot list is
        // fully rebuilt.
        setLoopNameText();
    }
    /** Notify that a specific feedback slot has
     * been selected.
     */

    private void slotComboSelected(){
        setLoopNameText();
    }
    /** Set the default name for each of the
     * feedback types.
     */

    private void setLoopNameText(){
    	
        // Picks the array by IOC (FB01, FB02, or fb03Config for anything else) and the name getter
        // by type (Transverse, General, or the longitudinal name for anything else), indexed by
        // the zero-based slot. For example, FB02 with Transverse and slot 3 reads
        // fb02Config[2].getTransTypeFbName().
        if (iocCombo.getSelectedItem().equals("FB01")){
            if (typeCombo.getSelectedItem().equals("Transverse")){
                nameField.setText(fb01Config[slotCombo.getSelectedIndex()].getTransTypeFbName());
            }
            else if(typeCombo.getSelectedItem().equals("General")){
                   nameField.setText(fb01Config[slotCombo.getSelectedIndex()].getGenTypeFbName());
            }
            else {  
                nameField.setText(fb01Config[slotCombo.getSelectedIndex()].getLongTypeFbName());
            }
        }
        else if (iocCombo.getSelectedItem().equals("FB02")){
            if (typeCombo.getSelectedItem().equals("Transverse")){
                nameField.setText(fb02Config[slotCombo.getSelectedIndex()].getTransTypeFbName());
            }
            else if(typeCombo.getSelectedItem().equals("General")){
                   nameField.setText(fb02Config[slotCombo.getSelectedIndex()].getGenTypeFbName());
            }
            else {  
                nameField.setText(fb02Config[slotCombo.getSelectedIndex()].getLongTypeFbName());
            }
        }
        else {
            if (typeCombo.getSelectedItem().equals("Transverse")){
                nameField.setText(fb03Config[slotCombo.getSelectedIndex()].getTransTypeFbName());
            }
            else 
            if(typeCombo.getSelectedItem().equals("General")){
                   nameField.setText(fb03Config[slotCombo.getSelectedIndex()].getGenTypeFbName());
            }
            else{  
                nameField.setText(fb03Config[slotCombo.getSelectedIndex()].getLongTypeFbName());
            }
        }
      
        nameField.repaint();
    }



    /**
     * Builds the add row with the same layout as the launch row, but every control is a disabled
     * local that nothing else in this class reads, so the choices it shows never change.
     */
    private JPanel createAddFeedbackPanel(){
		
        JPanel feedbackPanel = new JPanel();
        feedbackPanel.setLayout(new BoxLayout(feedbackPanel, BoxLayout.X_AXIS));

        //********** IOC Panel **********************//
        JPanel iocPanel = new JPanel();
        iocPanel.setLayout(new BoxLayout(iocPanel, BoxLayout.X_AXIS));
        JLabel iocLabel = new JLabel("IOC");

        // These local variables shadow the same-named fields, leaving the launch row's combos and
        // name field untouched.
        JComboBox iocCombo = new JComboBox();
        
        iocCombo.addItem("FB01");
        iocCombo.addItem("FB02");
        iocCombo.addItem("FB03");


        iocCombo.setPreferredSize(new Dimension(170, 25));
        iocCombo.setMaximumSize(new Dimension(170, 25));
        iocCombo.setEnabled(false);

        iocPanel.add(iocLabel);
        iocPanel.add(Box.createHorizontalStrut(6));
        iocPanel.add(iocCombo);
        iocPanel.setOpaque(false);

        //********** Feedback type Panel **********************//
        JPanel typePanel = new JPanel();
        typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.X_AXIS));
        JLabel typeLabel = new JLabel("TYPE");

        JComboBox typeCombo = new JComboBox();
        
        // Offers only General and Transverse, unlike the launch row.
        typeCombo.addItem("General");
        typeCombo.addItem("Transverse");

        typeCombo.setPreferredSize(new Dimension(170, 25));
        typeCombo.setMaximumSize(new Dimension(170, 25));
        typeCombo.setEnabled(false);

        typePanel.add(typeLabel);
        typePanel.add(Box.createHorizontalStrut(6));
        typePanel.add(typeCombo);
        typePanel.setOpaque(false);

		//********** Feedback slot  Panel **********************//
        JPanel slotPanel = new JPanel();
        slotPanel.setLayout(new BoxLayout(slotPanel, BoxLayout.X_AXIS));
        JLabel slotLabel = new JLabel("SLOT");

        JComboBox slotCombo = new JComboBox();


        for(int i = 1; i <= 5; i++){
            slotCombo.addItem(i);
		}

        // Preselects index 4, which shows slot 5.
        slotCombo.setSelectedIndex(4);
        slotCombo.setPreferredSize(new Dimension(170, 25));
        slotCombo.setMaximumSize(new Dimension(170, 25));
        slotCombo.setEnabled(false);
      
        slotPanel.add(slotLabel);
        slotPanel.add(Box.createHorizontalStrut(6));
        slotPanel.add(slotCombo);
        slotPanel.setOpaque(false);


	   //********** Feedback Name Panel **********************//
        JPanel namePanel = new JPanel();
        namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
        JLabel nameLabel = new JLabel("Name");

        // Left empty, and both disabled and not editable, so it only shows an inactive box.
        JTextField nameField = new JTextField();
                              
        nameField.setPreferredSize(new Dimension(170, 25));
		nameField.setMaximumSize(new Dimension(170, 25));
		nameField.setEnabled(false);
		nameField.setEditable(false);

        namePanel.add(nameLabel);
        namePanel.add(Box.createHorizontalStrut(6));
        namePanel.add(nameField);
        namePanel.setOpaque(false);

        feedbackPanel.add(iocPanel);
        feedbackPanel.add(Box.createHorizontalStrut(30));
        feedbackPanel.add(typePanel);
        feedbackPanel.add(Box.createHorizontalStrut(30));
        feedbackPanel.add(slotPanel);
        feedbackPanel.add(Box.createHorizontalStrut(30));
        feedbackPanel.add(namePanel);

        feedbackPanel.add(Box.createHorizontalGlue());
        feedbackPanel.setPreferredSize(new Dimension(600, 40));

        return feedbackPanel;
    }

	/** Process events that are specific to this
	 * panel.
	 */
    @Override
    public void processEvent(ActionEvent ev){

        // Only events whose action command equals the launch action's name are handled; other
        // commands are ignored.
        if (launchFBAction.getValue(Action.NAME).equals(ev.getActionCommand())){
            
            // Type and slot go to FBMain as zero-based indices, so Transverse is sent as 1 and the
            // slot shown as 3 is sent as 2. All four values are stored in FBMain before
            // reinitialize and enableTabs are called.
            FBMain.setCurrFBIOC((String)iocCombo.getSelectedItem());
            FBMain.setCurrFBType(typeCombo.getSelectedIndex());
            FBMain.setSlot(slotCombo.getSelectedIndex());
            FBMain.setFeedbackName(nameField.getText());

            FBMain.reinitialize();

            FBMain.enableTabs(true);
            
        }
    }
}
