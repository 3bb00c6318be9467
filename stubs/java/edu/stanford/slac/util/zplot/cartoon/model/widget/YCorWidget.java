package edu.stanford.slac.util.zplot.cartoon.model.widget;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * Stand-in for the unavailable z-plot library: the widget of a vertical corrector, a flat
 * orange bar.
 */
public class YCorWidget extends Widget
{
	/**
	 * The widget in its normal colour.
	 */
	public YCorWidget()
	{
		super(new Rectangle2D.Double(-8, -3, 16, 6), new Color(220, 120, 0));
	}
}
