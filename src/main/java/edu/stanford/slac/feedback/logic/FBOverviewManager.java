/*
 * Reads, over Channel Access, the display names for three feedback IOCs and packs each IOC's names
 * into a five-entry FBFeedback array that the getters hand out. The constructor runs the whole
 * connect-and-read sequence once. On a ChannelException it prints the trace, shows an error dialog
 * naming the last PV tried, and ends the JVM. connStatus and pvName are shared by every read:
 * connStatus is AND-ed, so after one failure it stays false, and pvName keeps the last name
 * attempted for the dialog.
 */
package edu.stanford.slac.feedback.logic;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelException;
import gov.sns.ca.ChannelFactory;

import javax.swing.JOptionPane;

/**
 * This manages the entire overview configuration and initialization. 
 *
 */
public class FBOverviewManager {
	private FBFeedback[] fbConfig1 = new FBFeedback[5];
	private FBFeedback[] fbConfig2 = new FBFeedback[5];
	private FBFeedback[] fbConfig3 = new FBFeedback[5];
	private ChannelFactory cf = null;
	private boolean connStatus = true;
	private String pvName = null;
	
	public FBOverviewManager(){

		try {
			initializeChannels();
		} catch (ChannelException e) {
			e.printStackTrace();
			// pvName is the PV being connected when the exception came, e.g. "FBCK:FB02:GN01:NAME"
			// if the second IOC's first generator name failed.
			JOptionPane.showMessageDialog(null, "Could not connect to one or more channels associated with :"+pvName, "Sorry! Unable to connect to the PVs!", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
	}
	
	/**
	 * IOCs are read in the order FB01, FB02, FB03, and the first failure stops the sequence before
	 * the later ones.
	 */
	private void initializeChannels() throws ChannelException{
		fbConfig1 = connectAndFetchData("FB01");
		fbConfig2 = connectAndFetchData("FB02");
		fbConfig3 = connectAndFetchData("FB03");
	}
	
	/**
	 * Builds names as "FBCK:<iocName>:" plus a suffix, connects to each in turn, and reads its
	 * value as a string. It throws ChannelException at the first channel that does not connect.
	 */
	private FBFeedback[] connectAndFetchData(String iocName) throws ChannelException{
		cf=ChannelFactory.defaultFactory();
		String[] trNames = new String[5];
		String[] genNames = new String[2];
		String longName = new String();
		
		for (int i=0; i<5; i++){
			// With iocName "FB01" and i=0 this gives "FBCK:FB01:TR01:NAME"; the loop covers TR01
			// to TR05.
			pvName = "FBCK:"+iocName+":"+"TR0"+(i+1)+":NAME";
			Channel nameChan = cf.getChannel(pvName);

			connStatus &= nameChan.connectAndWait();
			if (!connStatus) {
				System.out.println("Channel not connected:"+pvName);
				throw new ChannelException();
			}
			// Sends the queued connection and get requests before the value is read.
			Channel.flushIO();
			trNames[i] = nameChan.getValString();
		}
		for (int i=0; i<2; i++){
			pvName = "FBCK:"+iocName+":"+"GN0"+(i+1)+":NAME";
			Channel nameChan = cf.getChannel(pvName);

			connStatus &= nameChan.connectAndWait();
			if (!connStatus) {
				System.out.println("Channel not connected:"+pvName);
				throw new ChannelException();
			}
			Channel.flushIO();
			genNames[i] = nameChan.getValString();
		}
		
		pvName = "FBCK:"+iocName+":"+"LG01:"+"NAME";
		Channel nameChan = cf.getChannel(pvName);

		connStatus &= nameChan.connectAndWait();
		if (!connStatus) {
			System.out.println("Channel not connected:"+pvName);
			throw new ChannelException();
		}
		Channel.flushIO();
		longName = nameChan.getValString();
		
		FBFeedback[] fbConfig = new FBFeedback[5];

		// The first argument is a 1-based position. Only slots 1 and 2 get generator names, only
		// slot 1 gets the long name, and slots 3 to 5 get empty strings.
		fbConfig[0] = new FBFeedback(1, iocName, genNames[0], trNames[0], longName);
		fbConfig[1] = new FBFeedback(2, iocName, genNames[1], trNames[1], "");
		fbConfig[2] = new FBFeedback(3, iocName, "", trNames[2], "");
		fbConfig[3] = new FBFeedback(4, iocName, "", trNames[3], "");
		fbConfig[4] = new FBFeedback(5, iocName, "", trNames[4], "");
		return fbConfig;
	}
	
	
	public FBFeedback[] getFbConfig1(){
		return fbConfig1;
	}
	
	public FBFeedback[] getFbConfig2(){
		return fbConfig2;
	}
	
	public FBFeedback[] getFbConfig3(){
		return fbConfig3;
	}
}
