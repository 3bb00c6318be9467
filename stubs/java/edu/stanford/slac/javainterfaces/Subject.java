package edu.stanford.slac.javainterfaces;

/**
 * Stand-in for the unavailable subject interface of the lab's Java interfaces
 * library: something that tells its {@link Observer} when it changes. The
 * program calls nothing on it beyond passing it to the observer.
 */
public interface Subject {
}
