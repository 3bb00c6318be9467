/*
 * Builds a Swing panel where each named timing bit, grouped as time slot, rate or other, gets a
 * row of none/incl/excl radio buttons, with a beam code field below. Bit names, categories and
 * positions come from the TimingPatternChooserManager singleton, and initialize polls it until
 * every entry is filled before building any rows. The pattern is a short array: words 0-9 hold
 * inclusion bits for positions 0-159, words 10-19 the matching exclusion bits, and word 20 the
 * beam code. setInclExclBits decodes such an array into button selections, and saveSelections
 * encodes the selections back into that same array and returns it.
 */
package edu.stanford.slac.timing.ui.panel;

import edu.stanford.slac.timing.logic.TimingPatternChooserManager;
import edu.stanford.slac.timing.ui.TMResourceMgr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Holds one button group per bit row in three maps keyed by bit position, and keeps the caller's
 * pattern array by reference, so saving writes into the caller's array.
 */
public class TimingPatternChooserPanel extends JPanel
{
	JScrollPane inclExclScrollPane = null;
	JScrollPane timeSlotInclExclScrollPane = null;
	JScrollPane ratesInclExclScrollPane = null;
	JScrollPane otherInclExclScrollPane = null;
	JScrollPane loopRateScrollPane = null;
	
	/**
	 * Each step panel wraps one content panel, which in turn wraps one category's scroll pane,
	 * under a title and subtitle from the resource bundle.
	 */
	private TMEditPanel step1EditPanel = null;
	private TMEditPanel step2EditPanel = null;
	private TMEditPanel step3EditPanel = null;
	
	private JPanel step1ContentPanel = null;
	private JPanel step2ContentPanel = null;
	private JPanel step3ContentPanel = null;

	
	private JPanel timeSlotInclExclPanel = null;
	private JPanel ratesInclExclPanel = null;
	private JPanel otherInclExclPanel = null;
	private JPanel beamcodePanel = null;
	private JFormattedTextField beamcodeField = null;
	private TimingPatternChooserManager timingMgr = null;
	/**
	 * Keyed by bit position in 0-159. The values are TimingButtonGroup instances whose toString
	 * gives the row label.
	 */
	private HashMap<Short, ButtonGroup> otherList = new LinkedHashMap<Short, ButtonGroup>();
	/**
	 * The maps are LinkedHashMaps, so rows appear in the order the manager lists the bits, not in
	 * key order.
	 */
	private HashMap<Short, ButtonGroup> timeSlotList = new LinkedHashMap<Short, ButtonGroup>();
	private HashMap<Short, ButtonGroup> rateList = new LinkedHashMap<Short, ButtonGroup>();
	/**
	 * Must have at least 21 entries: decoding reads words 0-19 and the beam code is read from and
	 * written to index 20.
	 */
	private short[] inclExclBits = null;
	/**
	 * Cleared and set by initialize's polling loop; it only ends once a full pass finds no missing
	 * entry.
	 */
	private boolean thWait = true;
	
