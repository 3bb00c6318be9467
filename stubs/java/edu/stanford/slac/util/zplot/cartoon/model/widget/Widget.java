package edu.stanford.slac.util.zplot.cartoon.model.widget;

import java.awt.Paint;
import java.awt.Shape;

/**
 * Stand-in for the unavailable z-plot library: how a device is drawn, a shape centred on its
 * point and a colour.
 */
public class Widget
{
	private Shape shape;
	private Paint paint;

	/**
	 * @param shape	the shape, centred on (0, 0), in pixels
	 * @param paint	the colour it is filled with
	 */
	public Widget(Shape shape, Paint paint)
	{
		this.shape = shape;
		this.paint = paint;
	}

	public Shape getShape()
	{
		return shape;
	}

	public Paint getPaint()
	{
		return paint;
	}
}
