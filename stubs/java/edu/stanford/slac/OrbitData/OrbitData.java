package edu.stanford.slac.OrbitData;

import edu.stanford.slac.BSA.BSADataRecord;
import edu.stanford.slac.BSA.EdefManager;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelException;
import gov.sns.ca.ChannelFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Stand-in for the unavailable orbit data library, which collects an orbit
 * through the beam-synchronous acquisition system. The stand-in does the
 * acquisition itself over channel access: the orbit's devices are the PV names
 * listed in <code>bsa/orbit.devices</code> on the class path (one a line,
 * <code>#</code> comments), and once EDEF control is set on it reads each
 * device's PV the asked number of times, then sets control off.
 */
public class OrbitData {
	private static final String DEVICE_FILE = "/bsa/orbit.devices";

	private String[] devices = null;
	private int edef = 0;
	private int edefAvgCnt = 1;
	/**
	 * 1 while an acquisition runs, else 0; polled from another thread.
	 */
	private volatile int edefCtrl = 0;
	/**
	 * The readings of the last acquisition, one record per device that could be read.
	 */
	private ArrayList<BSADataRecord> collected = new ArrayList<BSADataRecord>();
	private ArrayList<BSADataRecord> absoluteOrbit = new ArrayList<BSADataRecord>();

	/**
	 * Orbit data of the devices listed in the device file.
	 * @throws IllegalStateException if the device file can't be read
	 */
	public OrbitData() {
		InputStream in = OrbitData.class.getResourceAsStream(DEVICE_FILE);
		if (in == null) {
			throw new IllegalStateException("Orbit device list not found on the class path: " + DEVICE_FILE);
		}
		ArrayList<String> names = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					names.add(line);
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new IllegalStateException("Could not read the orbit device list " + DEVICE_FILE, e);
		}
		devices = names.toArray(new String[names.size()]);
	}

	/**
	 * @param edef the EDEF number this orbit is collected under (from EdefManager)
	 */
	public void setEdef(int edef) {
		this.edef = edef;
	}

	/**
	 * @param count how many readings of each device to collect
	 */
	public void setEdefAvgCnt(int count) {
		edefAvgCnt = count;
	}

	/**
	 * Starts the acquisition: control is 1 until every device has been read.
	 */
	public void setEdefCtrlOn() {
		edefCtrl = 1;
		new Thread(new Runnable() {
			public void run() {
				acquire();
			}
		}).start();
	}

	/**
	 * Reads each device's PV edefAvgCnt times. A device that can't be connected or
	 * read is left out.
	 */
	private void acquire() {
		ArrayList<BSADataRecord> records = new ArrayList<BSADataRecord>();
		for (String device : devices) {
			Channel chan = ChannelFactory.defaultFactory().getChannel(device);
			try {
				if (!chan.connectAndWait()) {
					System.out.println("Orbit device channel not connected:" + device);
					continue;
				}
				double[] values = new double[edefAvgCnt];
				for (int i = 0; i < values.length; i++) {
					values[i] = chan.getValDbl();
				}
				records.add(new BSADataRecord(device, values));
			} catch (ChannelException e) {
				System.out.println("Could not read orbit device:" + device);
				e.printStackTrace();
			}
		}
		collected = records;
		edefCtrl = 0;
	}

	/**
	 * @return 1 while the acquisition runs, 0 once it is done
	 */
	public int getEdefCtrl() {
		return edefCtrl;
	}

	/**
	 * Takes the readings of the last acquisition as the absolute orbit.
	 */
	public void acquireLatestEdefValue() {
		absoluteOrbit = new ArrayList<BSADataRecord>(collected);
	}

	/**
	 * @return one record per device read, its readings the latest last
	 */
	public ArrayList<BSADataRecord> getAbsoluteOrbit() {
		return absoluteOrbit;
	}

	/**
	 * Gives the EDEF back to the EdefManager.
	 */
	public void setEdefFree() {
		EdefManager.getInstance().freeEdef(edef);
	}
}
