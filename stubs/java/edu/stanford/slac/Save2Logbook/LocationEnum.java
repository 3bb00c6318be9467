package edu.stanford.slac.Save2Logbook;

/**
 * Stand-in for the unavailable logbook library: the location of a logbook entry.
 */
public enum LocationEnum
{
	NOTSET
}