	/**
	 * The array is stored, not copied; initialize then builds the rows and shows this array's
	 * pattern in them.
	 */
	public TimingPatternChooserPanel(short[] inclExclBits)
	{
		this.inclExclBits = inclExclBits;
		initialize();
		setOpaque(false);
	}
	private void initialize()
	{
		// The bundle must load before setupEditPanels, which reads the step titles and subtitles
		// from it.
		int resourceFileLoadStatus = TMResourceMgr.setResourceFile("edu.stanford.slac.timing.ui.TimingPatternRes",
				Locale.getDefault(),
				TMResourceMgr.class.getClassLoader());

		if (resourceFileLoadStatus == TMResourceMgr.RESOURCE_BUNDLE_LOAD_FAILED) {
			System.out.println("Resource failed to load");
			// shutdown ends the process with System.exit(0) in every case, because its finally
			// block runs even after the catch returns.
			this.shutdown();

		}


		try {
			timingMgr = TimingPatternChooserManager.getInstance();
			
			// The three arrays are fetched once; the wait below only ends if entries in these same
			// arrays get filled, since the references are never fetched again.
			String[] categ = timingMgr.getCategories();
			String[] names = timingMgr.getNames();
			short[] bitPos = timingMgr.getBitPos();
			
	
			// wait until all categories, names and bit positions are available
			while(thWait)
			{
				thWait = false;
				for(int i = 0; i < categ.length; i++)
				{
					if(categ[i] == null)
					{
						thWait = true;
						break;
					}
					if(names[i] == null)
					{
					
						thWait = true;
						break;
					}
					if(bitPos[i] == -1)
					{
				
						thWait = true;
						break;
					}
				}
				// Sleeps 10 ms between passes; there is no timeout, so construction blocks until
				// every entry is present.
				if(thWait)
					Thread.sleep(10);
			}
		

			// Sorts bits into the three maps by category, e.g. category "RATE", name "X", position
			// 37 puts a group labelled "X" under key 37 in rateList. Any other category string is
			// dropped, and a repeated position replaces the earlier group.
			for(int i = 0; i < categ.length ; i++)
			{
				String bitname = names[i];

				if(categ[i].equals("TIMESLOT"))
				{
					
					// A null or blank name gets no row, so that bit can never be shown or saved
					// from this panel.
					if (bitname != null && !bitname.trim().equals(""))
						timeSlotList.put(new Short(bitPos[i]), new TimingButtonGroup(bitname));
				}
				else if(categ[i].equals("RATE"))
				{
					if (bitname != null && !bitname.trim().equals(""))
						rateList.put(new Short(bitPos[i]), new TimingButtonGroup(bitname));
				}
				else if(categ[i].equals("OTHER"))
				{
					if (bitname != null && !bitname.trim().equals(""))
						otherList.put(new Short(bitPos[i]), new TimingButtonGroup(bitname));
				}
			}
			
			// Order matters: the three scroll panes must exist before setupEditPanels wraps them,
			// beamcodePanel before setupWorkPanel adds it, and setInclExclBits needs both the
			// groups and beamcodeField.
			setupTimeSlotInclExclPanel();
			setupRatesInclExclPanel();
			setupOtherInclExclPanel();
			setupEditPanels();
			setupBeamCodePanel();
			setupWorkPanel();
			setInclExclBits(inclExclBits);
			
		}
		catch(Exception e) {
			// Any exception is only printed, which can leave the panel partly built.
			e.printStackTrace();
		}
		
	}

	/**
	 * Each content panel puts its category's scroll pane in the centre of a transparent
	 * BorderLayout, so these must run after the scroll panes are created.
	 */
	private void setupContentPanels()
	{
		setupStep1ContentPanel();
		setupStep2ContentPanel();
		setupStep3ContentPanel();
	}
	
	private void setupStep1ContentPanel()
	{
		step1ContentPanel = new JPanel();
		step1ContentPanel.setLayout(new BorderLayout());
		step1ContentPanel.setOpaque(false);
		step1ContentPanel.add(timeSlotInclExclScrollPane, BorderLayout.CENTER);
	}

	private void setupStep2ContentPanel()
	{
		step2ContentPanel = new JPanel();
		step2ContentPanel.setLayout(new BorderLayout());
		step2ContentPanel.setOpaque(false);
		step2ContentPanel.add(ratesInclExclScrollPane, BorderLayout.CENTER);
	}

	private void setupStep3ContentPanel()
	{
		step3ContentPanel = new JPanel();
		step3ContentPanel.setLayout(new BorderLayout());
		step3ContentPanel.setOpaque(false);
		step3ContentPanel.add(otherInclExclScrollPane, BorderLayout.CENTER);
	}

