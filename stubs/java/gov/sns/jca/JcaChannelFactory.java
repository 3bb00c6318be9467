package gov.sns.jca;

import gov.aps.jca.CAException;
import gov.aps.jca.Context;
import gov.aps.jca.JCALibrary;
import gov.sns.ca.Channel;
import gov.sns.ca.ChannelFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the unavailable channel access library's factory over JCA: a
 * factory with a channel access context of its own, made with org.epics:jca's
 * pure-Java client (CAJ).
 * <p>
 * Where the client looks for servers is CAJ's setting, read when the factory
 * is made: the system properties
 * <code>com.cosylab.epics.caj.CAJContext.addr_list</code>,
 * <code>.auto_addr_list</code> and <code>.server_port</code>, or, with
 * <code>-Djca.use_env=true</code>, the environment variables
 * <code>EPICS_CA_ADDR_LIST</code>, <code>EPICS_CA_AUTO_ADDR_LIST</code> and
 * <code>EPICS_CA_SERVER_PORT</code>. The factory sets the system property
 * <code>CA_DISABLE_REPEATER</code>, so that CAJ does not start its CA
 * repeater, a separate process that would outlive the program.
 */
public class JcaChannelFactory extends ChannelFactory {
	private final Context context;
	private final Map<String, Channel> channels = new HashMap<String, Channel>();

	/**
	 * A factory with a new channel access context.
	 */
	public JcaChannelFactory() {
		if (System.getProperty("CA_DISABLE_REPEATER") == null) {
			System.setProperty("CA_DISABLE_REPEATER", "true");
		}
		try {
			context = JCALibrary.getInstance().createContext(JCALibrary.CHANNEL_ACCESS_JAVA);
		} catch (CAException e) {
			throw new IllegalStateException("Could not create the channel access context", e);
		}
	}

	/**
	 * The channel of a process variable in this factory's context: the same
	 * one for the same name.
	 * @param pvName the PV name
	 * @return the channel, not connected yet
	 */
	public synchronized Channel getChannel(String pvName) {
		Channel channel = channels.get(pvName);
		if (channel == null) {
			channel = new Channel(pvName, context);
			channels.put(pvName, channel);
		}
		return channel;
	}
}
