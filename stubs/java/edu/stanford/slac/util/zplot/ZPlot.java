package edu.stanford.slac.util.zplot;

import edu.stanford.slac.util.zplot.cartoon.model.CartoonDevice;
import edu.stanford.slac.util.zplot.model.Beamline;
import edu.stanford.slac.util.zplot.model.Device;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.ui.Layer;
import org.jfree.chart.ui.RectangleAnchor;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.Range;
import org.jfree.data.general.DatasetUtils;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Stand-in for the unavailable z-plot library, drawn with JFreeChart: XY subplots stacked over
 * one z axis (the position along the beamline), and below them a cartoon strip with the
 * devices' widgets, their names and the extent of each beamline. A ZPlotPanel shows it; the
 * subplots whose indexes are in getSkippedSubplotIndices() are left out, and the cartoon strip
 * is shown once it has devices (or when no subplot is shown).
 */
public class ZPlot
{
	/**
	 * How setDevices draws the values: a bar from zero at each device (FEATHER), or a line
	 * through the devices (LINE).
	 */
	public enum RendererType { FEATHER, LINE }

	private static final int RANGE_AXIS_WIDTH = 60;
	private static final Font LABEL_FONT = new Font("SansSerif", Font.PLAIN, 9);
	private static final Paint[] BEAMLINE_PAINTS = { new Color(210, 225, 250), new Color(225, 240, 210) };

	private List<XYPlot> subplots = new ArrayList<XYPlot>();
	private Set<Integer> skippedSubplotIndices = new HashSet<Integer>();
	private XYPlot cartoonPlot = null;
	private boolean hasCartoonDevices = false;
	private Beamline[] beamlines = new Beamline[0];

	/**
	 * @param subplotCount	the number of subplots above the cartoon strip
	 */
	public ZPlot(int subplotCount)
	{
		for (int i = 0; i < subplotCount; i++) {
			NumberAxis zAxis = new NumberAxis();
			zAxis.setTickLabelsVisible(false);
			subplots.add(newPlot(zAxis, new NumberAxis()));
		}
		// The widgets sit at 0; the names hang below them down to -3.
		NumberAxis cartoonRangeAxis = new NumberAxis();
		cartoonRangeAxis.setRange(-3, 1);
		cartoonRangeAxis.setVisible(false);
		cartoonPlot = newPlot(new NumberAxis("z (m)"), cartoonRangeAxis);
		cartoonPlot.setRangeGridlinesVisible(false);
	}

	private static XYPlot newPlot(ValueAxis zAxis, ValueAxis rangeAxis)
	{
		XYPlot plot = new XYPlot(null, zAxis, rangeAxis, null);
		plot.setBackgroundPaint(Color.white);
		plot.setDomainGridlinePaint(Color.lightGray);
		plot.setRangeGridlinePaint(Color.lightGray);
		// The same width left of every plot keeps their z positions one above the other.
		AxisSpace space = new AxisSpace();
		space.setLeft(RANGE_AXIS_WIDTH);
		plot.setFixedRangeAxisSpace(space);
		return plot;
	}

	/**
	 * @return the indexes of the subplots left out of the chart (a set that can be changed)
	 */
	public Set<Integer> getSkippedSubplotIndices()
	{
		return skippedSubplotIndices;
	}

	public XYPlot getSubplot(int index)
	{
		return subplots.get(index);
	}

	/**
	 * Sets the z axis drawn under a subplot.
	 */
	public void setSubplotDomainAxis(int index, ValueAxis axis)
	{
		subplots.get(index).setDomainAxis(axis);
	}

	/**
	 * Draws each device's value at its z on the plot, replacing what the plot's dataset with
	 * that index held, in the colour and (for LINE) the shape of each device's widget.
	 */
	public void setDevices(XYPlot plot, Device[] devices, int datasetIndex, RendererType type)
	{
		Device[] sorted = sortedByZ(devices);
		XYSeriesCollection dataset = dataset(sorted);
		XYItemRenderer renderer;
		if (type == RendererType.FEATHER) {
			Range z = DatasetUtils.findDomainBounds(dataset);
			if (z != null && z.getLength() > 0)
				dataset.setIntervalWidth(z.getLength() / (3.0 * sorted.length));
			renderer = featherRenderer(sorted);
		}
		else
			renderer = shapeRenderer(sorted, true);
		plot.setDataset(datasetIndex, dataset);
		plot.setRenderer(datasetIndex, renderer);
	}

	/**
	 * Draws each device's widget at its z in the cartoon strip, replacing the devices drawn
	 * there before.
	 */
	public void setCartoonDevices(CartoonDevice[] devices)
	{
		Device[] sorted = sortedByZ(devices);
		cartoonPlot.setDataset(dataset(sorted));
		cartoonPlot.setRenderer(shapeRenderer(sorted, false));
		hasCartoonDevices = sorted.length > 0;
	}