	private void setupEditPanels()
	{
		setupContentPanels();

		step1EditPanel = new TMEditPanel(step1ContentPanel,
				TMResourceMgr.getString("LABEL_CONFIG_TIMING_PAGE_STEP1_TITLE"),
				TMResourceMgr.getString("LABEL_CONFIG_TIMING_PAGE_STEP1_SUBTITLE"),"");
		
		step2EditPanel = new TMEditPanel(step2ContentPanel,
				TMResourceMgr.getString("LABEL_CONFIG_TIMING_PAGE_STEP2_TITLE"),
				TMResourceMgr.getString("LABEL_CONFIG_TIMING_PAGE_STEP2_SUBTITLE"),"");
		
		step3EditPanel = new TMEditPanel(step3ContentPanel,
				TMResourceMgr.getString("LABEL_CONFIG_TIMING_PAGE_STEP3_TITLE"),
				TMResourceMgr.getString("LABEL_CONFIG_TIMING_PAGE_STEP3_SUBTITLE"),"");

	}

	/**
	 * Stacks the three steps vertically, each followed by a step separator, with the beam code row
	 * last.
	 */
	private void setupWorkPanel()
	{
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setBorder(TMEditPanel.getGroupPanelBorder());

		this.add(step1EditPanel);
		this.add(TMEditPanel.getSeparator(TMEditPanel.STYLE_STEP));

		this.add(step2EditPanel);
		this.add(TMEditPanel.getSeparator(TMEditPanel.STYLE_STEP));

		this.add(step3EditPanel);
		this.add(TMEditPanel.getSeparator(TMEditPanel.STYLE_STEP));


		this.add(beamcodePanel);
	}

	/**
	 * Builds one row per time slot bit in map order; a row is the group's label followed by that
	 * group's three buttons.
	 */
	private void setupTimeSlotInclExclPanel()
	{
		
		this.timeSlotInclExclPanel = new JPanel();
		this.timeSlotInclExclPanel.setLayout(new BoxLayout(timeSlotInclExclPanel, BoxLayout.Y_AXIS));

			// Add the buttons for time slots
			for (Iterator iterator = timeSlotList.keySet().iterator(); iterator.hasNext();) {

				JPanel tsPanel = new JPanel();
				// With zero rows and four columns, the label plus three buttons fill exactly one
				// row of four equal cells.
				tsPanel.setLayout(new GridLayout(0,4));


				ButtonGroup btnGrp  = timeSlotList.get(iterator.next());
				JLabel tsLabel = new JLabel(btnGrp.toString());
				tsPanel.add(tsLabel);


				JRadioButton[] buttonsTimeSlots = createInclExclRadioButtons();
				for (int i=0; i<buttonsTimeSlots.length; i++) {
					// Joining one group makes the three buttons mutually exclusive; "none" joins
					// first, which setInclExclBits relies on to reset a row.
					btnGrp.add(buttonsTimeSlots[i]);
					tsPanel.add(buttonsTimeSlots[i]);
				}

				timeSlotInclExclPanel.add(tsPanel);

			}

			this.timeSlotInclExclPanel.validate();
			this.timeSlotInclExclPanel.setOpaque(false);
			this.timeSlotInclExclScrollPane = new JScrollPane(this.timeSlotInclExclPanel);


			// The preferred size fixes the visible area, and the scroll pane scrolls any rows
			// beyond it.
			this.timeSlotInclExclScrollPane.setPreferredSize(new Dimension(800, 400));

		
	}

