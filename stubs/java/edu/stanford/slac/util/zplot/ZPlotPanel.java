package edu.stanford.slac.util.zplot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

/**
 * Stand-in for the unavailable z-plot library: the panel showing a ZPlot, its shown subplots
 * one above the other and the cartoon strip at the bottom, all over the same z range. It puts
 * itself into the given parent in place of the ZPlotPanel that was there (same place, same
 * layout constraints), or adds itself when there was none.
 */
public class ZPlotPanel extends JPanel
{
	private static final int CARTOON_HEIGHT = 120;
	private List<JFreeChart> charts = new ArrayList<JFreeChart>();

	public ZPlotPanel(JPanel parent, ZPlot zPlot)
	{
		super(new BorderLayout());
		setOpaque(false);
		setPreferredSize(new Dimension(500, 250));
		zPlot.updateZRange();
		List<XYPlot> subplots = zPlot.getShownSubplots();
		if (!subplots.isEmpty()) {
			JPanel subplotPanel = new JPanel(new GridLayout(0, 1));
			subplotPanel.setOpaque(false);
			for (XYPlot subplot : subplots)
				subplotPanel.add(chartPanel(subplot));
			add(subplotPanel, BorderLayout.CENTER);
		}
		if (zPlot.isCartoonShown()) {
			ChartPanel cartoonPanel = chartPanel(zPlot.getCartoonPlot());
			if (subplots.isEmpty())
				add(cartoonPanel, BorderLayout.CENTER);
			else {
				cartoonPanel.setPreferredSize(new Dimension(500, CARTOON_HEIGHT));
				add(cartoonPanel, BorderLayout.SOUTH);
			}
		}
		replaceIn(parent);
	}

	private ChartPanel chartPanel(XYPlot plot)
	{
		JFreeChart chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
		charts.add(chart);
		ChartPanel panel = new ChartPanel(chart);
		// Draw at the panel's own size, however small or large, rather than scaling.
		panel.setMinimumDrawWidth(10);
		panel.setMinimumDrawHeight(10);
		panel.setMaximumDrawWidth(10000);
		panel.setMaximumDrawHeight(10000);
		return panel;
	}

	/**
	 * Takes the place of the ZPlotPanel in the parent, or adds itself to it.
	 */
	private void replaceIn(JPanel parent)
	{
		boolean replaced = false;
		for (int i = 0; i < parent.getComponentCount() && !replaced; i++) {
			Component old = parent.getComponent(i);
			if (old instanceof ZPlotPanel) {
				Object constraints = null;
				if (parent.getLayout() instanceof BorderLayout)
					constraints = ((BorderLayout) parent.getLayout()).getConstraints(old);
				((ZPlotPanel) old).release();
				parent.remove(i);
				parent.add(this, constraints, i);
				replaced = true;
			}
		}
		if (!replaced)
			parent.add(this);
		parent.revalidate();
		parent.repaint();
	}

	/**
	 * Stops this panel's charts from following the plots, which a newer panel shows.
	 */
	private void release()
	{
		for (JFreeChart chart : charts)
			chart.getPlot().removeChangeListener(chart);
	}
}
