package edu.stanford.slac.BSA;

/**
 * Stand-in for the unavailable beam-synchronous acquisition library's event
 * definition (EDEF) manager: it hands out free EDEF numbers and takes them
 * back. This is a SINGLETON class.
 */
public class EdefManager {
	/**
	 * EDEFs are numbered 1 to EDEF_COUNT.
	 */
	private static final int EDEF_COUNT = 20;
	private static final EdefManager INSTANCE = new EdefManager();
	/**
	 * Who holds each EDEF, by number; null when it is free.
	 */
	private final String[] holders = new String[EDEF_COUNT + 1];

	private EdefManager() {
	}

	/**
	 * Retrieve the EdefManager instance
	 * @return EdefManager
	 */
	public static EdefManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Reserves a free EDEF.
	 * @param name who reserves it
	 * @param option a further setting of the acquisition system; not used by the stand-in
	 * @param context a further setting of the acquisition system; not used by the stand-in
	 * @return the EDEF number
	 * @throws IllegalStateException if every EDEF is reserved
	 */
	public synchronized int reserveEdef(String name, boolean option, Object context) {
		for (int edef = 1; edef <= EDEF_COUNT; edef++) {
			if (holders[edef] == null) {
				holders[edef] = name;
				return edef;
			}
		}
		throw new IllegalStateException("No free EDEF for " + name);
	}

	/**
	 * Takes an EDEF back, so it can be reserved again.
	 * @param edef the EDEF number
	 */
	public synchronized void freeEdef(int edef) {
		holders[edef] = null;
	}
}