	/**
	 * Same row layout as the time slot panel, filled from rateList.
	 */
	private void setupRatesInclExclPanel()
	{


		this.ratesInclExclPanel = new JPanel();
		this.ratesInclExclPanel.setLayout(new BoxLayout(ratesInclExclPanel, BoxLayout.Y_AXIS));



		// add the buttons for rates
			for (Iterator iterator = rateList.keySet().iterator(); iterator.hasNext();) 
			{
				JPanel ratesPanel = new JPanel();
				ratesPanel.setLayout(new GridLayout(0,4));
				
				ButtonGroup btnGrp = rateList.get(iterator.next());
				JLabel rateLabel = new JLabel(btnGrp.toString());
				ratesPanel.add(rateLabel);

				JRadioButton[] buttonsRates = createInclExclRadioButtons();
				for (int i=0; i<buttonsRates.length; i++) {
					btnGrp.add(buttonsRates[i]);
					ratesPanel.add(buttonsRates[i]);
				}

				ratesInclExclPanel.add(ratesPanel);

			}

		this.ratesInclExclPanel.validate();
		this.ratesInclExclPanel.setOpaque(false);
		this.ratesInclExclScrollPane = new JScrollPane(this.ratesInclExclPanel);

		this.ratesInclExclScrollPane.setPreferredSize(new Dimension(800, 400));


	}

	/**
	 * Same row layout again, filled from otherList, with a viewport twice as tall.
	 */
	private void setupOtherInclExclPanel()
	{

		this.otherInclExclPanel = new JPanel();
		this.otherInclExclPanel.setLayout(new BoxLayout(otherInclExclPanel, BoxLayout.Y_AXIS));


			// add the buttons for other
			for (Iterator iterator = otherList.keySet().iterator(); iterator.hasNext();)
			{
				
				JPanel otherPanel = new JPanel();
				otherPanel.setLayout(new GridLayout(0,4));
				
				ButtonGroup btnGrp = otherList.get(iterator.next());
				JLabel otherLabel = new JLabel(btnGrp.toString());
				otherPanel.add(otherLabel);

				JRadioButton[] buttonsOther = createInclExclRadioButtons();
				for (int i=0; i<buttonsOther.length; i++) {
					btnGrp.add(buttonsOther[i]);
					otherPanel.add(buttonsOther[i]);
				}

				otherInclExclPanel.add(otherPanel);
			}

		this.otherInclExclPanel.validate();
		this.otherInclExclPanel.setOpaque(false);
		this.otherInclExclScrollPane = new JScrollPane(this.otherInclExclPanel);


		this.otherInclExclScrollPane.setPreferredSize(new Dimension(800, 800));


	}
	
	private void setupBeamCodePanel()
	{
		beamcodePanel = new JPanel();
		beamcodePanel.setLayout(new BoxLayout(beamcodePanel, BoxLayout.X_AXIS));
		beamcodePanel.add(Box.createHorizontalStrut(24));
		JLabel beamcodeLabel = new JLabel("BEAM CODE");
		beamcodePanel.add(beamcodeLabel);
		beamcodePanel.add(Box.createHorizontalStrut(9));
		// Formats and parses values with the default locale's number format.
		beamcodeField = new JFormattedTextField(NumberFormat.getInstance());
		beamcodeField.setPreferredSize(new Dimension(100, 25));
		// The maximum size keeps BoxLayout from stretching the field across the row; the glue
		// after it takes the leftover width instead.
		beamcodeField.setMaximumSize(new Dimension(100, 25));
		beamcodePanel.add(beamcodeField);
		beamcodePanel.add(Box.createHorizontalGlue());
		
	}
	
	/**
	 * Parses the field's text into word 20. On bad input it shows an error dialog and puts 0 back
	 * in the field, leaving word 20 as it was.
	 */
	private void setBeamCodeData()
	{
		try
		{
			inclExclBits[20] = Short.parseShort(beamcodeField.getText());	
		}
		catch(NumberFormatException ex)
		{
			JOptionPane.showMessageDialog(null, 
										"You entered an invalid value for the beam code! Resetting the data!",
										"Invalid Entry!",
										JOptionPane.ERROR_MESSAGE 
										);
			beamcodeField.setValue(new Short((short)0));
		}
	}
	
