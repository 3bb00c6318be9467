package edu.stanford.slac.util;

import java.awt.Color;

/**
 * Stand-in for the unavailable plotting library's colour table: the colours of device states.
 */
public class SLAColors
{
	/**
	 * Hidden default constructor.
	 */
	private SLAColors()
	{}

	/**
	 * Colours of a BPM.
	 */
	public static class BPM
	{
		/**
		 * A BPM that works.
		 */
		public static final Color OK = new Color(0, 150, 0);

		/**
		 * Hidden default constructor.
		 */
		private BPM()
		{}
	}
}
