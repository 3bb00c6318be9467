package edu.stanford.slac.util.zplot.model;

import edu.stanford.slac.util.zplot.cartoon.model.widget.Widget;
import edu.stanford.slac.util.zplot.cartoon.model.widget.XCorWidget;
import edu.stanford.slac.util.zplot.cartoon.model.widget.YCorWidget;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.Path2D;

/**
 * Stand-in for the unavailable z-plot library: the widgets of the device kinds.
 */
public class WidgetsRepository
{
	private static final Color ALARM_COLOR = Color.red;

	/**
	 * Hidden default constructor.
	 */
	private WidgetsRepository()
	{}

	/**
	 * @return a BPM widget, a diamond in the given colour
	 */
	public static Widget getBPMWidget(Paint paint)
	{
		Path2D.Double diamond = new Path2D.Double();
		diamond.moveTo(0, -6);
		diamond.lineTo(6, 0);
		diamond.lineTo(0, 6);
		diamond.lineTo(-6, 0);
		diamond.closePath();
		return new Widget(diamond, paint);
	}

	/**
	 * @return a horizontal corrector widget, red unless the alarm severity is 0
	 */
	public static Widget getAlarmedXCORWidget(Integer severity)
	{
		return alarmed(new XCorWidget(), severity);
	}

	/**
	 * @return a vertical corrector widget, red unless the alarm severity is 0
	 */
	public static Widget getAlarmedYCORWidget(Integer severity)
	{
		return alarmed(new YCorWidget(), severity);
	}

	private static Widget alarmed(Widget widget, Integer severity)
	{
		if (severity.intValue() == 0)
			return widget;
		return new Widget(widget.getShape(), ALARM_COLOR);
	}
}
