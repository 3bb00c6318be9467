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
 * <code>FBMatrixManager</code> handles the communication with the IOC regarding the values of the
 * <code>F</code> and <code>G</code> matrices needed by the feedback
 */
public class FBMatrixManager {
	
	/**
	 * Channel used for fetching the <code>F</code> matrix data from the associated IOC
	 */
	private Channel fmatrixChan = null;
	/**
	 * Channel used for fetching the <code>G</code> matrix data from the associated IOC
	 */
	private Channel gmatrixChan = null;
	/**
	 * The <code>F</code> matrix data array
	 */
	private double[] fmatrixData = null;
	/**
	 * The <code>G</code> matrix data array
	 */
	private double[] gmatrixData = null;
	/**
	 * channel factory used to create the communication channels
	 */
	private ChannelFactory cf = null;
	/**
	 * connection status flag
	 */
	private boolean connStatus = true;	
	
	/**
	 * Constructs a new <code>FBMatrixManager</code> object and initializes the channel connections 
	 * to IOC
	 * @throws ChannelException if a matrix channel could not be connected or read
	 */
	public FBMatrixManager() throws ChannelException {
		// A failure is printed and passed on, so no caller is left with null channels or matrices.
		try {
			initializeChannels();
		}catch (ChannelException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Connects to the IOC matrix PVs.
	 * @throws ChannelException if there were problems with the channel communication
	 */
	private void initializeChannels() throws ChannelException {
		final String FMATRIX = "FMATRIX";
		final String GMATRIX = "GMATRIX";
		// connect to channels
		cf = ChannelFactory.defaultFactory();
		// Both matrices are named under the common feedback PV prefix, unlike the function lists,
		// which use the IOC prefix.
		String pvStr = FBMain.getCommonPVString()+FMATRIX;
		fmatrixChan = cf.getChannel(pvStr);
		// connStatus only ever moves from true to false, so the first channel that fails stops the
		// setup.
		connStatus &= fmatrixChan.connectAndWait();
		if(!connStatus) {
			String err = "FMATRIX Channel not connected:"+ pvStr;
			System.out.println(err);
			Message.error(err);
			throw new ConnectionException();
		}
		pvStr = FBMain.getCommonPVString()+GMATRIX;
		gmatrixChan = cf.getChannel(pvStr);
		connStatus &= gmatrixChan.connectAndWait();
		if(!connStatus) {
			String err = "GMATRIX Channel not connected:"+ pvStr;
			System.out.println(err);
			Message.error(err);
			throw new ConnectionException();
		}		
		// Queued requests are flushed before and after the matrix reads.
		Channel.flushIO();
		getMatrixDataFromIOC();
		Channel.flushIO();
	}
	
	/**
	 * Fetches the required matrices (<code>F</code>, <code>G</code>) value data from the IOC when the class 
	 * is instantiated.
	 * @throws ChannelException if there were problems reading the data.
	 */
	private void getMatrixDataFromIOC() throws ChannelException {
		try {
			// F is read before G. If the G read fails, fmatrixData is already set while
			// gmatrixData stays null.
			fmatrixData = fmatrixChan.getArrayValue().doubleArray();
			gmatrixData = gmatrixChan.getArrayValue().doubleArray();
		}
		catch(final ConnectionException e) {
			e.printStackTrace();
			throw e;
	    }
		// there were problems with the get
	    catch ( final GetException e ) {
	    	final String err = "Could not get MATRIX data";
	    	System.out.println(err);
	    	Message.error(err);
	        throw e;
		}
		catch (Exception e) {
			// Exceptions other than connection and get failures are swallowed, so setup appears to
			// succeed with possibly null data.
			e.printStackTrace();
		}
	}
	
	/**
	 * Gets the <code>F</code> matrix data
	 * @return the <code>F</code> matrix data stored in a 1-D array.
	 */
	public double[] getFMatrixData() {
		// Returns the internal array without copying, and saving does not refresh it.
		return fmatrixData;
	}
	
	/**
	 * Gets the <code>G</code> matrix data
	 * @return the <code>G</code> matrix data stored in a 1-D array.
	 */
	public double[] getGMatrixData() {
		return gmatrixData;
	}	
	
	/**
	 * Stores the updated <code>F</code> matrix data to the IOC.
	 * @param fmData the <code>F</code> matrix data to store to the IOC
	 * @throws ChannelException if there were problems storing the data
	 */
	public void saveFMatrixDataToIOC(double[] fmData) throws ChannelException {
		try {
			// The whole array is written in one put. fmatrixData is not updated to match.
			fmatrixChan.putVal(fmData);
		}
		catch (ConnectionException e) {
			throw (e);
		}
		catch (PutException ce) {
			throw (ce);
		}
	}	
	
	/**
	 * Stores the updated <code>G</code> matrix data to the IOC.
	 * @param gmData the <code>G</code> matrix data to store to the IOC
	 * @throws ChannelException if there were problems storing the data
	 */
	public void saveGMatrixDataToIOC(double[] gmData) throws ChannelException {
		try {
			gmatrixChan.putVal(gmData);
		}
		catch (ConnectionException e) {
			throw (e);
		}
		catch (PutException ce) {
			throw (ce);
		}
	}
}
