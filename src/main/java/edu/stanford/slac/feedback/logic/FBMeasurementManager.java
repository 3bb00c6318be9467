package edu.stanford.slac.feedback.logic;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.feedback.ui.FBMain;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelException;
import gov.sns.ca.ChannelFactory;
import gov.sns.ca.GetException;

/**
 * <code>FBMeasurementManager</code> handles the management of the measurements available in the system 
 * for being associated with a feedback loop. All information for each measurement device, such as name, 
 * limits, etc is transferred from IOC to the GUI for user display and consent.
 * @see FBMeasurement
 */
public class FBMeasurementManager {
	
	/**
	 * The number of measurements available in the system
	 */
	private int MAX_MEAS_DEVICES = 20;

	/**
	 * The high alarm limits of all measurements
	 * @see FBMeasurement
	 */
	private double[] highAlarmLimits = null;
	/**
	 * The low alarm limits of all measurements
	 * @see FBMeasurement
	 */	
	private double[] lowAlarmLimits = null;
	/**
	 * The measurement information objects for all measurements
	 * @see FBMeasurement
	 */
	private FBMeasurement[] measDevs = null;
	/**
	 * channel factory used to create the communication channels
	 */
	private ChannelFactory cf = null;
	/**
	 * connection status flag
	 */
	private boolean connStatus = true;	

	/**
	 * The array of support PV's for each measurement (<code>MxUSED</code>, which holds whether the measurement is used by the feedback or not)
	 */
	private Channel[] devUsedChan = null;
	/**
	 * The array of support PV's for each measurement (<code>MxDSPR</code>)
	 */
	private Channel[] dispChan = null;
	/**
	 * The array of support PV's for each measurement (<code>Mx.HIHI</code>)
	 */
	private Channel[] highAlarmChan = null;
	/**
	 * The array of support PV's for each measurement (<code>Mx.LOLO</code>)
	 */	
	private Channel[] lowAlarmChan = null;
	/**
	 * The array of support PV's for each measurement (<code>Mx.HIGH</code>)
	 */
	private Channel[] highWarnChan = null;
	/**
	 * The array of support PV's for each measurement (<code>Mx.LOW</code>)
	 */	
	private Channel[] lowWarnChan = null;	
	
