package gov.sns.ca;

/**
 * Stand-in for the unavailable channel access library's exception for
 * a failed get.
 */
public class GetException extends ChannelException {
	private static final long serialVersionUID = 1L;

	/**
	 * A get that failed.
	 * @param message what failed, with the PV name
	 */
	public GetException(String message) {
		super(message);
	}
}
