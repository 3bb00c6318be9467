/*
 * Connects four Channel Access array PVs, POI1 to POI4, under the common PV prefix. Each is read
 * once as a short array during construction, and the getters return those cached arrays. The
 * setters write new arrays straight to the channels and do not update the cached arrays, so a
 * getter keeps returning the value read at construction. Connection follows a fixed order and
 * stops at the first channel that fails. The error is printed, sent through Message.error, and
 * thrown out of the constructor.
 */
package edu.stanford.slac.feedback.logic;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.feedback.ui.FBMain;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelException;
import gov.sns.ca.ChannelFactory;
import gov.sns.ca.ConnectionException;
import gov.sns.ca.GetException;
import gov.sns.ca.PutException;

import java.util.ArrayList;

/**
 * The Events and base Timing rates manager of the system that
 *   gets/sets the data from/into the IOCs
 *
 */
public class FBTimingParamsManager {
	private Channel poi1Chan = null;
	private Channel poi2Chan = null;
	private Channel poi3Chan = null;
	private Channel poi4Chan = null;
	private short[] poi1Data = null;
	private short[] poi2Data = null;
	private short[] poi3Data = null;
	private short[] poi4Data = null;
	private ChannelFactory cf = null;
	/**
	 * Shared by the four connects and AND-ed, so after one failure it stays false.
	 */
	private boolean connStatus = true;
	ArrayList<short[]> poiList= new ArrayList<short[]>();
	
	public FBTimingParamsManager() throws ChannelException{
		try {
			initializeChannels();
		} catch (ChannelException e) {
			// A failure is printed and passed on, so no caller gets null channels or data.
			e.printStackTrace();
			// Rethrown so that no caller gets a manager with null channels.
			throw e;
		}
	}
	
	
	private void initializeChannels() throws ChannelException{
		cf=ChannelFactory.defaultFactory();
		// E.g. the common prefix plus "POI1"; POI2 to POI4 follow the same pattern.
		String pvStr = FBMain.getCommonPVString()+"POI1";

		poi1Chan = cf.getChannel(pvStr);
		connStatus &= poi1Chan.connectAndWait();

		if (!connStatus) {
			String err = "POI Channel not connected:".concat(pvStr);
			System.out.println(err);
			Message.error(err);
			throw new ConnectionException();
		}
		
		pvStr = FBMain.getCommonPVString()+"POI2";
		poi2Chan = cf.getChannel(pvStr);
		connStatus &= poi2Chan.connectAndWait();
		
		if (!connStatus) {
			String err = "POI Channel not connected:".concat(pvStr);
			System.out.println(err);
			Message.error(err);
			throw new ConnectionException();
		}
		
		pvStr = FBMain.getCommonPVString()+"POI3";
		poi3Chan = cf.getChannel(pvStr);
		connStatus &= poi3Chan.connectAndWait();
		
		if (!connStatus) {
			String err = "POI Channel not connected:".concat(pvStr);
			System.out.println(err);
			Message.error(err);
			throw new ConnectionException();
		}
		
		pvStr = FBMain.getCommonPVString()+"POI4";
		poi4Chan = cf.getChannel(pvStr);
		connStatus &= poi4Chan.connectAndWait();
		
		if (!connStatus) {
			String err = "POI Channel not connected:".concat(pvStr);
			System.out.println(err);
			Message.error(err);
			throw new ConnectionException();
		}
		// Sends the queued requests before the arrays are read.
		Channel.flushIO();
		getPOIDataFromIOC();
		Channel.flushIO();
	}
	
	/**
	 * Connection and get failures are rethrown. Any other exception is only printed, which leaves
	 * the arrays not yet read as null; a runtime failure on POI2 leaves poi2Data to poi4Data null.
	 */
	private void getPOIDataFromIOC() throws ChannelException{
		try {
			// Each array's length is whatever the channel returns.
			poi1Data = poi1Chan.getArrayValue().shortArray();
			poi2Data = poi2Chan.getArrayValue().shortArray();
			poi3Data = poi3Chan.getArrayValue().shortArray();
			poi4Data = poi4Chan.getArrayValue().shortArray();
		} catch (ConnectionException e){
			e.printStackTrace();
			throw e;
		} catch (GetException e) {
			String err = "Could not get POI data";
			System.out.println(err);
			Message.error(err);
			throw e;
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns the cached array itself, so a caller changing its elements changes what later calls
	 * see.
	 */
	public short[] getPoi1Data() {
		return poi1Data;
	}

	/**
	 * Writes to the IOC only, so getPoi1Data still returns the array read at construction.
	 */
	public void setPoi1Data(short[] poi1Data) throws ChannelException{
		try {
			poi1Chan.putVal(poi1Data);
		} catch (ConnectionException e){
			throw e;
		} catch (PutException e) {
			throw e;
		}
	}

	public short[] getPoi2Data() {
		return poi2Data;
	}

	public void setPoi2Data(short[] poi2Data) throws ChannelException{
		try {
			poi2Chan.putVal(poi2Data);
		} catch (ConnectionException e){
			throw e;
		} catch (PutException e) {
			throw e;
		}
	}

	public short[] getPoi3Data() {
		return poi3Data;
	}

	public void setPoi3Data(short[] poi3Data) throws ChannelException{
		try {
			poi3Chan.putVal(poi3Data);
		} catch (ConnectionException e){
			throw e;
		} catch (PutException e) {
			throw e;
		}
	}

	public short[] getPoi4Data() {
		return poi4Data;
	}

	public void setPoi4Data(short[] poi4Data) throws ChannelException{
		try {
			poi4Chan.putVal(poi4Data);
		} catch (ConnectionException e){
			throw e;
		} catch (PutException e) {
			throw e;
		}
	}
}