	/**
	 * Writes the devices' names under their z in the cartoon strip and marks each beamline's
	 * extent with its name, replacing the names and beamlines shown before.
	 */
	public void labelDevices(Device[] devices, Beamline[] beamlines)
	{
		cartoonPlot.clearAnnotations();
		cartoonPlot.clearDomainMarkers();
		for (Device device : devices) {
			XYTextAnnotation label = new XYTextAnnotation(device.getName(), device.getZ(), -0.4);
			label.setFont(LABEL_FONT);
			label.setTextAnchor(TextAnchor.CENTER_RIGHT);
			label.setRotationAnchor(TextAnchor.CENTER_RIGHT);
			label.setRotationAngle(-Math.PI / 2);
			cartoonPlot.addAnnotation(label);
		}
		for (int i = 0; i < beamlines.length; i++) {
			IntervalMarker marker = new IntervalMarker(beamlines[i].getZStart(), beamlines[i].getZEnd());
			marker.setPaint(BEAMLINE_PAINTS[i % BEAMLINE_PAINTS.length]);
			marker.setLabel(beamlines[i].getName());
			marker.setLabelFont(LABEL_FONT);
			marker.setLabelAnchor(RectangleAnchor.TOP);
			marker.setLabelTextAnchor(TextAnchor.TOP_CENTER);
			cartoonPlot.addDomainMarker(marker, Layer.BACKGROUND);
		}
		this.beamlines = beamlines;
	}

	/**
	 * @return the subplots that are not skipped, top to bottom
	 */
	List<XYPlot> getShownSubplots()
	{
		List<XYPlot> shown = new ArrayList<XYPlot>();
		for (int i = 0; i < subplots.size(); i++) {
			if (!skippedSubplotIndices.contains(Integer.valueOf(i)))
				shown.add(subplots.get(i));
		}
		return shown;
	}

	XYPlot getCartoonPlot()
	{
		return cartoonPlot;
	}

	boolean isCartoonShown()
	{
		return hasCartoonDevices || getShownSubplots().isEmpty();
	}

	/**
	 * Gives every shown plot the same z range, that of all devices and beamlines shown, with a
	 * margin.
	 */
	void updateZRange()
	{
		List<XYPlot> plots = getShownSubplots();
		if (isCartoonShown())
			plots.add(cartoonPlot);
		Range z = null;
		for (XYPlot plot : plots) {
			for (int i = 0; i < plot.getDatasetCount(); i++) {
				XYDataset dataset = plot.getDataset(i);
				if (dataset != null)
					z = Range.combine(z, DatasetUtils.findDomainBounds(dataset));
			}
		}
		if (isCartoonShown()) {
			for (Beamline beamline : beamlines)
				z = Range.combine(z, new Range(Math.min(beamline.getZStart(), beamline.getZEnd()),
						Math.max(beamline.getZStart(), beamline.getZEnd())));
		}
		if (z == null)
			return;
		double margin = Math.max(z.getLength() * 0.05, 1.0);
		for (XYPlot plot : plots)
			plot.getDomainAxis().setRange(z.getLowerBound() - margin, z.getUpperBound() + margin);
	}

	private static Device[] sortedByZ(Device[] devices)
	{
		Device[] sorted = devices.clone();
		Arrays.sort(sorted, new Comparator<Device>() {
			public int compare(Device a, Device b)
			{
				return Double.compare(a.getZ(), b.getZ());
			}
		});
		return sorted;
	}

	/**
	 * @return one series of (z, value), in the order of the devices
	 */
	private static XYSeriesCollection dataset(Device[] sorted)
	{
		XYSeries series = new XYSeries("devices", false, true);
		for (Device device : sorted)
			series.add(device.getZ(), device.getValue());
		return new XYSeriesCollection(series);
	}

	private static XYBarRenderer featherRenderer(final Device[] sorted)
	{
		XYBarRenderer renderer = new XYBarRenderer() {
			public Paint getItemPaint(int series, int item)
			{
				return sorted[item].getWidget().getPaint();
			}
		};
		renderer.setBarPainter(new StandardXYBarPainter());
		renderer.setShadowVisible(false);
		return renderer;
	}

	/**
	 * @return a renderer drawing each device's widget, joined by a grey line if lines is true
	 */
	private static XYLineAndShapeRenderer shapeRenderer(final Device[] sorted, boolean lines)
	{
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(lines, true) {
			public Shape getItemShape(int series, int item)
			{
				return sorted[item].getWidget().getShape();
			}

			public Paint getItemFillPaint(int series, int item)
			{
				return sorted[item].getWidget().getPaint();
			}
		};
		renderer.setUseFillPaint(true);
		renderer.setDrawOutlines(false);
		renderer.setSeriesPaint(0, Color.gray);
		return renderer;
	}
}
