package edu.stanford.slac.ioc;

import com.cosylab.epics.caj.cas.util.DefaultServerImpl;
import com.cosylab.epics.caj.cas.util.MemoryProcessVariable;
import gov.aps.jca.CAException;
import gov.aps.jca.CAStatus;
import gov.aps.jca.JCALibrary;
import gov.aps.jca.cas.ProcessVariableWriteCallback;
import gov.aps.jca.cas.ServerContext;
import gov.aps.jca.dbr.DBR;
import gov.aps.jca.dbr.DBRFactory;
import gov.aps.jca.dbr.DBRType;
import gov.aps.jca.dbr.STS;
import gov.aps.jca.dbr.Severity;
import gov.aps.jca.dbr.Status;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the accelerator's IOCs (the devices), which are not here: it
 * serves every PV of a PV file over Channel Access with org.epics:jca's CAJ
 * server (memory process variables) and keeps what clients write, in memory.
 * <p>
 * The PV file is plain text, one PV a line: <code>NAME TYPE VALUE...</code>,
 * separated by white space. TYPE is <code>double</code>, <code>int</code>,
 * <code>short</code>, <code>byte</code> or <code>string</code>, optionally
 * followed by <code>[N]</code>, the element count of a waveform (default: the
 * number of values given; missing values are 0 or empty). More than one value
 * makes a waveform. Integers may be written in hex (<code>0x...</code>);
 * short and byte values wrap as in C (65535 is -1). A string value with
 * spaces is in double quotes; channel access keeps at most 39 characters of
 * a string. Blank lines and lines beginning with
 * <code>#</code> are ignored.
 * <p>
 * A put to a waveform fills its first elements and leaves its element count
 * (and the elements after the written ones) as they are.
 * <p>
 * The port is CAJ's setting, the system property
 * <code>com.cosylab.epics.caj.CAJContext.server_port</code> (default 5064).
 */
public class StandInIOC {
	private static final Pattern TYPE = Pattern.compile("(double|int|short|byte|string)(?:\\[(\\d+)\\])?");

	private final ServerContext context;

	private StandInIOC(ServerContext context) {
		this.context = context;
	}

	/**
	 * Starts serving the PVs of a PV file in this JVM.
	 * @param pvFile the PV file
	 * @return the running IOC
	 * @throws IOException if the file can't be read or has a wrong line
	 * @throws CAException if the server can't start
	 */
	public static StandInIOC start(InputStream pvFile) throws IOException, CAException {
		DefaultServerImpl server = new DefaultServerImpl();
		BufferedReader reader = new BufferedReader(new InputStreamReader(pvFile, StandardCharsets.UTF_8));
		String line;
		int lineNumber = 0;
		while ((line = reader.readLine()) != null) {
			lineNumber++;
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			try {
				server.registerProcessVaribale(readPV(line));
			} catch (IllegalArgumentException e) {
				throw new IOException("PV file line " + lineNumber + ": " + e.getMessage() + ": " + line);
			}
		}
		reader.close();
		return new StandInIOC(JCALibrary.getInstance().createServerContext(JCALibrary.CHANNEL_ACCESS_SERVER_JAVA, server));
	}

	/**
	 * Stops serving and frees the port.
	 * @throws CAException if the server can't be stopped
	 */
	public void stop() throws CAException {
		context.destroy();
	}

	/**
	 * Serves a PV file until the program is stopped.
	 * @param args the PV file path; default the class-path resource /ioc/feedback.pvs
	 * @throws Exception if the file can't be read or the server can't start
	 */
	public static void main(String[] args) throws Exception {
		InputStream pvFile = args.length > 0 ? new FileInputStream(args[0]) : StandInIOC.class.getResourceAsStream("/ioc/feedback.pvs");
		if (pvFile == null) {
			throw new IOException("No PV file: class-path resource /ioc/feedback.pvs not found");
		}
		StandInIOC ioc = start(pvFile);
		ioc.context.printInfo();
		ioc.context.run(0);
	}

