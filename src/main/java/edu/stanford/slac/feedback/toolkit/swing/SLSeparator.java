package edu.stanford.slac.feedback.toolkit.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A transparent panel that draws a horizontal separator line of the given
 * weight, with vertical spacing above and below.
 */
public class SLSeparator extends JPanel
{
	private static final int DEFAULT_LINE_WEIGHT = 1;
	private static final int DEFAULT_VERT_SPACING = 1;

	private int weight = DEFAULT_LINE_WEIGHT;
	private int vertSpacing = DEFAULT_VERT_SPACING;

	/**
	 * Initialize panel with default settings
	 */
	public SLSeparator()
	{
		this (DEFAULT_LINE_WEIGHT, DEFAULT_VERT_SPACING, Color.black);
	}

	/**
	 * Constructor - initialize panel with supplied settings
	 */
	public SLSeparator (int weight, int vertSpacing, Color color)
	{
		this.weight = weight;
		this.vertSpacing = vertSpacing;

		int panelHeight;
		// For example, weight 2 and spacing 3 give a panel 8 pixels high.
		panelHeight = this.weight + (this.vertSpacing * 2);
		// The 3000-pixel width lets the separator stretch across a wide BoxLayout, while the
		// height stays fixed.
		Dimension dim = new Dimension (3000, panelHeight);

		setMaximumSize (dim);
		setPreferredSize (dim);
		// Non-opaque, so the parent's background shows around the line.
		setOpaque (false);
		this.setForeground (color);
		setBorder (BorderFactory.createEmptyBorder (0, 0, 0, 0));
	}

	/**
	 * Draws one horizontal line per unit of weight, starting below the top spacing
	 */
	public void paintComponent (Graphics graphics)
	{
		super.paintComponent (graphics);
		Dimension size = getSize();
		int ii = 1;
		// Each pass draws one 1-pixel line in the foreground colour. For example, weight 2 and
		// spacing 3 draw at y = 3 and y = 4.
		int yy = this.vertSpacing;

		while (ii <= this.weight)
		{
			graphics.drawLine (0, yy, size.width, yy);
			ii++;
			yy++;
		}
	}
}
