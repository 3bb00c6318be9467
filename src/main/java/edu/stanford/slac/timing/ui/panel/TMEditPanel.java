package edu.stanford.slac.timing.ui.panel;

import edu.stanford.slac.timing.ui.TMDefaultColors;
import edu.stanford.slac.timing.ui.TMDefaultFonts;
import edu.stanford.slac.timing.ui.TMSeparator;
import edu.stanford.slac.timing.ui.TMTextArea;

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
 * An edit panel consists of a sidebar to the left that usually contains the
 * step number or an image, and main contents where usually a group of components lives.
 */
public class TMEditPanel extends JPanel implements Scrollable
{
	//===============================================================================
	// DEFAULT VALUES
	//===============================================================================
	private static final int CENTER_PANEL_LEFT_SPACING = 10;
	private static final int CENTER_PANEL_RIGHT_SPACING = 0;
	private static final int CENTER_PANEL_VERTICAL_SPACING = 0;

	private static final int LEFT_PANEL_IMAGE_LEFT_SPACING = 5;
	private static final int LEFT_PANEL_IMAGE_RIGHT_SPACING = 5;
	private static final int LEFT_PANEL_IMAGE_TOP_SPACING = 2;

	private static final int LEFT_PANEL_TEXT_LEFT_SPACING = 10;
	private static final int LEFT_PANEL_TEXT_RIGHT_SPACING = 5;
	private static final int LEFT_PANEL_TEXT_TOP_SPACING = 5;

	/**
	 * Define the different types of panel styles.
	 */
	/**
	 * Use the attribute panel style, best when used with an image for the left panel content.
	 */
	public static final int STYLE_ATTRIBUTE = 1;
	/**
	 * Use the step panel style, best when used with a number label for the left panel content.
	 */
	public static final int STYLE_STEP = 2;

	private static final int TOP_PANEL_BORDER_SIZE = 5;

	// Separator sizes/spacing
	/** Vertical spacing between the content panels when a spring is put in between. */
	public static final int SEPARATOR_VERTICAL_SPACING = 30;

	private static final int SEPARATOR_WEIGHT = 1;

	//===============================================================================
	// DEFAULT BORDERS
	//===============================================================================
	/**
	 * This border should be used next to the left panel, usually around a {@link JPanel}
	 * that will hold {@link TMEditComponent}'s.
	 */
	private static final Border GROUP_PANEL_BORDER =
		BorderFactory.createEmptyBorder(15, 15, 15, 5);

	//===============================================================================
	// PRIVATE VARIABLES
	//===============================================================================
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
	/**
	 * This could either be an icon image or a string for the number.
	 */
	private Object leftPanelObject = null;

	private JPanel mainPanel = null;

	private JPanel titlePanel = null;
	private JPanel subTitlePanel = null;

	private TMTextArea subTitleTextArea = null;
	private TMTextArea titleTextArea = null;

	private int panelStyle = STYLE_STEP;

	//===============================================================================
	// CONSTRUCTORS
	//===============================================================================
	/**
	 * The default constructor is not allowed for use anywhere outside this class' scope.
	 */
	private TMEditPanel() {}

	public TMEditPanel(JPanel contentPanel, String title, String subTitle, String step)
	{
		this(contentPanel, title, subTitle, (Object) step, null);
	}

	public TMEditPanel(JPanel contentPanel, String title, String subTitle, String step, Color color)
	{
		// The (Object) cast routes to the private constructor. Without it this call would invoke
		// this same constructor.
		this(contentPanel, title, subTitle, (Object) step, color);
	}

	public TMEditPanel(JPanel contentPanel, String title, String subTitle, ImageIcon icon)
	{
		// Icon panels default to the group indicator color. String panels default to null, which
		// leaves the left panel transparent.
		this(contentPanel, title, subTitle, (Object) icon, TMDefaultColors.COLOR_EDIT_PANEL_GROUP_INDICATOR);
	}

