/*
 * Plain value holder for one feedback slot. It keeps the slot number, the IOC name, and one
 * feedback name for each of the general, transverse and longitudinal types. The setters store
 * values without checks.
 */
package edu.stanford.slac.feedback.logic;

public class FBFeedback {

    private int slot;
    private String iocName = null;

    /**
     * Default for the three names, but the constructor assigns all three, so it only remains if a
     * caller passes it in.
     */
    public final static String EMPTY_STRING = "-----------------------";
    /**
     * Type codes 0 to 2 pair with the three name fields; nothing in this class reads them.
     */
    public final static int GENERAL_TYPE = 0;
    public final static int TRANSVERSE_TYPE = 1;
    public final static int LONGITUDINAL_TYPE = 2;

    private String genTypeFbName = EMPTY_STRING;
    private String transTypeFbName = EMPTY_STRING;
    private String longTypeFbName = EMPTY_STRING;

    /**
     * Feedback Type
     *
     * @param slot
     * @param iocName
     * @param genTypeFbName
     * @param transTypeFbName
     * @param longTypeFbName
     */
    public FBFeedback(int slot, String iocName, String genTypeFbName, String transTypeFbName, String longTypeFbName) {
        super();

        this.slot = slot;
        this.iocName = iocName;

        // Null arguments are stored as given, replacing the EMPTY_STRING defaults.
        this.genTypeFbName = genTypeFbName;
        this.transTypeFbName = transTypeFbName;
        this.longTypeFbName = longTypeFbName;
    }


    public int getSlot() {
        return slot;
    }


    public void setSlot(int slot) {
        this.slot = slot;
    }


    public String getIocName() {
        return iocName;
    }

    public void setIocName(String iocName) {
        this.iocName = iocName;
    }


	public String getGenTypeFbName() {
		return genTypeFbName;
	}


	public void setGenTypeFbName(String genTypeFbName) {
		this.genTypeFbName = genTypeFbName;
	}


	public String getTransTypeFbName() {
		return transTypeFbName;
	}


	public void setTransTypeFbName(String transTypeFbName) {
		this.transTypeFbName = transTypeFbName;
	}


	public String getLongTypeFbName() {
		return longTypeFbName;
	}


	public void setLongTypeFbName(String longTypeFbName) {
		this.longTypeFbName = longTypeFbName;
	}

}
