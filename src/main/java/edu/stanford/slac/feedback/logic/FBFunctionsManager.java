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
 * <code>FBFunctionsManager</code> handles the functions needed by the server to run the feedback system.
 * Three types of functions are needed by the feedback:
 * <br>
 * <li><code>INIT</code> functions, which are functions used to initialize the feedback.
 * <li><code>ITERATE</code> functions, which are functions used during each feedback loop iteration.
 * <li><code>RECONFIGURATION</code> functions, which are functions used to reconfigure the feedback.
 * <br><br>
 * For each type, the available function names are read from the IOC and the selected function
 * can be stored back to the IOC.
 */
public class FBFunctionsManager {
	
	/**
	 * The portion of the PV name that contains information about the IOC 
	 * (it is followed by the current feedback IOC name)
	 */
	private static final String IOC_PV_PREFIX = "IOC:SYS0:";
	/**
	 * Channel used for INIT functions selection. Its value is the selected function
	 */
	private Channel initFuncSelChan = null;
	/**
	 * Channel used for available INIT functions. Its value is the array of available 
	 * functions names that can be selected as the <code>INIT</code> function
	 */
	private Channel initFuncsChan = null;
	/**
	 * Channel used for ITERATE functions selection. Its value is the selected function
	 */
	private Channel iterFuncSelChan = null;
	/**
	 * Channel used for available ITERATE functions. Its value is the array of available 
	 * functions names that can be selected as the <code>ITERATE</code> function
	 */
	private Channel iterFuncsChan = null;
	/**
	 * Channel used for RECONFIGURATION functions selection. Its value is the selected function
	 */
	private Channel reconfigFuncSelChan = null;
	/**
	 * Channel used for available RECONFIGURATION functions. Its value is the array of available 
	 * functions names that can be selected as the <code>RECONFIGURATION</code> function
	 */
	private Channel reconfigFuncsChan = null;	
	/**
	 * Selected <code>INIT</code> function data
	 */
	private String initFuncSel = null;
	/**
	 * Available <code>INIT</code> functions 
	 */
	private String[] initFuncs = null;	
	/**
	 * Selected <code>ITERATE</code> function data
	 */
	private String iterFuncSel = null;
	/**
	 * Available <code>ITERATE</code> functions 
	 */
	private String[] iterFuncs = null;	
	/**
	 * Selected <code>RECONFIGURATION</code> function data
	 */
	private String reconfigFuncSel = null;
	/**
	 * Available <code>RECONFIGURATION</code> functions 
	 */
	private String[] reconfigFuncs = null;
	/**
	 * channel factory used to create the communication channels
	 */
	private ChannelFactory cf = null;
	/**
	 * connection status flag
	 */
	private boolean connStatus = true;
	
