package gov.sns.ca;

import gov.aps.jca.CAException;
import gov.aps.jca.CAStatus;
import gov.aps.jca.Context;
import gov.aps.jca.Monitor;
import gov.aps.jca.dbr.DBR;
import gov.aps.jca.dbr.DBRType;
import gov.aps.jca.event.PutListener;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the unavailable channel access library's channel: one process
 * variable, reached through org.epics:jca's pure-Java client (CAJ) in the
 * context of the factory that made it.
 * <p>
 * A connection, a get or a put waits at most the setting
 * <code>ca.timeout</code> (system property, in seconds, default 5). A get, put
 * or monitor on a channel that is not connected first waits that long for the
 * connection, then throws {@link ConnectionException}.
 */
public class Channel {
	private static final long TIMEOUT_MS = (long) (1000 * Double.parseDouble(System.getProperty("ca.timeout", "5")));
	private static final List<Context> contexts = new ArrayList<Context>();

	private final String name;
	private final Context context;
	private gov.aps.jca.Channel caChannel = null;
	/**
	 * Guards <code>connected</code>, which CAJ's connection callback sets: the
	 * callback takes no lock but this one, and no call into CAJ is made while
	 * it is held.
	 */
	private final Object connection = new Object();
	private boolean connected = false;

	/**
	 * Listener of a channel's value monitor.
	 */
	public interface ValueListener {
		/**
		 * Called with each new value of the channel.
		 * @param channel the channel
		 * @param record its new value, alarm and timestamp
		 */
		void valueChanged(Channel channel, ChannelRecord record);
	}

	/**
	 * The channel of a PV in a channel access context; the factories make it.
	 * @param name the PV name
	 * @param context the factory's context
	 */
	public Channel(String name, Context context) {
		this.name = name;
		this.context = context;
		synchronized (contexts) {
			if (!contexts.contains(context)) {
				contexts.add(context);
			}
		}
	}

	/**
	 * Sends what every context has queued.
	 */
	public static void flushIO() {
		synchronized (contexts) {
			for (Context context : contexts) {
				try {
					context.flushIO();
				} catch (CAException e) {
					System.err.println("Channel access flush failed: " + e);
				}
			}
		}
	}

	/**
	 * Starts connecting without waiting.
	 */
	public synchronized void requestConnection() {
		if (caChannel != null) {
			return;
		}
		try {
			caChannel = context.createChannel(name, ev -> {
				synchronized (connection) {
					connected = ev.isConnected();
					connection.notifyAll();
				}
			});
			context.flushIO();
		} catch (CAException | IllegalArgumentException e) {
			System.err.println("Could not create channel " + name + ": " + e);
		}
	}

