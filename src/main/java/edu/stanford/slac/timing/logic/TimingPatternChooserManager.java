package edu.stanford.slac.timing.logic;

/**
 * Have one instance within the entire MPG record, that will hold information on ALL the pv's that have the names 
 * of all the possible ~140 bits of the timing pattern message
 * 
 * The INSTANCE is lazy evaluated to make the class thread safe without having to synchronized anything.
 *
 */
public class TimingPatternChooserManager {

	/**
	 * Must cover the highest channel index started, since each thread writes at index minus one.
	 */
	private int MAX_BITS = 140 ;
	private String[] categories = null ;
	private String[] names = null ;
	private short[] bitPos = null ;
	/**
	 * The threads that fill the arrays; the getters wait for them, so that what they wrote is
	 * complete and visible.
	 */
	private Thread[] channelThreads = null ;
	
	private TimingPatternChooserManager() {
		initializeChannels() ;
	}
	
	private static class TimingPatternChooserManagerHolder {  
		/**
		 * Loaded on the first getInstance call, so the JVM runs the constructor once without
		 * locking.
		 */
		private static final TimingPatternChooserManager INSTANCE = new TimingPatternChooserManager();  
	}


	public static TimingPatternChooserManager getInstance() {  
		return TimingPatternChooserManagerHolder.INSTANCE;  
	}
	

	/**
	 * This gets the names and categories of the pv's and stores them locally.  
	 */
	private void initializeChannels() {
		categories = new String[MAX_BITS] ;
		names = new String[MAX_BITS] ;
		bitPos = new short[MAX_BITS] ;
		
		//initialize bitposition to -1
		for (int i = 0 ; i < bitPos.length ; i++) {
			// -1 marks a slot whose bit position has not arrived.
			bitPos[i] = -1 ;
		}
		
		//Create a thread to look through EACH pv chosen and get the category, name, and bitposition within the Timing Pattern
		//message.
		channelThreads = new Thread[MAX_BITS] ;
		for (int i = 1 ; i <= MAX_BITS ; i++) {
			Thread timingThread = new Thread(new TimingPatternChannelThread(i)) ;
			channelThreads[i - 1] = timingThread ;
			timingThread.start();
		}
	}  

	/**
	 * Waits until every channel thread has ended.
	 */
	private void waitForChannelThreads() {
		try {
			for (int i = 0 ; i < channelThreads.length ; i++) {
				channelThreads[i].join() ;
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt() ;
		}
	}

	/**
	 * Set the name of the pv chosen by user
	 * @param name
	 * @param index
	 */
	protected void setName(String name, int index) {
		this.names[index] = name ;
	}

	/**
	 * Set the Category of the pv chosen by the user
	 * @param categ
	 * @param index
	 */
	protected void setCategory(String categ, int index) {
		this.categories[index] = categ ;
	}

	/**
	 * Set the bit position in the Timing Pattern message of the pv chosen by the user
	 * @param bitpos
	 * @param index
	 */
	protected void setBitPos(short bitpos, int index) {
		this.bitPos[index] = bitpos ;
	}

	/**
	 * Get all the names of the pv's to be displayed
	 * @return
	 */
	public String[] getNames() {
		waitForChannelThreads() ;
		return this.names ;
	}

	/**
	 * Get all the categories of the pv's to be displayed
	 * @return
	 */
	public String[] getCategories() {
		waitForChannelThreads() ;
		return this.categories ;
	}

	/**
	 * Get all the bit positions of the pv's to be displayed
	 * @return
	 */
	public short[] getBitPos() {
		waitForChannelThreads() ;
		return this.bitPos ;
	}

	/**
	 * Given a bit position, find out what is the name of the data pv
	 * @param bitPosn
	 * @return
	 */
	public String getMaskName(short bitPosn) {
		waitForChannelThreads() ;
		// The first slot with this position and a non-empty category wins.
		for (int i = 0 ; i < bitPos.length ; i++) {
			if (bitPos[i] == bitPosn) {
				if (categories[i] == null || categories[i].equals("")) {
				}
				else {
					return this.names[i] ;
				}
			}
		}
		// Empty string when no filled slot has this bit position.
		return "" ;
	}

	/**
	 * Given a bit position, find out the category of the data pv
	 * @param bitPosn
	 * @return
	 */
	public String getCategoryName(short bitPosn) {
		waitForChannelThreads() ;
		for (int i = 0 ; i < bitPos.length ; i++) {
			if (bitPos[i] == bitPosn) {
				if (categories[i] == null || categories[i].equals("")) {
				}
				else {
					return this.categories[i] ;
				}
			}
		}
		return "" ;
	}

}