	public TMEditPanel(JPanel contentPanel, String title, String subTitle, ImageIcon icon, Color color)
	{
		this(contentPanel, title, subTitle, (Object) icon, color);
	}

	private TMEditPanel(JPanel contentPanel, String title, String subTitle, Object leftPanelObject, Color color)
	{
		this.contentPanel = contentPanel;
		this.title = title;
		this.subTitle = subTitle;
		this.leftPanelObject = leftPanelObject;
		this.leftPanelColorBG = color;

		initialize();
	}

	private void initialize()
	{
		this.setLayout(new BorderLayout());

		this.setOpaque(false);

		// The order matters. createComponents sets panelStyle, which setupComponents uses to pick
		// fonts. The panels must exist before setupPanels fills them.
		createComponents();

		setupComponents();

		createPanels();

		setupPanels();
	}

	/**
	 * Create all the GUI components.
	 */
	private void createComponents()
	{
		// Zero rows and columns let the wrapped text and the layout decide the size.
		titleTextArea = new TMTextArea(0, 0);
		subTitleTextArea = new TMTextArea(0, 0);

		// Set the left panel object.
		leftPanelLabel = new JLabel();
		leftPanelLabel.setOpaque(false);
		leftPanelLabel.setVerticalAlignment(SwingConstants.TOP);
		leftPanelLabel.setVerticalTextPosition(SwingConstants.TOP);
		leftPanelLabel.setHorizontalAlignment(SwingConstants.CENTER);
		leftPanelLabel.setHorizontalTextPosition(SwingConstants.CENTER);

		// Any other object, including null, leaves the label empty and panelStyle at its default
		// STYLE_STEP.
		if (leftPanelObject instanceof String)
		{
			panelStyle = STYLE_STEP;

			leftPanelLabel.setText((String) leftPanelObject);

			leftPanelLabel.setFont(TMDefaultFonts.getStepNumberTextFont());
			leftPanelLabel.setForeground(TMDefaultColors.COLOR_STEP_NUMBER_TEXT);
			leftPanelLabel.setBorder(
				BorderFactory.createEmptyBorder(
					LEFT_PANEL_TEXT_TOP_SPACING,
					LEFT_PANEL_TEXT_LEFT_SPACING,
					0,
					LEFT_PANEL_TEXT_RIGHT_SPACING));
		}
		else if (leftPanelObject instanceof ImageIcon)
		{
			panelStyle = STYLE_ATTRIBUTE;

			leftPanelLabel.setIcon((ImageIcon) leftPanelObject);
			leftPanelLabel.setBorder(
				BorderFactory.createEmptyBorder(
					LEFT_PANEL_IMAGE_TOP_SPACING,
					LEFT_PANEL_IMAGE_LEFT_SPACING,
					0,
					LEFT_PANEL_IMAGE_RIGHT_SPACING));
		}
	}

	/**
	 * Initialize all the components.
	 */
	private void setupComponents()
	{
		// Title label.
		titleTextArea.setFont(TMDefaultFonts.getEditPanelTitleFont(panelStyle));
		titleTextArea.setForeground(TMDefaultColors.COLOR_EDIT_PANEL_TITLE_COLOR);
		titleTextArea.setText(title);
		titleTextArea.setEditable(false);
		// With no highlighter and no focus, the title text cannot show a selection, so it reads
		// like a label.
		titleTextArea.setHighlighter(null);
		titleTextArea.setOpaque(false);

		// Subtitle label
		subTitleTextArea.setFont(TMDefaultFonts.getEditPanelSubTitleFont(panelStyle));
		subTitleTextArea.setForeground(TMDefaultColors.COLOR_EDIT_PANEL_SUBTITLE_COLOR);
		subTitleTextArea.setText(subTitle);
		subTitleTextArea.setEditable(false);
		subTitleTextArea.setHighlighter(null);
		subTitleTextArea.setOpaque(false);
	}