	/**
	 * Connects and waits for the connection.
	 * @return true once connected, false if not connected within the timeout
	 */
	public boolean connectAndWait() {
		requestConnection();
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		synchronized (connection) {
			while (!connected) {
				long left = end - System.currentTimeMillis();
				if (caChannel == null || left <= 0) {
					return false;
				}
				try {
					connection.wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The value as a double.
	 * @return the value (the first element of a waveform)
	 * @throws ConnectionException if the channel is not connected
	 * @throws GetException if the get failed
	 */
	public double getValDbl() throws ConnectionException, GetException {
		return ((Number) getFirst(DBRType.TIME_DOUBLE)).doubleValue();
	}

	/**
	 * The value as an int.
	 * @return the value (the first element of a waveform)
	 * @throws ConnectionException if the channel is not connected
	 * @throws GetException if the get failed
	 */
	public int getValInt() throws ConnectionException, GetException {
		return ((Number) getFirst(DBRType.TIME_INT)).intValue();
	}

	/**
	 * The value as a byte.
	 * @return the value (the first element of a waveform)
	 * @throws ConnectionException if the channel is not connected
	 * @throws GetException if the get failed
	 */
	public byte getValByte() throws ConnectionException, GetException {
		return ((Number) getFirst(DBRType.TIME_BYTE)).byteValue();
	}

	/**
	 * The value as a string.
	 * @return the value (the first element of a waveform)
	 * @throws ConnectionException if the channel is not connected
	 * @throws GetException if the get failed
	 */
	public String getValString() throws ConnectionException, GetException {
		return (String) getFirst(DBRType.TIME_STRING);
	}

	/**
	 * The whole value: every element of a waveform, with its alarm and
	 * timestamp.
	 * @return the value
	 * @throws ConnectionException if the channel is not connected
	 * @throws GetException if the get failed
	 */
	public ChannelRecord getArrayValue() throws ConnectionException, GetException {
		gov.aps.jca.Channel channel = connectedChannel();
		return new ChannelRecord(get(recordType(channel), channel.getElementCount()));
	}

	/**
	 * Writes an int.
	 * @param value the value
	 * @throws ConnectionException if the channel is not connected
	 * @throws PutException if the put failed
	 */
	public void putVal(int value) throws ConnectionException, PutException {
		put((channel, listener) -> channel.put(value, listener));
	}

	/**
	 * Writes a double.
	 * @param value the value
	 * @throws ConnectionException if the channel is not connected
	 * @throws PutException if the put failed
	 */
	public void putVal(double value) throws ConnectionException, PutException {
		put((channel, listener) -> channel.put(value, listener));
	}

	/**
	 * Writes a string.
	 * @param value the value
	 * @throws ConnectionException if the channel is not connected
	 * @throws PutException if the put failed
	 */
	public void putVal(String value) throws ConnectionException, PutException {
		put((channel, listener) -> channel.put(value, listener));
	}

	/**
	 * Writes a waveform of doubles.
	 * @param value the elements
	 * @throws ConnectionException if the channel is not connected
	 * @throws PutException if the put failed
	 */
	public void putVal(double[] value) throws ConnectionException, PutException {
		put((channel, listener) -> channel.put(value, listener));
	}

	/**
	 * Writes a waveform of shorts.
	 * @param value the elements
	 * @throws ConnectionException if the channel is not connected
	 * @throws PutException if the put failed
	 */
	public void putVal(short[] value) throws ConnectionException, PutException {
		put((channel, listener) -> channel.put(value, listener));
	}

	/**
	 * Watches the value: the listener gets the current value, then each new
	 * one and each change of its alarm.
	 * @param listener the listener
	 * @throws ConnectionException if the channel is not connected
	 * @throws ChannelException if the monitor could not be made
	 */
	public void addMonitorValue(ValueListener listener) throws ChannelException {
		gov.aps.jca.Channel channel = connectedChannel();
		try {
			channel.addMonitor(recordType(channel), channel.getElementCount(), Monitor.VALUE | Monitor.ALARM, ev -> {
				if (ev.getStatus().isSuccessful()) {
					listener.valueChanged(this, new ChannelRecord(ev.getDBR()));
				}
			});
			context.flushIO();
		} catch (CAException | IllegalStateException e) {
			throw new ChannelException("Could not monitor " + name + ": " + e);
		}
	}

	private gov.aps.jca.Channel connectedChannel() throws ConnectionException {
		if (!connectAndWait()) {
			throw new ConnectionException("Channel not connected: " + name);
		}
		return caChannel;
	}

	private static DBRType recordType(gov.aps.jca.Channel channel) {
		return channel.getFieldType() == DBRType.STRING ? DBRType.TIME_STRING : DBRType.TIME_DOUBLE;
	}

	private Object getFirst(DBRType type) throws ConnectionException, GetException {
		return Array.get(get(type, 1).getValue(), 0);
	}

	private DBR get(DBRType type, int count) throws ConnectionException, GetException {
		gov.aps.jca.Channel channel = connectedChannel();
		DBR[] result = new DBR[1];
		CountDownLatch done = new CountDownLatch(1);
		try {
			channel.get(type, count, ev -> {
				if (ev.getStatus().isSuccessful()) {
					result[0] = ev.getDBR();
				}
				done.countDown();
			});
			context.flushIO();
			if (!done.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
				throw new GetException("Get timed out: " + name);
			}
		} catch (CAException | IllegalStateException | InterruptedException e) {
			throw new GetException("Get failed: " + name + ": " + e);
		}
		if (result[0] == null) {
			throw new GetException("Get failed: " + name);
		}
		return result[0];
	}

	private interface Put {
		void put(gov.aps.jca.Channel channel, PutListener listener) throws CAException;
	}

	private void put(Put put) throws ConnectionException, PutException {
		gov.aps.jca.Channel channel = connectedChannel();
		CAStatus[] result = new CAStatus[1];
		CountDownLatch done = new CountDownLatch(1);
		try {
			put.put(channel, ev -> {
				result[0] = ev.getStatus();
				done.countDown();
			});
			context.flushIO();
			if (!done.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
				throw new PutException("Put timed out: " + name);
			}
		} catch (CAException | IllegalStateException | IllegalArgumentException | InterruptedException e) {
			throw new PutException("Put failed: " + name + ": " + e);
		}
		if (result[0] == null || !result[0].isSuccessful()) {
			throw new PutException("Put failed: " + name + ": " + result[0]);
		}
	}
}
