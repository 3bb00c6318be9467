/*
 * Subscribes to a PV on a background thread and passes each monitor callback to one observer,
 * handing it this object so the observer can pull the value through the getters. Each callback
 * stores the record in latest before the observer is told, so a getter called from update() sees
 * the new record. With initialUpdate false, the first callback is stored but not passed on. The
 * constructor returns before the subscription exists, so the getters may return their before-first
 * defaults for a while.
 */
package edu.stanford.slac.ezJCA;

import edu.stanford.slac.javainterfaces.Observer;
import edu.stanford.slac.javainterfaces.Subject;
import gov.sns.ca.Channel;
import gov.sns.ca.ChannelException;
import gov.sns.ca.ChannelFactory;
import gov.sns.ca.ChannelRecord;

import java.sql.Timestamp;

/**
 * <code>ChannelMonitorWrapper</code> watches a PV through the default channel
 * factory and calls its observer's <code>update(this)</code> on each new
 * value; the latest value, alarm status, severity and timestamp are kept.
 *
 */
public class ChannelMonitorWrapper implements Subject, Channel.ValueListener {
	private final Observer observer;
	/**
	 * Set from initialUpdate; the first callback clears it, and while it is set that callback is
	 * kept from the observer.
	 */
	private boolean skipNext;
	/**
	 * Volatile because callbacks write it from the channel's thread while the getters may run on
	 * others; null until the first callback.
	 */
	private volatile ChannelRecord latest = null;

	/**
	 * Starts watching the PV and returns at once, as a channel access monitor
	 * does: a thread of its own connects the channel and adds the monitor, and
	 * the first update comes after that. A failure is printed.
	 * @param pv the PV name
	 * @param initialUpdate true to call the observer with the PV's current
	 * value too, false to call it only for values that come after
	 * @param observer the observer to call
	 */
	public ChannelMonitorWrapper(final String pv, boolean initialUpdate, Observer observer) {
		this.observer = observer;
		skipNext = !initialUpdate;
		new Thread(() -> {
			try {
				ChannelFactory.defaultFactory().getChannel(pv).addMonitorValue(this);
			} catch (ChannelException e) {
				System.err.println("ChannelMonitorWrapper failed: " + e.getMessage());
			}
		}, "ChannelMonitorWrapper " + pv).start();
	}

	/**
	 * Keeps the new value and tells the observer.
	 */
	public void valueChanged(Channel channel, ChannelRecord record) {
		latest = record;
		if (skipNext) {
			skipNext = false;
			return;
		}
		observer.update(this);
	}

	/**
	 * @return the latest value (the first element of a waveform), NaN before the first
	 */
	public double doubleValue() {
		return latest == null ? Double.NaN : latest.doubleArray()[0];
	}

	/**
	 * @return the alarm status of the latest value, -1 before the first
	 */
	public int getStatus() {
		return latest == null ? -1 : latest.status();
	}

	/**
	 * @return the alarm severity of the latest value, -1 before the first
	 */
	public int getSeverity() {
		return latest == null ? -1 : latest.severity();
	}

	/**
	 * @return the timestamp of the latest value, null before the first
	 */
	public Timestamp getTimestamp() {
		return latest == null ? null : latest.timestamp();
	}
}