	/**
	 * Create all the GUI panels.
	 */
	private void createPanels()
	{
		// Left Panel
		leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout());
		// A null color leaves the left panel transparent, showing this panel's background.
		if (leftPanelColorBG != null)
		{
			leftPanel.setOpaque(true);
			leftPanel.setBackground(leftPanelColorBG);
		}
		else
		{
			leftPanel.setOpaque(false);
		}

		titlePanel = new JPanel();
		titlePanel.setOpaque(false);
		BoxLayout titlePanelLayout = new BoxLayout(titlePanel, BoxLayout.Y_AXIS);
		titlePanel.setLayout(titlePanelLayout);

		// Main content (Right) panel
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setOpaque(false);
		mainPanel.setBorder(
			BorderFactory.createEmptyBorder(
				0,
				CENTER_PANEL_LEFT_SPACING,
				CENTER_PANEL_VERTICAL_SPACING,
				CENTER_PANEL_RIGHT_SPACING));
	}

	/**
	 * Setup all the created GUI panels.
	 */
	private void setupPanels()
	{
		// Left panel construction.
		leftPanel.add(leftPanelLabel, BorderLayout.NORTH);

		// Header/Top panel construction
		titlePanel.add(titleTextArea);
		// Only the attribute style puts a separator between the title and the subtitle.
		if (panelStyle == STYLE_ATTRIBUTE)
		{
			titlePanel.add(getTitleSeparator());
		}
		// The title is always added, even when empty, but a null or empty subtitle is left out.
		if (subTitle != null && !subTitle.equals(""))
		{
			titlePanel.add(subTitleTextArea);
		}
		titlePanel.add(Box.createVerticalStrut(10));

		// Main panel construction
		mainPanel.add(titlePanel, BorderLayout.NORTH);
		mainPanel.add(contentPanel, BorderLayout.CENTER);

		// Full panel construction
		add(leftPanel, BorderLayout.WEST);
		add(mainPanel, BorderLayout.CENTER);
	}

	//===============================================================================
	// PUBLIC INTERFACE
	//===============================================================================
	/**
	 * Retrieve the proper border to be used with the group panels.
	 *
	 * @return The proper border.
	 */
	public static Border getGroupPanelBorder()
	{
		// The same border instance is returned to every caller.
		return GROUP_PANEL_BORDER;
	}

	/**
	 * Retrieve a proper separator for the title of the panel.
	 *
	 * @return A proper separator that is padded OK.
	 */
	private static Component getTitleSeparator()
	{
		JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
		separator.setForeground(TMDefaultColors.COLOR_EDIT_PANEL_SEPARATOR);

		return separator;
	}

	/**
	 * An unknown style returns null, so callers must check the result before adding it to a
	 * container.
	 */
	public static Component getSeparator(int style)
	{
		switch (style)
		{
			case STYLE_STEP :
				TMSeparator separator = new TMSeparator(SEPARATOR_WEIGHT, 15, TMDefaultColors.COLOR_EDIT_PANEL_SEPARATOR);

				return separator;

			case STYLE_ATTRIBUTE :
				return Box.createVerticalStrut(SEPARATOR_VERTICAL_SPACING);

			default :
				return null;
		}
	}

	//===============================================================================
	// SCROLLABLE INTERFACE
	//===============================================================================
	public Dimension getPreferredScrollableViewportSize()
	{
		// The preferred viewport size is fixed at 1000 by 1000 whatever the content.
		return new Dimension(1000, 1000);
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		// Block and unit scrolling both move 10 pixels, whatever the orientation or direction.
		return 10;
	}

	public boolean getScrollableTracksViewportHeight()
	{
		return false;
	}

	public boolean getScrollableTracksViewportWidth()
	{
		// Tracking the viewport width keeps the panel as wide as the viewport, so the wrapped text
		// areas reflow instead of scrolling sideways. Height is not tracked, so tall content
		// scrolls vertically.
		return true;
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		return 10;
	}
}
