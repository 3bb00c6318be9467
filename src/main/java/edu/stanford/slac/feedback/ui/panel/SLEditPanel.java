package edu.stanford.slac.feedback.ui.panel;

import edu.stanford.slac.feedback.toolkit.swing.SLSeparator;
import edu.stanford.slac.feedback.toolkit.swing.text.SLTextArea;
import edu.stanford.slac.feedback.ui.SLDefaultColors;
import edu.stanford.slac.feedback.ui.SLDefaultFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Represents the edit panel. consists of the following
 * <ul>
 * <li> Top panel (title and subtitle as separator to the content panel)
 * <li> Left panel to display icon/label aligned at top
 * <li> Content panel on the middle to complete the user interface.
 * </ul>
 */
public class SLEditPanel extends JPanel implements Scrollable {

	private static final int CENTER_PANEL_LEFT_SPACING = 10;

	private static final int CENTER_PANEL_RIGHT_SPACING = 0;

	private static final int CENTER_PANEL_VERTICAL_SPACING = 0;

	private static final int LEFT_PANEL_IMAGE_LEFT_SPACING = 5;

	private static final int LEFT_PANEL_IMAGE_RIGHT_SPACING = 5;

	private static final int LEFT_PANEL_IMAGE_TOP_SPACING = 2;

	private static final int LEFT_PANEL_TEXT_LEFT_SPACING = 10;

	private static final int LEFT_PANEL_TEXT_RIGHT_SPACING = 5;

	private static final int LEFT_PANEL_TEXT_TOP_SPACING = 5;

	public static final int STYLE_ATTRIBUTE = 1;

	public static final int STYLE_STEP = 2;

	private static final int TOP_PANEL_BORDER_SIZE = 5;

	public static final int SEPARATOR_VERTICAL_SPACING = 30;

	private static final int SEPARATOR_WEIGHT = 1;

	/**
	 * 15 pixels top, left and bottom, with 5 on the right.
	 */
	private static final Border GROUP_PANEL_BORDER = BorderFactory.createEmptyBorder(15, 15, 15, 5);

	/**
	 * Main panel
	 */
	private JPanel contentPanel = null;

	private String title = "";

	private JLabel titleLabel = null;

	private JPanel topPanel = null;

	private JLabel subTitleLabel = null;

	private String subTitle = "";

	private ImageIcon icon = null;

	private JPanel leftPanel = null;

	private String leftPanelText = "";

	private JLabel leftPanelLabel = null;

	private Color leftPanelColorBG = null;

	private Object leftPanelObject = null;

	private JPanel mainPanel = null;

	private JPanel titlePanel = null;

	private JPanel subTitlePanel = null;

	private SLTextArea subTitleTextArea = null;

	private SLTextArea titleTextArea = null;

	/**
	 * Style of panel (Step or Attribute)
	 */
	private int panelStyle = STYLE_STEP;

	/**
	 * SLEditPanel constructor
	 */
	private SLEditPanel() {

	}

	/**
	 * SLEditPanel constructor with supplied contentPanel,title and subtitle and step
	 * 
	 * @params contentPanel.
	 * @params title.
	 * @params step.
	 */
	public SLEditPanel(JPanel contentPanel, String title, String subTitle, String step) {
		// A null colour leaves the left column transparent; see createPanels.
		this(contentPanel, title, subTitle, step, null);
	}

	/**
	 * SLEditPanel constructor with supplied contentPanel,title,subtitle,step and color
	 * 
	 * @params contentPanel.
	 * @params title.
	 * @params step.
	 */
	public SLEditPanel(JPanel contentPanel, String title, String subTitle, String step, Color color) {

		// The cast to Object selects the private constructor. Without it, the call would resolve
		// to this same constructor.
		this(contentPanel, title, subTitle, (Object) step, color);
	}

	/**
	 * SLEditPanel constructor with supplied contentPanel,title,subtitle and icon
	 * 
	 * @params contentPanel.
	 * @params title.
	 * @params icon.
	 */
	public SLEditPanel(JPanel contentPanel, String title, String subTitle, ImageIcon icon) {

		// The icon form without a colour defaults to the group indicator colour.
		this(contentPanel, title, subTitle, (Object) icon, SLDefaultColors.COLOR_EDIT_PANEL_GROUP_INDICATOR);
	}

