package gov.sns.ca;

/**
 * Stand-in for the unavailable channel access library's exception for
 * a channel that is not connected (or not connected in time).
 */
public class ConnectionException extends ChannelException {
	private static final long serialVersionUID = 1L;

	/**
	 * A get, put or monitor on a channel that is not connected.
	 */
	public ConnectionException() {
		super();
	}

	/**
	 * A get, put or monitor on a channel that is not connected.
	 * @param message what failed, with the PV name
	 */
	public ConnectionException(String message) {
		super(message);
	}
}
