package edu.stanford.slac.javainterfaces;

/**
 * Stand-in for the unavailable observer interface of the lab's Java
 * interfaces library: it is told when a {@link Subject} has news.
 */
public interface Observer {
	/**
	 * Called by the subject when it has changed.
	 * @param subject the subject that changed
	 */
	void update(Subject subject);
}
