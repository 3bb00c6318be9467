/*
 * Reads the PV once, in the constructor, and keeps the result in four fields that the getters
 * return unchanged; nothing is read again, so a fresh value needs a new object. When the read
 * throws, the fields keep their starting values, and the getters then return those as the marker
 * of a failed read.
 */
package edu.stanford.slac.ezJCA;

import gov.sns.ca.ChannelException;
import gov.sns.ca.ChannelFactory;
import gov.sns.ca.ChannelRecord;

import java.sql.Timestamp;

/**
 * <code>ChannelGet</code> reads a PV once, through the default channel
 * factory, and keeps its value, alarm status, severity and timestamp.
 *
 */
public class ChannelGet {
	private double value = Double.NaN;
	private int status = -1;
	private int severity = -1;
	private Timestamp timestamp = null;

	/**
	 * Reads the PV. A failure is printed and leaves the value NaN, the status
	 * and severity -1 and the timestamp null.
	 * @param pv the PV name
	 */
	public ChannelGet(String pv) {
		try {
			ChannelRecord record = ChannelFactory.defaultFactory().getChannel(pv).getArrayValue();
			// Only element 0 is kept; an empty array throws ArrayIndexOutOfBoundsException here,
			// which the catch below does not take.
			value = record.doubleArray()[0];
			status = record.status();
			severity = record.severity();
			timestamp = record.timestamp();
		} catch (ChannelException e) {
			System.err.println("ChannelGet failed: " + e.getMessage());
		}
	}

	/**
	 * @return the value read (the first element of a waveform)
	 */
	public double getDoubleValue() {
		return value;
	}

	/**
	 * @return the alarm status of the value read
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @return the alarm severity of the value read
	 */
	public int getSeverity() {
		return severity;
	}

	/**
	 * @return the timestamp of the value read
	 */
	public Timestamp getTimestamp() {
		return timestamp;
	}
}