	/**
	 * Constructs a <code>FBFunctionsManager</code> object and initializes the 
	 * necessary channels needed to communicate to IOC
	 * @throws ChannelException if a function channel could not be connected or read
	 */
	public FBFunctionsManager() throws ChannelException {
		// Any ChannelException is printed and passed on, so no caller gets a manager with null
		// channels or functions.
		try {
			initializeChannels();
		}catch (ChannelException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Initialize the channels needed from the feedback IOC
	 */
	private void initializeChannels() throws ChannelException {
		
		// Selection PVs are named from FBMain.getCommonPVString(). The lists of available
		// functions are named from IOC_PV_PREFIX plus the current IOC name.
		final String INITFUNCS = "INITFUNCS";
		final String INITFUNCSEL = "INITFUNC";
		final String ITERFUNCS = "ITERFUNCS";
		final String ITERFUNCSEL = "ITERATEFUNC";
		final String RECONFIGFUNCS = "RECONFIGFUNCS";
		final String RECONFIGFUNCSEL = "RECONFIGFUNC";
		
		cf = ChannelFactory.defaultFactory();
		String pvStr = FBMain.getCommonPVString()+INITFUNCSEL;
		initFuncSelChan = cf.getChannel(pvStr);
		// connStatus is a running AND, so once it is false it stays false. Each check throws at
		// the first channel that fails, and the channels after it are never created.
		connStatus &= initFuncSelChan.connectAndWait();
		if(!connStatus) {
			String err = "INITFUNC Channel not connected:"+ pvStr;
			System.out.println(err);
			Message.error(err);
			// The constructor passes this on, so the function data is never read.
			throw new ConnectionException();
		}
		// For example, with current IOC name <ioc> this builds "IOC:SYS0:<ioc>:INITFUNCS".
		pvStr = IOC_PV_PREFIX+FBMain.getCurrFBIOC() + ":" + INITFUNCS;
		initFuncsChan = cf.getChannel(pvStr);
		connStatus &= initFuncsChan.connectAndWait();
		if(!connStatus) {
			String err = "INITFUNCS Channel not connected:"+ pvStr;
			System.out.println(err);
			Message.error(err);
			throw new ConnectionException();
		}
		
		pvStr = FBMain.getCommonPVString()+ITERFUNCSEL;
		iterFuncSelChan = cf.getChannel(pvStr);
		connStatus &= iterFuncSelChan.connectAndWait();
		if(!connStatus) {
			String err = "ITERFUNC Channel not connected:"+ pvStr;
			System.out.println(err);
			Message.error(err);
			throw new ConnectionException();
		}
		pvStr = IOC_PV_PREFIX+FBMain.getCurrFBIOC() + ":" + ITERFUNCS;
		iterFuncsChan = cf.getChannel(pvStr);
		connStatus &= iterFuncsChan.connectAndWait();
		if(!connStatus) {
			String err = "ITERFUNCS Channel not connected:"+ pvStr;
			System.out.println(err);
			Message.error(err);
			throw new ConnectionException();
		}
		
		pvStr = FBMain.getCommonPVString()+RECONFIGFUNCSEL;
		reconfigFuncSelChan = cf.getChannel(pvStr);
		connStatus &= reconfigFuncSelChan.connectAndWait();
		if(!connStatus) {
			String err = "RECONFIGFUNC Channel not connected:"+ pvStr;
			System.out.println(err);
			Message.error(err);
			throw new ConnectionException();
		}
		pvStr = IOC_PV_PREFIX+FBMain.getCurrFBIOC() + ":" + RECONFIGFUNCS;
		reconfigFuncsChan = cf.getChannel(pvStr);
		connStatus &= reconfigFuncsChan.connectAndWait();
		if(!connStatus) {
			String err = "RECONFIGFUNCS Channel not connected:"+ pvStr;
			System.out.println(err);
			Message.error(err);
			throw new ConnectionException();
		}
		
		// Queued channel requests are flushed before the reads below and again after them.
		Channel.flushIO();
		getFuncDataFromIOC();
		Channel.flushIO();
	}
	
	/**
	 * Gets the required <code>INIT</code>, <code>ITERATE</code>, and <code>RECONFIGURATION</code> 
	 * functions data when the class is instantiated. The functions data is stored into variables in 
	 * this class
	 * @throws ChannelException if could not get data due to connection problems.
	 */
	private void getFuncDataFromIOC() throws ChannelException {
		// now, get the data needed
		try {
			// INIT functions
			initFuncSel = initFuncSelChan.getValString();
			// The list is read as a string array of whatever length the IOC returns.
			initFuncs = initFuncsChan.getArrayValue().stringArray();
			// ITERATE functions
			iterFuncSel = iterFuncSelChan.getValString();
			iterFuncs = iterFuncsChan.getArrayValue().stringArray();
			// RECONFIGURATION functions
			reconfigFuncSel = reconfigFuncSelChan.getValString();
			reconfigFuncs = reconfigFuncsChan.getArrayValue().stringArray();
		}
		catch(final ConnectionException e) {
			e.printStackTrace();
			// This is rethrown after printing, so the constructor's catch reports it.
			throw e;
	    }
		// there were problems with the get
	    catch ( final GetException e ) {
	    	final String err = "Could not get Functions data";
	    	System.out.println(err);
	    	Message.error(err);
	        // A failed get is reported to the user and rethrown. Fields read before the failure
	        // keep their values and the rest stay null.
	        throw e;
		}
		catch (Exception e) {
			// Any other exception is only printed and not rethrown. Fields read before it keep
			// their values and the later ones stay null.
			e.printStackTrace();
		}
	}
	
	/**
	 * Gets the current selected <code>INIT</code> function.
	 * @return the selected <code>INIT</code> function
	 */
	public String getInitFuncSelected() {
		// Returns the value read at construction. The save methods never refresh it.
		return initFuncSel;
	}
	
	/**
	 * Gets all the current available <code>INIT</code> functions.
	 * @return an array of String with the available <code>INIT</code> functions
	 */
	public String[] getInitFunctions() {
		// Returns the cached array itself, so changes by the caller alter what later callers see.
		return initFuncs;
	}
	
	/**
	 * Gets the current selected <code>ITERATE</code> function.
	 * @return the selected <code>ITERATE</code> function
	 */
	public String getIterFuncSelected() {
		return iterFuncSel;
	}
	
	/**
	 * Gets all the current available <code>ITERATE</code> functions.
	 * @return an array of String with the available <code>ITERATE</code> functions
	 */
	public String[] getIterFunctions() {
		return iterFuncs;
	}
	
	/**
	 * Gets the current selected <code>RECONFIGURATION</code> function.
	 * @return the selected <code>RECONFIGURATION</code> function
	 */
	public String getReconfigFuncSelected() {
		return reconfigFuncSel;
	}
	
	/**
	 * Gets all the current available <code>RECONFIGURATION</code> functions.
	 * @return an array of String with the available <code>RECONFIGURATION</code> functions
	 */
	public String[] getReconfigFunctions() {
		return reconfigFuncs;
	}
	
	/**
	 * Saves the selected <code>INIT</code> function data to IOC's PVs
	 * @param initFuncSelected the selected <code>INIT</code> function
	 */
	public void saveInitFuncSelectedDataToIOC(String initFuncSelected) throws ChannelException {
		// Only the IOC selection PV is written. initFuncSel is not updated, so getInitFuncSelected
		// keeps returning the value read at construction.
		try {
			initFuncSelChan.putVal(initFuncSelected);
		}
		catch (ConnectionException e) {
			throw (e);
		}
		catch (PutException ce) {
			throw (ce);
		}
	}
	
	/**
	 * Saves the selected <code>ITERATE</code> function data to IOC's PVs
	 * @param iterFuncSelected the selected <code>ITERATE</code> function
	 */
	public void saveIterFuncSelectedDataToIOC(String iterFuncSelected) throws ChannelException {
		try {
			// The IOC is written but iterFuncSel is left unchanged.
			iterFuncSelChan.putVal(iterFuncSelected);
		}
		catch (ConnectionException e) {
			throw (e);
		}
		catch (PutException ce) {
			throw (ce);
		}
	}
	
	/**
	 * Saves the selected <code>RECONFIGURATION</code> function data to IOC's PVs
	 * @param reconfigFuncSelected the selected <code>RECONFIGURATION</code> function
	 */
	public void saveReconfigFuncSelectedDataToIOC(String reconfigFuncSelected) throws ChannelException {
		try {
			// The IOC is written but reconfigFuncSel is left unchanged.
			reconfigFuncSelChan.putVal(reconfigFuncSelected);
		}
		catch (ConnectionException e) {
			throw (e);
		}
		catch (PutException ce) {
			throw (ce);
		}
	}
}
