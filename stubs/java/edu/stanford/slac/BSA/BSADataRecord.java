package edu.stanford.slac.BSA;

/**
 * Stand-in for the unavailable beam-synchronous acquisition library's data
 * record: the readings of one device collected under an EDEF.
 */
public class BSADataRecord {
	/**
	 * The readings of the device, the latest last.
	 */
	public double[] hstValues;
	private String rootName;

	/**
	 * The readings of one device.
	 * @param rootName the device's PV name, e.g. "BPMS:IN20:221:X"
	 * @param hstValues its readings, the latest last
	 */
	public BSADataRecord(String rootName, double[] hstValues) {
		this.rootName = rootName;
		this.hstValues = hstValues;
	}

	/**
	 * @return the device's PV name
	 */
	public String getRootName() {
		return rootName;
	}
}
