package edu.stanford.slac.util.zplot.cartoon.model;

import edu.stanford.slac.util.zplot.cartoon.model.widget.Widget;
import edu.stanford.slac.util.zplot.model.Device;

/**
 * Stand-in for the unavailable z-plot library: a device drawn in the cartoon strip of a ZPlot,
 * its widget at its z position.
 */
public class CartoonDevice extends Device
{
	public CartoonDevice(String name, double z, Widget widget)
	{
		super(name, z, 0, widget);
	}
}
