package gov.sns.ca;

/**
 * Stand-in for the unavailable channel access library's exception: the common
 * parent of the connection, get and put failures of a {@link Channel}.
 */
public class ChannelException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * A channel access failure without a message.
	 */
	public ChannelException() {
		super();
	}

	/**
	 * A channel access failure.
	 * @param message what failed, with the PV name
	 */
	public ChannelException(String message) {
		super(message);
	}
}
