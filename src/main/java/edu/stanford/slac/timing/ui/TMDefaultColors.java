package edu.stanford.slac.timing.ui;

import java.awt.Color;

/**
 * Defines color standards for the Timing Master software application.<p>
 *
 * <p>A "null" color means color is not set in this system.  Otherwise,
 * the defined colors are used to standardize the color scheme throughout
 * the Timing Master application.  Too large a color pallette is frowned
 * upon.
 * <p>
 *
 */
public class TMDefaultColors
{
    // Application area.
    public static final Color COLOR_APP                    = new Color(221, 227, 235);

    /** Main panel background color. */
    public static final Color COLOR_MAIN_PANEL_BG  = new Color(238, 238, 238);

    /** Title text color for editing panels. */
    public static final Color COLOR_EDIT_PANEL_TITLE_COLOR = Color.black;

    /**
     * Generally used for the secondary description strings
     * displayed in editing panels.
     */
    public static final Color COLOR_EDIT_PANEL_SUBTITLE_COLOR = Color.gray;

    /**
     * Set separator color to be used in editing panels to differentiate
     * types of information.
     */
    public static final Color COLOR_EDIT_PANEL_SEPARATOR = new Color(102, 102, 153);

    /**
     * Main panel editing panel group indicator color.
     * Same as the separator color.
     */
    public static final Color COLOR_EDIT_PANEL_GROUP_INDICATOR =
        COLOR_EDIT_PANEL_SEPARATOR;

    /** Step numbering large number text color. */
    public static final Color COLOR_STEP_NUMBER_TEXT = Color.white;

    /**
     * Generic border line color.  Generally this is the border
     * line color around text fields in main panel.
     */
    public static final Color COLOR_STD_BORDER     = Color.black;


    // Toolbars
    /** General use toolbar background color. */
    public static final Color COLOR_WORKAREA_TOOLBAR_BG  = new Color(221, 217, 205);

    /**
     * Selection toolbar background color.  Generally the same
     * as the general usage toolbar background color.
     */
    public static final Color COLOR_WORKAREA_SELECTIONBAR_BG =
        COLOR_WORKAREA_TOOLBAR_BG;

    /**
     * Button bar (located at bottom of main workarea) background
     * color.  Generally the same as the general usage toolbar
     * background color.
     */
    public static final Color COLOR_WORKAREA_BUTTONBAR_BG =
        COLOR_WORKAREA_TOOLBAR_BG;
    // end toolbars


    private TMDefaultColors() {}  // Force this to be a static class.
}
