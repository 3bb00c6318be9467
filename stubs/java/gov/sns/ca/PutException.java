package gov.sns.ca;

/**
 * Stand-in for the unavailable channel access library's exception for
 * a failed put.
 */
public class PutException extends ChannelException {
	private static final long serialVersionUID = 1L;

	/**
	 * A put that failed.
	 * @param message what failed, with the PV name
	 */
	public PutException(String message) {
		super(message);
	}
}
