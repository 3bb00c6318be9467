/*
 * Launches the feedback configuration window and keeps its settings and panels in static fields
 * that the rest of the UI reads through static getters. main loads the resource bundle and reads
 * the IOC, feedback type, one-based slot and feedback name from exactly four command-line
 * arguments, or keeps the defaults. It then calls initialize to build commonPVString before any
 * panel exists. Next it builds the frame, the save-all title panel and eight tabs in a fixed
 * order, and enableTabs depends on that order when it switches tabs 1 to 7 together. The setters
 * change the settings, but commonPVString only follows them after reinitialize, and rounding and
 * table-alignment helpers sit alongside as static utilities.
 */
package edu.stanford.slac.feedback.ui;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.err.Err;
import edu.stanford.slac.feedback.logic.FBFeedback;
import edu.stanford.slac.feedback.toolkit.swing.SLIconMgr;
import edu.stanford.slac.feedback.toolkit.swing.SLResourceMgr;
import edu.stanford.slac.feedback.ui.panel.FBActuatorsConfigPanel;
import edu.stanford.slac.feedback.ui.panel.FBFunctionsConfigPanel;
import edu.stanford.slac.feedback.ui.panel.FBMatrixConfigPanel;
import edu.stanford.slac.feedback.ui.panel.FBMeasurementsConfigPanel;
import edu.stanford.slac.feedback.ui.panel.FBOverviewConfigPanel;
import edu.stanford.slac.feedback.ui.panel.FBReferenceOrbitConfigPanel;
import edu.stanford.slac.feedback.ui.panel.FBSaveAllButtonPanel;
import edu.stanford.slac.feedback.ui.panel.FBStatesConfigPanel;
import edu.stanford.slac.feedback.ui.panel.FBTimingParamsConfigPanel;
import edu.stanford.slac.gfw.BasicFrameController;
import edu.stanford.slac.gfw.ui.BasicFrame;

