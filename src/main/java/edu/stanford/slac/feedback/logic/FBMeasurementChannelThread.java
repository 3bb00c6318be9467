package edu.stanford.slac.feedback.logic;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.feedback.ui.FBMain;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelException;
import gov.sns.ca.ChannelFactory;
import gov.sns.ca.ConnectionException;

/**
 * <code>FBMeasurementChannelThread</code> handles the communication between the GUI and the IOC PVs
 * used to associate one measurement with the feedback system.<br>
 * Each measurement is handled by its own instance of this class, run in a separate thread. 
 */
public class FBMeasurementChannelThread implements Runnable {

	/**
	 * The suffix of the measurement EPICS record that stores the high alarm limit 
	 * value
	 */
	private final static String HIALARM = ".HIHI";
	/**
	 * The suffix of the measurement EPICS record that stores the low alarm limit 
	 * value
	 */
	private final static String LOALARM = ".LOLO";
	/**
	 * The suffix of the measurement EPICS record that stores the high warning limit 
	 * value
	 */
	private final static String HIWARN = ".HIGH";
	/**
	 * The suffix of the measurement EPICS record that stores the low warning limit 
	 * value
	 */
	private final static String LOWARN = ".LOW";
	
	/**
	 * Channel used for fetching the measurement device name 
	 */
	private Channel devNamesChan = null;
	/**
	 * Channel used for fetching the measurement device units
	 */
	private Channel devUnitsChan = null;
	/**
	 * Channel used for fetching whether the measurement device is used or not in 
	 * the feedback. A value greater than <code>0</code> means used.
	 */
	private Channel devUsedChan = null;	
	/**
	 * Channel for the measurement device limits
	 */
	private Channel measLimitsChan = null;	
	/**
	 * Channel used for fetching the measurement device dispersion value. 
	 */
	private Channel dispChan = null;
	/**
	 * Channel used for fetching the measurement device high alarm limit value. 
	 */	
	private Channel highAlarmChan = null;
	/**
	 * Channel used for fetching the measurement device low alarm limit value. 
	 */		
	private Channel lowAlarmChan = null;
	/**
	 * Channel used for fetching the measurement device high warning limit value. 
	 */
	private Channel highWarnChan = null;
	/**
	 * Channel used for fetching the measurement device low warning limit value. 
	 */		
	private Channel lowWarnChan = null;
	/**
	 * Channel used for fetching the measurement record high limit value
	 */
	private Channel hoprChan = null;
	/**
	 * Channel used for fetching the measurement record low limit value
	 */		
	private Channel loprChan = null;	

	/**
	 * channel factory used to create the communication channels
	 */
	private ChannelFactory cf = null;
	/**
	 * connection status flag
	 */
	private boolean connStatus = true;	
	/**
	 * The measurement device information stored in a <code>FBMeasurement</code> object
	 * @see FBMeasurement
	 */
	private FBMeasurement measDev = null;
	/**
	 * The measurement channel index
	 */
	private int chanIndex = 0;
	
	/**
	 * Constructs a <code>FBMeasurementChannelThread</code> object used to handle the 
	 * communication between the GUI and the measurement channel records on the IOC.
	 * @param chanIndex the measurement channel index, starting at 1
	 */
	public FBMeasurementChannelThread(int chanIndex) {
		// chanIndex is 1-based and goes into the PV names ("M" + chanIndex). It is stored in the
		// manager at chanIndex-1.
		this.chanIndex = chanIndex;
	}
	
