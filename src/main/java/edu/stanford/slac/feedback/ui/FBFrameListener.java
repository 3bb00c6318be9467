/*
 * Handles the main frame's tab changes and toolbar buttons for the feedback configuration
 * application, reaching each panel through FBMain's static getters. Selecting a configuration tab
 * reloads that panel's data. Exit checks the seven configuration panels for unsaved changes and
 * asks before shutting down. Help is passed to BasicFrameListener only for the physics user, and
 * the logbook button hands the first showing panel to a new LogbookEntry.
 */
package edu.stanford.slac.feedback.ui;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.Save2Logbook.KeywordEnum;
import edu.stanford.slac.Save2Logbook.LocationEnum;
import edu.stanford.slac.Save2Logbook.LogbookEntry;
import edu.stanford.slac.Save2Logbook.SeverityEnum;
import edu.stanford.slac.feedback.toolkit.swing.SLAlert;
import edu.stanford.slac.gfw.BasicFrameListener;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

/**
 * This class processes events made by the FBFrame object.
 *
 */
public class FBFrameListener extends BasicFrameListener {
  
/**
 * Indices in the top tabbed pane. Index 0 and any index above 7 match none of them, so selecting
 * those tabs refreshes nothing.
 */
private static int MEAS_CONFIG_TAB = 1;
private static int ACT_CONFIG_TAB = 2;
private static int STATES_CONFIG_TAB = 3;
private static int MATRICES_CONFIG_TAB = 4;
private static int REFORBIT_CONFIG_TAB = 5;
private static int TIMING_CONFIG_TAB = 6;
private static int FUNCTION_CONFIG_TAB = 7;
                                          
  /**
   * Reads the selected index of the tabbed pane that sent the event and refreshes only the
   * matching panel, so a panel reloads its data each time its tab is chosen.
   */
  public void topTabChanged(ChangeEvent e) {
    // The Measurement Configuration panel
    if (MEAS_CONFIG_TAB == ((JTabbedPane) e.getSource()).getSelectedIndex()) {
      FBMain.getMeasPanel().refreshData();  
    // The Actuator Configuration panel
    } else if (ACT_CONFIG_TAB == ((JTabbedPane) e.getSource()).getSelectedIndex()) {
      FBMain.getActPanel().refreshData();
    // The States Configuration panel
    } else if (STATES_CONFIG_TAB == ((JTabbedPane) e.getSource()).getSelectedIndex()) {
      FBMain.getStatePanel().refreshData();
    // The Matrices Configuration panel
    } else if (MATRICES_CONFIG_TAB == ((JTabbedPane) e.getSource()).getSelectedIndex()) {
      FBMain.getMatrixPanel().refreshData();
    // The Ref Orbit Configuration panel
    } else if (REFORBIT_CONFIG_TAB == ((JTabbedPane) e.getSource()).getSelectedIndex()) {
      FBMain.getRefOrbitPanel().refreshData();
    // The Timing Configuration panel
    } else if (TIMING_CONFIG_TAB == ((JTabbedPane) e.getSource()).getSelectedIndex()) {
      FBMain.getTimingPanel().refreshData();
    // The Functions Configuration panel
    } else if (FUNCTION_CONFIG_TAB == ((JTabbedPane) e.getSource()).getSelectedIndex()) {
      FBMain.getFuncPanel().refreshData();
    }
  }
  
  public void exitButtonPressed(ActionEvent e) {
    // The OR stops at the first panel that reports changes, so later panels are not asked once one
    // has changed.
    if (FBMain.getMeasPanel().hasConfigChanged() || 
        FBMain.getActPanel().hasConfigChanged() ||
        FBMain.getStatePanel().hasConfigChanged() ||
        FBMain.getMatrixPanel().hasConfigChanged() ||
        FBMain.getRefOrbitPanel().hasConfigChanged() ||
        FBMain.getTimingPanel().hasConfigChanged() ||
        FBMain.getFuncPanel().hasConfigChanged()
       ) {
      int response = 
        SLAlert.showConfirmDialogFromResource(
          FBMain.getFeedbackFrame(), "DLG_CONFIRM_EXIT_MSG","APP_DISCRIPTOR", JOptionPane.YES_NO_CANCEL_OPTION);
      // YES saves through the save-all panel and does not call shutdown, so the application keeps
      // running. NO shuts down without saving. CANCEL, or closing the prompt, matches no case and
      // does nothing.
      switch (response) {
        case JOptionPane.YES_OPTION: 
          Message.info("Saving the config changes...");
          FBMain.getSaveAllPanel().save();
          break;
        case JOptionPane.NO_OPTION:
          FBMain.shutdown();
          break;
      }
    }
    // No changes, so let's just exit
    else {
      FBMain.shutdown();
    }
  }
  
  public void helpButtonPressed(ActionEvent e) {
    // The user name is the text of the status panel's user label, and it must match "physics"
    // exactly, case included.
    String user = FBMain.getFeedbackFrame().getBasicPanel().getStatusPanel().getUserLabel().getText();
    if ("physics".equals(user)) {
        // Let the basic frame listener do the work
        super.helpButtonPressed(e);
    } 
    else {
    	Message.warning("Sorry! Help feature works only on physics account!");
    }
  }
  
  public void toLogBookButtonPressed(ActionEvent e) {
    // This empty panel is used when none of the eight checked panels is showing.
    JPanel panel = new JPanel();
    // Checks the panels in a fixed order and takes the first one showing, so if several report
    // showing, the one earliest in this order is used.
    if (FBMain.getMeasPanel().isShowing()) {
    	
    	System.out.println("meas panel showing...");
    	panel = FBMain.getMeasPanel();
    }
    else if (FBMain.getActPanel().isShowing()) {
    	panel = FBMain.getActPanel();
    	System.out.println("act panel showing...");
    }
    else if (FBMain.getStatePanel().isShowing()) {
    	panel = FBMain.getStatePanel();
    	System.out.println("state panel showing...");
    }
    else if (FBMain.getMatrixPanel().isShowing()) {
    	System.out.println("matrix panel showing...");
    	panel = FBMain.getMatrixPanel();
    }
    else if (FBMain.getRefOrbitPanel().isShowing()) {
    	panel = FBMain.getRefOrbitPanel();
    	System.out.println("ref orbit panel showing...");
    }
    else if (FBMain.getTimingPanel().isShowing()) {
    	panel = FBMain.getTimingPanel();
    	System.out.println("timing panel showing...");
    }
    else if (FBMain.getFuncPanel().isShowing()) {
    	System.out.println("func panel showing...");
    	panel = FBMain.getFuncPanel();
    }
    else if (FBMain.getOverviewPanel().isShowing()){
    	System.out.println("overview panel showing...");
    	panel = FBMain.getOverviewPanel();
    }
	
    // The LogbookEntry constructor receives the chosen panel, the main frame, fixed texts naming
    // the app and a screen capture, DOCU severity, and no location or keyword. The new object is
    // not kept.
    new LogbookEntry(Boolean.TRUE,
                         panel,
                         FBMain.getFeedbackFrame(), 
                         null, 
                         null,
                         "Fast Feedback Configuration App",
                         "Feedback Config GUI",  
                         "Screen capture from Feedback config app",
                         SeverityEnum.DOCU,
                         LocationEnum.NOTSET,
                         KeywordEnum.NONE);
  }
}
