/*
 * Singleton that reads the number of states and the proportional gain from the IOC, then sizes its
 * per-state arrays to that count. It starts one FBStateChannelThread per state, and each thread
 * calls setState and setDataChannels back to fill its slot. Because the threads run on their own,
 * getStates can return an array whose slots are still null until each thread has finished. A
 * failed thread leaves its slot null. If the count or the gain cannot be read, states stays null,
 * and both getStates and the save method throw ChannelException.
 */
package edu.stanford.slac.feedback.logic;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.feedback.ui.FBMain;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelException;
import gov.sns.ca.ChannelFactory;
import gov.sns.ca.GetException;

/**
 * The States Manager of the system that
 *   gets/sets the State array from/into the IOCs
 *
 */
public class FBStateManager {
	/**
	 * Replaced by the STATENUM value before any array is sized.
	 */
	private int MAX_STATES = 4;
	private FBState[] states = null;
	private ChannelFactory cf = null;
	private boolean connStatus = true;
	private Channel[] stateUsedChan = null;
	private Channel[] setpointChan = null;
	private Channel[] highAlarmChan = null;
	private Channel[] lowAlarmChan = null;
	private Channel[] highWarnChan = null;
	private Channel[] lowWarnChan = null;
	private Channel pgainChan = null;
	private double pGain = 0;

	/**
	 * The exception is swallowed, so getInstance still returns an instance, and its states array
	 * is null.
	 */
	private FBStateManager(){
		try {
			initializeChannels();
	    } catch (ChannelException e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * INSTANCE is built on the first getInstance call, and the JVM's class initialization makes it
	 * only once.
	 */
	private static class FBStateManagerHolder {
        private final static FBStateManager INSTANCE = new FBStateManager();
    }
     
    public static FBStateManager getInstance() {
        return FBStateManagerHolder.INSTANCE;
    }
	
	private void initializeChannels() throws ChannelException{
		cf=ChannelFactory.defaultFactory();
		String pvStr = FBMain.getCommonPVString()+"STATENUM";

		Channel stateNumChan = cf.getChannel(pvStr);
		connStatus &= stateNumChan.connectAndWait();

		if (!connStatus) {
			String err = "States Channel not connected:".concat(pvStr);
			System.out.println(err);
			Message.error(err);
			throw new ChannelException();
		}
		
		try {
			// A count of 0 gives empty arrays and starts no threads.
			MAX_STATES = stateNumChan.getValInt();
		} catch (GetException e){
			throw e;
		}
		
		pvStr = FBMain.getCommonPVString()+"PGAIN";
		pgainChan = cf.getChannel(pvStr);
		connStatus &= pgainChan.connectAndWait();

		if (!connStatus) {
			String err = "States Gain channel not connected:".concat(pvStr);
			System.out.println(err);
			Message.error(err);
			throw new ChannelException();
		}
		Channel.flushIO();
		pGain = pgainChan.getValDbl();
		// All arrays are allocated before the threads start, so each callback has a slot to write
		// into.
		states =new FBState[MAX_STATES];
		 stateUsedChan = new Channel[MAX_STATES];
		 setpointChan = new Channel[MAX_STATES];
		 highAlarmChan = new Channel[MAX_STATES];
		 lowAlarmChan =new Channel[MAX_STATES];
		 highWarnChan = new Channel[MAX_STATES];
		 lowWarnChan = new Channel[MAX_STATES];
		// Runs from 1 to the count inclusive because each thread subtracts 1 to get its slot.
		for(int i=1; i<=MAX_STATES; i++ ){
			Thread stChThread = new Thread(new FBStateChannelThread(i));
			stChThread.start();
		}
	}
	
	public double getProportionalGain(){
		return pGain;
	}
	
	/**
	 * index is zero-based and is not range-checked here.
	 */
	protected void setState(FBState state, int index){
		states[index] = state;
	}
	
	/**
	 * @throws ChannelException if the states could not be set up from the IOC
	 */
	public FBState[] getStates() throws ChannelException{
		if (states == null)
			throw new ChannelException();
		return states;
	}

	protected void setDataChannels(Channel usedChan, Channel setpoint, Channel highA, Channel lowA, Channel highW, Channel lowW, int index){
		stateUsedChan[index] = usedChan;
		setpointChan[index] = setpoint;
		highAlarmChan[index] = highA;
		lowAlarmChan[index] = lowA;
		highWarnChan[index] = highW;
		lowWarnChan[index] = lowW;
	}
	
	/**
	 * rows holds zero-based indices into both state and the channel arrays, and only those rows
	 * are written. For example, rows {0,2} makes 12 puts and then the gain put.
	 */
	public void saveStateAndGainValuesToIOC(int[] rows, FBState[] state, double pgain) throws ChannelException{
		// Without the states set up, the gain read from the IOC is missing too, so nothing is
		// written.
		if (states == null)
			throw new ChannelException();
		try {
			for (int i=0; i<rows.length; i++){
				// Each listed row must already have its channels registered by its thread.
				// Selection is written as 1 or 0.
				stateUsedChan[rows[i]].putVal(state[rows[i]].isSelected()? 1:0 );
				setpointChan[rows[i]].putVal(state[rows[i]].getSetpoint());
				highAlarmChan[rows[i]].putVal(state[rows[i]].getUpperLimit());
				lowAlarmChan[rows[i]].putVal(state[rows[i]].getLowerLimit());
				highWarnChan[rows[i]].putVal(state[rows[i]].getWarnUpperLimit());
				lowWarnChan[rows[i]].putVal(state[rows[i]].getWarnLowerLimit());
			}
			// The gain is written only after every listed row has been written. A failure partway
			// through leaves the earlier puts in place.
			pgainChan.putVal(pgain);
		} catch (ChannelException e) {
			throw e;
		}
	}
}