	/**
	 * Creates the channels and fetches the data from the measurement records
	 */
	public void run() {
		// Errors are only printed. If setup fails, this measurement's slots in
		// FBMeasurementManager stay null.
		try {
			connectToCA();
		}
		catch (ChannelException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Connects to the IOC measurement PVs and fetches the data necessary to display the information about 
	 * the available measurements.
	 * @throws ChannelException if there were problems connecting/executing get data requests to the IOC.
	 */
	private void connectToCA() throws ChannelException {
		// connect to channels
		cf = ChannelFactory.defaultFactory();
		// For example, chanIndex 3 gives the common prefix plus "M3DEVNAME".
		String pvStr = FBMain.getCommonPVString()+"M" +chanIndex+"DEVNAME";
		devNamesChan = cf.getChannel(pvStr);
		connStatus &= devNamesChan.connectAndWait();
		if(!connStatus) {
			String err = "Measurement Device Name Channel not connected:"+ pvStr;
			System.out.println(err);
			// Only this first failure goes to Message.error. The failures below are printed to the
			// console only.
			Message.error(err);
			throw new ConnectionException();
		}			
		pvStr = FBMain.getCommonPVString()+"M" +chanIndex+"USED";
		devUsedChan = cf.getChannel(pvStr);
		connStatus &= devUsedChan.connectAndWait();
		if(!connStatus) {
			System.out.println("Measurement Device Used Channel not connected:"+ pvStr);
			throw new ConnectionException();
		}
		pvStr = FBMain.getCommonPVString()+"M" +chanIndex+"DSPR";
		dispChan = cf.getChannel(pvStr);
		connStatus &= dispChan.connectAndWait();
		if(!connStatus) {
			System.out.println("Measurement Device Dispersion Channel not connected:"+ pvStr);
			throw new ConnectionException();
		}
		// The field suffix attaches to the record itself, e.g. "M3.LOLO", the LOLO field of record
		// M3.
		pvStr = FBMain.getCommonPVString()+"M" +chanIndex+LOALARM;
		lowAlarmChan = cf.getChannel(pvStr);
		connStatus &= lowAlarmChan.connectAndWait();
		if(!connStatus) {
			System.out.println("Measurement Device LOLO Channel not connected:"+ pvStr);
			throw new ConnectionException();
		}
		pvStr = FBMain.getCommonPVString()+"M" +chanIndex+HIALARM;
		highAlarmChan = cf.getChannel(pvStr);
		connStatus &= highAlarmChan.connectAndWait();
		if(!connStatus) {
			System.out.println("Measurement Device HIHI Channel not connected:"+ pvStr);
			throw new ConnectionException();
		}
		
		pvStr = FBMain.getCommonPVString()+"M" +chanIndex+LOWARN;
		lowWarnChan = cf.getChannel(pvStr);
		connStatus &= lowWarnChan.connectAndWait();
		if(!connStatus) {
			System.out.println("Measurement Device LOW Channel not connected:"+ pvStr);
			throw new ConnectionException();
		}
		
		pvStr = FBMain.getCommonPVString()+"M" +chanIndex+HIWARN;
		highWarnChan = cf.getChannel(pvStr);
		connStatus &= highWarnChan.connectAndWait();
		if(!connStatus) {
			System.out.println("Measurement Device HIGH Channel not connected:"+ pvStr);
			throw new ConnectionException();
		}
		
		// All the values are read in getDataFromIOC before the final flush.
		getDataFromIOC();		
		Channel.flushIO();
	}	
	
	/**
	 * Gets the Measurement records associated with <code>FBMeasurementChannelThread</code> class object
	 * and fetches the data associated with them, storing it in the <code>FBMeasurementManager</code>.
	 * @throws ChannelException
	 */
	private void getDataFromIOC() throws ChannelException {
		// now, get the data needed 
		final String devName = devNamesChan.getValString();		
		// Any value above 0 marks the measurement as used by the feedback.
		final byte devUsed = devUsedChan.getValByte();
		final double disp = dispChan.getValDbl();
		final double lowAl = lowAlarmChan.getValDbl();
		final double highAl = highAlarmChan.getValDbl();
		final double lowW = lowWarnChan.getValDbl();
		final double highW = highWarnChan.getValDbl();		
		
		// get device units
		devUnitsChan = cf.getChannel(devName+".EGU");
		connStatus &= devUnitsChan.connectAndWait();
		if(!connStatus) {
			System.out.println("Measurement Device units Channel not connected:"+ devName+".EGU");
			throw new ConnectionException();
		}
		final String devUnits = devUnitsChan.getValString();
		
		// The display name joins name and units, e.g. "DEV(mm)".
		measDev = new FBMeasurement(devName+"("+devUnits+")", (devUsed > 0), disp, lowAl, highAl, lowW, highW);
		// A failed HOPR or LOPR connection is only printed and does not throw. connStatus then
		// ends up false, and the measurement is stored without device limits.
		hoprChan = cf.getChannel(devName+".HOPR");
		connStatus &= hoprChan.connectAndWait();
		if(!connStatus) {
			System.out.println("Cannot get HOPR value from the device. Channel not connected:"+ hoprChan);
		}
		loprChan = cf.getChannel(devName+".LOPR");
		connStatus &= loprChan.connectAndWait();
		if(!connStatus) {
			System.out.println("Cannot get LOPR value from the device. Channel not connected:"+ loprChan);
		}		
		// store the values in the measurement manager (0-based index)
		if (connStatus)
			FBMeasurementManager.getInstance().setAlarmLimits(hoprChan.getValDbl(), loprChan.getValDbl(), chanIndex-1);
		// If anything above throws, this slot stays null in the manager.
		FBMeasurementManager.getInstance().setMeasurement(measDev, chanIndex-1);
		FBMeasurementManager.getInstance().setDataChannels(devUsedChan, dispChan, highAlarmChan, lowAlarmChan, highWarnChan, lowWarnChan, chanIndex-1);
		Channel.flushIO();
	}
}