	/**
	 * Constructs and initializes the <code>FBMeasurementManager</code> object
	 */
	private FBMeasurementManager() {
		// Any ChannelException is printed. The arrays then stay null, and getMeasurementDevices
		// reports it.
		try {
			initializeChannels();
		}catch (ChannelException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Used to make sure that <code>FBMeasurementManager</code> is a singleton object, we
	 * use a holder class to manage it.
	 */
	private static class FBMeasurementManagerHolder {
		/**
		 * The holder class is initialized on the first getInstance call, so the instance is
		 * created once and lazily. Class initialization also makes other threads calling
		 * getInstance wait until construction completes.
		 */
		private static final FBMeasurementManager INSTANCE = new FBMeasurementManager();
	}
	
	/**
	 * Gets the instance of this singleton class
	 * @return the single instance of the <code>FBMeasurementManager</code> class.
	 */
	public static FBMeasurementManager getInstance () {
        return FBMeasurementManagerHolder.INSTANCE;
    }
	
	/**
	 * Initialize the channels needed from the feedback IOC and starts one thread per 
	 * measurement that connects to its records and fetches its data.
	 */
	private void initializeChannels() throws ChannelException {
		
		// connect to channels
		cf = ChannelFactory.defaultFactory();
		// MEASNUM holds how many measurements there are. The default of 20 is replaced only if
		// this read succeeds.
		String pvMeasNum = FBMain.getCommonPVString()+"MEASNUM";
		Channel measNumChan = cf.getChannel(pvMeasNum);
		connStatus &= measNumChan.connectAndWait();
		if(!connStatus) {
			String err = "Measurement Channel not connected:"+ pvMeasNum;
			System.out.println(err);
			Message.error(err);
			// When this throws, every array stays null.
			throw new ChannelException();
		}				
		// A negative count makes the array creation below throw. A count of 0 gives empty arrays
		// and starts no threads.
		try {
			// how many measurements do we have?
			MAX_MEAS_DEVICES = measNumChan.getValInt();
		}
		catch(final GetException e) {
			throw e;
	    }
		// now that I know how many measurements to query, set up the arrays
		measDevs = new FBMeasurement[MAX_MEAS_DEVICES];
		highAlarmLimits = new double[MAX_MEAS_DEVICES];
		lowAlarmLimits = new double[MAX_MEAS_DEVICES];
		devUsedChan = new Channel[MAX_MEAS_DEVICES];
		dispChan = new Channel[MAX_MEAS_DEVICES];
		highAlarmChan = new Channel[MAX_MEAS_DEVICES];
		lowAlarmChan = new Channel[MAX_MEAS_DEVICES];
		highWarnChan = new Channel[MAX_MEAS_DEVICES];
		lowWarnChan = new Channel[MAX_MEAS_DEVICES];

		// The loop runs from 1 to MAX_MEAS_DEVICES inclusive to match the EPICS record numbering.
		for (int i=1;i<=MAX_MEAS_DEVICES;i++) {
			// create a new thread to handle communication
			Thread measChThread = new Thread(new FBMeasurementChannelThread(i));
			// The threads are not joined. Arrays and getters can show null slots until each thread
			// has finished.
			measChThread.start();
		}

	}
	
	/**
	 * Saves the data channels for each measurement channel.
	 * @param usedChan the used channel
	 * @param disp the dispersion factor channel
	 * @param highA the high alarm channel
	 * @param lowA the low alarm channel
	 * @param highW the high warning channel
	 * @param lowW the low warning channel
	 * @param index the measurement index (measurements are numbered from 1 to <code>MAX_MEAS_DEVICES</code> in EPICS
	 * and from 0 to <code>MAX_MEAS_DEVICES-1</code> in Java)
	 */
	protected void setDataChannels(Channel usedChan, Channel disp, Channel highA, Channel lowA, Channel highW, Channel lowW, int index) {
		// index is 0-based. A value outside 0..MAX_MEAS_DEVICES-1 throws
		// ArrayIndexOutOfBoundsException.
		devUsedChan[index] = usedChan;
		dispChan[index] = disp;
		highAlarmChan[index] = highA;
		lowAlarmChan[index] = lowA;
		highWarnChan[index] = highW;
		lowWarnChan[index] = lowW;
	}
	
	/**
	 * Sets the measurement object available in the system
	 * @param meas measurement object to save
	 * @param index the measurement index (measurements are numbered from 1 to <code>MAX_MEAS_DEVICES</code> in EPICS
	 * and from 0 to <code>MAX_MEAS_DEVICES-1</code> in Java)
	 */
	protected void setMeasurement(FBMeasurement meas, int index) {
		measDevs[index] = meas;
	}
	
	/**
	 * Store the alarm high and low limits for each measurement in the system
	 * @param highAlarm the high alarm limit value
	 * @param lowAlarm the low alarm limit value
	 * @param index the measurement index (measurements are numbered from 1 to <code>MAX_MEAS_DEVICES</code> in EPICS
	 * and from 0 to <code>MAX_MEAS_DEVICES-1</code> in Java)
	 */
	protected void setAlarmLimits(double highAlarm, double lowAlarm, int index) {
		highAlarmLimits[index] = highAlarm;
		lowAlarmLimits[index] = lowAlarm;
	}

	/**
	 * Gets all the measurement devices data as an array of <code>FBMeasurement</code> objects.
	 * @return an array of measurement objects
	 * @see FBMeasurement
	 * @throws ChannelException if the measurements could not be set up from the IOC
	 */
	public FBMeasurement[] getMeasurementDevices() throws ChannelException {
		if (measDevs == null)
			throw new ChannelException();
		// Returns the internal array. Entries stay null for measurements whose thread has not
		// finished or failed.
		return measDevs;
	}
		
	/**
	 * Sets up the high and low limits using the information from the associated infrastructure device limits
	 * @param rows the array indices of the measurement devices
	 * @param meas the array of measurement objects
	 * @see FBMeasurement
	 */
	public void getLimitsFromDevice(int[] rows, FBMeasurement[] meas) {		
		double hihi;
		double lolo;		
		double offset;
		
		// Each row indexes both the stored limits and meas, so meas must be at least as long as
		// the largest row.
		for (int i=0;i<rows.length;i++) {
			hihi = highAlarmLimits[rows[i]];
			lolo = lowAlarmLimits[rows[i]];
			// calculate offset for warnings
			offset = (hihi-lolo)*0.05;
			meas[rows[i]].setLowerLimit(lolo);
			meas[rows[i]].setWarnLowerLimit(lolo+offset);
			meas[rows[i]].setUpperLimit(hihi);
			meas[rows[i]].setWarnUpperLimit(hihi-offset);
		}
	}
	
	/**
	 * Saves the measurement information to IOC's PV's devices.
	 * @param rows the affected indices of the measurement devices.
	 * @param meas the measurement devices data to store to the IOC's PV's
	 * @see FBMeasurement
	 */
	public void saveMeasurementValuesToIOC(int[] rows, FBMeasurement[] meas) throws ChannelException {
		// A row whose data channels were never set (null) causes a NullPointerException.
		for (int i=0;i<rows.length;i++) {
			try {
				// The six puts run in order. If one fails, the earlier puts and earlier rows
				// remain written on the IOC, and the exception is passed on.
				devUsedChan[rows[i]].putVal(meas[rows[i]].isSelected()?1:0);
				dispChan[rows[i]].putVal(meas[rows[i]].getDispersion());
				highAlarmChan[rows[i]].putVal(meas[rows[i]].getUpperLimit());
				lowAlarmChan[rows[i]].putVal(meas[rows[i]].getLowerLimit());
				highWarnChan[rows[i]].putVal(meas[rows[i]].getWarnUpperLimit());
				lowWarnChan[rows[i]].putVal(meas[rows[i]].getWarnLowerLimit());
			}
			catch (ChannelException e) {
				// connection problem
				throw (e);
			}
		}
	}	
}
