package gov.sns.ca;

import gov.sns.jca.JcaChannelFactory;

/**
 * Stand-in for the unavailable channel access library's channel factory: it
 * makes the {@link Channel}s of process variables. The shared default factory
 * is a {@link JcaChannelFactory} over org.epics:jca's pure-Java client (CAJ).
 */
public abstract class ChannelFactory {
	private static ChannelFactory defaultFactory = null;

	/**
	 * The factory that the whole program shares.
	 * @return the default factory, made on the first call
	 */
	public static synchronized ChannelFactory defaultFactory() {
		if (defaultFactory == null) {
			defaultFactory = new JcaChannelFactory();
		}
		return defaultFactory;
	}

	/**
	 * The channel of a process variable. It is not connected yet.
	 * @param pvName the PV name
	 * @return the channel of this factory for that name
	 */
	public abstract Channel getChannel(String pvName);
}