	/**
	 * Returns fresh buttons for each row. The action commands are the strings saveSelections and
	 * setSelection match on, and "none" starts selected so every row begins cleared.
	 */
	private JRadioButton[] createInclExclRadioButtons() {

		JRadioButton[] buttons = new JRadioButton[3];
		buttons[0] = new JRadioButton("none");
		buttons[0].setActionCommand("none");
		buttons[0].setSelected(true);
		buttons[1] = new JRadioButton("incl");
		buttons[1].setActionCommand("incl");
		buttons[2] = new JRadioButton("excl");
		buttons[2].setActionCommand("excl");
		return buttons;
	}

	/**
	 * Finds the button whose model is the group's selected model by scanning the group's buttons;
	 * returns null if none is selected.
	 */
	private JRadioButton getSelection(ButtonGroup group) {

		for (Enumeration e=group.getElements(); e.hasMoreElements(); ) {

			JRadioButton b = (JRadioButton)e.nextElement();
			if (b.getModel() == group.getSelection()) {
				return b;
			}
		}
		return null;
	}
	
	/**
	 * Also reads index 20, so the array needs at least 21 entries.
	 */
	public void setInclExclBits(short[] inclExclBits)
	{

		String[] categ = timingMgr.getCategories();
		String[] names = timingMgr.getNames();
		short[] bitPos = timingMgr.getBitPos();

		// Checks, without pausing, the same array references as initialize until every category,
		// name and bit position is filled; called after initialize's wait, it passes at once.
		boolean wait = true;
		while(wait)
		{
			wait = false;
			for(int i = 0; i < categ.length; i++)
			{
				if(categ[i] == null)
				{

					wait = true;
					break;
				}
				if(names[i] == null)
				{
					wait = true;
					break;
				}
				if(bitPos[i] == -1)
				{
	
					wait = true;
					break;
				}
			}
		}
	
	
		
		// The given array replaces the current one, so saveSelections later writes into this
		// array, not the one passed to the constructor. Every row starts again at "none", the
		// first button of its group, so only the new pattern's bits are selected.
		this.inclExclBits = inclExclBits;		
		// Raw HashMap types let the three maps share one loop; values are cast back to
		// ButtonGroup.
		HashMap[] categLists = {timeSlotList, rateList, otherList};
		for (int i = 0; i < categLists.length; i++)
			for (Object btnGrp : categLists[i].values())
				((ButtonGroup)btnGrp).getElements().nextElement().setSelected(true);
		setPatternBitSelections();
		// Shows word 20 as the beam code.
		beamcodeField.setValue(new Short(inclExclBits[20]));
	}

	//based on the pattern, set the appropriate buttons.
	private void setPatternBitSelections()
	{

		
		// Stops one short of the end, so with 21 words it decodes words 0-19 and leaves the beam
		// code word alone.
		for(int i = 0; i < inclExclBits.length -1; i++)
		{
			short poiElement = inclExclBits[i];
			// Integer.toBinaryString of a negative short yields 32 sign-extended digits, which the
			// reversal and the 16-character cut below reduce to the low 16 bits. For -32768 the
			// reversed text starts "0000000000000001", so only bit 15 is set. For 5 the padded
			// "0000000000000101" reverses to "1010000000000000", giving bits 0 and 2.
			StringBuilder binstrbuf = new StringBuilder(toBinaryString(poiElement, 16));
			String binstr = binstrbuf.reverse().toString();
			binstr = binstr.substring(0,16);
			for(int ii = 0; ii < binstr.length(); ii++)
			{
				if(binstr.charAt(ii) == '1')
				{
					// Exclusion words are visited after inclusion words, so if a position has both
					// bits set, "excl" ends up selected. Bits that are 0 leave the group at "none".
					if(i < 10)
					{
						// Maps word and bit to a position: word 2, bit 5 gives 5 + 16*2 = 37;
						// exclusion word 12, bit 5 also gives 37.
						setMaskButton(true, (short)(ii+16*(i)));
					}
					else
						setMaskButton(false, (short)(ii+16*(i-10)));
				}
			}
		}

	}

