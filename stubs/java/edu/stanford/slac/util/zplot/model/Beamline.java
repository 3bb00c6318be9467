package edu.stanford.slac.util.zplot.model;

/**
 * Stand-in for the unavailable z-plot library: a named stretch of the beamline, from one z
 * position to another.
 */
public class Beamline
{
	private String name;
	private double zStart;
	private double zEnd;

	public Beamline(String name, double zStart, double zEnd)
	{
		this.name = name;
		this.zStart = zStart;
		this.zEnd = zEnd;
	}

	public String getName()
	{
		return name;
	}

	public double getZStart()
	{
		return zStart;
	}

	public double getZEnd()
	{
		return zEnd;
	}
}