	/**
	 * SLEditPanel constructor with supplied contentPanel,title,subtitle,icon and color
	 * 
	 * @params contentPanel.
	 * @params title.
	 * @params icon.
	 */
	public SLEditPanel(JPanel contentPanel, String title, String subTitle, ImageIcon icon, Color color) {

		this(contentPanel, title, subTitle, (Object) icon, color);

	}

	/**
	 * SLEditPanel constructor with supplied contentPanel,title,subtitle,leftObject and color
	 * It is used to set the corresponding style.
	 * 
	 * @params contentPanel.
	 * @params title.
	 * @params leftPanelObject.
	 * @params color.
	 */
	private SLEditPanel(JPanel contentPanel, String title, String subtitle, Object leftPanelObject,
			Color color) {

		// contentPanel must not be null, because setupPanels adds it to mainPanel.
		this.contentPanel = contentPanel;
		this.title = title;
		this.subTitle = subtitle;
		this.leftPanelObject = leftPanelObject;
		this.leftPanelColorBG = color;
		initialize();
	}

	/**
	 * Initializes resources.
	 */
	private void initialize() {

		setLayout(new BorderLayout());
		setOpaque(false);

		// createComponents sets panelStyle, which setupComponents uses to pick fonts. The panels
		// must be created before setupPanels fills them.
		createComponents();
		setupComponents();
		createPanels();
		setupPanels();
	}

	/**
	 * Creates components .
	 */
	private void createComponents() {

		titleTextArea = new SLTextArea(0, 0);
		subTitleTextArea = new SLTextArea(0, 0);

		leftPanelLabel = new JLabel();

		leftPanelLabel.setOpaque(false);

		leftPanelLabel.setVerticalAlignment(SwingConstants.TOP);
		leftPanelLabel.setVerticalTextPosition(SwingConstants.TOP);
		leftPanelLabel.setHorizontalAlignment(SwingConstants.CENTER);
		leftPanelLabel.setHorizontalTextPosition(SwingConstants.CENTER);

		// The style follows the runtime type of the left object. A String shows as a step number,
		// and an ImageIcon gives the attribute style with an icon. Any other value leaves the
		// label empty.
		if (this.leftPanelObject instanceof String) {

			panelStyle = STYLE_STEP;

			leftPanelLabel.setText((String) leftPanelObject);
			leftPanelLabel.setFont(SLDefaultFonts.getStepNumberTextFont());
			leftPanelLabel.setForeground(SLDefaultColors.COLOR_STEP_NUMBER_TEXT);

			leftPanelLabel.setBorder(BorderFactory.createEmptyBorder(LEFT_PANEL_TEXT_TOP_SPACING,
					LEFT_PANEL_TEXT_LEFT_SPACING, 0, LEFT_PANEL_TEXT_RIGHT_SPACING));

		}

		else if (this.leftPanelObject instanceof ImageIcon) {

			panelStyle = STYLE_ATTRIBUTE;

			leftPanelLabel.setIcon((ImageIcon) leftPanelObject);

			leftPanelLabel.setBorder(BorderFactory.createEmptyBorder(LEFT_PANEL_IMAGE_TOP_SPACING,
					LEFT_PANEL_IMAGE_LEFT_SPACING, 0, LEFT_PANEL_IMAGE_RIGHT_SPACING));
		}
	}

	/**
	 * Sets up components.
	 */
	private void setupComponents() {

		titleTextArea.setFont(SLDefaultFonts.getEditPanelTitleFont(panelStyle));
		titleTextArea.setForeground(SLDefaultColors.COLOR_EDIT_PANEL_TITLE_COLOR);
		titleTextArea.setText(title);
		titleTextArea.setEditable(false);
		// A null highlighter disables selection highlighting in these read-only titles.
		titleTextArea.setHighlighter(null);
		titleTextArea.setOpaque(false);

		subTitleTextArea.setFont(SLDefaultFonts.getEditPanelSubTitleFont(panelStyle));
		subTitleTextArea.setForeground(SLDefaultColors.COLOR_EDIT_PANEL_SUBTITLE_COLOR);
		subTitleTextArea.setText(subTitle);
		subTitleTextArea.setEditable(false);
		subTitleTextArea.setHighlighter(null);
		subTitleTextArea.setOpaque(false);

	}

