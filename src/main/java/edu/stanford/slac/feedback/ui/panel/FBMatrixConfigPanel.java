/*
 * Lets the user view and reload the two matrix configurations of a feedback loop: a per-device
 * coefficient table (F) and an actuator-by-state table (G). refreshData picks the source for each
 * table by comparing the checked rows of the measurement, actuator and state panels with the rows
 * recorded at the last refresh. A changed selection recomputes coefficients from data queried
 * through the AIDA DaObject. An unchanged one loads the IOC values through a lazily built
 * FBMatrixManager, but only on the first refresh. Both paths leave their results in shared fields
 * (fbFMatrix, actNames, states, gmData) that the tables show and saveChangesToIOC writes back,
 * while processEvent routes the button actions.
 */
package edu.stanford.slac.feedback.ui.panel;

import com.jmatio.io.MatFileReader;
import com.jmatio.types.MLChar;
import com.jmatio.types.MLDouble;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.aida.lib.da.DaObject;
import edu.stanford.slac.except.AidaInitException;
import edu.stanford.slac.except.UnableToGetDataException;
import edu.stanford.slac.feedback.logic.FBFMatrix;
import edu.stanford.slac.feedback.logic.FBGMatrix;
import edu.stanford.slac.feedback.logic.FBMatrixManager;
import edu.stanford.slac.feedback.toolkit.swing.SLAlert;
import edu.stanford.slac.feedback.toolkit.swing.SLButton;
import edu.stanford.slac.feedback.toolkit.swing.SLResourceMgr;
import edu.stanford.slac.feedback.ui.FBMain;
import edu.stanford.slac.feedback.ui.FBMatlabFileFilter;
import edu.stanford.slac.feedback.ui.action.SLGetCorrectorMatrixAction;
import edu.stanford.slac.feedback.ui.action.SLGetFeedbackMatrixAction;
import edu.stanford.slac.feedback.ui.action.SLImportCorrectorMatrixAction;
import edu.stanford.slac.feedback.ui.action.SLImportFeedbackMatrixAction;
import edu.stanford.slac.feedback.ui.table.FBFMatrixTableModel;
import edu.stanford.slac.feedback.ui.table.FBGMatrixTableModel;

