package edu.stanford.slac.timing.logic;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelException;
import gov.sns.ca.ChannelFactory;
import gov.sns.ca.ConnectionException;
import gov.sns.ca.GetException;

/**
 * A runnable that connects to the CATEGORY, NAME and BITP PV's of one bit of the timing pattern message, 
 * gets their values and populates the TimingPatternChooserManager with the corresponding name, category 
 * and bit position.
 *
 */
public class TimingPatternChannelThread implements Runnable {
	/**
	 * PV names take the form PNBN:MP00:<index>:<field>; index 5 gives PNBN:MP00:5:CATEGORY.
	 */
	private static final String PNBNCOMMON = "PNBN:MP00:" ;
	private int chanIndex = 0 ;
	private Channel categoryChan = null ;
	private Channel namesChan = null ;
	private Channel  bitPosChan = null ;
	private ChannelFactory cf = null ;
	
	/**
	 * Once false it stays false, so a failed connection stops the remaining channels from being
	 * tried.
	 */
	private boolean connStatus = true ;

	public TimingPatternChannelThread(int chanIndex) {
		super() ;
		this.chanIndex = chanIndex ;
	}
	

	/**
	 * Failures are only printed here, so this index's slot in the manager keeps its default value.
	 */
	public void run() {
		try {
			connectToCA( ) ;
		} catch (ChannelException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Try to connect to CA
	 * @throws ChannelException
	 */
	private void connectToCA( ) throws ChannelException {
		
		// Connect to all the Channels first    
		cf = ChannelFactory.defaultFactory();

		String pvStr = PNBNCOMMON + chanIndex + ":" + "CATEGORY" ;

		categoryChan = cf.getChannel(pvStr);
		connStatus &= categoryChan.connectAndWait(); // Establish connection.
		if ( ! connStatus) {
			String err = "CATEGORY Channel not connected:" + pvStr ; 
			System.out.println(err) ;
			throw new ConnectionException() ;
		}
		
		pvStr = PNBNCOMMON + chanIndex + ":" + "NAME" ;
		
		namesChan = cf.getChannel(pvStr);
		connStatus &= namesChan.connectAndWait(); // Establish connection.
		if ( ! connStatus) {
			System.out.println("NAME Channel not connected:" + pvStr) ;
			throw new ConnectionException() ;
		}
		
		pvStr = PNBNCOMMON + chanIndex + ":" + "BITP" ;
		
		bitPosChan = cf.getChannel(pvStr);
		connStatus &= bitPosChan.connectAndWait(); // Establish connection.
		if ( ! connStatus) {
			System.out.println("BITP Channel not connected:" + pvStr) ;
			throw new ConnectionException() ;
		}
		
		//Make sure all channels are connected before we do any caGets.
		Channel.flushIO();
		
		
		getDataFromIOC();
		
	}
	
	/**
	 * Do a CA get to get the data from the PV's
	 * @throws ChannelException
	 */
	private void getDataFromIOC() throws ChannelException {
		TimingPatternChooserManager mgr = TimingPatternChooserManager.getInstance() ;
		
		try {
			// Indexes 1 to 140 fill slots 0 to 139. If a later get fails, the slot can keep a name
			// without a category.
			mgr.setName(namesChan.getValString(), chanIndex - 1) ;  //set at index - 1, so start at index 0 to end at index 139
			mgr.setCategory(categoryChan.getValString(), chanIndex - 1) ;
			// Values outside the short range are truncated by the cast.
			mgr.setBitPos((short)bitPosChan.getValInt(), chanIndex - 1) ; 
			Channel.flushIO();
		} catch (ConnectionException e) {
			throw e ;
		} catch (GetException e) {
			throw e ;
		} catch (Exception e ) {
			e.printStackTrace();
		}
		
	}
}
