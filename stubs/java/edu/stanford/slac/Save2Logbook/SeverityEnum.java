package edu.stanford.slac.Save2Logbook;

/**
 * Stand-in for the unavailable logbook library: the severity of a logbook entry.
 */
public enum SeverityEnum
{
	DOCU
}
