package edu.stanford.slac.feedback.logic;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.feedback.ui.FBMain;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelException;
import gov.sns.ca.ChannelFactory;
import gov.sns.ca.ConnectionException;
import gov.sns.ca.GetException;
import gov.sns.ca.PutException;

/**
 * The Reference Orbit Manager of the system that
 *   gets/sets the reference orbit array from/into the IOCs
 *
 */
public class FBReferenceOrbitManager {
	private Channel measChan = null;
	private Channel actChan = null;
	private double[] measData = null;
	private double[] actData = null;
	private ChannelFactory cf = null;
	private boolean connStatus = true;
		
	public FBReferenceOrbitManager() throws ChannelException{
		try {
			// A failure is printed and passed on, so no caller gets null channels or data.
			initializeChannels();
		} catch (ChannelException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	private void initializeChannels() throws ChannelException{
		cf=ChannelFactory.defaultFactory();
		// The PV is the common prefix followed by "REFORBIT". The actuator reference uses
		// "ACTREF".
		String pvStr = FBMain.getCommonPVString()+"REFORBIT";
		measChan = cf.getChannel(pvStr);
		connStatus &= measChan.connectAndWait();

		if (!connStatus) {
			String err = "REFORBIT Channel not connected:".concat(pvStr);
			System.out.println(err);
			Message.error(err);
			throw new ConnectionException();
		}
		
		pvStr = FBMain.getCommonPVString()+"ACTREF";
		actChan = cf.getChannel(pvStr);
		connStatus &= actChan.connectAndWait();
		
		if (!connStatus) {
			String err = "ACT REF VAL Channel not connected:".concat(pvStr);
			System.out.println(err);
			Message.error(err);
			throw new ConnectionException();
		}
		// Both channels must be connected before the arrays are read.
		Channel.flushIO();
		getRefOrbitDataFromIOC();
		Channel.flushIO();
	}
	
	private void getRefOrbitDataFromIOC() throws ChannelException{
		try {
			measData = measChan.getArrayValue().doubleArray();
			actData = actChan.getArrayValue().doubleArray();
		} catch (ConnectionException e){
			e.printStackTrace();
			throw e;
		} catch (GetException e) {
			String err = "Could not get REF ORBIT data";
			System.out.println(err);
			Message.error(err);
			throw e;
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the array read at construction. Saving to the IOC does not update it.
	 */
	public double[] getMeasRefOrbitData(){
		return measData;
	}
	
	public double[] getActRefData(){
		return actData;
	}
	
	/**
	 * Persist the new measures reference data into the IOC using Channel Access
	 * @param measData new measures reference data
	 * @throws ChannelException Throwing when the data cannot be set into the IOC
	 */
	public void saveMeasRefOrbitDataToIOC(double[] measData) throws ChannelException{
		try {
			measChan.putVal(measData);
		} catch (ConnectionException e){
			throw e;
		} catch (PutException e) {
			throw e;
		}
	}
		
	/**
	 * Persist the new actuation reference data into the IOC using Channel Access
	 * @param actData new actuation reference data
	 * @throws ChannelException Throwing when the data cannot be set into the IOC
	 */
	public void saveActRefDataToIOC(double[] actData) throws ChannelException{
		try {
			actChan.putVal(actData);
		} catch (ConnectionException e){
			throw e;
		} catch (PutException e) {
			throw e;
		}
	}
}
