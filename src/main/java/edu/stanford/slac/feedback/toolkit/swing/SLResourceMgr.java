package edu.stanford.slac.feedback.toolkit.swing;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * Static access to a locale-specific ResourceBundle holding the application's
 * strings.
 *
 * <B>Synopsis:</B>
 * <ol>
 *    <li>Set up the resource file.
 *    <li>Set up the frame used for errors with setFrame().
 *    <li>Call SLResourceMgr.setResourceFile (<i>resource file base name</i>), picking up the
 *        return code.
 *    <li>Call SLResourceMgr.getString (<i>key</i>), returning the string in the current locale.
 *        If the string cannot be retrieved, an error dialog is shown and "" is returned.
 * </ol>
 *
 * @see java.util.ResourceBundle
 * @see java.util.PropertyResourceBundle
 */
public class SLResourceMgr
{
	/**
	 * This stays null until setResourceFile succeeds. Before then, every getString call shows the
	 * error dialog and returns "".
	 */
	private static ResourceBundle resource = null;
	private static JFrame frame = null;
	/**
	 * These are "" until a bundle loads, so errors reported earlier show a blank title and only
	 * the key.
	 */
	private static String errorDialogTitle = "";
	private static String errorMessage = "";
	public static final int RESOURCE_BUNDLE_LOAD_SUCCEEDED =   0;
	public static final int RESOURCE_BUNDLE_LOAD_FAILED    = -1;
	private static final String CLASS_NAME = "SLResourceMgr";
	private static final String MSG_RESOURCE_KEY_NOT_FOUND = "Resource key not found.";
	private static final String MSG_RESOURCE_FILE_NOT_FOUND = "Resource file not found: ";
	private static final String MSG_RESOURCE_FILE_NOT_FOUND_LANG = " Language: ";
	private static final String MSG_RESOURCE_FILE_NOT_FOUND_COUNTRY = " Country: ";
	private static final String MSG_RESOURCE_FILE_PARAM_NOT_SPEC = "Not specified.";
	private static final String DLG_TITLE_ERROR = "Application Error";

	/**
	 * Hidden default constructor.
	 */
	private SLResourceMgr()
	{}

	// Sets the frame class. Errors found by getString() are displayed on this frame.
	// setFrame(frame) can be called multiple times; the last frame set is used.
	public static void setFrame (JFrame frame)
	{
		// A null frame is allowed; JOptionPane then uses its shared default frame.
		SLResourceMgr.frame = frame;
	}

	// Gets the frame class. Useful when using this class to display normal warning messages
	public static JFrame getFrame()
	{
		return (frame);
	}
	/**
	 * Sets the resource file to use for subsequent references. Searches for
	 * the resource file using the current default Locale and the class loader
	 * of this class.
	 * <p>
	 *
	 * @param resourceFileBaseName	the resource file name without the lang and country
	 *								extensions and without the suffix.
	 *
	 * @return RESOURCE_BUNDLE_LOAD_SUCCEEDED value on success,
	 *	RESOURCE_BUNDLE_LOAD_FAILED value on failure.
	 */
	public static int setResourceFile (String resourceFileBaseName)
	{
		return (setResourceFile (resourceFileBaseName, null, null));
	}

	/**
	 * Overloaded setResourceFile(). See setResourceFile(String resourceFileBaseName) for 
	 * details. This overloaded version allows for specifying a different locale and
	 * for specifying the classLoader.
	 * <p>
	 * @param resourceFileBaseName this is the name of the set of files, without the
	 *    lang and country strings.
	 *
	 * @param locale This is the locale you want to use. Pass in a null value
	 *    to use the default locale of the JVM.
	 *
	 * @param classLoader If you pass in a null classLoader, the method uses the 
	 *    classLoader of this class.
	 */
	public static int setResourceFile (String resourceFileBaseName, Locale locale, ClassLoader classLoader)
	{
		if (locale == null)
		{
			locale = Locale.getDefault();
		}
		if (classLoader == null)
		{
			classLoader = SLResourceMgr.class.getClassLoader();
		}
		try
		{
			// getBundle falls back through the locale chain and then to the base file before
			// throwing.
			resource = PropertyResourceBundle.getBundle (resourceFileBaseName, locale, classLoader);
		}
		catch (Exception e)
		{
			String language = locale.getLanguage();
			String country = locale.getCountry();
			
			if (language == null || language.length() < 1)
				language = MSG_RESOURCE_FILE_PARAM_NOT_SPEC;
			if (country == null || country.length() < 1)
				country = MSG_RESOURCE_FILE_PARAM_NOT_SPEC;
			// On failure, any previously loaded bundle and error texts stay in use.
			return (RESOURCE_BUNDLE_LOAD_FAILED);
		}
		// Set default dialog title and message
		try
		{
			// See if the resource file defines this. If not, use the hard-coded defaults
			errorDialogTitle = resource.getString ("DLG_TITLE_ERROR");
			errorMessage = resource.getString ("MSG_RESOURCE_KEY_NOT_FOUND");
		}
		catch (Exception getStringException)
		{
			// Both texts revert together, even when only the message key was missing.
			errorDialogTitle = DLG_TITLE_ERROR;
			errorMessage = MSG_RESOURCE_KEY_NOT_FOUND;		
		}
		return (RESOURCE_BUNDLE_LOAD_SUCCEEDED);
	}

	// Gets the string associated with the key. If the string cannot be found or a runtime
	// error occurs, this method will display an error message and return a "" string value.
	public static String getString (String key)
	{
		String resourceValue = "";
		
		try
		{
			// Missing keys throw MissingResourceException and a null key throws
			// NullPointerException; both are caught. showMsg is used because it never calls
			// getString, so a failed lookup cannot recurse.
			resourceValue = resource.getString (key);
		}
		catch (Exception e)
		{
			// Report keys that could not be looked up in the resource file
			SLAlert.showMsg (frame, errorMessage + " " + key,
					errorDialogTitle, SLAlert.ERROR_MESSAGE);
		}
	
		return (resourceValue);
	}
}
