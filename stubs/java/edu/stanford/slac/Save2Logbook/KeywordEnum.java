package edu.stanford.slac.Save2Logbook;

/**
 * Stand-in for the unavailable logbook library: the keyword of a logbook entry.
 */
public enum KeywordEnum
{
	NONE
}
