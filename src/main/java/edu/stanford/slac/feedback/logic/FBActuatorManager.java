package edu.stanford.slac.feedback.logic;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.feedback.ui.FBMain;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelException;
import gov.sns.ca.ChannelFactory;
import gov.sns.ca.GetException;

/**
 * <code>FBActuatorManager</code>. This is a SINGLETON class.
 * That keeps the actuator and any related data with it.
 * How many actuator devices are allowed to be saved for a FB is
 * set by the database.
 *
 */
public class FBActuatorManager {

	/**
	 * Starting value only; initializeChannels() replaces it with the ACTNUM value before any array
	 * is created.
	 */
	private int MAX_ACT_DEVICES = 4;
	private double[] highAlarmLimits = null;
	private double[] lowAlarmLimits = null;
	private FBActuator[] actuators = null;
	private ChannelFactory cf = null;
	private boolean connStatus = true;
	private Channel[] devUsedChan = null;
    private Channel[] highAlarmChan = null;
    private Channel[] lowAlarmChan = null;
    private Channel[] highWarnChan = null;
    private Channel[] lowWarnChan = null;


	/**
	 * Private contructor. SINGLETON class
	 */
	private FBActuatorManager() {
		// Any channel failure is printed, leaving the arrays null; getActuators then reports it.
		try {
			/**
			 * This should create and initialize the
			 * actuators array and respective threads should
			 * be running to fill in the actuator array
			 * info concurrently
			 */
			initializeChannels();
		} catch (ChannelException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Private holder class for the Singleton FB Actuator Manager
	 *
	 */
	private static class FBActuatorManagerHolder {
		/**
		 * Holder idiom: the instance is built on the first getInstance() call, and JVM class
		 * initialization makes that happen once.
		 */
		private static final FBActuatorManager INSTANCE = new FBActuatorManager();
	}

	/**
	 * Retrieve the FBActuatorManager instance
	 * @return FBActuatorManager
	 */
	public static FBActuatorManager getInstance() {
		return FBActuatorManagerHolder.INSTANCE;
	}

	/**
	 * Where the first channel is created for each device
	 * that is used for a feedback.
	 * This should be called from the FBActuatorManager
	 * Constructor
	 * @throws ChannelException
	 */
    private void initializeChannels() throws ChannelException{

    	cf = ChannelFactory.defaultFactory();

    	Channel actNumChan;
    	String pvActNum = FBMain.getCommonPVString()+"ACTNUM";
    	actNumChan = cf.getChannel(pvActNum);
        connStatus &= actNumChan.connectAndWait();
        if (!connStatus) {
        	String err = "Actuator Channel not connected:"+pvActNum;
            System.out.println(err);
            Message.error(err);
            throw new ChannelException();
        }
        try {
			// This count sizes every array below and sets how many threads start; zero starts
			// none.
			MAX_ACT_DEVICES = actNumChan.getValInt();
		} catch (GetException  e){
			throw e;
		}

    	actuators = new FBActuator[MAX_ACT_DEVICES];
    	highAlarmLimits = new double[MAX_ACT_DEVICES];
    	lowAlarmLimits = new double[MAX_ACT_DEVICES];
    	devUsedChan  = new Channel[MAX_ACT_DEVICES];
        highAlarmChan = new Channel[MAX_ACT_DEVICES];
        lowAlarmChan = new Channel[MAX_ACT_DEVICES];
        highWarnChan = new Channel[MAX_ACT_DEVICES];
        lowWarnChan = new Channel[MAX_ACT_DEVICES];
    	//Create the threads that will populate the actuators
    	for (int i=1; i<=MAX_ACT_DEVICES; i++){
			// Create the thread that sets the channels for this actuator
    		Thread actChThread = new Thread(new FBActuatorChannelThread(i));
    		actChThread.start();
    	}
    }

    /**
     * index is 0-based, one below the thread's chanIndex.
     */
    protected void setActuator(FBActuator act, int index){
    	actuators[index] = act;
    }

    protected void setDataChannels(Channel usedChan, Channel highA, Channel lowA, Channel highW, Channel lowW, int index){
    	devUsedChan[index] = usedChan;
        highAlarmChan[index] = highA;
        lowAlarmChan[index] = lowA;
        highWarnChan[index] = highW;
        lowWarnChan[index] = lowW;
    }

    /**
     * Return the Actuators
     * MAX_ACT_DEVICES is how many
     * @return FBActuator[] array of actuators
     * @throws ChannelException if the actuators could not be set up from the IOC
     */
    public FBActuator[] getActuators() throws ChannelException{
    	if (actuators == null)
    		throw new ChannelException();
    	// Returns the internal array itself; entries stay null until their thread has called
    	// setActuator().
    	return actuators;
    }

    /**
     * Takes the high limit first, then the low limit.
     */
    protected void setAlarmLimits(double highAlarm, double lowAlarm, int index){
    	highAlarmLimits[index] = highAlarm;
    	lowAlarmLimits[index] = lowAlarm;
    }

    /**
     * Set the alarm and warning limits of the selected actuators from
     * the device limits; warnings lie 5% of the range inside the alarms.
     * @param rows indexes of the actuators to update
     * @param acts actuators
     */
    public void getLimitsFromDevice(int[] rows, FBActuator[] acts) {
    	for (int i=0;i<rows.length;i++){
    		try {
	    		double hihi = highAlarmLimits[rows[i]];
	    		double lolo = lowAlarmLimits[rows[i]];
	    		// Warnings sit 5% of the alarm range inside the alarms: hihi 10, lolo 0 gives
	    		// offset 0.5, so warnings 0.5 and 9.5.
	    		double offset = (hihi-lolo)*5/100;
	    		acts[rows[i]].setLowerLimit(lolo);
	    		acts[rows[i]].setWarnLowerLimit(lolo+offset);
	    		acts[rows[i]].setUpperLimit(hihi);
	    		acts[rows[i]].setWarnUpperLimit(hihi-offset);
    		}catch(Exception e){
				e.printStackTrace();
			}
	    }
    }

    public double getHighAlarmFromDevice(int row) {
    	return highAlarmLimits[row];
    }

    public double getLowAlarmFromDevice(int row) {
    	return lowAlarmLimits[row];
    }

    /**
     * Same 5% rule as getLimitsFromDevice().
     */
    public double getHighWarnFromDevice(int row) {
    		double hihi = highAlarmLimits[row];
    		double lolo = lowAlarmLimits[row];
    		double offset = (hihi-lolo)*5/100;
    		return hihi-offset;
    }

    public double getLowWarnFromDevice(int row) {
    		double hihi = highAlarmLimits[row];
    		double lolo = lowAlarmLimits[row];
    		double offset = (hihi-lolo)*5/100;
    		return lolo+offset;
    }


	/**
	 * Save Actuator data to IOC
	 * @param rows
	 * @param act
	 * @throws ChannelException
	 */
	public void  saveActuatorValuesToIOC(int[] rows, FBActuator[] act) throws ChannelException {
		// i advances only after all five puts succeed; a ChannelException ends the loop, leaving
		// earlier rows written and later rows untouched.
		int i=0;
		while(i < rows.length){
			try {
				// Selection is written as 1 or 0.
				devUsedChan[rows[i]].putVal(act[rows[i]].isSelected()? 1 : 0);
	    		highAlarmChan[rows[i]].putVal(act[rows[i]].getUpperLimit());
	    		lowAlarmChan[rows[i]].putVal(act[rows[i]].getLowerLimit());
	    		highWarnChan[rows[i]].putVal(act[rows[i]].getWarnUpperLimit());
	    		lowWarnChan[rows[i]].putVal(act[rows[i]].getWarnLowerLimit());
	    		i++;
			} catch (ChannelException e){
				throw e;
			}
		}
	}




}