import java.awt.Dimension;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class FBMain {

	/*
	 * Common settings shared by a single FB system.
	 */
	private static String APP_VERSION = "$Name:  $";
	/**
	 * These defaults apply whenever main gets anything other than exactly four arguments.
	 */
	private static String currFBIOC = "FB01"; // default
	private static int currFBType = FBFeedback.TRANSVERSE_TYPE; // default = TR
	/**
	 * Zero-based index into slotNums; main stores the one-based argument minus one, so an argument
	 * of 2 becomes index 1 and initialize picks "02".
	 */
	private static int slot = 0; // default
	private static String feedbackName = null;
	/**
	 * Only five slots exist, so a slot outside 0..4 makes initialize throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static String[] slotNums = { "01", "02", "03", "04", "05" };

	// Make this "FBCK:XX:XXNN:"
	private static String commonPVString = null;

	/**
	 * Each panel field is set once by main, and its getter returns null until main has built it.
	 */
	private static BasicFrame feedbackFrame = null;
	private static FBSaveAllButtonPanel saveAllPanel = null;
	private static JPanel overviewPanel = null;
	private static FBMeasurementsConfigPanel measPanel = null;
	private static FBActuatorsConfigPanel actPanel = null;
	private static FBStatesConfigPanel statePanel = null;
	private static FBMatrixConfigPanel matrixPanel = null;
	private static FBReferenceOrbitConfigPanel refOrbitPanel = null;
	private static FBTimingParamsConfigPanel timingPanel = null;
	private static FBFunctionsConfigPanel funcPanel = null;
	/**
	 * True only when main got four arguments; it enables the per-feedback tabs and replaces the
	 * overview with an empty panel.
	 */
	private static boolean showTabs = false;

	private FBMain() {
		super();
	}

	public static void main(String[] args) {
		try {
			// A failed bundle load exits the JVM at once, before any later SLResourceMgr.getString
			// lookup such as the frame icon.
			int resourceFileLoadStatus = SLResourceMgr.setResourceFile("edu.stanford.slac.feedback.ui.Resources",
					Locale.getDefault(), SLResourceMgr.class.getClassLoader());
			if (resourceFileLoadStatus == SLResourceMgr.RESOURCE_BUNDLE_LOAD_FAILED) {
				System.out.println("Resource failed to load");
				FBMain.shutdown();
			}

			Err.getInstance("FBConfig");
			// With any other argument count the defaults stay and the tabs stay disabled; a
			// non-numeric type or slot throws NumberFormatException, the catch below prints it,
			// and no frame is shown.
			if (args.length == 4) {
				FBMain.currFBIOC = args[0];
				FBMain.currFBType = Integer.parseInt(args[1]);
				FBMain.slot = Integer.parseInt(args[2]) - 1;
				FBMain.feedbackName = args[3];
				showTabs = true;
			}

			// Runs after the arguments are stored and before any panel is constructed, so
			// commonPVString already reflects the chosen IOC, type and slot.
			initialize();

			// Built before enableTabs runs, because enableTabs sets this panel's label and button
			// state.
			FBMain.saveAllPanel = new FBSaveAllButtonPanel();

			FBMain.feedbackFrame = new BasicFrame("FAST FEEDBACK CONFIGURATION SYSTEM");
			FBMain.feedbackFrame.setIconImage(SLIconMgr.getImage(SLResourceMgr.getString("ICON24_FEEDBACK")));

			// Show the application version in the status panel

			JLabel appVersionLabel = FBMain.feedbackFrame.getBasicPanel().getStatusPanel().getAppVersionLabel();
			appVersionLabel.setText(APP_VERSION);

			FBMain.feedbackFrame.addToTitleBar(FBMain.saveAllPanel);
			FBMain.feedbackFrame.getBasicPanel().getTitleBarPanel().validate();
			FBMain.measPanel = new FBMeasurementsConfigPanel();
			// When a feedback is chosen, tab 0 gets an empty panel and the measurement data is
			// loaded now; otherwise an FBOverviewConfigPanel fills tab 0 and measurements are not
			// refreshed here.
			if (showTabs) {
				FBMain.overviewPanel = new JPanel();
				FBMain.measPanel.refreshData();
			} else
				FBMain.overviewPanel = new FBOverviewConfigPanel();
			FBMain.actPanel = new FBActuatorsConfigPanel();
			FBMain.statePanel = new FBStatesConfigPanel();
			FBMain.matrixPanel = new FBMatrixConfigPanel();
			FBMain.refOrbitPanel = new FBReferenceOrbitConfigPanel();
			FBMain.timingPanel = new FBTimingParamsConfigPanel();
			FBMain.funcPanel = new FBFunctionsConfigPanel();

			// This order fixes the tab indexes 0 to 7 that enableTabs addresses; inserting or
			// moving a tab shifts every later index.
			FBMain.feedbackFrame.setTopTab1(FBMain.overviewPanel);
			FBMain.feedbackFrame.getBasicPanel().getTopTabbedPane().getScrollPane1().setOpaque(false);
			FBMain.feedbackFrame.getBasicPanel().getTopTabbedPane().getScrollPane1().getViewport().setOpaque(false);
			FBMain.feedbackFrame.getBasicPanel().getTopTabbedPane().setTitleAt(0, "Overview");
			FBMain.feedbackFrame.setTopTab2(FBMain.measPanel);
			FBMain.feedbackFrame.getBasicPanel().getTopTabbedPane().setTitleAt(1, "Measurements");
			FBMain.feedbackFrame.getBasicPanel().getTopTabbedPane().getScrollPane2().setOpaque(false);
			FBMain.feedbackFrame.getBasicPanel().getTopTabbedPane().getScrollPane2().getViewport().setOpaque(false);
			FBMain.feedbackFrame.addTopTab(FBMain.actPanel, "Actuators");
			FBMain.feedbackFrame.addTopTab(FBMain.statePanel, "States & Gains");
			FBMain.feedbackFrame.addTopTab(FBMain.matrixPanel, "Matrices");
			FBMain.feedbackFrame.addTopTab(FBMain.refOrbitPanel, "Reference Orbit");
			FBMain.feedbackFrame.addTopTab(FBMain.timingPanel, "Timing Patterns");
			FBMain.feedbackFrame.addTopTab(FBMain.funcPanel, "Function");
			// Called only after all eight tabs exist, because setEnabledAt on an index that is not
			// there yet would throw.
			enableTabs(showTabs);

			// Grows the frame's current size by 50 pixels in width and 200 in height; for example,
			// 800x600 becomes 850x800.
			Dimension d = FBMain.feedbackFrame.getSize();
			d.height = d.height + 200;
			d.width = d.width + 50;
			FBMain.feedbackFrame.setSize(d);
			// Puts the root split divider 730 pixels from its leading edge, then collapses the
			// message pane to its start.
			FBMain.feedbackFrame.getBasicPanel().getRootSplitPane().setDividerLocation(730);
			// Collapse the message split pane
			FBMain.feedbackFrame.getBasicPanel().getBottomMessageSplitPane().setDividerLocation(0.0);
			FBMain.feedbackFrame.getBasicPanel().getBottomMessageSplitPane().setDividerSize(-1);

			SLResourceMgr.setFrame(FBMain.feedbackFrame);
			BasicFrameController bfc = new BasicFrameController(FBMain.feedbackFrame);
			FBFrameListener bfl = new FBFrameListener();
			bfl.setHelpUrl("http://www.google.com");
			bfc.addBasicFrameListener(bfl);

			FBMain.feedbackFrame.getBasicPanel().getMessageScrollPane().getTextPane().setVisible(true);
			Message.log("Feedback Configuration System successfully launched!");
			Message.log("Loaded all the measurements configuration data");
			FBMain.feedbackFrame.getBasicPanel().getStatusPanel().getInfoTextPane().setVisible(false);
			FBMain.feedbackFrame.getBasicPanel().getStatusPanel().getProgressBar().setVisible(false);
			// The frame is made visible on the Swing event thread, after all the setup above has
			// run on the calling thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					FBMain.feedbackFrame.setVisible(true);
				}
			});

		} catch (Exception e) {
			// A setup failure is only printed, and the frame is then never made visible.
			e.printStackTrace();
		}
	}

	/**
	 * @return the feedbackFrame
	 */
	public static BasicFrame getFeedbackFrame() {
		return FBMain.feedbackFrame;
	}

	/**
	 * @return the overviewPanel
	 */
	public static JPanel getOverviewPanel() {
		return FBMain.overviewPanel;
	}

	/**
	 * @return the measPanel
	 */
	public static FBMeasurementsConfigPanel getMeasPanel() {
		return FBMain.measPanel;
	}

	/**
	 * @return the actPanel
	 */
	public static FBActuatorsConfigPanel getActPanel() {
		return FBMain.actPanel;
	}

	/**
	 * @return the statePanel
	 */
	public static FBStatesConfigPanel getStatePanel()
	{
		return statePanel;
	}

	/**
	 * @return the matrixPanel
	 */
	public static FBMatrixConfigPanel getMatrixPanel() {
		return matrixPanel;
	}

	/**
	 * @return the refOrbitPanel
	 */
	public static FBReferenceOrbitConfigPanel getRefOrbitPanel() {
		return refOrbitPanel;
	}

	/**
	 * @return the timingPanel
	 */
	public static FBTimingParamsConfigPanel getTimingPanel() {
		return timingPanel;
	}

	/**
	 * @return the funcPanel
     */
	public static FBFunctionsConfigPanel getFuncPanel() {
		return funcPanel;
	}

	/**
	 * @return the saveAllPanel
	 */
	public static FBSaveAllButtonPanel getSaveAllPanel() {
		return saveAllPanel;
	}

	/**
	 * Switches tabs 1 to 7 together. Enabling also selects Measurements, disables Overview and
	 * shows the feedback name in the title panel. Disabling restores the generic label and leaves
	 * tab 0's state unchanged. In both cases save-all follows the flag. feedbackFrame and
	 * saveAllPanel must already be set.
	 */
	public static void enableTabs(boolean enable) {
		FBMain.feedbackFrame.getBasicPanel().getTopTabbedPane().setEnabledAt(1, enable);
		FBMain.feedbackFrame.getBasicPanel().getTopTabbedPane().setEnabledAt(2, enable);
		FBMain.feedbackFrame.getBasicPanel().getTopTabbedPane().setEnabledAt(3, enable);
		FBMain.feedbackFrame.getBasicPanel().getTopTabbedPane().setEnabledAt(4, enable);
		FBMain.feedbackFrame.getBasicPanel().getTopTabbedPane().setEnabledAt(5, enable);
		FBMain.feedbackFrame.getBasicPanel().getTopTabbedPane().setEnabledAt(6, enable);
		FBMain.feedbackFrame.getBasicPanel().getTopTabbedPane().setEnabledAt(7, enable);
		if (enable) {
			getSaveAllPanel().setNameLabel(getFeedbackName());
			FBMain.feedbackFrame.getBasicPanel().getTopTabbedPane().setSelectedIndex(1);
			FBMain.feedbackFrame.getBasicPanel().getTopTabbedPane().setEnabledAt(0, false);
		} else
			getSaveAllPanel().setNameLabel("Feedback Configuration");
		getSaveAllPanel().getSaveAllButton().setEnabled(enable);
	}

	private void reinitializePanels() {
		FBMain.measPanel.setFirstTime(true);
		FBMain.actPanel.setFirstTime(true);
		FBMain.timingPanel.setFirstTime(true);
	}

	/**
	 * Exits the application.
	 */
	public static void shutdown() {
		// Ends the JVM with status 0 and does no other cleanup.
		System.exit(0);
	}

	/**
	 * formatDouble() is a function used to format a number to the specified
	 * number of decimal places.
	 * 
	 * @param fractionDigits
	 *            number of decimal places
	 * @param value
	 *            value to be rounded
	 * @return formatted value
	 */

	public static double formatDouble(int fractionDigits, double value) {
		/*
		 * Rounds a double to fractionDigits number of digits. One decimal
		 * place is handled by toTenths().
		 */

		if (fractionDigits == 1)
			return toTenths(value);
		// Math.rint rounds ties to the even neighbour: formatDouble(2, 3.14159) gives
		// rint(314.159) = 314, then 3.14, while formatDouble(0, 2.5) gives 2.0.
		double resolution = Math.pow(10, fractionDigits);
		return Math.rint(value * resolution) / resolution;
	}

	/**
	 * toTenths() is a function used round decimal values to tenths.
	 * 
	 * @param value
	 *            double to be rounded
	 * @return decimal value rounded to tenths
	 */

	public static double toTenths(double value) {
		int temp;
		// Works in whole hundredths: the cast drops thousandths, and clearing the last digit after
		// the +7 offset rounds hundredths of 5 or more up. For example, 1.23 gives 123, 32898,
		// 32890, 120 and then 1.2; 1.15 gives 115, 32890, 120 and 1.2; -1.23 gives -123, 32652,
		// 32650, -120 and -1.2.
		temp = (32768 + 7) + (int) (value * 100);
		temp = temp - temp % 10;
		temp = temp - (32768 + 2);
		return temp / 100.0;
	}

	/**
	 * alignTableCells() is a function used to align table cells.
	 * 
	 * @param table
	 *            table containing the cells
	 * @param column
	 *            column to check for data to align
	 * @param align
	 *            use cellRenderer.RIGHT, cellRenderer.LEFT, or
	 *            cellRenderer.CENTER for param
	 */

	public static void alignTableCells(JTable table, int column, int align) {
		// Each call installs a new renderer, replacing whatever renderer the column had; column is
		// a column-model index and align is one of the SwingConstants alignment values.
		DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
		dtcr.setHorizontalAlignment(align);
		TableColumnModel tcm = table.getColumnModel();
		TableColumn tc = tcm.getColumn(column);
		tc.setCellRenderer(dtcr);
	}

	public static String getAPP_VERSION() {
		// main copies this into the status label once, so changing it later through the setter
		// does not update the label.
		return APP_VERSION;
	}

	public static void setAPP_VERSION(String app_version) {
		APP_VERSION = app_version;
	}

	/**
	 * @return the currFBIOC
	 */
	public static String getCurrFBIOC() {
		return currFBIOC;
	}

	/**
	 * @param currFBIOC
	 *            the currFBIOC to set
	 */
	public static void setCurrFBIOC(String currFBIOC) {
		// Does not touch commonPVString; call reinitialize afterwards for the new IOC to take
		// effect.
		FBMain.currFBIOC = currFBIOC;
	}

	/**
	 * @return the currFBType
	 */
	public static int getCurrFBType() {
		return currFBType;
	}

	/**
	 * @param currFBType
	 *            the currFBType to set
	 */
	public static void setCurrFBType(int currFBType) {
		// Types other than general, transverse or longitudinal give "GN" in commonPVString on the
		// next initialize.
		FBMain.currFBType = currFBType;
	}

	/**
	 * @return the slot
	 */
	public static int getSlot() {
		return slot;
	}

	/**
	 * @param slot
	 *            the slot to set
	 */
	public static void setSlot(int slot) {
		// Expects a zero-based index 0..4, unlike main's one-based argument, and needs
		// reinitialize to reach commonPVString.
		FBMain.slot = slot;
	}

	/**
	 * @return the feedbackName
	 */
	public static String getFeedbackName() {
		return feedbackName;
	}

	/**
	 * @param feedbackName
	 *            the feedbackName to set
	 */
	public static void setFeedbackName(String feedbackName) {
		// enableTabs reads this for the title label, but only when it enables the tabs.
		FBMain.feedbackName = feedbackName;
	}

	/**
	 * Builds commonPVString as FBCK:<IOC>:<type><slot>:; for example, the defaults FB01,
	 * transverse type and slot 0 give "FBCK:FB01:TR01:", and an unmatched type keeps the "GN"
	 * starting value.
	 */
	private static void initialize() {
		String currFBTypeStr = "GN";
		switch (currFBType) {
		case FBFeedback.GENERAL_TYPE:
			currFBTypeStr = "GN";
			break;
		case FBFeedback.TRANSVERSE_TYPE:
			currFBTypeStr = "TR";
			break;
		case FBFeedback.LONGITUDINAL_TYPE:
			currFBTypeStr = "LG";
			break;
		default:
			break;
		}

		/*
		 * Arrays are zero-based
		 */
		String currFBSlot = slotNums[slot];

		// Make this "FBCK:XX:XXNN:"
		commonPVString = "FBCK:" + FBMain.currFBIOC + ":" + currFBTypeStr + currFBSlot + ":";
	}

	/**
	 * @return the commonPVString
	 */
	public static String getCommonPVString() {
		return commonPVString;
	}

	/**
	 * @param commonPVString
	 *            the commonPVString to set
	 */
	public static void setCommonPVString(String commonPVString) {
		// Any value set here is overwritten by the next initialize or reinitialize call.
		FBMain.commonPVString = commonPVString;
	}
	
	public static void reinitialize()
	{
		// Recomputes commonPVString from the current IOC, type and slot, which is how the setters'
		// changes reach it.
		initialize();
	}

}
