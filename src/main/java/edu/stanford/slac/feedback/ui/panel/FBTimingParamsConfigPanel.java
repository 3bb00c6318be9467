/*
 * A Swing panel that shows, for four points of interest, which timing masks are included and which
 * are excluded, lets the user pick new ones in a chooser window, and writes changed picks back
 * through a manager. Construction builds four stacked steps, each with a read-only inclusion field
 * plus edit button and a read-only exclusion field. refreshData loads four short arrays once from
 * an FBTimingParamsManager and turns each set bit into a mask name via the
 * TimingPatternChooserManager. An edit button reaches processEvent, which opens a chooser window;
 * Save there replaces that POI's array, marks it changed and redraws its fields. saveChangesToIOC
 * writes back only the arrays marked changed, so it needs refreshData to have created the manager
 * first.
 */
package edu.stanford.slac.feedback.ui.panel;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.feedback.logic.FBTimingParamsManager;
import edu.stanford.slac.feedback.toolkit.swing.SLAction;
import edu.stanford.slac.feedback.toolkit.swing.SLAlert;
import edu.stanford.slac.feedback.toolkit.swing.SLButton;
import edu.stanford.slac.feedback.toolkit.swing.SLResourceMgr;
import edu.stanford.slac.feedback.ui.FBMain;
import edu.stanford.slac.feedback.ui.action.SLEditPattern1Action;
import edu.stanford.slac.feedback.ui.action.SLEditPattern2Action;
import edu.stanford.slac.feedback.ui.action.SLEditPattern3Action;
import edu.stanford.slac.feedback.ui.action.SLEditPattern4Action;
import edu.stanford.slac.timing.logic.TimingPatternChooserManager;
import edu.stanford.slac.timing.ui.panel.TimingPatternChooserPanel;

import gov.sns.ca.ChannelException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Allows user to configure the timing parameters for the feedback systems.
 */
public class FBTimingParamsConfigPanel extends SLBaseContentPanel {

	/**
	 * One titled step per POI; each wraps the matching step content panel and is stacked by
	 * setupWorkPanel.
	 */
	private SLEditPanel step1EditPanel = null;
	private SLEditPanel step2EditPanel = null;
	private SLEditPanel step3EditPanel = null;
	private SLEditPanel step4EditPanel = null;

	/**
	 * Content panels hold nothing but inclExclPanels[0..3], one per step.
	 */
	private JPanel step1ContentPanel = null;
	private JPanel step2ContentPanel = null;
	private JPanel step3ContentPanel = null;
	private JPanel step4ContentPanel = null;
	/**
	 * Index i of this array and of the mask field, button and action arrays below all belong to
	 * POI i+1.
	 */
	private JPanel[] inclExclPanels = new JPanel[4];

	/**
	 * Read-only fields; their text is set only by the populate methods, which list mask names
	 * separated by spaces.
	 */
	private JTextField[] inclMaskTextFlds = new JTextField[4];
	private JTextField[] exclMaskTextFlds = new JTextField[4];

	/**
	 * Buttons are built in setupInclusionExclusionPanels from editPatternActions at the same
	 * index, so a click on button i fires action i.
	 */
	private SLButton[] editPatternButtons = new SLButton[4];
	
	/**
	 * Field initializers run before the constructor body, so these actions already exist when
	 * initialize() builds the buttons; each receives this panel while it is still being
	 * constructed.
	 */
	private SLAction editPattern1Action = new SLEditPattern1Action(this);
	private SLAction editPattern2Action = new SLEditPattern2Action(this);
	private SLAction editPattern3Action = new SLEditPattern3Action(this);
	private SLAction editPattern4Action = new SLEditPattern4Action(this);
	/**
	 * Order matters: element i is placed on the inclusion row of POI i+1.
	 */
	private SLAction[] editPatternActions = { editPattern1Action,
			editPattern2Action, editPattern3Action, editPattern4Action };
	/**
	 * Raw mask words per POI: elements 0 to 9 carry inclusion bits, elements from 10 on carry
	 * exclusion bits, and the last element is never decoded. They stay null until refreshData
	 * succeeds.
	 */
	private short[] poi1Data = null;
	private short[] poi2Data = null;
	private short[] poi3Data = null;
	private short[] poi4Data = null;
	
