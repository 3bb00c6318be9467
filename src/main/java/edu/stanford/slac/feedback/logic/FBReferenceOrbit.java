package edu.stanford.slac.feedback.logic;

/**
 * A reference orbit holding measurement and actuator names.
 */
public class FBReferenceOrbit {

	private String[] measNames = null;
	private String[] actNames = null;
	
	/**
	 * Reference orbit with no names
	 */
	public FBReferenceOrbit(){
		
	}
	
	/** Reference orbit with measurement and actuator names.
	 * @param measNames
	 * @param actNames
	 */
	public FBReferenceOrbit(String[] measNames, String[] actNames){
		// The arrays are stored as given, so later changes by the caller show through here.
		this.measNames = measNames;
		this.actNames = actNames;
	}
	
	public String[] getMeasNames() {
		return measNames;
	}

	public void setMeasNames(String[] measNames) {
		this.measNames = measNames;
	}

	public String[] getActNames() {
		return actNames;
	}

	public void setActNames(String[] actNames) {
		this.actNames = actNames;
	}
	
}