	/**
	 * Pads with leading zeros up to the given width; longer strings, such as the 32 digits of a
	 * negative number, come back unchanged.
	 */
	private static String toBinaryString(int number, int padding)
	{
		StringBuffer sbuff = new StringBuffer(Integer.toBinaryString(number));
		while(sbuff.length() < padding)
			sbuff.insert(0, '0');

		return sbuff.toString();
	}
	
	/**
	 * Returns the live array, so later changes through saveSelections show up in it.
	 */
	public short[] getInclExclBits()
	{
		return inclExclBits;
	}
	
	
	/**
	 * Writes every row's choice into the current array as a pair of bits, then parses the beam
	 * code field into word 20. A parse failure throws NumberFormatException after the bit words
	 * are already updated. Bits with no row keep whatever value they had.
	 */
	public short[] saveSelections() {

		HashMap[] categLists = {timeSlotList, rateList, otherList};
		for(int i = 0; i < categLists.length; i++)
		{
			for (Iterator iterator = categLists[i].keySet().iterator(); iterator.hasNext();) 
			{
				Short bitPos = (Short)iterator.next();
				ButtonGroup btnGrp  = (ButtonGroup)categLists[i].get(bitPos);
				JRadioButton btn = getSelection(btnGrp);
				String btnCmd = btn.getActionCommand();
				if(btnCmd.equals("incl"))
				{
					// Each branch writes both words, so after saving a position never has both its
					// inclusion and exclusion bit set.
					setExclusionBitValue(false, bitPos.shortValue());
					setInclusionBitValue(true, bitPos.shortValue());
				}
				else if(btnCmd.equals("excl"))
				{
					setInclusionBitValue(false, bitPos.shortValue());
					setExclusionBitValue(true, bitPos.shortValue());
				}
				else if(btnCmd.equals("none"))
				{
					setExclusionBitValue(false, bitPos.shortValue());
					setInclusionBitValue(false, bitPos.shortValue());
				}

			}
		}
		
		inclExclBits[20] = Short.parseShort(beamcodeField.getText());
		
		return inclExclBits;
	}
	

	/**
	 * Sets or clears exclusion bit bitPos in word 10 + bitPos/16 at offset bitPos%16; e.g. 37 goes
	 * to word 12, bit 5, mask 32. Positions outside 0-159 change nothing. Setting offset 15 makes
	 * the word negative once it is cast back to short.
	 */
	private void setExclusionBitValue(boolean state,int bitPos)
	{
		if(bitPos >=0 && bitPos <= 15)
		{
			if(state)
				inclExclBits[10] = (short)(inclExclBits[10] | (1<<(bitPos - 0)));
			else
				inclExclBits[10] = (short)(inclExclBits[10] & ~(1<<(bitPos - 0)));
		}
		else if(bitPos >=16 && bitPos <= 31)
		{
			if(state)
				inclExclBits[11] = (short)(inclExclBits[11] | (1<<(bitPos - 16)));
			else
				inclExclBits[11] = (short)(inclExclBits[11] & ~(1<<(bitPos - 16)));
		}
		else if(bitPos >=32 && bitPos <= 47)
		{
			if(state)
				inclExclBits[12] = (short)(inclExclBits[12] | (1<<(bitPos - 32)));
			else
				inclExclBits[12] = (short)(inclExclBits[12] & ~(1<<(bitPos - 32)));
		}
		else if(bitPos >= 48 && bitPos <= 63)
		{
			if(state)
				inclExclBits[13] = (short)(inclExclBits[13] | (1<<(bitPos - 48)));
			else
				inclExclBits[13] = (short)(inclExclBits[13] & ~(1<<(bitPos - 48)));
		}
		else if(bitPos >= 64 && bitPos <= 79)
		{
			if(state)
				inclExclBits[14] = (short)(inclExclBits[14] | (1<<(bitPos - 64)));
			else
				inclExclBits[14] = (short)(inclExclBits[14] & ~(1<<(bitPos - 64)));
		}
		else if(bitPos >= 80 && bitPos <= 95)
		{
			if(state)
				inclExclBits[15] = (short)(inclExclBits[15] | (1<<(bitPos - 80)));
			else
				inclExclBits[15] = (short)(inclExclBits[15] & ~(1<<(bitPos - 80)));
		}
		else if(bitPos >= 96 && bitPos <= 111)
		{
			if(state)
				inclExclBits[16] = (short)(inclExclBits[16] | (1<<(bitPos - 96)));
			else
				inclExclBits[16] = (short)(inclExclBits[16] & ~(1<<(bitPos - 96)));
		}
		else if(bitPos >= 112 && bitPos <= 127)
		{
			if(state)
				inclExclBits[17] = (short)(inclExclBits[17] | (1<<(bitPos - 112)));
			else
				inclExclBits[17] = (short)(inclExclBits[17] & ~(1<<(bitPos - 112)));
		}
		else if(bitPos >= 128 && bitPos <= 143)
		{
			if(state)
				inclExclBits[18] = (short)(inclExclBits[18] | (1<<(bitPos - 128)));
			else
				inclExclBits[18] = (short)(inclExclBits[18] & ~(1<<(bitPos - 128)));
		}
		else if(bitPos >= 144 && bitPos <= 159)
		{
			if(state)
				inclExclBits[19] = (short)(inclExclBits[19] | (1<<(bitPos - 144)));
			else
				inclExclBits[19] = (short)(inclExclBits[19] & ~(1<<(bitPos - 144)));
		}
		
	}

