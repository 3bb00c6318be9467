/*
 * The write happens in the constructor and the object keeps no state, so creating it is the whole
 * operation. A ChannelException is only printed, so callers cannot tell from this class whether
 * the write succeeded.
 */
package edu.stanford.slac.ezJCA;

import gov.sns.ca.ChannelException;
import gov.sns.ca.ChannelFactory;

/**
 * <code>ChannelPut</code> writes a value to a PV, through the default channel
 * factory, and returns once the write is done.
 *
 */
public class ChannelPut {

	/**
	 * Writes the value. A failure is printed.
	 * @param pv the PV name
	 * @param value the value to write
	 */
	public ChannelPut(String pv, double value) {
		try {
			ChannelFactory.defaultFactory().getChannel(pv).putVal(value);
		} catch (ChannelException e) {
			System.err.println("ChannelPut failed: " + e.getMessage());
		}
	}
}