	/**
	 * Created on the first refreshData call and used again by saveChangesToIOC to write the arrays
	 * back.
	 */
	private FBTimingParamsManager timingMgr = null;
	/**
	 * Maps a mask number to the name shown in the text fields; fetched at the end of initialize().
	 */
	private TimingPatternChooserManager timingChooserMgr = null;
	/**
	 * Reassigned on every edit click for the matching POI.
	 */
	private TimingPatternChooserPanel chooserPanel1 = null;
	private TimingPatternChooserPanel chooserPanel2 = null;
	private TimingPatternChooserPanel chooserPanel3 = null;
	private TimingPatternChooserPanel chooserPanel4 = null;
	/**
	 * Reassigned on every edit click; setupTimingPatternChooserFrame also reuses frame1.
	 */
	private JFrame frame1 = null;
	private JFrame frame2 = null;
	private JFrame frame3 = null;
	private JFrame frame4 = null;
	/**
	 * Makes refreshData load from the channels only once, until setFirstTime(true) is called.
	 */
	private boolean firstTime = true;
	/**
	 * Set by the Save listener in processEvent and read by saveChangesToIOC and hasConfigChanged.
	 */
	private boolean poi1Changed = false;
	private boolean poi2Changed = false;
	private boolean poi3Changed = false;
	private boolean poi4Changed = false;

	public FBTimingParamsConfigPanel() {
		super();
		initialize();
		setOpaque(false);
	}