import gov.sns.ca.ChannelException;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class FBMatrixConfigPanel extends SLBaseContentPanel{
	
	JTable fMatrixtable = null;
	JScrollPane fMatrixScrollPane = null;
	FBFMatrixTableModel fMatrixTableModel = null;
	
	JTable gMatrixtable = null;
	JScrollPane gMatrixScrollPane = null;
	FBGMatrixTableModel gMatrixTableModel = null;
	
	/**
	 * Entries of the F table. After an AIDA load it holds each device's X entry in its first half
	 * and the Y entry in its second half, and saveChangesToIOC packs it back in its array order.
	 */
	FBFMatrix[] fbFMatrix = null;
	FBGMatrix[] fbGMatrix = null;
	
	private JPanel fMatrixTablePanel = new JPanel();
	private JPanel gMatrixTablePanel = new JPanel();
	
	private SLEditPanel step1EditPanel = null;
	private SLEditPanel step2EditPanel = null;
	private JPanel step1ContentPanel = null;
	private JPanel step2ContentPanel = null;
	
	private SLButton getFBMatrixButton = null;
	private SLButton importFBMatrixButton = null;	
	private SLButton getCorrMatrixButton = null;
	private SLButton importCorrMatrixButton = null;
	
	private SLGetFeedbackMatrixAction getFBMatrixAction = new SLGetFeedbackMatrixAction(this);
	private SLImportFeedbackMatrixAction importFBMatrixAction = new SLImportFeedbackMatrixAction(this);
	
	private SLGetCorrectorMatrixAction getCorrMatrixAction = new SLGetCorrectorMatrixAction(this);
	private SLImportCorrectorMatrixAction importCorrMatrixAction = new SLImportCorrectorMatrixAction(this);
	
	private JPanel fbMatrixButtonPanel = new JPanel();
	private JPanel corrMatrixButtonPanel = new JPanel();
	
	/**
	 * If construction fails in initialize this stays null, and every AIDA query then fails inside
	 * the loaders' catch blocks.
	 */
	private DaObject da = null; 
	
	/**
	 * Built on first need by whichever IOC load or save runs first, then reused for every later
	 * read and write.
	 */
	private FBMatrixManager matrixMgr = null;
	
	/**
	 * True until the first refreshData finishes; IOC values are loaded only while it is true, so
	 * later refreshes with an unchanged selection keep what the tables show.
	 */
	private boolean firstTime = true;
	
	/**
	 * Selections and G data from the latest load; gmData is the array saveChangesToIOC sends for
	 * the G table.
	 */
	private String[] measNames = null; 
	private String[] actNames = null; 
	private String[] states = null;
	private double[] gmData = null;
	
	public FBMatrixConfigPanel(){
		initialize();
		
		this.setOpaque(false);
	}
	
	/**
	 * Order matters: the table setups replace fMatrixTablePanel and gMatrixTablePanel and fill
	 * both button panels, and the later steps add those objects to the layout, so running
	 * setupEditPanels or setupWorkPanel first would place the initial empty panels instead. Any
	 * failure is printed and leaves the panel partly built.
	 */
	private void initialize(){
		try {
			
			setupFMatrixTablePanel();
			setupGMatrixTablePanel();
			
			setupEditPanels();
			setupWorkPanel();
			try {
				da = new DaObject();
			} catch (AidaInitException e) {
				e.printStackTrace();
			}
		} catch (Exception e){
			e.printStackTrace();
		}

	}

	private void setupEditPanels(){
		setupContentPanels();
		
		step1EditPanel = new SLEditPanel(step1ContentPanel, SLResourceMgr.getString("LABEL_CONFIG_MATRIX_PAGE_STEP1_TITLE"),SLResourceMgr.getString("LABEL_CONFIG_MATRIX_PAGE_STEP1_SUBTITLE"),"5");
		step2EditPanel = new SLEditPanel(step2ContentPanel, SLResourceMgr.getString("LABEL_CONFIG_MATRIX_PAGE_STEP2_TITLE"),SLResourceMgr.getString("LABEL_CONFIG_MATRIX_PAGE_STEP2_SUBTITLE"),"6");
	}
	
	private void setupFMatrixTablePanel(){
		// Starts empty; refreshData fills it.
		fbFMatrix = new FBFMatrix[0];
		fMatrixTableModel = new FBFMatrixTableModel(fbFMatrix);
		fMatrixtable = new JTable(fMatrixTableModel);
		// Column 0 keeps the default alignment; every later column is centered.
		for(int i=1;i<fMatrixTableModel.getColumnCount();i++){
			FBMain.alignTableCells(fMatrixtable, i, SwingConstants.CENTER);
		}
		fMatrixScrollPane = new JScrollPane(fMatrixtable);
		
		fMatrixTablePanel = new JPanel();
		fMatrixTablePanel.setLayout(new BorderLayout());
		
		fMatrixTablePanel.add(fMatrixScrollPane,BorderLayout.CENTER);
		fMatrixTablePanel.setPreferredSize(new Dimension(700,360));
		fMatrixTablePanel.setMaximumSize(new Dimension(700,360));
		
		setupFeedbackMatrixButtonPanel();
	}
	
	
	private void setupGMatrixTablePanel(){
		// One placeholder row with empty names and a zero value until real data loads.
		String[] acts = {""};
		String[] stats = {""};
		double[] dat = {0.0};
		gMatrixTableModel = new FBGMatrixTableModel(acts, stats, dat);
		gMatrixtable = new JTable(gMatrixTableModel);
		for(int i=1;i<gMatrixTableModel.getColumnCount();i++){
			FBMain.alignTableCells(gMatrixtable, i, SwingConstants.CENTER);
		}
		gMatrixScrollPane = new JScrollPane(gMatrixtable);
		
		gMatrixTablePanel = new JPanel();
		gMatrixTablePanel.setLayout(new BorderLayout());
		
		gMatrixTablePanel.add(gMatrixScrollPane,BorderLayout.CENTER);
		gMatrixTablePanel.setPreferredSize(new Dimension(700,120));
		gMatrixTablePanel.setMaximumSize(new Dimension(700,120));
		
		setupCorrectorMatrixButtonPanel();

	}
	
	private void setupContentPanels() {
		setupStep1ContentPanel();
		setupStep2ContentPanel();
	}
	
	private void setupStep1ContentPanel() {
		step1ContentPanel = new JPanel();
		step1ContentPanel.setLayout(new BorderLayout());
		step1ContentPanel.setOpaque(false);
		step1ContentPanel.add(fMatrixTablePanel,BorderLayout.NORTH);
	}
	
	private void setupStep2ContentPanel() {
		step2ContentPanel = new JPanel();
		step2ContentPanel.setLayout(new BorderLayout());
		step2ContentPanel.setOpaque(false);
		step2ContentPanel.add(gMatrixTablePanel,BorderLayout.CENTER);
	}
	
	private void setupWorkPanel() {
		this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		this.setBorder(SLEditPanel.getGroupPanelBorder());		
		this.add(step1EditPanel);
		this.add(fbMatrixButtonPanel);
		this.add(SLEditPanel.getSeparator(SLEditPanel.STYLE_STEP));
		this.add(step2EditPanel);
		this.add(corrMatrixButtonPanel);
		this.add(SLEditPanel.getSeparator(SLEditPanel.STYLE_STEP));
	}
	
	private void setupFeedbackMatrixButtonPanel() {
		getFBMatrixButton = new SLButton(getFBMatrixAction, SLButton.BORDER_STYLE_LINE);
		importFBMatrixButton = new SLButton(importFBMatrixAction, SLButton.BORDER_STYLE_LINE);
		// The import button starts disabled, so only the get button is usable after setup.
		importFBMatrixButton.setEnabled(false);
		
		fbMatrixButtonPanel.setOpaque(false);
		fbMatrixButtonPanel.setLayout(new BoxLayout(fbMatrixButtonPanel,BoxLayout.X_AXIS)); 
		fbMatrixButtonPanel.add(Box.createHorizontalStrut(86));
		fbMatrixButtonPanel.add(getFBMatrixButton);
		fbMatrixButtonPanel.add(Box.createHorizontalStrut(26));
		fbMatrixButtonPanel.add(importFBMatrixButton);
		fbMatrixButtonPanel.add(Box.createGlue());
		fbMatrixButtonPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));
		
	}
	
	private void setupCorrectorMatrixButtonPanel() {
		getCorrMatrixButton = new SLButton(getCorrMatrixAction, SLButton.BORDER_STYLE_LINE);
		importCorrMatrixButton = new SLButton(importCorrMatrixAction, SLButton.BORDER_STYLE_LINE);
		importCorrMatrixButton.setEnabled(false);
		
		corrMatrixButtonPanel.setOpaque(false);
		corrMatrixButtonPanel.setLayout(new BoxLayout(corrMatrixButtonPanel,BoxLayout.X_AXIS)); 
		corrMatrixButtonPanel.add(Box.createHorizontalStrut(86));
		corrMatrixButtonPanel.add(getCorrMatrixButton);
		corrMatrixButtonPanel.add(Box.createHorizontalStrut(26));
		corrMatrixButtonPanel.add(importCorrMatrixButton);
		corrMatrixButtonPanel.add(Box.createGlue());
		corrMatrixButtonPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));
		
	}
	
	private FBFMatrix[] getFMatricesFromIOC(){
		
		// One table entry is built per checked measurement device.
		measNames = FBMain.getMeasPanel().getMeasurementDevicesChecked();
		

		if(matrixMgr == null){
			try {
				matrixMgr = new FBMatrixManager();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null,"Could not connect to one or more channels associated with matrix configs","Sorry! Unable to connect to the PVs!",JOptionPane.ERROR_MESSAGE);
				// The table keeps what it shows.
				return fbFMatrix;
			}	
		}
			
		
		// Reads five consecutive values per device, the same stride and order saveChangesToIOC
		// writes: device 2 takes fmData[10] to fmData[14]. The data must hold at least five values
		// per checked name.
		fbFMatrix = new FBFMatrix[measNames.length];
		
		double[] fmData = matrixMgr.getFMatrixData();
		int ii=0;
		for(int i=0;i<measNames.length;i++){
			fbFMatrix[i] = new FBFMatrix(measNames[i],fmData[ii++],fmData[ii++],fmData[ii++],fmData[ii++],fmData[ii++]);
		}
		
		return fbFMatrix;
		
	}
	
	private void getGMatricesFromIOC() throws ChannelException {
		actNames = FBMain.getActPanel().getActuatorDevicesChecked();
		// Cuts each name at its last colon, so "A:B:C" becomes "A:B"; a name with no colon makes
		// substring throw StringIndexOutOfBoundsException.
		for(int i=0;i<actNames.length;i++){
			actNames[i] = actNames[i].substring(0,actNames[i].lastIndexOf(":"));
		}
		states = FBMain.getStatePanel().getStatesChecked();
		// A ChannelException from building the manager propagates to refreshData, which shows the
		// error dialog.
		if(matrixMgr == null){
			matrixMgr = new FBMatrixManager();
		}
		gmData = matrixMgr.getGMatrixData();
	}
	
	/**
	 * For each name, queries the transfer data from the first name to that name, passed as
	 * parameter B, and builds an X and a Y entry from chosen elements of the returned array.
	 * Results go into fbFMatrix itself, X entries at 0..n-1 and Y entries at n..2n-1, so the
	 * caller must size fbFMatrix to at least twice the name count: names P and Q give P:X, Q:X,
	 * P:Y, Q:Y.
	 */
	private FBFMatrix[] getFMatricesFromAIDA(String[] measNames){

		FBFMatrix[] fMatrixX = new FBFMatrix[measNames.length];
		FBFMatrix[] fMatrixY = new FBFMatrix[measNames.length];
		
		Double[] rmatAtoB = null;
		
		for(int i=0;i<measNames.length;i++){
			// A device the server gives no data for keeps zero coefficients, so every entry exists.
			fMatrixX[i] = new FBFMatrix(measNames[i]+":X",0,0,0,0,0);
			fMatrixY[i] = new FBFMatrix(measNames[i]+":Y",0,0,0,0,0);
			try {
				da.setParam("B="+measNames[i]);
				rmatAtoB = (Double[]) da.geta(measNames[0]+"//"+"R",54);
				da.reset();
				fMatrixX[i] = new FBFMatrix(measNames[i]+":X",rmatAtoB[0].doubleValue(),rmatAtoB[1].doubleValue(),rmatAtoB[2].doubleValue(),rmatAtoB[3].doubleValue(),rmatAtoB[5].doubleValue());
				fMatrixY[i] = new FBFMatrix(measNames[i]+":Y",rmatAtoB[12].doubleValue(),rmatAtoB[13].doubleValue(),rmatAtoB[14].doubleValue(),rmatAtoB[15].doubleValue(),rmatAtoB[17].doubleValue());
			} catch (UnableToGetDataException e) {
				e.printStackTrace();
			} catch (Exception ex){
				ex.printStackTrace();
			}
		}
		
		int lngth = measNames.length;
		for(int i = 0 ; i<lngth;i++){
			fbFMatrix[i] = fMatrixX[i];
			fbFMatrix[lngth+i] = fMatrixY[i];
		}
		
		return fbFMatrix;
		
	}
	
	/**
	 * Fills gmData actuator by actuator and state by state, using transfer data from the first
	 * F-table device to each actuator. Slot k advances by one per checked state for each name
	 * starting with XCOR or YCOR; with two such actuators and three states, the second actuator's
	 * third state lands in slot 1*3+2 = 5. Other actuator names take no slots, and a state
	 * matching none of the four prefixes keeps its old slot value but still takes a slot.
	 */
	private void getGMatricesFromAIDA(){
		
		actNames = FBMain.getActPanel().getActuatorDevicesChecked();
		states = FBMain.getStatePanel().getStatesChecked();
		// Allocated only when no earlier load set it; 128 slots cover, for example, 32 actuators
		// times four states.
		if(gmData == null) gmData = new double[128];
		
		
		//get the first bpm from what's shown in the table
		
		String bpm1 = fbFMatrix[0].getName();
		// Drops the last two characters, so an entry named "P:X" gives "P"; fbFMatrix must be
		// non-empty here.
		bpm1 = bpm1.substring(0,bpm1.length()-2);
		
		Double[] rmatAtoB = null;
		int k=0;
		for(int i=0;i<actNames.length;i++){
			// Same colon cut as the IOC path, applied in place to the selected names.
			actNames[i] = actNames[i].substring(0,actNames[i].lastIndexOf(":"));
			
			try {
				da.setParam("B="+actNames[i]);
				rmatAtoB = (Double[])da.geta(bpm1+"//"+"R",54);
				da.reset();
				// XCOR and YCOR read different elements of the returned array for the same state
				// prefix.
				if(actNames[i].startsWith("XCOR")){
					for(int j=0;j<states.length;j++){
						if(states[j].startsWith("XPOS")){
							gmData[k]=rmatAtoB[1].doubleValue();
						} else if(states[j].startsWith("XANG")){
							gmData[k]=rmatAtoB[7].doubleValue();
						} else if(states[j].startsWith("YPOS")){
							gmData[k]=rmatAtoB[13].doubleValue();
						} else if(states[j].startsWith("YANG")){
							gmData[k]=rmatAtoB[19].doubleValue();
						}
						k++;
					}
				} else if(actNames[i].startsWith("YCOR")) {
					for(int j=0;j<states.length;j++){
						if(states[j].startsWith("XPOS")){
							gmData[k]=rmatAtoB[3].doubleValue();
						} else if(states[j].startsWith("XANG")){
							gmData[k]=rmatAtoB[9].doubleValue();
						} else if(states[j].startsWith("YPOS")){
							gmData[k]=rmatAtoB[15].doubleValue();
						} else if(states[j].startsWith("YANG")){
							gmData[k]=rmatAtoB[21].doubleValue();
						}
						k++;
					}
				}
			} catch (UnableToGetDataException e) {
				e.printStackTrace();
				// A corrector the server gives no data for gets zeros in its slots, and the next
				// one its own slots.
				if(actNames[i].startsWith("XCOR") || actNames[i].startsWith("YCOR"))
					for(int j=0;j<states.length;j++) gmData[k++] = 0;
			} catch (Exception ex){
				ex.printStackTrace();
			}
				
		}
		// The table gets the cut names, so actuators show without their last colon segment.
		gMatrixTableModel.setGMatrixData(actNames, states, gmData, true);
		gMatrixTableModel.fireTableDataChanged();
		gMatrixtable.repaint();
		
	}
	
	
	/**
	 * Sets the wait cursor first and restores the default cursor at the end.
	 */
	public void refreshData() {
		
		FBMain.getFeedbackFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		//if the devices checked in the measurement panel have changed(if new bpms had been added OR if some previously measured ones have been removed)
		//then get the Fmatrix coeffs from the AIDA server
		//else get the coeffs from the IOC exported PV
		if(!Arrays.equals(FBMain.getMeasPanel().getCurrentRowsChecked(),FBMain.getMeasPanel().getInitRowsChecked())){
			// Reduces each checked name to a base by dropping its last two characters and keeps
			// the first occurrence of each base, so "P:X", "P:Y", "Q:X" give P and Q.
			String [] measNames = FBMain.getMeasPanel().getMeasurementDevicesChecked();
			ArrayList<String> bpmList = new ArrayList<String>();
			for(int j=0;j<measNames.length;j++){
				String bpmName = measNames[j]; 
				bpmName = bpmName.substring(0,bpmName.length()-2);
				if(!bpmList.contains(bpmName)){
					bpmList.add(bpmName);
				}
			}
			String[] bpmArray = new String[bpmList.size()];
			bpmArray = bpmList.toArray(bpmArray);
			// Two entries per base, the layout getFMatricesFromAIDA writes into.
			fbFMatrix = new FBFMatrix[bpmArray.length*2];
			fbFMatrix = getFMatricesFromAIDA(bpmArray);
			fMatrixTableModel.setFMatrixConfig(fbFMatrix, true);
			fMatrixTableModel.fireTableDataChanged();
			fMatrixtable.repaint();
			// Making the current rows the new baseline means the next refresh goes to AIDA only if
			// the selection changes again.
			FBMain.getMeasPanel().setInitRowsChecked(FBMain.getMeasPanel().getCurrentRowsChecked());
		} else {
			// With an unchanged selection the IOC is read only on the first refresh; later calls
			// keep the table as it is.
			if(firstTime){
				fbFMatrix = getFMatricesFromIOC();
				fMatrixTableModel.setFMatrixConfig(fbFMatrix, false);
				fMatrixTableModel.fireTableDataChanged();
				fMatrixtable.repaint();
			}
		}
		
		// A change in either the actuator or the state selection recomputes the whole G table from
		// AIDA.
		if(!Arrays.equals(FBMain.getActPanel().getCurrentRowsChecked(),FBMain.getActPanel().getInitRowsChecked()) ||
				!Arrays.equals(FBMain.getStatePanel().getCurrentRowsChecked(),FBMain.getStatePanel().getInitRowsChecked())){
			this.getGMatricesFromAIDA();
		} else {
		    if(firstTime) {
		    	try {
					this.getGMatricesFromIOC();
					gMatrixTableModel.setGMatrixData(actNames, states, gmData, false);
					gMatrixTableModel.fireTableDataChanged();
					gMatrixtable.repaint();
		    	} catch (ChannelException e) {
		    		// The table keeps what it shows.
					JOptionPane.showMessageDialog(null,"Could not connect to one or more channels associated with matrix configs","Sorry! Unable to connect to the PVs!",JOptionPane.ERROR_MESSAGE);
		    	}
		    }
		}
		
		// Baselines are recorded after both tables are done, so the next refresh compares against
		// this call's selection.
		firstTime = false;
		FBMain.getActPanel().setInitRowsChecked(FBMain.getActPanel().getCurrentRowsChecked());
		FBMain.getStatePanel().setInitRowsChecked(FBMain.getStatePanel().getCurrentRowsChecked());
		FBMain.getFeedbackFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}
	
	
	
	/**
	 * Matches the event's command against each action's name in turn; the first match wins and an
	 * event matching none is ignored.
	 */
	@Override
	public void processEvent(ActionEvent ev) {
		if (getFBMatrixAction.getValue(Action.NAME).equals(ev.getActionCommand()))
		{
			//collect the distinct bpm names shown in the table and reload their coeffs from AIDA
			ArrayList<String> bpmList = new ArrayList<String>();
			
			// Works from the names now in the table, not the panel selection. fbFMatrix must
			// already have twice as many slots as bases, which holds when it contains exactly an X
			// and a Y entry per base.
			for(int j=0;j<fbFMatrix.length;j++){
				String bpmName = fbFMatrix[j].getName();
				bpmName = bpmName.substring(0,bpmName.length()-2);
				if(!bpmList.contains(bpmName)){
					bpmList.add(bpmName);
				}
			}
			
			String[] bpmArray = new String[bpmList.size()];
			bpmArray = bpmList.toArray(bpmArray);
			fbFMatrix = getFMatricesFromAIDA(bpmArray);
			fMatrixTableModel.setFMatrixConfig(fbFMatrix, true);
			fMatrixtable.repaint();
			
		} 
		else if(getCorrMatrixAction.getValue(Action.NAME).equals(ev.getActionCommand())){
			// Uses the current actuator and state selections and the first F entry.
			getGMatricesFromAIDA();
		}
		else if(importFBMatrixAction.getValue(Action.NAME).equals(ev.getActionCommand())){
            //Create a file chooser
            final JFileChooser fc = new JFileChooser();
            // The chooser starts in the directory named by the MATLABDATAFILES environment
            // variable when it is set, and offers only files accepted by FBMatlabFileFilter.
            String direc = System.getenv("MATLABDATAFILES");
            fc.addChoosableFileFilter(new FBMatlabFileFilter());
            fc.setAcceptAllFileFilterUsed(false);
            if (direc != null) {
                fc.setCurrentDirectory(new File(direc));
            }
            
            int returnVal = fc.showDialog(null,"Import");
            String fileName;
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                fileName = (fc.getSelectedFile()).getAbsolutePath();
                System.out.println("File selected by the user:" + fileName);
                try {
                	MatFileReader mfr = new MatFileReader(fileName);
                    if(mfr!=null){
                    	 System.out.println("cool...found the file!");
                    	
         				// The character array "bpms" holds one name per row, so its row count is
         				// the number of names.
         				int m = ((MLChar) mfr.getMLArray("bpms")).getM(); 
         				String[] bpmNames = new String[m];
         				for(int xx = 0; xx<m; xx++){
         					bpmNames[xx]=((MLChar) mfr.getMLArray("bpms")).getString(xx);
         					System.out.println(bpmNames[xx]);
         				}
                    
         				double[][] data=((MLDouble)mfr.getMLArray("FMatrix")).getArray();
         				System.out.println("FMatrix data:");
         				// Each FMatrix row is printed under the name of the same index, so the
         				// file needs at least as many names as matrix rows; otherwise
         				// ArrayIndexOutOfBoundsException is thrown and not caught here.
         				for (int i=0;i<data.length;i++){
         					System.out.println(bpmNames[i]);
         					for(int j=0;j<data[i].length;j++){
         						System.out.print(" "+data[i][j]);
         					}
         					System.out.println("");

         				}
         				
         				// Corrector names and CorrMatrix use the same one-row-per-name layout.
         				int numcorr = ((MLChar) mfr.getMLArray("corrs")).getM();
         				String[] corrNames = new String[numcorr];
         				for(int xx = 0; xx<numcorr; xx++){
         					corrNames[xx]=((MLChar) mfr.getMLArray("corrs")).getString(xx);
         					System.out.println(corrNames[xx]);
         				}
                    
         				double[][] corrdata=((MLDouble)mfr.getMLArray("CorrMatrix")).getArray();
         				System.out.println("Corr Matrix data:");
         				for (int i=0;i<corrdata.length;i++){
         					System.out.println(corrNames[i]);
         					for(int j=0;j<corrdata[i].length;j++){
         						System.out.print(" "+corrdata[i][j]);
         					}
         					System.out.println("");

         				}
         			}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
                
            }
            fc.setSelectedFile(null);

		}

	}	
	
	/**
	 * Each table is written only when its model reports a changed row, so an unchanged table sends
	 * nothing.
	 */
	public void saveChangesToIOC(){
		try {
			if(matrixMgr == null){
				matrixMgr = new FBMatrixManager();
			}
			if(fMatrixTableModel.hasRowChanged()){
				// Packs five values per entry in the order getFMatricesFromIOC reads them. The 128
				// slots fit 25 entries (125 values), leaving the last three at zero, while a 26th
				// entry would reach slot 129 and throw ArrayIndexOutOfBoundsException.
				double[] fmData = new double[128];
				int ii=0;
				for(int i=0;i<fbFMatrix.length;i++){
					fmData[ii++] = fbFMatrix[i].getXPos();
					fmData[ii++] = fbFMatrix[i].getXAngle();
					fmData[ii++] = fbFMatrix[i].getYPos();
					fmData[ii++] = fbFMatrix[i].getYAngle();
					fmData[ii++] = fbFMatrix[i].getEnergy();
				}
				matrixMgr.saveFMatrixDataToIOC(fmData);
				Message.info("Successfully saved F-Matrix configurations");
			} 
			
			if(gMatrixTableModel.hasRowChanged()){
				// Sends the gmData array from the latest G load.
				matrixMgr.saveGMatrixDataToIOC(gmData);
				Message.info("Successfully saved G-Matrix configurations");
			}
		} catch (ChannelException e) {
			String err = "Error while saving the Matrix configurations! Please make sure the Feedback IOCs are running!";
			Message.error(err);
			SLAlert.showMsg(FBMain.getFeedbackFrame(), err, "ERROR", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		} 
	}
	
	/**
	 * True when either table model reports a changed row, the same checks that gate the writes in
	 * saveChangesToIOC.
	 */
	public boolean hasConfigChanged(){
		if(fMatrixTableModel.hasRowChanged() || gMatrixTableModel.hasRowChanged()){
			return true;
		} else {
			return false;
		}
	}
}
