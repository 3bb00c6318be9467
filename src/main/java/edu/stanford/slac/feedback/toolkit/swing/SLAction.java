/*
 * SLAction is a Swing action whose constructors store icons, a tooltip and optional mnemonic and
 * accelerator keys in the AbstractAction value map. When the action fires, the feedback frame
 * shows a wait cursor while the event is passed to a content panel. The panel comes from the
 * two-argument constructor or from setContentPanel(), and it must be set before the action fires.
 */
package edu.stanford.slac.feedback.toolkit.swing;

import edu.stanford.slac.feedback.ui.FBMain;
import edu.stanford.slac.feedback.ui.panel.SLBaseContentPanel;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Action bound to a content panel. Performing the action hands the event
 * to the panel's processEvent() while the wait cursor is shown.
 */
public class SLAction extends AbstractAction
{
	private static final String ACTION_EVENT_PATH = "java.awt.event.ActionEvent";
	public static final String LARGE_ICON = "LargeIcon";
	public static final String LARGE_OVER_ICON = "LargeOverIcon";
	public static final String LARGE_DISA_ICON = "LargeDisaIcon";
	public static final String METHOD = "Method";
	public static final String TOOLTIP = "Tooltip";
	private Class classObject = null;
	private static Class defaultClass = null;
	private static String defaultMethod = "";
	private static boolean defaultOperationAvailable = false;
	protected String methodName = "";
	public static final String 	MSG_CLASS_NOT_FOUND = "Class was not found: ";
	public static final String 	MSG_INVALID_ACCEL_KEYSTROKE = "Invalid accelerator keystroke: ";
	public static final String 	MSG_INVALID_TEXT_BUTTON_STYLE = "Invalid text button style specificed.";
	public static final String 	MSG_LOG_FILE_OPEN_ERROR = "Error attempting to open trace log file: ";
	public static final String 	MSG_METHOD_NOT_FOUND = "Method was not found: ";
	private static Class[] argClass = new Class[1];
	private SLBaseContentPanel contentPanel = null;

	static
	{
		try
		{
			// Resolves the ActionEvent class by name into the shared one-slot array; a lookup
			// failure is swallowed and leaves the slot null.
			argClass[0] = Class.forName (ACTION_EVENT_PATH);
		}
		catch (Exception e)
		{}
	}

	/**
	 * Hide the default constructor.
	 */ 	
	private SLAction()
	{}

	public SLAction (String actionName)
	{
		// Empty mnemonic and accelerator strings mean neither key binding is registered.
		this (actionName, null, null, null, null, "", "", "");	
	}

	public SLAction (String actionName, SLBaseContentPanel contentPanel)
	{
		this (actionName, null, null, null, null, "", "", "");
		this.contentPanel = contentPanel;
	}

	public SLAction (String actionName,
					  Icon smallIcon,
					  Icon largeIcon,
					  Icon largeOverIcon,
					  Icon largeDisaIcon,
					  String mnemonic,
					  String accelerator,
					  String tooltip)
	{
		super (actionName, smallIcon);
		putValue (LARGE_ICON, largeIcon);
		putValue (LARGE_OVER_ICON, largeOverIcon);
		putValue (LARGE_DISA_ICON, largeDisaIcon);
		putValue (TOOLTIP, tooltip);
		// Field initializers have run by this point, so METHOD is stored as the empty string.
		putValue (METHOD, methodName);

		if (! ("").equals (mnemonic))
		{
			// A non-null mnemonic is upper-cased before lookup, so "f" becomes "F" and yields the
			// key code of VK_F.
			int keyStrokeID = KeyStroke.getKeyStroke (mnemonic.toUpperCase()).getKeyCode();
			putValue (MNEMONIC_KEY, new Integer (keyStrokeID));
		}

		// Null or empty accelerators are skipped; other strings are converted by SLStringUtils.
		if ((! ("").equals (accelerator)) && (accelerator != null))		
		{
			putValue (ACCELERATOR_KEY, SLStringUtils.getAccelerator (accelerator));		
		}
	}
	
	public void setContentPanel (SLBaseContentPanel contentPanel)
	{
		this.contentPanel = contentPanel;	
	}

	public void actionPerformed (ActionEvent actionEvent)
	{
		// The wait cursor covers only the synchronous processEvent() call and is replaced by the
		// default cursor once it returns.
		FBMain.getFeedbackFrame().setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
		contentPanel.processEvent (actionEvent);
		FBMain.getFeedbackFrame().setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
	}	
}
