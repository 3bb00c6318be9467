package edu.stanford.slac.feedback.toolkit.swing;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * This button extends from the base JButton.
 * At the present time, it is mostly just a facility for providing a default
 * background color for all buttons. Please do not attempt to change the
 * color in an individual button; rather, update this class, then use
 * reset() to redraw them if necessary.
 */
public class	SLButton extends JButton
{
	public static final int BORDER_EXT_RIGHT = 20;
	public static final int BORDER_SIZE = 4;
	public static final int BORDER_STYLE_LINE = 1;
	public static final int BORDER_STYLE_STAN = 0;
	public static final Color DEFAULT_BORDER_COLOR = Color.black;
	public static final int DEFAULT_BORDER_THICKNESS = 1;
	
	/**
	 * The default and mouse-over colours are static and shared by every SLButton; the border
	 * style and normal colour are each button's own.
	 */
	private static Color defaultBGColor = null;
	private int btnBorderStyle = BORDER_STYLE_STAN;
	private Color normalBGColor = null;
	private static Color overBGColor = null;
	
	protected boolean	processEnterKey = true;

	/**
	 * Constructors...
	 */
	public SLButton()
	{
		super();
	}

	public SLButton (String text)
	{
		super (text);
	}

	public SLButton (Action action)
	{
		super (action);
	}

	public SLButton (Action action, int borderStyle)
	{
		this (action, borderStyle, DEFAULT_BORDER_COLOR, DEFAULT_BORDER_THICKNESS);
	}

	public SLButton (Action action, int borderStyle, Color borderColor)
	{
		this (action, borderStyle, borderColor, DEFAULT_BORDER_THICKNESS);
	}
	
	public SLButton (Action action, int borderStyle, Color borderColor, int borderThickness)
	{
		super (action);
		setMnemonic (action);
		btnBorderStyle = borderStyle;
		
		addFocusListener (new FocusAdapter()
		{
			public void focusGained (FocusEvent event)
			{}

			public void focusLost (FocusEvent event)
			{}
		});

		// Only buttons constructed after setDefaultBackground pick up the colour.
		if (defaultBGColor != null)
			setBackground (defaultBGColor);

		normalBGColor = getBackground();
			
		addMouseListener (new MouseListener()
		{
			public void	mouseEntered (MouseEvent e)
			{			
				// The hover colour applies only to enabled line-style buttons. Exiting restores
				// the colour even on a disabled button, so one disabled while hovered does not
				// keep the hover colour.
				if ((isEnabled()) && (btnBorderStyle == BORDER_STYLE_LINE))
					setBackground (overBGColor);
			}
			
			public void	mouseExited (MouseEvent e)
			{
				if (btnBorderStyle == BORDER_STYLE_LINE)
					setBackground (normalBGColor);
			}

			public void	mouseReleased (MouseEvent e)
			{}

			public void	mousePressed (MouseEvent e)
			{}
		
			public void	mouseClicked (MouseEvent e)
			{}
		});
		
		switch (borderStyle)
		{
			case BORDER_STYLE_LINE:
				// The line border sits outside and the padding inside. The padding is 4 pixels on
				// top, left and bottom and 24 (4 + 20) on the right.
				setBorder (BorderFactory.createCompoundBorder (BorderFactory.createLineBorder (borderColor, borderThickness), 
					BorderFactory.createEmptyBorder (BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE + BORDER_EXT_RIGHT)));
				break;
			
			case BORDER_STYLE_STAN:
			default:
				// keep the look-and-feel's default border
				break;
		}
	}

	/**
	 * When TRUE (the default), pressing the ENTER Key will cause the button to fire.
	 * Setting processEnterKey to FALSE lets SLButton behave like JButton in this regard.
	 */
	public void	setProcessEnterKey (boolean processEnterKey)
	{
		this.processEnterKey = processEnterKey;
	}

	/**
	 * See the comments above on setProcessEnterKey() -
	 */
	protected void processKeyEvent (java.awt.event.KeyEvent keyEvent)
	{
		// Consuming the event stops JComponent's key bindings, such as a root pane default button
		// on Enter, from also acting on it. Key listeners still receive it through super.
		if ((processEnterKey) && (isEnabled()) && (keyEvent.getID() == KeyEvent.KEY_PRESSED)
			 && (keyEvent.getKeyCode() == KeyEvent.VK_ENTER))
		{
			keyEvent.consume();
			doClick();
		}

		super.processKeyEvent (keyEvent);
	}
	
	/**
	 * This empty override means no icon is ever shown, including one supplied by the Action.
	 */
	public void setIcon (Icon icon)
	{}

	/**
	 * Extract the Mnemonic ID from the supplied action.
	 */
	public void setMnemonic (Action action)
	{
		Integer mnemonic = null;

		// MNEMONIC_KEY must hold an Integer; any other type throws ClassCastException.
		mnemonic = (Integer)action.getValue( Action.MNEMONIC_KEY );

		if (mnemonic != null)
		{
			setMnemonic (mnemonic.intValue());
		}
	}

	/**
	 * Background color must be set BEFORE any buttons are created. Otherwise, those
	 * buttons will not take on the new color.
	 */
	public static void setDefaultBackground (Color color)
	{
		defaultBGColor = color;
	}

	/**
	 * Sets the onMouseOver color for the background.
	 */
	public static void setMouseOverBGColor (Color color)
	{
		overBGColor = color;
	}
	
	/**
	 * Restores the normal background color of an enabled, visible button
	 * and redraws it.
	 */
	public void reset()
	{
		// Disabled or hidden buttons keep their current background.
		if ((normalBGColor != null) && (isEnabled()) && (isVisible()))
		{
			setBackground (normalBGColor);
			revalidate();
			repaint();
		}
	}
}
