package edu.stanford.slac.timing.ui;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Provides singleton getString() method for accessing the application
 * resource bundle.
 * To access a resource:
 *  TMResourceMgr.getString((String)resourceKey);.
 * For example:
 *  TMResourceMgr.getString("DLG_TITLE_ERROR");
 * Note that if the resource object for reading resources is not
 * initialized, then setResourceFile() must be called once before
 * getString may can used.
 *
 */
public class TMResourceMgr
{
    // Specifies resource file information for localization/internationalization.
    // This information should be set externally by calling setResourceFile().
    private static ResourceBundle resource = null;

    /**
     * Parent for the missing-key dialog; while it is null, that dialog is centered on the screen.
     */
    private static JFrame frame = null;  // Used to drive error alerts for resource access.

    // Hold the key-specified resource error strings to avoid repeated calls.
    private static String errorDialogTitle = "";
    /**
     * These stay empty until setResourceFile loads a bundle. An earlier failed lookup therefore
     * shows only the key, under an empty title.
     */
    private static String errorMessage     = "";

    public static final int RESOURCE_BUNDLE_LOAD_SUCCEEDED = 0;
    public static final int RESOURCE_BUNDLE_LOAD_FAILED    = -1;

    // If want to allow this to show non-gui errors, will need to
    // update method to allow choice of error handler.
    private static final String CLASS_NAME = "SLResourceMgr";
    private static final String MSG_RESOURCE_KEY_NOT_FOUND     = "Resource key not found.";
    private static final String MSG_RESOURCE_FILE_NOT_FOUND    = "Resource file not found: ";
    private static final String MSG_RESOURCE_FILE_NOT_FOUND_LANG    = " Language: ";
    private static final String MSG_RESOURCE_FILE_NOT_FOUND_COUNTRY = " Country: ";
    private static final String MSG_RESOURCE_FILE_PARAM_NOT_SPEC = "Not specified.";
    private static final String DLG_TITLE_ERROR = "Application Error";


    private TMResourceMgr() {}  // Here to prevent this class from being instantiated.


    /**
     * Sets the frame for this class to use.
     * @param newFrame Application frame to display dialogs
     */
    public static void setFrame(JFrame newFrame)
    {
        frame = newFrame;
    }

    public static JFrame getFrame()
    {
        return(frame);
    }

    /**
     * Initializes the resource bundle.
     * Calls setResourceFile(resourceFileBaseName, null, null)
     * to use default language/location settings.
     *
     * @param resourceFileBaseName Base name of the resource bundle.
     * @return int TMResourceMgr.RESOURCE_BUNDLE_LOAD_SUCCEEDED
     *             TMResourceMgr.RESOURCE_BUNDLE_LOAD_FAILED
     */
    public static int setResourceFile(String resourceFileBaseName)
    {
        return(setResourceFile(resourceFileBaseName, null, null));
    }  /* end setResourceFile() */

    /**
     * Initializes the resource bundle.
     *
     * @param resourceFileBaseName Base name of the resource bundle.
     * @param locale Pass null to use computer's locale settings.
     * @param loader Pass null to use default loader.
     * @return int TMResourceMgr.RESOURCE_BUNDLE_LOAD_SUCCEEDED
     *             TMResourceMgr.RESOURCE_BUNDLE_LOAD_FAILED
     */
    public static int setResourceFile(String resourceFileBaseName,
                                      Locale locale, ClassLoader loader)
    {
        if (locale == null)
        {
            // Get default (e.g., user) locale.
            locale = Locale.getDefault();
        }

        if (loader == null)
        {
            // Use the class loader that loaded this class.
            loader = TMResourceMgr.class.getClassLoader();
        }

        try
        {
            // If loading fails, resource keeps whatever bundle it held before, which is null on
            // the first call.
            resource = PropertyResourceBundle.getBundle(resourceFileBaseName,
                                                        locale, loader);
        }
        catch (Exception exception)
        {
            String language = locale.getLanguage();
            String country = locale.getCountry();

            if ((language == null) || (language.length() < 1))
                language = MSG_RESOURCE_FILE_PARAM_NOT_SPEC;

            if ((country == null) || (country.length() < 1))
                country = MSG_RESOURCE_FILE_PARAM_NOT_SPEC;

            // language and country are computed above, but only the failure code is returned.
            return(RESOURCE_BUNDLE_LOAD_FAILED);
        }  

        // The error texts come from the bundle itself so they follow its locale. If either key is
        // missing, both revert to the built-in English strings.
        try
        {
            // Load frequently used strings to save time in error conditions.
            errorDialogTitle = resource.getString("DLG_TITLE_ERROR");
            errorMessage     = resource.getString("MSG_RESOURCE_KEY_NOT_FOUND");
        }
        catch (Exception exception)
        {
            // Set these to defaults if key not fond.
            errorDialogTitle = DLG_TITLE_ERROR;
            errorMessage     = MSG_RESOURCE_KEY_NOT_FOUND;
        }

        return(RESOURCE_BUNDLE_LOAD_SUCCEEDED);
    }  /* end setResourceFile() */

    /**
     * Retrieves name string at specified key.
     * The resource file must be loaded with setResourceFile() method
     * prior to calling this method.
     *
     * If an error occurs when getting the string for the key, an
     * error dialog is shown and an empty string is returned.
     * 
     * @param key The resource key string for retrieving the value
     *          of the property, e.g., "DLG_TITLE_ERROR".
     * @return string value associated with resource
     *         key string.
     */
    public static String getString(String key)
    {
        // Never returns null: a missing key, or a bundle that was never loaded, yields "".
        String resourceValue = "";

        try
        {
            resourceValue = resource.getString(key);
        }
        catch (Exception exception)
        {
            // Uses showMsg, which takes literal text, so reporting a missing key cannot call back
            // into getString. The dialog is modal and blocks the caller until it is dismissed.
            TMAlert.showMsg(frame, errorMessage + " " + key, errorDialogTitle, 
                            JOptionPane.ERROR_MESSAGE);
        }  // end catch

        return(resourceValue);
    }  /* end getString() */
}  // end TMResourceMgr
