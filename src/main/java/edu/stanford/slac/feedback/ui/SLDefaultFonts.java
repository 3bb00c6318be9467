/*
 * Builds one set of fonts from a single family name when the class loads and hands them out
 * through static getters. The static block calls setStandardFont with SansSerif, which fills every
 * font field in one pass. The edit-panel title and subtitle getters choose between attribute and
 * step variants by a style code.
 */
package edu.stanford.slac.feedback.ui;

import java.awt.Font;

public class SLDefaultFonts {
	/**
	 * Default fonts for various controls.
	 */
	private static final String STANDARD_FONT_NAME = "SansSerif";
	private static final int STANDARD_FONT_SIZE = 12;
	private static final int STANDARD_FONT_STYLE = Font.PLAIN;

	/**
	 * These stay null until the static block runs setStandardFont.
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

	/**
	 * Style codes accepted by the edit-panel font getters; any other value gets null.
	 */
	public static final int STYLE_ATTRIBUTE = 1;
	public static final int STYLE_STEP = 2;

	/**
	 * Initializes the fonts with the standard font name.
	 */
	static {
		// Field initializers above run first, so textFont is still null here when the class loads
		// and this branch runs once.
		if (textFont == null) {
			setStandardFont(STANDARD_FONT_NAME);
		}
	}

	/**
	 * Uses the first name that resolves to a font other than the default
	 * font, or the standard font name if there is none.
	 * 
	 * @param fontNames
	 */
	private static void setStandardFont(String[] fontNames) {
		String basicFontName = STANDARD_FONT_NAME;

		// Pick the first name that java.awt.Font.decode() does not map to the default font.
		if (fontNames != null) {
			Font defaultFont = Font.decode("");
			int i;
			for (i = 0; i < fontNames.length; i++) {
				if (!defaultFont.getFontName().equalsIgnoreCase(
						Font.decode(fontNames[i]).getFontName())) {
					basicFontName = fontNames[i];
					break;
				}
			}
		}
		setStandardFont(basicFontName);
	}

	/**
	 * @param standardFontName
	 *            name of the Font to use.
	 */
	private static void setStandardFont(String standardFontName) {

		// Sizes are 20 for alert and edit-panel titles, 12 for alert help and subtitles,
		// STANDARD_FONT_SIZE (12) for controls and tables, and 100 for step numbers; check boxes,
		// labels, radio buttons and step numbers are bold.
		try {

			alertMsgFont = new Font(standardFontName, STANDARD_FONT_STYLE, 20);
			alertMsgHelpFont = new Font(standardFontName,
					STANDARD_FONT_STYLE, 12);

			textFont = new Font(standardFontName, STANDARD_FONT_STYLE,
					STANDARD_FONT_SIZE);
			checkBoxFont = new Font(standardFontName, Font.BOLD, STANDARD_FONT_SIZE);
			labelFont = new Font(standardFontName, Font.BOLD, STANDARD_FONT_SIZE);
			radioButtonFont = new Font(standardFontName, Font.BOLD, STANDARD_FONT_SIZE);
			tableFont = new Font(standardFontName, STANDARD_FONT_STYLE,
					STANDARD_FONT_SIZE);
			buttonFont = new Font(standardFontName, Font.PLAIN, STANDARD_FONT_SIZE);

			stepNumberTextFont = new Font(standardFontName, Font.BOLD, 100);

			attributeEditPanelTitleFont = new Font(standardFontName,
					STANDARD_FONT_STYLE, 20);
			attributeEditPanelSubTitleFont = new Font(standardFontName,
					STANDARD_FONT_STYLE, 12);

			stepEditPanelTitleFont = new Font(standardFontName,
					STANDARD_FONT_STYLE, 20);
			stepEditPanelSubTitleFont = new Font(standardFontName,
					STANDARD_FONT_STYLE, 12);

		} catch (Exception ex) {
		}
	}

	public static Font getAlertMsgFont() {
		// Every getter hands each caller the same shared Font instance.
		return alertMsgFont;
	}

	public static Font getAlertMsgHelpFont() {
		return alertMsgHelpFont;
	}

	public static Font getTextFont() {
		return textFont;
	}

	public static Font getCheckBoxFont() {
		return checkBoxFont;
	}

	public static Font getLabelFont() {
		return labelFont;
	}

	public static Font getRadioButtonFont() {
		return radioButtonFont;
	}

	public static Font getTableFont() {
		return tableFont;
	}

	public static Font getButtonFont() {
		return buttonFont;
	}

	public static Font getStepNumberTextFont() {
		return stepNumberTextFont;
	}

	public static Font getEditPanelTitleFont(int style) {
		// STYLE_ATTRIBUTE and STYLE_STEP give separate Font objects with the same family, style
		// and size of 20; other codes return null.
		switch (style) {
		case STYLE_ATTRIBUTE:
			return attributeEditPanelTitleFont;

		case STYLE_STEP:
			return stepEditPanelTitleFont;

		default:
			return null;
		}
	}

	public static Font getEditPanelSubTitleFont(int style) {
		// Both subtitle variants are 12-point in the standard style, and unknown codes return
		// null.
		switch (style) {
		case STYLE_ATTRIBUTE:
			return attributeEditPanelSubTitleFont;

		case STYLE_STEP:
			return stepEditPanelSubTitleFont;

		default:
			return null;
		}
	}
}