	/**
	 * Same mapping as setExclusionBitValue but into words 0-9, e.g. position 150 goes to word 9,
	 * bit 6, mask 64.
	 */
	private void setInclusionBitValue(boolean state,int bitPos)
	{
		if(bitPos >=0 && bitPos <= 15)
		{
			if(state)
				inclExclBits[0] = (short)(inclExclBits[0] | (1<<(bitPos - 0)));
			else
				inclExclBits[0] = (short)(inclExclBits[0] & ~(1<<(bitPos - 0)));
		}
		else if(bitPos >=16 && bitPos <= 31)
		{
			if(state)
				inclExclBits[1] = (short)(inclExclBits[1] | (1<<(bitPos - 16)));
			else
				inclExclBits[1] = (short)(inclExclBits[1] & ~(1<<(bitPos - 16)));
		}
		else if(bitPos >=32 && bitPos <= 47)
		{
			if(state)
				inclExclBits[2] = (short)(inclExclBits[2] | (1<<(bitPos - 32)));
			else
				inclExclBits[2] = (short)(inclExclBits[2] & ~(1<<(bitPos - 32)));
		}
		else if(bitPos >= 48 && bitPos <= 63)
		{
			if(state)
				inclExclBits[3] = (short)(inclExclBits[3] | (1<<(bitPos - 48)));
			else
				inclExclBits[3] = (short)(inclExclBits[3] & ~(1<<(bitPos - 48)));
		}
		else if(bitPos >= 64 && bitPos <= 79)
		{
			if(state)
				inclExclBits[4] = (short)(inclExclBits[4] | (1<<(bitPos - 64)));
			else
				inclExclBits[4] = (short)(inclExclBits[4] & ~(1<<(bitPos - 64)));
		}
		else if(bitPos >= 80 && bitPos <= 95)
		{
			if(state)
				inclExclBits[5] = (short)(inclExclBits[5] | (1<<(bitPos - 80)));
			else
				inclExclBits[5] = (short)(inclExclBits[5] & ~(1<<(bitPos - 80)));
		}
		else if(bitPos >= 96 && bitPos <= 111)
		{
			if(state)
				inclExclBits[6] = (short)(inclExclBits[6] | (1<<(bitPos - 96)));
			else
				inclExclBits[6] = (short)(inclExclBits[6] & ~(1<<(bitPos - 96)));
		}
		else if(bitPos >= 112 && bitPos <= 127)
		{
			if(state)
				inclExclBits[7] = (short)(inclExclBits[7] | (1<<(bitPos - 112)));
			else
				inclExclBits[7] = (short)(inclExclBits[7] & ~(1<<(bitPos - 112)));
		}
		else if(bitPos >= 128 && bitPos <= 143)
		{
			if(state)
				inclExclBits[8] = (short)(inclExclBits[8] | (1<<(bitPos - 128)));
			else
				inclExclBits[8] = (short)(inclExclBits[8] & ~(1<<(bitPos - 128)));
		}
		else if(bitPos >= 144 && bitPos <= 159)
		{
			if(state)
				inclExclBits[9] = (short)(inclExclBits[9] | (1<<(bitPos - 144)));
			else
				inclExclBits[9] = (short)(inclExclBits[9] & ~(1<<(bitPos - 144)));
		}
		
	}

	
	/**
	 * Selects a row only when the manager's category for the position matches the map holding that
	 * key; positions with no row are ignored.
	 */
	private void setMaskButton(boolean isIncl, short bitPos) {

		String category = timingMgr.getCategoryName(bitPos);
		Object key = new Short(bitPos);
		ButtonGroup grp = null;

			if (category.equals("TIMESLOT") && timeSlotList.containsKey(key))
			{
				grp = timeSlotList.get(key);
				setSelection(grp, isIncl);
			}
			else if (category.equals("RATE") && rateList.containsKey(key))
			{
				grp = rateList.get(key);
				setSelection(grp, isIncl);
			}
			else if (category.equals("OTHER") && otherList.containsKey(key))
			{
				grp = otherList.get(key);
				setSelection(grp, isIncl);
			}

	}

