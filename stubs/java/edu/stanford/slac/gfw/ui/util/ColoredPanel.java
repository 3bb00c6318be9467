package edu.stanford.slac.gfw.ui.util;

import javax.swing.JPanel;

/**
 * Stand-in for the unavailable frame library's coloured panel. The program only uses the class
 * to reach the class path.
 */
public class ColoredPanel extends JPanel
{
}
