package edu.stanford.slac.timing.ui;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 *    A customized JTextField that cannot gain focus when a user can't edit it.
 */
public class TMTextField extends JTextField
{
    //===============================================================================
	// DEFAULT COLOR VARIABLES
	//===============================================================================
	private static Color colorBGEditable = Color.white;
	/**
	 * These colors are static and shared by every field. Changing them affects only fields whose
	 * setEditable runs afterwards.
	 */
	private static Color colorBGNonEditable = Color.lightGray;
	private static Color colorFGEditable = Color.black;
	private static Color colorFGNonEditable = Color.gray;

    //===============================================================================
	// INITIALIZED VARIABLES
	//===============================================================================
    /**
     * Should the text automatically be selected when focus is gained.
     */
	private boolean selectUponFocus = true;

    //===============================================================================
	// PUBLIC CONSTRUCTORS
	//===============================================================================
	public TMTextField()
	{
		super();

		setupListeners();
	}

    public TMTextField(int maxCharacters)
    {
    	// The character limit also sets the visible column count, for example 8 characters gives 8
    	// columns.
    	this(maxCharacters, maxCharacters);
    }

    public TMTextField(int maxCharacters, int maxColumns)
    {
    	// A null text leaves the limited document empty.
    	this(null, maxCharacters, maxColumns);
    }

    public TMTextField(String text, int maxCharacters)
    {
    	this(text, maxCharacters, maxCharacters);
    }

    public TMTextField(String text, int maxCharacters, int maxColumns)
    {
    	super(new TMLimitedTextDocument(maxCharacters), text, maxColumns);

    	setupListeners();
    }

    //===============================================================================
	// PRIVATE METHODS
	//===============================================================================
	private void setupListeners()
	{
		this.addFocusListener(new FocusAdapter()
		{
		    @Override
			public void focusGained(FocusEvent focusEvent)
		    {
		        focusGain();
		    }

		    @Override
			public void focusLost(FocusEvent focusEvent)
		    {}
		});
	}

	//===============================================================================
	// EVENT HANDLER
	//===============================================================================

	/**
	 * This will select the text within the text field if {@link #selectUponFocus} is true.
	 */
	protected void focusGain()
	{
		if (selectUponFocus)
		{
		    selectAll();
		}
	}

    //===============================================================================
	// PUBLIC INTERFACE
	//===============================================================================
	/**
	 * This will define if the text should be selected when the TextField gains focus.
	 *
	 * @param select
	 */
	public void setSelectUponFocus(boolean select)
	{
		selectUponFocus = select;
	}

	@Override
	public boolean isFocusable()
	{
		// Focus follows editability, so read-only fields are skipped by focus traversal and never
		// select their text.
		if (!isEditable())
		{
			return false;
		}
		else
		{
			return true;
		}
	}

    //===============================================================================
	// OVERRIDDEN SETTERS
	//===============================================================================
	/**
	 * Overriding this to set the look and feel of not editable.
	 */
	@Override
	public void setEditable(boolean editable)
	{
		super.setEditable(editable);

		if (editable)
		{
			// The static colors are applied only here, so a field uses them only after setEditable
			// has been called on it.
			setForeground(colorFGEditable);
			setBackground(colorBGEditable);
		}
		else
		{
			setForeground(colorFGNonEditable);
			setBackground(colorBGNonEditable);
		}
	}

	//===============================================================================
	// PUBLIC STATIC INTERFACE
	//===============================================================================

	/**
	 * Sets the default foreground color for the editable text fields.
	 *
	 * @param color
	 */
	public static void setForegroundEditableColor(Color color)
	{
		// Fields that already exist keep their colors until setEditable is called on them again.
		colorFGEditable = color;
	}

	/**
	 * Sets the default foreground color for the non-editable text fields.
	 *
	 * @param color
	 */
	public static void setForegroundNonEditableColor(Color color)
	{
		colorFGNonEditable = color;
	}

	/**
	 * Sets the default background color for the editable text fields.
	 *
	 * @param color
	 */
	public static void setBackgroundEditableColor(Color color)
	{
		colorBGEditable = color;
	}

	/**
	 * Sets the default background color for the non-editable text fields.
	 *
	 * @param color
	 */
	public static void setBackgroundNonEditableColor(Color color)
	{
		colorBGNonEditable = color;
	}
}
