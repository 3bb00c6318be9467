package edu.stanford.slac.except;

/**
 * Stand-in for the unavailable model data server client's exception: the
 * server has no data for a query.
 */
public class UnableToGetDataException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * A query without data.
	 * @param message the query and why it has no answer
	 */
	public UnableToGetDataException(String message) {
		super(message);
	}
}