	/**
	 * ButtonGroup.setSelected with true clears the previously selected button, so the matching
	 * button ends up the only one selected.
	 */
	private void setSelection(ButtonGroup group, boolean isIncl) {

		String btnString = isIncl ? "incl" : "excl";

		for (Enumeration e=group.getElements(); e.hasMoreElements(); ) {

			JRadioButton b = (JRadioButton)e.nextElement();
			if (b.getActionCommand().equals(btnString)) {
				ButtonModel model = b.getModel();
				group.setSelected(model, true);
			}
		}
	}
	
    
	/**
	 * Shows the panel in a frame with an all-zero 21-word pattern, so every row starts at "none"
	 * and the beam code at 0.
	 */
	public static void main(String[] args)
	{
		short[] inclExclBits = new short[21];
		
    	JFrame frame = new JFrame("Timing Pattern Chooser");
 
        
        TimingPatternChooserPanel panel = new TimingPatternChooserPanel(inclExclBits);
        panel.setMaximumSize(new Dimension(800, 600));
        panel.setPreferredSize(new Dimension(800, 600));
		frame.setSize(256, 256);
		frame.getContentPane().add(panel);
		// pack resizes the frame to the panel's 800 by 600 preferred size, replacing the 256 by
		// 256 size set just before.
		frame.pack();
		frame.setVisible(true);
		frame.repaint();
	
	}
    
    /**
     * Calls TMResourceMgr.getFrame, then exits the JVM whether that call returns or throws.
     */
    private static void shutdown() {
 
        try {
            TMResourceMgr.getFrame();
        } catch (Exception e) {
			return;
        } finally {
            System.exit(0);
        }
    }
    
    
	/**
	 * A button group that carries a row label; setup code reads the label through toString.
	 */
	class TimingButtonGroup extends ButtonGroup {
	
		private String name = "";
	
		public TimingButtonGroup(String name)
		{
			this.name = name;
		}
	
		public String toString()
		{
			return name;
		}
	}

}
