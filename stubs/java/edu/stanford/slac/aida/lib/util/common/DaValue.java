package edu.stanford.slac.aida.lib.util.common;

import java.util.Vector;

/**
 * Stand-in for the unavailable model data server client's value holder: the
 * answer to a query. Its element 0 is a <code>Vector</code> holding the values
 * (for a z position, one <code>Double</code>).
 */
public class DaValue extends Vector<Object> {
	private static final long serialVersionUID = 1L;
}
