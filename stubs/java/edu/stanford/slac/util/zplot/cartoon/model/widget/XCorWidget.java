package edu.stanford.slac.util.zplot.cartoon.model.widget;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * Stand-in for the unavailable z-plot library: the widget of a horizontal corrector, an upright
 * blue bar.
 */
public class XCorWidget extends Widget
{
	/**
	 * The widget in its normal colour.
	 */
	public XCorWidget()
	{
		super(new Rectangle2D.Double(-3, -8, 6, 16), new Color(40, 80, 200));
	}
}
