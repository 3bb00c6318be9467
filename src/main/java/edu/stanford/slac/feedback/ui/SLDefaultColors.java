/*
 * Shared constant colors for the application background, edit panels, step numbers and work-area
 * bars, read directly as static fields; the private constructor prevents instances.
 */
package edu.stanford.slac.feedback.ui;

import java.awt.Color;

public class SLDefaultColors {

	public static final Color COLOR_APP = new Color(221, 227,
			235);
	public static final Color COLOR_MAIN_PANEL_BG = new Color(238, 238,
			238);

	/**
	 * Edit Panel Colors.
	 */
	public static final Color COLOR_EDIT_PANEL_TITLE_COLOR = Color.black;
	public static final Color COLOR_EDIT_PANEL_SUBTITLE_COLOR = Color.gray;
	public static final Color COLOR_EDIT_PANEL_SEPARATOR = new Color(
			102, 102, 153);
	/**
	 * Same Color object as the separator, so the two always match.
	 */
	public static final Color COLOR_EDIT_PANEL_GROUP_INDICATOR = COLOR_EDIT_PANEL_SEPARATOR;

	/**
	 * Step Package Colors.
	 */
	public static final Color COLOR_STEP_NUMBER_TEXT = Color.white;
	public static final Color COLOR_STD_BORDER = Color.black;

	/**
	 * Work Area Colors.
	 */
	public static final Color COLOR_WORKAREA_TOOLBAR_BG = new Color(
			221, 217, 205);
	/**
	 * The selection bar and button bar both reuse the toolbar color.
	 */
	public static final Color COLOR_WORKAREA_SELECTIONBAR_BG = COLOR_WORKAREA_TOOLBAR_BG;
	public static final Color COLOR_WORKAREA_BUTTONBAR_BG = COLOR_WORKAREA_TOOLBAR_BG;

	/**
	 * Suppress Contructor.
	 */
	private SLDefaultColors() {

	}
}
