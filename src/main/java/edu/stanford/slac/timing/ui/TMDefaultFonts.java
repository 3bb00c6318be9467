package edu.stanford.slac.timing.ui;

import java.awt.Font;

/**
 * Defines font standards for the Timing Master software application.<p>
 *
 * <p>A "null" font means font is not set in this system.  Otherwise,
 * the defined fonts are used to standardize the fonts throughout the
 * Timing Master application.  Too large a font pallette is frowned
 * upon.
 * <p>
 *
 */
public class TMDefaultFonts
{
    /**
     * Default standard font name.
     * Should be a sans serif font name so that all text is in
     * a consistent appearance.
     */
    private static final String STANDARD_FONT_NAME = "SansSerif";

    /** Generally use font size. */
    private static final int STANDARD_FONT_SIZE = 12;

    /**
     * Generally use font style - this is the general use font,
     * and should be fairly condensed, readable, and unobtrusive.
     */
    private static final int STANDARD_FONT_STYLE = Font.PLAIN;


    /**
     * All fonts start null and are filled from a single family name by setStandardFont(String).
     */
    private static Font alertMsgFont = null;
    private static Font alertMsgHelpFont = null;
    private static Font textFont = null;
    private static Font checkBoxFont = null;
    private static Font labelFont = null;
    private static Font radioButtonFont = null;
    private static Font tableFont = null;
    private static Font buttonFont = null;
    private static Font stepNumberTextFont = null;
    private static Font attributeEditPanelTitleFont = null;
    private static Font attributeEditPanelSubTitleFont = null;
    private static Font stepEditPanelTitleFont = null;
    private static Font stepEditPanelSubTitleFont = null;


    // Static initialization.
    static
    {
        // Field initializers above run before this block, so textFont is still null here. The
        // standard font is therefore set exactly once, at class load.
        if (textFont == null)
        {
            setStandardFont(STANDARD_FONT_NAME);
        }
    }

    /**
     * Picks the first entry in fontNames whose decoded font name differs from defaultFont's. If
     * the array is null, or every entry matches defaultFont, SansSerif is used.
     */
    private static void setStandardFont(String[] fontNames)
    {
        // Default name - This is the general use font.
        String basicFontName = STANDARD_FONT_NAME;

        if (fontNames != null)
        {
            // If a font is used as a default, but is not in the list
            // of availabe fonts, it is replaced with another font that
            // is available.  By taking the gui default font, this can
            // be found and removed from in-application use.
            Font defaultFont = Font.decode("");

            for (int i=0; i < fontNames.length; i++)
            {
                if (!defaultFont.getFontName().equalsIgnoreCase(
                        Font.decode(fontNames[i]).getFontName()))
                {
                    basicFontName = fontNames[i];
                    break;
                }
            }
        }

        setStandardFont(basicFontName);
    }

    /**
     * Rebuilds every font from one family. Sizes are 12 for general text, 20 for alert and panel
     * titles, and 100 for step numbers. If an exception occurs, the fonts assigned before it keep
     * their new values and the rest keep their old ones, which are null at class load.
     */
    private static void setStandardFont(String standardFontName)
    {
        // Create constants for font identification.
        try
        {
            alertMsgFont = new Font(standardFontName, Font.PLAIN, 20);

            /** Use for alert help text. */
            alertMsgHelpFont = new Font(standardFontName, Font.PLAIN, STANDARD_FONT_SIZE);

            /** Use in text fields and combo boxes. */
            textFont = new Font(standardFontName, Font.PLAIN, STANDARD_FONT_SIZE);

            // Check boxes, labels and radio buttons are bold; text, table and button fonts are
            // plain.
            checkBoxFont = new Font(standardFontName, Font.BOLD, STANDARD_FONT_SIZE);
            labelFont = new Font(standardFontName, Font.BOLD, STANDARD_FONT_SIZE);
            radioButtonFont = new Font(standardFontName, Font.BOLD, STANDARD_FONT_SIZE);

            /**
             * Use as default to display any table (static or dynamic)
             * and as default for table's header fonts.
             */
            tableFont = new Font(standardFontName, Font.PLAIN, STANDARD_FONT_SIZE);

            buttonFont = new Font(standardFontName, Font.PLAIN, STANDARD_FONT_SIZE);
            stepNumberTextFont = new Font(standardFontName, Font.BOLD, 100);

            attributeEditPanelTitleFont = new Font(standardFontName, Font.PLAIN, 20);
            attributeEditPanelSubTitleFont = new Font(standardFontName, Font.PLAIN, 
                                                      STANDARD_FONT_SIZE);

            stepEditPanelTitleFont = new Font(standardFontName, Font.PLAIN, 20);
            stepEditPanelSubTitleFont = new Font(standardFontName, Font.PLAIN, 
                                                 STANDARD_FONT_SIZE);
        } catch (Exception e) {}
    }

    /** Use font for main message in all non-dynamic alerts */
    public static Font getAlertMsgFont() { return(alertMsgFont); }

    /** Use font for help text in alerts */
    public static Font getAlertMsgHelpFont() { return(alertMsgHelpFont); }

    /** Use font for any text that is entered by the user. */
    public static Font getTextFont() { return(textFont); }

    /**
     * Font objects are immutable, so the same instance is handed to every caller.
     */
    public static Font getCheckBoxFont() { return(checkBoxFont); }

    public static Font getLabelFont() { return(labelFont); }

    public static Font getRadioButtonFont() { return(radioButtonFont); }

    public static Font getTableFont() { return(tableFont); }

    /**
     * Use to display any button (pushbutton, menu option) text.
     */
    public static Font getButtonFont() { return(buttonFont); }

    public static Font getStepNumberTextFont() { return(stepNumberTextFont); }

    /** Title for attribute/step creation/editing panels. */
    public static final int STYLE_ATTRIBUTE  = 1;
    public static final int STYLE_STEP       = 2;

    /**
     * Takes STYLE_ATTRIBUTE (1) or STYLE_STEP (2); any other value returns null. The two styles
     * currently build identical fonts but are held in separate fields.
     */
    public static Font getEditPanelTitleFont(int style)
    {
        switch (style)
        {
            case STYLE_ATTRIBUTE:
                return(attributeEditPanelTitleFont);

            case STYLE_STEP:
                return(stepEditPanelTitleFont);

            default:
                return(null);
        }
    }

    /** Sub-title for attribute/step creation/editing panels. */
    public static Font getEditPanelSubTitleFont(int style)
    {
        // Same style values as getEditPanelTitleFont; unknown styles return null.
        switch (style)
        {
            case STYLE_ATTRIBUTE:
                return(attributeEditPanelSubTitleFont);

            case STYLE_STEP:
                return(stepEditPanelSubTitleFont);

            default:
                return(null);
        }
    }
}
