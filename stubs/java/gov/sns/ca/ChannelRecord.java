package gov.sns.ca;

import gov.aps.jca.dbr.DBR;
import gov.aps.jca.dbr.STS;
import gov.aps.jca.dbr.TIME;
import gov.aps.jca.dbr.TimeStamp;

import java.lang.reflect.Array;
import java.sql.Timestamp;

/**
 * Stand-in for the unavailable channel access library's value record: the
 * whole value of a {@link Channel} (every element of a waveform) with its
 * alarm status, severity and timestamp, as org.epics:jca's client read it.
 */
public class ChannelRecord {
	/** Seconds from 1970 to 1990, where channel access time begins. */
	private static final long EPICS_EPOCH_SECONDS = 631152000L;

	private final Object value;
	private final int status;
	private final int severity;
	private final Timestamp timestamp;

	ChannelRecord(DBR dbr) {
		value = dbr.getValue();
		status = ((STS) dbr).getStatus().getValue();
		severity = ((STS) dbr).getSeverity().getValue();
		TimeStamp time = ((TIME) dbr).getTimeStamp();
		timestamp = new Timestamp((time.secPastEpoch() + EPICS_EPOCH_SECONDS) * 1000);
		timestamp.setNanos((int) time.nsec());
	}

	/**
	 * The elements as doubles.
	 * @return the elements
	 */
	public double[] doubleArray() {
		double[] array = new double[Array.getLength(value)];
		for (int i = 0; i < array.length; i++) {
			array[i] = number(i).doubleValue();
		}
		return array;
	}

	/**
	 * The elements as shorts.
	 * @return the elements
	 */
	public short[] shortArray() {
		short[] array = new short[Array.getLength(value)];
		for (int i = 0; i < array.length; i++) {
			array[i] = number(i).shortValue();
		}
		return array;
	}

	/**
	 * The elements as strings.
	 * @return the elements
	 */
	public String[] stringArray() {
		String[] array = new String[Array.getLength(value)];
		for (int i = 0; i < array.length; i++) {
			array[i] = String.valueOf(Array.get(value, i));
		}
		return array;
	}

	/**
	 * The alarm status (channel access status code, 0 without alarm).
	 * @return the status
	 */
	public int status() {
		return status;
	}

	/**
	 * The alarm severity (0 none, 1 minor, 2 major, 3 invalid).
	 * @return the severity
	 */
	public int severity() {
		return severity;
	}

	/**
	 * When the value was set.
	 * @return the timestamp
	 */
	public Timestamp timestamp() {
		return timestamp;
	}

	private Number number(int i) {
		Object element = Array.get(value, i);
		return element instanceof Number ? (Number) element : Double.valueOf(element.toString().trim());
	}
}
