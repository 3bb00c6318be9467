package edu.stanford.slac.feedback.toolkit.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * A button bar class which uses BoxLayout instead of ToolBar to manage
 * the buttons, actions, separators and other components.
 */
public class SLButtonBar extends JPanel
{
	public static final String SEPARATOR = "Separator";
	private static final int SEPARATOR_SIZE = 50;
	private static final int STRUT_SIZE = 5;

	private BoxLayout buttonBarLayout;
	private Component glue;

	/**
	 * Default constructor.
	 */
	public SLButtonBar()
	{
		// Null objects and a null colour give an empty bar with the look-and-feel background.
		this (null, null);
	}
	
	/**
	 * Another constructor - intitializes the ButtonBar with the supplied
	 * buttons.
	 */
	public SLButtonBar (Object[] buttonBarObjects)
	{
		this (buttonBarObjects, null);
	}

	public SLButtonBar (Object[] buttonBarObjects, Color color)
	{
		if (color != null)
		{
			setBackground (color);
		}

		try
		{
			// Any exception here is printed, leaving the bar filled only up to the failing
			// object.
			initialize();

			int totalComponents = 0;

			if (buttonBarObjects != null)
			{
				totalComponents = buttonBarObjects.length;

				for (int index = 0; index < totalComponents; index++)
				{
						//	See addButtonBarObject() for details...
						
					addButtonBarObject (buttonBarObjects[index]);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Initialization method. createLayoutComponent() and setupButtonBar()
	 * will need to be updated for new components.
	 */
	private void initialize() throws Exception
	{
		createLayoutComponent();
		setupButtonBar();
	}

	/**
	 * Updates for new layout components.
	 */
	private void createLayoutComponent() throws Exception
	{
		// The glue is created once; clearButtonBar re-adds this same instance.
		glue = Box.createGlue();
	}

	/**
	 * Add new layout components to the Button Bar.
	 */
	private void setupButtonBar() throws Exception
	{
			//	Configure the BoxLayout properties.
		
		buttonBarLayout = new BoxLayout (this, BoxLayout.X_AXIS);
		// Glue is added before any items, so in the X_AXIS layout it takes the spare width on the
		// left and the items sit at the right end.
		setLayout (buttonBarLayout);
										//	First param = top
										//	Second param = left
										//	THIRD PARAM = BOTTOM
										//	last param = right
		setBorder (BorderFactory.createEmptyBorder (3, 5, 3, 5));

			//	If you keep a glue component around to center your
			//	buttons on the panel, then make sure you add it here.

		add (glue);
	}

	/**
	 * Lets ourselves and others put just about any sort of component
	 * into the button bar. Every component is followed by a 5 pixel
	 * strut.
	 */
	public void addComponent (Component component)
	{
		try
		{
			Component horizontalStrut = Box.createHorizontalStrut (STRUT_SIZE);

			add (component);
			add (horizontalStrut);
		}
		catch (Exception e)
		{}
	}

	/**
	 * Something of a convenience method so all the application has to deal with is
	 * that ONE SINGLE call to our own SLButtonBar instance.  
	 */
	public void addButtonBarObject (Object buttonBarObject)
	{
		// The SLAction test comes first, so an action's toString is never compared with SEPARATOR.
		// A null object throws NullPointerException, and objects matching no branch are ignored.
		if (buttonBarObject instanceof SLAction)
		{
			addComponent (new SLButton ((Action)buttonBarObject));
		}
		else if (SLButtonBar.SEPARATOR.equals (buttonBarObject.toString()))
		{
			addSeparator();
		}
		else if (buttonBarObject instanceof Component)
		{
			addComponent ((Component)buttonBarObject);
		}
	}

	/**
	 * Adds a separator into the button bar. See the top of this class to change
	 * the size of the separator bar.
	 */
	public void addSeparator()
	{
		// The separator is a 50-pixel empty gap with no drawn line, and no strut follows it.
		Component separator = Box.createHorizontalStrut (SEPARATOR_SIZE);
		
		add (separator);
	}

	/**
	 * Removes all the buttons, separators, etc., then re-initializes the button bar.
	 */
	public void clearButtonBar()
	{
		try
		{
			// removeAll also drops the glue. setupButtonBar puts it back and resets the layout and
			// border.
			removeAll();
			invalidate();
			repaint();
			setupButtonBar();
		}
		catch (Exception e)
		{}
	}
}