	/**
	 * Creates panels.
	 */
	private void createPanels() {

		leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout());

		// A background colour is painted only when one is given. Otherwise the column is
		// transparent.
		if (leftPanelColorBG != null) {
			leftPanel.setOpaque(true);
			leftPanel.setBackground(leftPanelColorBG);
		}

		else {

			leftPanel.setOpaque(false);
		}

		titlePanel = new JPanel();
		titlePanel.setOpaque(false);

		BoxLayout titlePanelLayout = new BoxLayout(titlePanel, BoxLayout.Y_AXIS);

		titlePanel.setLayout(titlePanelLayout);

		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setOpaque(false);

		// This leaves a 10-pixel gap between the left column and the title and content.
		mainPanel.setBorder(BorderFactory.createEmptyBorder(0, CENTER_PANEL_LEFT_SPACING,
				CENTER_PANEL_VERTICAL_SPACING, CENTER_PANEL_RIGHT_SPACING));
	}

	/**
	 * Sets up panels.
	 */
	private void setupPanels() {

		leftPanel.add(leftPanelLabel, BorderLayout.NORTH);

		titlePanel.add(titleTextArea);

		// Only the attribute style draws a line under the title.
		if (this.panelStyle == STYLE_ATTRIBUTE) {

			titlePanel.add(getTitleSeparator());
		}

		// A null or empty subtitle is left out, so no blank row is added.
		if (!(subTitle == null) && !("".equals(subTitle))) {

			titlePanel.add(subTitleTextArea);
		}

		titlePanel.add(Box.createVerticalStrut(10));

		mainPanel.add(titlePanel, BorderLayout.NORTH);
		// A Swing component has only one parent, so adding contentPanel to another container later
		// removes it from here.
		mainPanel.add(contentPanel, BorderLayout.CENTER);

		add(leftPanel, BorderLayout.WEST);
		add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * Returns group panel border
	 * 
	 * @return
	 */
	public static Border getGroupPanelBorder() {

		return GROUP_PANEL_BORDER;
	}

	/**
	 * Get title panel separator
	 * 
	 * @return Component.
	 */
	private static Component getTitleSeparator() {
		// A new separator is made on each call, because one component cannot sit in two
		// containers.
		JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
		separator.setForeground(SLDefaultColors.COLOR_EDIT_PANEL_SEPARATOR);
		return separator;
	}

	/**
	 * Gets panel separator.
	 * 
	 * @return Component the separator for this panel.
	 */
	public static Component getSeparator(int styleid) {
		// STYLE_ATTRIBUTE gives a 30-pixel vertical gap, and STYLE_STEP gives a drawn separator. Any
		// other value returns null, which must not be passed to add.
		switch (styleid) {
		case STYLE_ATTRIBUTE: {
			return Box.createVerticalStrut(SEPARATOR_VERTICAL_SPACING);
		}
		case STYLE_STEP: {
			SLSeparator separator = new SLSeparator(SEPARATOR_WEIGHT,
					15,
					SLDefaultColors.COLOR_EDIT_PANEL_SEPARATOR);
			return separator;
		}
		default: {
			return null;
		}
		}
	}

	/**
	 * @see javax.swing.Scrollable#getPreferredScrollableViewportSize()
	 */
	public Dimension getPreferredScrollableViewportSize() {
		// The preferred viewport is a fixed 1000 by 1000, whatever the content size.
		return new Dimension(1000, 1000);
	}

	/**
	 * @see javax.swing.Scrollable#getScrollableBlockIncrement(java.awt.Rectangle, int, int)
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		// Block scrolling moves 10 pixels, the same as unit scrolling.
		return 10;
	}

	/**
	 * @see javax.swing.Scrollable#getScrollableTracksViewportHeight()
	 */
	public boolean getScrollableTracksViewportHeight() {
		// Height is not tracked, so taller content scrolls vertically.
		return false;
	}

	/**
	 * @see javax.swing.Scrollable#getScrollableTracksViewportWidth()
	 */
	public boolean getScrollableTracksViewportWidth() {
		// Width follows the viewport, so content is laid out to the viewport width instead of
		// scrolling sideways.
		return true;
	}

	/**
	 * @see javax.swing.Scrollable#getScrollableUnitIncrement(java.awt.Rectangle, int, int)
	 */
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 10;
	}

}