	private static MemoryProcessVariable readPV(String line) {
		List<String> tokens = tokens(line);
		if (tokens.size() < 2) {
			throw new IllegalArgumentException("name and type expected");
		}
		Matcher type = TYPE.matcher(tokens.get(1));
		if (!type.matches()) {
			throw new IllegalArgumentException("unknown type " + tokens.get(1));
		}
		List<String> values = tokens.subList(2, tokens.size());
		int count = type.group(2) == null ? values.size() : Integer.parseInt(type.group(2));
		if (count == 0 || values.size() > count) {
			throw new IllegalArgumentException(values.size() + " values for " + count + " elements");
		}
		Object array;
		DBRType dbrType;
		switch (type.group(1)) {
		case "double":
			dbrType = DBRType.DOUBLE;
			array = new double[count];
			break;
		case "int":
			dbrType = DBRType.INT;
			array = new int[count];
			break;
		case "short":
			dbrType = DBRType.SHORT;
			array = new short[count];
			break;
		case "byte":
			dbrType = DBRType.BYTE;
			array = new byte[count];
			break;
		default:
			dbrType = DBRType.STRING;
			String[] strings = new String[count];
			Arrays.fill(strings, "");
			array = strings;
		}
		for (int i = 0; i < values.size(); i++) {
			String value = values.get(i);
			if (array instanceof double[]) {
				((double[]) array)[i] = Double.parseDouble(value);
			} else if (array instanceof int[]) {
				((int[]) array)[i] = Integer.decode(value);
			} else if (array instanceof short[]) {
				((short[]) array)[i] = (short) Integer.decode(value).intValue();
			} else if (array instanceof byte[]) {
				((byte[]) array)[i] = (byte) Integer.decode(value).intValue();
			} else {
				((String[]) array)[i] = value;
			}
		}
		return new WaveformPV(tokens.get(0), dbrType, array);
	}

	/** Splits a line at white space; a double-quoted part is one token. */
	private static List<String> tokens(String line) {
		List<String> tokens = new ArrayList<String>();
		int i = 0;
		while (i < line.length()) {
			if (Character.isWhitespace(line.charAt(i))) {
				i++;
			} else if (line.charAt(i) == '"') {
				int end = line.indexOf('"', i + 1);
				if (end < 0) {
					throw new IllegalArgumentException("unclosed quote");
				}
				tokens.add(line.substring(i + 1, end));
				i = end + 1;
			} else {
				int start = i;
				while (i < line.length() && !Character.isWhitespace(line.charAt(i))) {
					i++;
				}
				tokens.add(line.substring(start, i));
			}
		}
		return tokens;
	}

	/**
	 * A memory PV without alarm that keeps its element count: a put fills its
	 * first elements.
	 */
	private static class WaveformPV extends MemoryProcessVariable {
		WaveformPV(String name, DBRType type, Object value) {
			super(name, null, type, value);
		}

		/**
		 * A put here keeps the element count and the elements after the written ones, unlike an
		 * EPICS waveform record on a real IOC, whose element count (NORD) becomes the number of
		 * elements written.
		 */
		public synchronized CAStatus write(DBR dbr, ProcessVariableWriteCallback callback) throws CAException {
			Object written = dbr.getValue();
			DBR whole = DBRFactory.create(type, count);
			System.arraycopy(value, 0, whole.getValue(), 0, count);
			System.arraycopy(written, 0, whole.getValue(), 0, Math.min(Array.getLength(written), count));
			return super.write(whole, callback);
		}

		public void fillInDBR(DBR dbr) {
			super.fillInDBR(dbr);
			if (dbr instanceof STS) {
				((STS) dbr).setStatus(Status.NO_ALARM);
				((STS) dbr).setSeverity(Severity.NO_ALARM);
			}
		}
	}
}