	/**
	 * Does some setting up of this instance
	 * 
	 */
	private void initialize() {
		// Order is required: the content panels wrap inclExclPanels, the edit panels wrap the
		// content panels, and the work panel adds the edit panels. Any exception is only printed,
		// leaving the panel partly built.
		try {
			setupInclusionExclusionPanels();
			setupEditPanels();
			setupWorkPanel();
			// Must be set before any populate method runs, since they look up mask names through
			// it.
			timingChooserMgr = TimingPatternChooserManager.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Refreshes the data in this panel
	 */
	public void refreshData() {
		// The whole block runs only while firstTime is true; it is cleared even after a failure,
		// so a failed load is not retried until setFirstTime(true).
		if (firstTime) {
			try {
				// If this or any get call throws, the catch shows a dialog, the remaining arrays
				// keep their earlier values and the text fields are not updated.
				timingMgr = new FBTimingParamsManager();
				poi1Data = timingMgr.getPoi1Data();
				poi2Data = timingMgr.getPoi2Data();
				poi3Data = timingMgr.getPoi3Data();
				poi4Data = timingMgr.getPoi4Data();
				// Decodes all four arrays at once, so any that came back null would throw here and
				// end in the same error dialog.
				populateInclusionExclusionTextFields();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null,
						"Could not connect to one or more channels associated with "
								+ "timing pattern configs",
						"Sorry! Unable to connect to the PVs!",
						JOptionPane.ERROR_MESSAGE);
			}
			firstTime = false;
		}
	}
	
	/**
	 * @param first
	 *            the firstTime to set
	 */
	public void setFirstTime(boolean first) {
		// Setting true makes the next refreshData create a new manager and reread all four arrays;
		// the changed flags are not touched.
		this.firstTime = first;
	}

	/**
	 * Create and setup all the inclusion and exclusion mask panels (for PoI
	 * 1,2,3 and 4)
	 */
	private void setupInclusionExclusionPanels() {
		// Each pass builds a vertical panel with an inclusion row (label, field, edit button) and
		// an exclusion row (label, field), each followed by a 6-pixel gap.
		for (int i = 0; i < inclExclPanels.length; i++) {
			inclExclPanels[i] = new JPanel();
			inclExclPanels[i].setLayout(new BoxLayout(inclExclPanels[i],
					BoxLayout.Y_AXIS));

			JPanel inclMaskPanel = new JPanel();
			inclMaskPanel.setLayout(new BoxLayout(inclMaskPanel,
					BoxLayout.X_AXIS));

			JLabel inclLabel = new JLabel("INCLUSION MASK");
			inclMaskPanel.add(inclLabel);
			// The inclusion and exclusion rows use struts of 9 and 6 pixels after their labels.
			inclMaskPanel.add(Box.createHorizontalStrut(9));
			inclMaskTextFlds[i] = new JTextField();
			// Users cannot type masks; the fields change only through the chooser window.
			inclMaskTextFlds[i].setEditable(false);
			// Setting the maximum as well keeps the horizontal BoxLayout from stretching the field
			// past 600 pixels.
			inclMaskTextFlds[i].setPreferredSize(new Dimension(600, 25));
			inclMaskTextFlds[i].setMaximumSize(new Dimension(600, 25));
			inclMaskPanel.add(inclMaskTextFlds[i]);
			inclMaskPanel.add(Box.createHorizontalStrut(38));
			// Only the inclusion row gets a button; it opens the chooser for both masks of this
			// POI.
			editPatternButtons[i] = new SLButton(editPatternActions[i],
					SLButton.BORDER_STYLE_LINE);
			inclMaskPanel.add(editPatternButtons[i]);
			inclMaskPanel.add(Box.createHorizontalGlue());
			inclMaskPanel.setOpaque(false);

			inclExclPanels[i].add(inclMaskPanel);
			inclExclPanels[i].add(Box.createVerticalStrut(6));

			JPanel exclMaskPanel = new JPanel();
			exclMaskPanel.setLayout(new BoxLayout(exclMaskPanel,
					BoxLayout.X_AXIS));

			JLabel exclLabel = new JLabel("EXCLUSION MASK");
			exclMaskPanel.add(exclLabel);
			exclMaskPanel.add(Box.createHorizontalStrut(6));
			exclMaskTextFlds[i] = new JTextField();
			exclMaskTextFlds[i].setEditable(false);
			exclMaskTextFlds[i].setPreferredSize(new Dimension(600, 25));
			exclMaskTextFlds[i].setMaximumSize(new Dimension(600, 25));
			exclMaskPanel.add(exclMaskTextFlds[i]);
			exclMaskPanel.add(Box.createHorizontalGlue());
			exclMaskPanel.setOpaque(false);

			inclExclPanels[i].add(exclMaskPanel);
			inclExclPanels[i].add(Box.createVerticalStrut(6));
			inclExclPanels[i].setOpaque(false);
		}
	}

	/**
	 * Setup all the content panels
	 */
	private void setupContentPanels() {
		// Each step method stores its panel in a field that setupEditPanels reads right after, so
		// this must run first there.
		setupStep1ContentPanel();
		setupStep2ContentPanel();
		setupStep3ContentPanel();
		setupStep4ContentPanel();
	}

	/**
	 * Setup content panel for step 1
	 */
	private void setupStep1ContentPanel() {
		step1ContentPanel = new JPanel();
		step1ContentPanel.setLayout(new BoxLayout(step1ContentPanel,
				BoxLayout.Y_AXIS));
		step1ContentPanel.setOpaque(false);
		// A Swing component has a single parent, so each inclExclPanels element goes into one step
		// only.
		step1ContentPanel.add(inclExclPanels[0]);
	}

	/**
	 * Setup content panel for step 2
	 */
	private void setupStep2ContentPanel() {
		step2ContentPanel = new JPanel();
		step2ContentPanel.setLayout(new BoxLayout(step2ContentPanel,
				BoxLayout.Y_AXIS));
		step2ContentPanel.setOpaque(false);
		step2ContentPanel.add(inclExclPanels[1]);
	}

	/**
	 * Setup content panel for step 3
	 */
	private void setupStep3ContentPanel() {
		step3ContentPanel = new JPanel();
		step3ContentPanel.setLayout(new BoxLayout(step3ContentPanel,
				BoxLayout.Y_AXIS));
		step3ContentPanel.setOpaque(false);
		step3ContentPanel.add(inclExclPanels[2]);
	}

	/**
	 * Setup content panel for step 4
	 */
	private void setupStep4ContentPanel() {
		step4ContentPanel = new JPanel();
		step4ContentPanel.setLayout(new BoxLayout(step4ContentPanel,
				BoxLayout.Y_AXIS));
		step4ContentPanel.setOpaque(false);
		step4ContentPanel.add(inclExclPanels[3]);
	}

	/**
	 * Setup all the edit panels that will be contained in the work area
	 */
	private void setupEditPanels() {
		// Titles and subtitles are looked up by key from SLResourceMgr; the last argument is
		// passed as an empty string for every step.
		setupContentPanels();
		step1EditPanel = new SLEditPanel(step1ContentPanel,
				SLResourceMgr.getString("LABEL_CONFIG_TIMING_PAGE_STEP1_TITLE"),
				SLResourceMgr
						.getString("LABEL_CONFIG_TIMING_PAGE_STEP1_SUBTITLE"),
				"");
		step2EditPanel = new SLEditPanel(step2ContentPanel,
				SLResourceMgr.getString("LABEL_CONFIG_TIMING_PAGE_STEP2_TITLE"),
				SLResourceMgr
						.getString("LABEL_CONFIG_TIMING_PAGE_STEP2_SUBTITLE"),
				"");
		step3EditPanel = new SLEditPanel(step3ContentPanel,
				SLResourceMgr.getString("LABEL_CONFIG_TIMING_PAGE_STEP3_TITLE"),
				SLResourceMgr
						.getString("LABEL_CONFIG_TIMING_PAGE_STEP3_SUBTITLE"),
				"");
		step4EditPanel = new SLEditPanel(step4ContentPanel,
				SLResourceMgr.getString("LABEL_CONFIG_TIMING_PAGE_STEP4_TITLE"),
				SLResourceMgr
						.getString("LABEL_CONFIG_TIMING_PAGE_STEP4_SUBTITLE"),
				"");
	}

	/**
	 * Setup the overall work area panel for this panel
	 */
	private void setupWorkPanel() {
		// Steps are stacked top to bottom, each followed by a step-style separator, including
		// after step 4.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(SLEditPanel.getGroupPanelBorder());
		add(step1EditPanel);
		add(SLEditPanel.getSeparator(SLEditPanel.STYLE_STEP));
		add(step2EditPanel);
		add(SLEditPanel.getSeparator(SLEditPanel.STYLE_STEP));
		add(step3EditPanel);
		add(SLEditPanel.getSeparator(SLEditPanel.STYLE_STEP));
		add(step4EditPanel);
		add(SLEditPanel.getSeparator(SLEditPanel.STYLE_STEP));
	}
	
	/**
	 * Populates the text fields that show the inclusion and exclusion mask names
	 */
	private void populateInclusionExclusionTextFields() {
		// Each call needs its poi array and timingChooserMgr to be non-null.
		populateInclusionExclusionTextField1();
		populateInclusionExclusionTextField2();
		populateInclusionExclusionTextField3();
		populateInclusionExclusionTextField4();
	}
	
	/**
	 * Populates the text field for POI 1
	 */
	private void populateInclusionExclusionTextField1() {
		// Builds two space-separated name lists from poi1Data. The other three populate methods
		// repeat these steps for their own array and text-field index.
		StringBuffer inclTextFieldBuf = new StringBuffer();
		StringBuffer exclTextFieldBuf = new StringBuffer();
		// The last element is skipped; an array of length 0 or 1 runs no passes and leaves both
		// fields empty.
		for (int i = 0; i < poi1Data.length - 1; i++) {
			short poiElement = poi1Data[i];
			// The short widens to int; a negative value sign-extends, so the string has 32
			// characters and the padding does nothing.
			StringBuilder binstrbuf = new StringBuilder(toBinaryString(poiElement, 16));
			// After reversing, character ii is bit ii of the value, least significant bit first.
			String binstr = binstrbuf.reverse().toString();
			// Keeps only the low 16 bits. Example: -32768 gives 17 ones then 15 zeros; reversed
			// and cut, only index 15 is '1'.
			binstr = binstr.substring(0, 16);
			for (int ii = 0; ii < binstr.length(); ii++) {
				if (binstr.charAt(ii) == '1') {
					// Words 0 to 9 cover inclusion masks 0 to 159. Example: poi1Data[2] = 5 sets
					// bits 0 and 2, giving masks 32 and 34.
					if (i <= 9) {
						inclTextFieldBuf.append(timingChooserMgr
								.getMaskName((short) (ii + 16 * i)));
						inclTextFieldBuf.append(" ");
					} else {
						// Exclusion words restart numbering at 0. Example: poi1Data[11] = -32768
						// has only bit 15 set, giving mask 15 + 16 * 1 = 31.
						exclTextFieldBuf.append(timingChooserMgr
								.getMaskName((short) (ii + 16 * (i - 10))));
						exclTextFieldBuf.append(" ");
					}
				}
			}
		}
		// Replaces the whole text, so names from an earlier decode do not remain.
		inclMaskTextFlds[0].setText(inclTextFieldBuf.toString());
		exclMaskTextFlds[0].setText(exclTextFieldBuf.toString());
		// Asks Swing to lay the fields out again after the text change.
		inclMaskTextFlds[0].revalidate();
		exclMaskTextFlds[0].revalidate();
	}
	
	/**
	 * Populates the text field for POI 2
	 */
	private void populateInclusionExclusionTextField2() {
		// Same decoding as the POI 1 method, applied to poi2Data and shown in field index 1.
		StringBuffer inclTextFieldBuf = new StringBuffer();
		StringBuffer exclTextFieldBuf = new StringBuffer();
		for (int i = 0; i < poi2Data.length - 1; i++) {
			short poiElement = poi2Data[i];
			StringBuilder binstrbuf = new StringBuilder(toBinaryString(poiElement, 16));
			String binstr = binstrbuf.reverse().toString();
			binstr = binstr.substring(0, 16);
			for (int ii = 0; ii < binstr.length(); ii++) {
				if (binstr.charAt(ii) == '1') {
					if (i <= 9) {
						inclTextFieldBuf.append(timingChooserMgr
								.getMaskName((short) (ii + 16 * i)));
						inclTextFieldBuf.append(" ");
					} else {
						exclTextFieldBuf.append(timingChooserMgr
								.getMaskName((short) (ii + 16 * (i - 10))));
						exclTextFieldBuf.append(" ");
					}
				}
			}
		}
		inclMaskTextFlds[1].setText(inclTextFieldBuf.toString());
		exclMaskTextFlds[1].setText(exclTextFieldBuf.toString());
		inclMaskTextFlds[1].revalidate();
		exclMaskTextFlds[1].revalidate();
	}
	
	/**
	 * Populates the text field for POI 3
	 */
	private void populateInclusionExclusionTextField3() {
		StringBuffer inclTextFieldBuf = new StringBuffer();
		StringBuffer exclTextFieldBuf = new StringBuffer();
		// Same decoding as the POI 1 method, applied to poi3Data and shown in field index 2.
		for (int i = 0; i < poi3Data.length - 1; i++) {
			short poiElement = poi3Data[i];
			StringBuilder binstrbuf = new StringBuilder(toBinaryString(poiElement, 16));
			String binstr = binstrbuf.reverse().toString();
			binstr = binstr.substring(0, 16);
			for (int ii = 0; ii < binstr.length(); ii++) {
				if (binstr.charAt(ii) == '1') {
					if (i <= 9) {
						inclTextFieldBuf.append(timingChooserMgr
								.getMaskName((short) (ii + 16 * i)));
						inclTextFieldBuf.append(" ");
					} else {
						exclTextFieldBuf.append(timingChooserMgr
								.getMaskName((short) (ii + 16 * (i - 10))));
						exclTextFieldBuf.append(" ");
					}
				}
			}
		}
		inclMaskTextFlds[2].setText(inclTextFieldBuf.toString());
		exclMaskTextFlds[2].setText(exclTextFieldBuf.toString());
		inclMaskTextFlds[2].revalidate();
		exclMaskTextFlds[2].revalidate();
	}
	
	/**
	 * Populates the text field for POI 4
	 */
	private void populateInclusionExclusionTextField4() {
		StringBuffer inclTextFieldBuf = new StringBuffer();
		StringBuffer exclTextFieldBuf = new StringBuffer();
		// Same decoding as the POI 1 method, applied to poi4Data and shown in field index 3.
		for (int i = 0; i < poi4Data.length - 1; i++) {
			short poiElement = poi4Data[i];
			StringBuilder binstrbuf = new StringBuilder(toBinaryString(poiElement, 16));
			String binstr = binstrbuf.reverse().toString();
			binstr = binstr.substring(0, 16);
			for (int ii = 0; ii < binstr.length(); ii++) {
				if (binstr.charAt(ii) == '1') {
					if (i <= 9) {
						inclTextFieldBuf.append(timingChooserMgr
								.getMaskName((short) (ii + 16 * i)));
						inclTextFieldBuf.append(" ");
					} else {
						exclTextFieldBuf.append(timingChooserMgr
								.getMaskName((short) (ii + 16 * (i - 10))));
						exclTextFieldBuf.append(" ");
					}
				}
			}
		}
		inclMaskTextFlds[3].setText(inclTextFieldBuf.toString());
		exclMaskTextFlds[3].setText(exclTextFieldBuf.toString());
		inclMaskTextFlds[3].revalidate();
		exclMaskTextFlds[3].revalidate();
	}
	
	/**
	 * Converts the given integer to its binary string (2's complement),
	 * left-padded with 0's to at least the given width
	 * 
	 * @param number the integer to convert to binary string
	 * @param padding Pads the binary with 0's to the given width
	 * @return the binary string
	 */
	String toBinaryString(int number, int padding) {
        // Integer.toBinaryString gives two's complement with no leading zeros, e.g. 5 becomes
        // "101" and -1 becomes 32 ones.
        StringBuffer sbuff = new StringBuffer(Integer.toBinaryString(number));
        // Zeros go in at the front until the width is reached: "101" with padding 16 becomes
        // "0000000000000101". Longer strings are left as they are.
        while(sbuff.length() < padding){
                sbuff.insert(0, '0');
        }
        return sbuff.toString();
	}
	
	@Override
	public void processEvent(ActionEvent ev) {
		// The event is matched by comparing the action's NAME value with the action command. The
		// four actions therefore need distinct names, or an earlier branch would catch a later
		// POI's click.
		if (editPattern1Action.getValue(Action.NAME).equals(ev.getActionCommand())) {
			// Each click builds a new panel and frame and replaces chooserPanel1 and frame1. The
			// Save and Cancel listeners keep the panel and frame of their own window, so with two
			// windows open each saves and closes itself.
			chooserPanel1 = new TimingPatternChooserPanel(poi1Data);

			chooserPanel1.setMaximumSize(new Dimension(800, 600));
			chooserPanel1.setPreferredSize(new Dimension(800, 600));
			JButton saveButton  = new JButton("Save Selections");
			JButton exitButton = new JButton("Cancel");
			frame1 = new JFrame("Timing Pattern Chooser for POI 1");
			frame1.setSize(256,256);
			frame1.setLayout(new BorderLayout());
			frame1.add(chooserPanel1, BorderLayout.CENTER);
			Box vertPanel = new Box(BoxLayout.Y_AXIS);
			vertPanel.add(Box.createVerticalStrut(25));
			Box buttonPanel = new Box(BoxLayout.X_AXIS);
			buttonPanel.add(Box.createHorizontalStrut(18));
			buttonPanel.add(saveButton);
			buttonPanel.add(Box.createHorizontalStrut(18));
			buttonPanel.add(exitButton);
			vertPanel.add(buttonPanel);
			frame1.add(vertPanel, BorderLayout.SOUTH);
			// pack() sizes the frame to fit the chooser's 800x600 preferred size plus the button
			// strip below it.
			frame1.pack();
			frame1.setVisible(true);
			frame1.repaint();
			// Final locals are needed because the anonymous listeners can capture only effectively
			// final variables. They fix this click's panel and frame, whatever later clicks assign
			// to the fields.
			final TimingPatternChooserPanel chooserPanel = chooserPanel1;
			final JFrame chooserFrame = frame1;
			saveButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent event){
					// The chooser's returned array replaces the POI 1 data; nothing is written to
					// the channels until saveChangesToIOC runs.
					poi1Data = chooserPanel.saveSelections();
					poi1Changed = true;
					chooserFrame.dispose();
					// Redraws only POI 1's fields from the new array, and needs timingChooserMgr
					// to be set.
					populateInclusionExclusionTextField1();
				}
			});
			// Cancel only logs and closes the window; poi1Data and poi1Changed stay as they were.
			exitButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent event){
					Message.log("User Cancelled Timing Pattern chooser selections for POI 1", 0);
					chooserFrame.dispose();
				}
			});
		} else if (editPattern2Action.getValue(Action.NAME)
				.equals(ev.getActionCommand())) {
			// The same window-building steps as the POI 1 branch, using poi2Data, chooserPanel2,
			// frame2 and poi2Changed.
			chooserPanel2 = new TimingPatternChooserPanel(poi2Data);

			chooserPanel2.setMaximumSize(new Dimension(800, 600));
			chooserPanel2.setPreferredSize(new Dimension(800, 600));
			JButton saveButton  = new JButton("Save Selections");
			JButton exitButton = new JButton("Cancel");
			frame2 = new JFrame("Timing Pattern Chooser for POI 2");
			frame2.setSize(256,256);
			frame2.setLayout(new BorderLayout());
			frame2.add(chooserPanel2, BorderLayout.CENTER);
			Box vertPanel = new Box(BoxLayout.Y_AXIS);
			vertPanel.add(Box.createVerticalStrut(25));
			Box buttonPanel = new Box(BoxLayout.X_AXIS);
			buttonPanel.add(Box.createHorizontalStrut(18));
			buttonPanel.add(saveButton);
			buttonPanel.add(Box.createHorizontalStrut(18));
			buttonPanel.add(exitButton);
			vertPanel.add(buttonPanel);
			frame2.add(vertPanel, BorderLayout.SOUTH);
			frame2.pack();
			frame2.setVisible(true);
			frame2.repaint();
			final TimingPatternChooserPanel chooserPanel = chooserPanel2;
			final JFrame chooserFrame = frame2;
			saveButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent event){
					poi2Data = chooserPanel.saveSelections();
					poi2Changed = true;
					chooserFrame.dispose();
					populateInclusionExclusionTextField2();
				}
			});
			exitButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent event){
					Message.log("User Cancelled Timing Pattern chooser selections for POI 2", 0);
					chooserFrame.dispose();
				}
			});
		} else if (editPattern3Action.getValue(Action.NAME)
				.equals(ev.getActionCommand())) {
			// The same window-building steps as the POI 1 branch, using poi3Data, chooserPanel3,
			// frame3 and poi3Changed.
			chooserPanel3 = new TimingPatternChooserPanel(poi3Data);

			chooserPanel3.setMaximumSize(new Dimension(800, 600));
			chooserPanel3.setPreferredSize(new Dimension(800, 600));
			JButton saveButton  = new JButton("Save Selections");
			JButton exitButton = new JButton("Cancel");
			frame3 = new JFrame("Timing Pattern Chooser for POI 3");
			frame3.setSize(256,256);
			frame3.setLayout(new BorderLayout());
			frame3.add(chooserPanel3, BorderLayout.CENTER);
			Box vertPanel = new Box(BoxLayout.Y_AXIS);
			vertPanel.add(Box.createVerticalStrut(25));
			Box buttonPanel = new Box(BoxLayout.X_AXIS);
			buttonPanel.add(Box.createHorizontalStrut(18));
			buttonPanel.add(saveButton);
			buttonPanel.add(Box.createHorizontalStrut(18));
			buttonPanel.add(exitButton);
			vertPanel.add(buttonPanel);
			frame3.add(vertPanel, BorderLayout.SOUTH);
			frame3.pack();
			frame3.setVisible(true);
			frame3.repaint();
			final TimingPatternChooserPanel chooserPanel = chooserPanel3;
			final JFrame chooserFrame = frame3;
			saveButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent event){
					poi3Data = chooserPanel.saveSelections();
					poi3Changed = true;
					chooserFrame.dispose();
					populateInclusionExclusionTextField3();
				}
			});
			exitButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent event){
					Message.log("User Cancelled Timing Pattern chooser selections for POI 3", 0);
					chooserFrame.dispose();
				}
			});
		} else if (editPattern4Action.getValue(Action.NAME)
				.equals(ev.getActionCommand())) {
			// The same window-building steps as the POI 1 branch, using poi4Data, chooserPanel4,
			// frame4 and poi4Changed.
			chooserPanel4 = new TimingPatternChooserPanel(poi4Data);

			chooserPanel4.setMaximumSize(new Dimension(800, 600));
			chooserPanel4.setPreferredSize(new Dimension(800, 600));
			JButton saveButton  = new JButton("Save Selections");
			JButton exitButton = new JButton("Cancel");
			frame4 = new JFrame("Timing Pattern Chooser for POI 4");
			frame4.setSize(256,256);
			frame4.setLayout(new BorderLayout());
			frame4.add(chooserPanel4, BorderLayout.CENTER);
			Box vertPanel = new Box(BoxLayout.Y_AXIS);
			vertPanel.add(Box.createVerticalStrut(25));
			Box buttonPanel = new Box(BoxLayout.X_AXIS);
			buttonPanel.add(Box.createHorizontalStrut(18));
			buttonPanel.add(saveButton);
			buttonPanel.add(Box.createHorizontalStrut(18));
			buttonPanel.add(exitButton);
			vertPanel.add(buttonPanel);
			frame4.add(vertPanel, BorderLayout.SOUTH);
			frame4.pack();
			frame4.setVisible(true);
			frame4.repaint();
			final TimingPatternChooserPanel chooserPanel = chooserPanel4;
			final JFrame chooserFrame = frame4;
			saveButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent event){
					poi4Data = chooserPanel.saveSelections();
					poi4Changed = true;
					chooserFrame.dispose();
					populateInclusionExclusionTextField4();
				}
			});
			exitButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent event){
					Message.log("User Cancelled Timing Pattern chooser selections for POI 4", 0);
					chooserFrame.dispose();
				}
			});
		}
	}
	
	/**
	 * Creates and sets up a frame that will contain the pattern chooser
	 * 
	 * @param panel The timing pattern chooser panel
	 * @param poiData The data for the POI for which the chooser pattern is being launched
	 */
	private void setupTimingPatternChooserFrame(TimingPatternChooserPanel panel, short[] poiData){
		// Builds the same layout as a processEvent branch around the given panel, storing the
		// window in frame1.
		panel.setMaximumSize(new Dimension(800, 600));
		panel.setPreferredSize(new Dimension(800, 600));
		JButton saveButton  = new JButton("Save Selections");
		JButton exitButton = new JButton("Cancel");
		frame1 = new JFrame("Timing Pattern Chooser");
		frame1.setSize(256,256);
		frame1.setLayout(new BorderLayout());
		frame1.add(panel, BorderLayout.CENTER);
		Box vertPanel = new Box(BoxLayout.Y_AXIS);
		vertPanel.add(Box.createVerticalStrut(25));
		Box buttonPanel = new Box(BoxLayout.X_AXIS);
		buttonPanel.add(Box.createHorizontalStrut(18));
		buttonPanel.add(saveButton);
		buttonPanel.add(Box.createHorizontalStrut(18));
		buttonPanel.add(exitButton);
		vertPanel.add(buttonPanel);
		frame1.add(vertPanel, BorderLayout.SOUTH);
		frame1.pack();
		frame1.setVisible(true);
		frame1.repaint();
		// Both listeners read the frame1 field when clicked, so they close whatever window frame1
		// refers to at that moment.
		saveButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				frame1.dispose();
			}
		});
		exitButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				Message.log("User Cancelled Timing Pattern chooser selections", 0);
				frame1.dispose();
			}
		});
	}
	
	/**
	 * Launches a temporary frame containing the timing pattern chooser
	 * 
	 * @param panel The timing pattern chooser panel
	 * @param poiData the data to set the current state of the timing pattern chooser
	 */
	private void launchPatternChooser(TimingPatternChooserPanel panel, short[] poiData){
		JFrame frame = new JFrame("Timing Pattern Chooser");
		frame.setSize(256, 256);
		// When no panel is passed, a new one is built from poiData; the frame holds only the
		// chooser, with no Save or Cancel buttons.
		if(panel == null){
			panel = new TimingPatternChooserPanel(poiData);
		}
		panel.setMaximumSize(new Dimension(800, 600));
		panel.setPreferredSize(new Dimension(800, 600));
		
		// The panel fills the content pane, and pack() sizes the frame to its 800x600 preferred
		// size.
		frame.getContentPane().add(panel);
		frame.pack();
		frame.setVisible(true);
		frame.repaint();
	}
	
	/**
	 * Commits changes to the timing pattern configuration records to the IOCs
	 */
	public void saveChangesToIOC(){
		// Each POI is written only if its flag is set, and on its own: a ChannelException for one
		// POI is logged and shown, and the later POIs are still tried.
		if(poi1Changed){
			try {
				// Uses the manager created by refreshData.
				timingMgr.setPoi1Data(poi1Data);
				Message.info("Successfully saved POI1 configurations");
			} catch (ChannelException e) {
				final String err = "Error while saving the POI1 configurations! " +
				"Please make sure the Feedback IOCs are running!";
				Message.error(err);
				SLAlert.showMsg(FBMain.getFeedbackFrame(), err, "ERROR", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
		}
		
		// Same as the POI 1 write, applied to poi2Data.
		if(poi2Changed){
			try {
				timingMgr.setPoi2Data(poi2Data);
				Message.info("Successfully saved POI2 configurations");
			} catch (ChannelException e) {
				final String err = "Error while saving the POI2 configurations! " +
				"Please make sure the Feedback IOCs are running!";
				Message.error(err);
				SLAlert.showMsg(FBMain.getFeedbackFrame(), err, "ERROR", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
		}
		
		// Same as the POI 1 write, applied to poi3Data.
		if(poi3Changed){
			try {
				timingMgr.setPoi3Data(poi3Data);
				Message.info("Successfully saved POI3 configurations");
			} catch (ChannelException e) {
				final String err = "Error while saving the POI3 configurations! " +
				"Please make sure the Feedback IOCs are running!";
				Message.error(err);
				SLAlert.showMsg(FBMain.getFeedbackFrame(), err, "ERROR", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
		}
		
		// Same as the POI 1 write, applied to poi4Data.
		if(poi4Changed){
			try {
				timingMgr.setPoi4Data(poi4Data);
				Message.info("Successfully saved POI4 configurations");
			} catch (ChannelException e) {
				final String err = "Error while saving the POI4 configurations! " +
				"Please make sure the Feedback IOCs are running!";
				Message.error(err);
				SLAlert.showMsg(FBMain.getFeedbackFrame(), err, "ERROR", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Check if there were any changes made to the configurations
	 * @return true if changes made to the configurations 
	 */
	public boolean hasConfigChanged(){
		// True once any Save listener in processEvent has run; saveChangesToIOC reads these flags
		// and does not reset them.
		if(poi1Changed || poi2Changed || poi3Changed || poi4Changed){
			return true;
		} else {
			return false;
		}
	}
}
