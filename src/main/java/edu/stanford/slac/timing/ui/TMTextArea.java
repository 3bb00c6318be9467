/*
 * A word-wrapping text area that selects all its text when it gains focus, refuses focus while
 * read-only, and changes its background when editability changes. Every constructor ends in setup,
 * which turns on wrapping and registers the focus listener that calls focusGain. The
 * limited-length constructors pass a TMLimitedTextDocument to JTextArea as the model.
 */
package edu.stanford.slac.timing.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 *	A customized {@link JTextArea}.
 */
public class TMTextArea extends JTextArea
{
    //===============================================================================
	// INITIALIZED VARIABLES
	//===============================================================================
	private boolean selectUponFocus = true;

    //===============================================================================
	// PUBLIC INTERFACE
	//===============================================================================
	public TMTextArea()
	{
		super();

		setup();
	}

	public TMTextArea(int rows, int columns)
	{
		super(rows, columns);

		setup();
	}

    public TMTextArea(int maxCharacters, int maxRows, int maxColumns)
    {
    	// A null text leaves the area empty, because JTextArea sets text only when it is non-null.
    	this(null, maxCharacters, maxRows, maxColumns);
    }

    public TMTextArea(String text, int maxCharacters, int maxRows, int maxColumns)
    {
    	super(new TMLimitedTextDocument(maxCharacters), text, maxRows, maxColumns);

    	setup();
    }

    private void setup()
    {
    	setLineWrap(true);
    	setWrapStyleWord(true);

		setupListeners();
    }

	@Override
	public boolean isFocusable()
	{
		// Returning false while read-only means keyboard traversal skips the area, so focusGain
		// never runs for it.
		if (!isEditable())
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	private void setupListeners()
	{
		this.addFocusListener(new FocusAdapter()
		{
		    public void focusGained(FocusEvent focusEvent)
		    {
		        focusGain();
		    }

		    public void focusLost(FocusEvent focusEvent)
		    {}
		});
	}

	protected void focusGain()
	{
		// The flag defaults to true until setSelectUponFocus changes it.
		if (selectUponFocus)
		{
		    selectAll();
		}
	}

	public void setSelectUponFocus(boolean select)
	{
		selectUponFocus = select;
	}

	@Override
	public void setEditable(boolean editable)
	{
	    super.setEditable(editable);

	    if (editable)
		{
	        setBackground(UIManager.getColor("TextArea.background"));
		}
		else
		{
	        // A null background makes the component inherit its parent's background.
	        setBackground(null);
		}
	}
}
