package edu.stanford.slac.timing.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Draws a line to separate components in a layout.<p>
 *
 */
public class TMSeparator extends JPanel
{
    /** One-pixel width line. */
    private static final int DEFAULT_LINE_WEIGHT = 1;

    /** Spacing above and below the line to keep the line off the edges. */
    private static final int DEFAULT_VERT_SPACING = 1;

    /** Weight indicates the width of the line - number of pixels. */
    private int weight = DEFAULT_LINE_WEIGHT;

    /** Indicates spacing before line is painted. */
    private int vertSpacing = DEFAULT_VERT_SPACING;


    /** Default constructor to create line separator panel. */
    public TMSeparator()
    {
        this(DEFAULT_LINE_WEIGHT, DEFAULT_VERT_SPACING, Color.black);
    }

    /** Constructor to create line separator panel. */
    public TMSeparator(int weight, int vertSpacing, Color color)
    {
        this.weight = weight;
        this.vertSpacing = vertSpacing;

        // Example: weight 1 and vertSpacing 1 give a panel 3 pixels high, with the line on row 1.
        int panelHeight = weight + vertSpacing * 2;

        // The 3000-pixel width lets box layouts stretch the separator across the whole container.
        Dimension dim = new Dimension(3000, panelHeight);

        setMaximumSize(dim);
        setPreferredSize(dim);

        // Non-opaque, so the parent's background shows around the line.
        setOpaque(false);

        // The line is drawn in the foreground color.
        setForeground(color);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    }  // end Constructor

    /**
     * Paints the line in the panel.
     */
    public void paintComponent(Graphics graphics)
    {
        super.paintComponent(graphics);

        Dimension size = getSize();
        int j = vertSpacing;

        // Draws weight lines, one pixel each, starting at row vertSpacing. Example: weight 2 and
        // vertSpacing 1 paint rows 1 and 2.
        for (int i=1; i <= weight; i++, j++)
        {
            graphics.drawLine(0, j, size.width, j);
        }  // end for
    }  // end paintComponent()

}  // end TMSeparator()
