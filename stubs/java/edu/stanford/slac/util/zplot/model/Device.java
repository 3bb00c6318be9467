package edu.stanford.slac.util.zplot.model;

import edu.stanford.slac.util.zplot.cartoon.model.widget.Widget;

/**
 * Stand-in for the unavailable z-plot library: a device at a z position along the beamline,
 * with a value and the widget it is drawn with.
 */
public class Device
{
	private String name;
	private double z;
	private double value;
	private Widget widget;

	/**
	 * @param name		the device name
	 * @param z			its z position along the beamline
	 * @param value		the value plotted for it
	 * @param widget	how it is drawn
	 */
	public Device(String name, double z, double value, Widget widget)
	{
		this.name = name;
		this.z = z;
		this.value = value;
		this.widget = widget;
	}

	public String getName()
	{
		return name;
	}

	public double getZ()
	{
		return z;
	}

	public double getValue()
	{
		return value;
	}

	public Widget getWidget()
	{
		return widget;
	}
}
