/*
 * Connects, for one 1-based state index, seven Channel Access PVs named from
 * FBMain.getCommonPVString() plus "S<index>" and a suffix. It reads their current values into an
 * FBState and registers both the state and six of the channels with the FBStateManager singleton
 * at zero-based slot index-1. FBStateManager starts one of these per state, so each thread fills
 * only its own slot. Channels connect in the order NAME, USED, DES, LOLO, HIHI, LOW, HIGH. The
 * first one that fails ends the thread after its trace is printed, and that slot in the manager
 * stays unset.
 */
package edu.stanford.slac.feedback.logic;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.feedback.ui.FBMain;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelException;
import gov.sns.ca.ChannelFactory;
import gov.sns.ca.ConnectionException;

public class FBStateChannelThread implements Runnable {
	/**
	 * Joined straight after the index with no separator, so index 2 gives "...S2.HIHI".
	 */
	private static final String  HIALARM = ".HIHI";
	private static final String  HIWARN = ".HIGH";
	private static final String  LOALARM = ".LOLO";
	private static final String  LOWARN = ".LOW";

	private Channel stateNamesChan = null;
	private Channel stateUsedChan = null;
	private Channel setpointChan = null;
	private Channel highAlarmChan = null;
	private Channel lowAlarmChan = null;
	private Channel highWarnChan = null;
	private Channel lowWarnChan = null;
	private ChannelFactory cf = null;
	private boolean connStatus = true;
	private FBState state = null;
	/**
	 * 1-based, so index 1 is stored in the manager's slot 0.
	 */
	private int chanIndex = 0;
		
	public FBStateChannelThread(int chanIndex){
		this.chanIndex = chanIndex;
	}

	/**
	 * run cannot throw checked exceptions, so a failure is only printed and the thread ends.
	 */
	public void run() {	
		try {
			connectToCA();
		} catch (ChannelException e) {
			e.printStackTrace();
		}
	}
	
	private void connectToCA() throws ChannelException{		
		cf=ChannelFactory.defaultFactory();
		// With index 3 this gives the common prefix plus "S3NAME".
		String pvStr = FBMain.getCommonPVString()+"S"+chanIndex+"NAME";

		stateNamesChan = cf.getChannel(pvStr);
		// connStatus is AND-ed, so once one connect fails every later check here also fails.
		connStatus &= stateNamesChan.connectAndWait();

		// Only this first failure is also reported through Message.error; the later checks only
		// print.
		if (!connStatus) {
			String err = "State Name Channel not connected:".concat(pvStr);
			System.out.println(err);
			Message.error(err);
			throw new ConnectionException();
		}
		pvStr = FBMain.getCommonPVString()+"S"+chanIndex+"USED";
		stateUsedChan = cf.getChannel(pvStr);
		connStatus &= stateUsedChan.connectAndWait();
		
		if (!connStatus) {
			System.out.println("State Used Channel not connected:".concat(pvStr));
			throw new ConnectionException();
		}
		pvStr = FBMain.getCommonPVString()+"S"+chanIndex+"DES";
		setpointChan = cf.getChannel(pvStr);
		connStatus &= setpointChan.connectAndWait();
		
		if (!connStatus) {
			System.out.println("State set point Channel not connected:".concat(pvStr));
			throw new ConnectionException();
		}
		pvStr = FBMain.getCommonPVString()+"S"+chanIndex+LOALARM;
		lowAlarmChan = cf.getChannel(pvStr);
		connStatus &= lowAlarmChan.connectAndWait();
		
		if (!connStatus) {
			System.out.println("State LOLO Channel not connected:".concat(pvStr));
			throw new ConnectionException();
		}
		pvStr = FBMain.getCommonPVString()+"S"+chanIndex+HIALARM;
		highAlarmChan = cf.getChannel(pvStr);
		connStatus &= highAlarmChan.connectAndWait();
		
		if (!connStatus) {
			System.out.println("State HIHI Channel not connected:".concat(pvStr));
			throw new ConnectionException();
		}
		pvStr = FBMain.getCommonPVString()+"S"+chanIndex+LOWARN;
		lowWarnChan = cf.getChannel(pvStr);
		connStatus &= lowWarnChan.connectAndWait();
		
		if (!connStatus) {
			System.out.println("State Device LOW Channel not connected:".concat(pvStr));
			throw new ConnectionException();
		}
		pvStr = FBMain.getCommonPVString()+"S"+chanIndex+HIWARN;
		highWarnChan = cf.getChannel(pvStr);
		connStatus &= highWarnChan.connectAndWait();
		
		if (!connStatus) {
			System.out.println("State HIGH Channel not connected:".concat(pvStr));
			throw new ConnectionException();
		}
		
		// Values are read only after all seven channels have connected.
		getDataFromIOC();
		Channel.flushIO();
	}
	
	
	private void getDataFromIOC() throws ChannelException {
		String name = stateNamesChan.getValString();
		// Any value above 0 counts as selected; 0 or a negative value does not.
		byte used = stateUsedChan.getValByte();
		double setpoint = setpointChan.getValDbl();
		double lowAl = lowAlarmChan.getValDbl();
		double highAl = highAlarmChan.getValDbl();
		double lowW = lowWarnChan.getValDbl();
		double highW = highWarnChan.getValDbl();
		
		state = new FBState(name, used>0, setpoint, lowAl, highAl, lowW, highW);
		// If this thread runs while the singleton's holder is still being initialized, the JVM
		// makes this call wait until that initialization is done.
		FBStateManager.getInstance().setState(state, chanIndex-1);
		// The name channel is not passed, so the manager can write back every field except the
		// name.
		FBStateManager.getInstance().setDataChannels(stateUsedChan, setpointChan, highAlarmChan, lowAlarmChan, highWarnChan, lowWarnChan, chanIndex-1);
		Channel.flushIO();
	}
}
