package edu.stanford.slac.except;

/**
 * Stand-in for the unavailable model data server client's exception: the client
 * could not be set up (in the stand-in: its model data file could not be read).
 */
public class AidaInitException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * A client that could not be set up.
	 * @param message what failed
	 */
	public AidaInitException(String message) {
		super(message);
	}
}
