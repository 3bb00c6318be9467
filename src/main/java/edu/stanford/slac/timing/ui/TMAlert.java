package edu.stanford.slac.timing.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Displays a modal dialog.<p>
 *
 * Message and title text can be looked up through TMResourceMgr.
 */
public class TMAlert extends JOptionPane
{
    // Specify default button setting for confirmation dialog.
    public static final int DEFAULT_BUTTON_OK  = 0;
    /**
     * YES and OK share index 0 because each is the first button in its layout; NO is index 1 in
     * both YES_NO and YES_NO_CANCEL layouts.
     */
    public static final int DEFAULT_BUTTON_YES = 0;
    public static final int DEFAULT_BUTTON_NO  = 1;
    /**
     * CANCEL is index 2 only in the YES_NO_CANCEL layout. In the two-button layouts, 2 is out of
     * range and the overload taking defaultType falls back to index 1, which is Cancel in
     * OK_CANCEL and No in YES_NO.
     */
    public static final int DEFAULT_BUTTON_CANCEL  = 2;

    /**
     * All entry points are static, so no instance is ever created.
     */
    private TMAlert() {}  // Force use of static methods.


    /**
     * Displays a message dialog.
     * @param parentComponent Non-null parent component - determines the Frame
     *                        in which the dialog is displayed;
     *                        if possible, if "null" is passed the dialog
     *                        appears centered on the screen.
     * @param msg Message to be displayed in the dialog.
     * @param title Title for the dialog.
     * @param msgType Type of message to be displayed:
     *                JOptionPane.ERROR_MESSAGE, JOptionPane.INFORMATION_MESSAGE,
     *                JOptionPane.WARNING_MESSAGE, JOptionPane.QUESTION_MESSAGE,
     *                or JOptionPane.PLAIN_MESSAGE
     */
    public static void showMsg(Component parentComponent, String msg,
                               String title, int msgType)
    {
        showMessageDialog(parentComponent, msg, title, msgType);
    }

    /**
     * Retrieves text from resource file and displays content of dialog.
     * @param parentComponent Non-null parent component - determines the Frame
     *                        in which the dialog is displayed;
     *                        if possible, if "null" is passed the dialog
     *                        appears centered on the screen.
     * @param resourceKey Key to retrieve the entry that will be used as
     *                    the message text.
     * @param title Title for the dialog.
     * @param msgType Type of message to be displayed:
     *                JOptionPane.ERROR_MESSAGE, JOptionPane.INFORMATION_MESSAGE,
     *                JOptionPane.WARNING_MESSAGE, JOptionPane.QUESTION_MESSAGE,
     *                or JOptionPane.PLAIN_MESSAGE
     */
    public static void showMsgFromResource(Component parentComponent,
                                           String resourceKey, String title, int msgType)
    {
        // A missing key first shows the resource error dialog, then this dialog with an empty
        // message, since getString returns "" on failure.
        showMessageDialog(parentComponent, TMResourceMgr.getString(resourceKey), 
                          title, msgType);
    }

    /**
     * Retrieves text from resource file and displays the content, along
     * with the specified title, in a dialog.
     * @param parentComponent Non-null parent component - determines the Frame
     *                        in which the dialog is displayed;
     *                        if possible, if "null" is passed the dialog
     *                        appears centered on the screen.
     * @param message Message to be displayed in the dialog.
     * @param titleResourceKey Key to retrieve the entry that will be used
     *                    as the title
     * @param msgType Type of message to be displayed:
     *                JOptionPane.ERROR_MESSAGE, JOptionPane.INFORMATION_MESSAGE,
     *                JOptionPane.WARNING_MESSAGE, JOptionPane.QUESTION_MESSAGE,
     *                or JOptionPane.PLAIN_MESSAGE
     */
    public static void showTitleFromResource(Component parentComponent,
                                             String message, String titleResourceKey, int msgType)
    {
        showMessageDialog(parentComponent, message, 
                          TMResourceMgr.getString(titleResourceKey), msgType);
    }

    /**
     * Retrieves text from resource file and displays the content in a dialog.
     * @param parentComponent Non-null parent component - determines the Frame
     *                        in which the dialog is displayed;
     *                        if possible, if "null" is passed the dialog
     *                        appears centered on the screen.
     * @param messageResourceKey Key to retrieve the entry that will be used
     *                    as the message.
     * @param titleResourceKey Key to retrieve the entry that will be used as
     *                    the message title.
     * @param msgType Type of message to be displayed:
     *                JOptionPane.ERROR_MESSAGE, JOptionPane.INFORMATION_MESSAGE,
     *                JOptionPane.WARNING_MESSAGE, JOptionPane.QUESTION_MESSAGE,
     *                or JOptionPane.PLAIN_MESSAGE
     */
    public static void showMsgAndTitleFromResource(Component parentComponent,
                                                   String messageResourceKey, String titleResourceKey, int msgType)
    {
        showMessageDialog(parentComponent, TMResourceMgr.getString(messageResourceKey), 
                          TMResourceMgr.getString(titleResourceKey), msgType);
    }

    /**
     * Retrieves text from resource file and displays the content in a dialog.
     * @param parentComponent Non-null parent component - determines the Frame
     *                        in which the dialog is displayed;
     *                        if possible, if "null" is passed the dialog
     *                        appears centered on the screen.
     * @param messageResourceKey Key to retrieve the entry that will be used
     *                    as the message.
     * @param titleResourceKey Key to retrieve the entry that will be used as
     *                    the message title.
     * @param optionType Specify set of options to display:
     *                   YES_NO_OPTION, YES_NO_CANCEL_OPTION,
     *                   OK_CANCEL_OPTION, DEFAULT_OPTION.
     * @return The value of one of the following class constants to indicate
     * which button was pressed:  
     *         YES_OPTION, NO_OPTION, CANCEL_OPTION, OK_OPTION, CLOSED_OPTION.
     */
    public static int showConfirmDialogFromResource(Component parentComponent,
                                                    String messageResourceKey, String titleResourceKey, int optionType)
    {
        // Message, title and icon name are all looked up once here. The icon is named by the value
        // stored under ICON60_WARNING, not by the key itself.
        String message = TMResourceMgr.getString(messageResourceKey);
        String title = TMResourceMgr.getString(titleResourceKey);
        Icon icon = TMIconMgr.getImageIcon(TMResourceMgr.getString("ICON60_WARNING"));
        return(showConfirmDialogFromResource(parentComponent, message, title, 
                                             optionType, icon));
    }

    /**
     * Retrieves text from resource file and displays the content in a dialog.
     * @param parentComponent Non-null parent component - determines the Frame
     *                        in which the dialog is displayed;
     *                        if possible, if "null" is passed the dialog
     *                        appears centered on the screen.
     * @param messageResourceKey Key to retrieve the entry that will be used
     *                    as the message.
     * @param titleResourceKey Key to retrieve the entry that will be used as
     *                    the message title.
     * @param optionType Specify set of options to display:
     *                   YES_NO_OPTION, YES_NO_CANCEL_OPTION,
     *                   OK_CANCEL_OPTION, DEFAULT_OPTION.
     * @param defaultType Specifies which button should be the default button -
     *                    will be highlighted when the dialog appears.
     *                    When DEFAULT_OPTION is used for optionType, set
     *                    defaultType to DEFAULT_BUTTON_OK (DEFAULT_BUTTON_YES
     *                    will not work).
     * @return The value of one of the following class constants to indicate
     * which button was pressed:  
     *         YES_OPTION, NO_OPTION, CANCEL_OPTION, OK_OPTION, CLOSED_OPTION.
     */
    public static int showConfirmDialogFromResource(Component parentComponent,
                                                    String messageResourceKey, String titleResourceKey, int optionType, int defaultType)
    {
        String message = TMResourceMgr.getString(messageResourceKey);
        String title = TMResourceMgr.getString(titleResourceKey);
        Icon icon = TMIconMgr.getImageIcon(TMResourceMgr.getString("ICON60_WARNING"));
        return(showConfirmDialogFromResource(parentComponent, message, title, 
                                             optionType, icon, defaultType));
    }

    /**
     * Retrieves text from resource file, concatenates up to two
     * lines of message text, and displays the content in a dialog.
     * @param parentComponent Non-null parent component - determines the Frame
     *                        in which the dialog is displayed;
     *                        if possible, if "null" is passed the dialog
     *                        appears centered on the screen.
     * @param firstMessageResourceKey Key to retrieve the entry that will be used
     *                    as the first portion of the message.
     * @param secondMessageResourceKey Key to retrieve the entry that will be used
     *                    as the second portion of the message.
     * @param titleResourceKey Key to retrieve the entry that will be used as
     *                    the message title.
     * @param optionType Specify set of options to display:
     *                   YES_NO_OPTION, YES_NO_CANCEL_OPTION,
     *                   OK_CANCEL_OPTION, DEFAULT_OPTION.
     * @param icon Icon to display in the dialog.
     * @return An integer indicating the option the user chose
     */
    public static int showConfirmDialogFromResource(Component parentComponent,
                                                    String firstMessageResourceKey, String secondMessageResourceKey,
                                                    String titleResourceKey, int optionType, Icon icon)
    {
        // JOptionPane shows a String message containing "\n" as separate lines, so the two
        // resource texts appear one above the other.
        String message = TMResourceMgr.getString(firstMessageResourceKey)
            + "\n" + TMResourceMgr.getString(secondMessageResourceKey);
        String title = TMResourceMgr.getString(titleResourceKey);
        return(showConfirmDialogFromResource(parentComponent, 
                    message, title, optionType, icon));
    }

    /**
     * Retrieves text from resource file and displays the content in a dialog.
     * @param parentComponent Non-null parent component - determines the Frame
     *                        in which the dialog is displayed;
     *                        if possible, if "null" is passed the dialog
     *                        appears centered on the screen.
     * @param message Message to be displayed in the dialog.
     * @param titleResourceKey Key to retrieve the entry that will be used as
     *                    the message title.
     * @param optionType Specify set of options to display:
     *                   YES_NO_OPTION, YES_NO_CANCEL_OPTION,
     *                   OK_CANCEL_OPTION, DEFAULT_OPTION.
     * @return The value of one of the following class constants to indicate
     * which button was pressed:  
     *         YES_OPTION, NO_OPTION, CANCEL_OPTION, OK_OPTION, CLOSED_OPTION.
     */
    public static int showConfirmDialogAndTitleFromResource(Component parentComponent,
                                                            String message, String titleResourceKey, int optionType)
    {
        // The message is used as literal text and only the title is a resource key.
        String title = TMResourceMgr.getString(titleResourceKey);
        Icon icon = TMIconMgr.getImageIcon(TMResourceMgr.getString("ICON60_WARNING"));
        return(showConfirmDialogFromResource(parentComponent, message, title, 
                                             optionType, icon));
    }

    /**
     * Message and title are both literal text here; only the icon comes from resources.
     */
    public static int showConfirmDialogFromResource2(Component parentComponent,
                                                     String message, String title, int optionType)
    {
        Icon icon = TMIconMgr.getImageIcon(TMResourceMgr.getString("ICON60_WARNING"));
        return(showConfirmDialogFromResource(parentComponent, message, title, 
                                             optionType, icon));
    }

    /**
     * Builds localized button labels and passes them as the options array. The returned value is
     * the pressed button's constant (YES_OPTION, NO_OPTION, CANCEL_OPTION or OK_OPTION), or
     * CLOSED_OPTION when the dialog is closed without a choice. The dialog gives the button's
     * index in buttonText, which is that constant for every button but OK_CANCEL's Cancel.
     */
    public static int showConfirmDialogFromResource(Component parentComponent,
                                                    String message, String title, int optionType, Icon icon)
    {
        // A non-null icon replaces the standard question icon, but the message type is still
        // passed through.
        int messageType = JOptionPane.QUESTION_MESSAGE;
        String buttonText[] = null;
        String defaultButton = null;

        switch(optionType)
        {
            // Set button names and pick a default. 
            case JOptionPane.YES_NO_OPTION:  
                buttonText = new String[]{
                    TMResourceMgr.getString("PUD_MENU_ITEM_YES"),
                                    TMResourceMgr.getString("PUD_MENU_ITEM_NO")};
                // The negative answer is the default, so pressing Enter does not confirm.
                defaultButton = buttonText[1];
                break;
            case JOptionPane.YES_NO_CANCEL_OPTION: 
                buttonText = new String[]{
                    TMResourceMgr.getString("PUD_MENU_ITEM_YES"),
                                    TMResourceMgr.getString("PUD_MENU_ITEM_NO"),
                                    TMResourceMgr.getString("PUD_MENU_ITEM_CANCEL")};
                // Cancel is the default so that pressing Enter leaves things unchanged.
                defaultButton = buttonText[2];
                break;
            case JOptionPane.OK_CANCEL_OPTION:  
                buttonText = new String[]{
                    TMResourceMgr.getString("PUD_MENU_ITEM_OK"),
                                    TMResourceMgr.getString("PUD_MENU_ITEM_CANCEL")};
                // Cancel is the default, as in the other multi-button layouts.
                defaultButton = buttonText[1];
                break;
            case JOptionPane.DEFAULT_OPTION:  
            // Any unrecognized optionType also gets the single OK button.
            default:
                buttonText = new String[]{
                    TMResourceMgr.getString("PUD_MENU_ITEM_OK")};
                defaultButton = buttonText[0];
        }

        int pressed = showOptionDialog(parentComponent, message, title, optionType, 
                                       messageType, icon, buttonText, defaultButton);
        return((optionType == JOptionPane.OK_CANCEL_OPTION && pressed == 1) ? CANCEL_OPTION : pressed);
    }

    /**
     * @param defaultType Specifies which button should be the default button -
     *                    will be highlighted when the dialog appears.
     *                    Use values of DEFAULT_BUTTON_OK, DEFAULT_BUTTON_YES,
     *                    DEFAULT_BUTTON_NO, and DEFAULT_BUTTON_CANCEL.
     */
    public static int showConfirmDialogFromResource(Component parentComponent,
                                                    String message, String title, int optionType, Icon icon, int defaultType)
    {
        int messageType = JOptionPane.QUESTION_MESSAGE;
        String buttonText[] = null;
        String defaultButton = null;

        switch(optionType)
        {
            // Set button names and pick a default. 
            case JOptionPane.YES_NO_OPTION:  
                buttonText = new String[]{
                    TMResourceMgr.getString("PUD_MENU_ITEM_YES"),
                                    TMResourceMgr.getString("PUD_MENU_ITEM_NO")};
                // Example: DEFAULT_BUTTON_CANCEL (2) is not a valid index into the two labels, so
                // it selects No at index 1.
                if (defaultType >= buttonText.length)
                    defaultButton = buttonText[1];
                else
                    defaultButton = buttonText[defaultType];
                break;
            case JOptionPane.YES_NO_CANCEL_OPTION: 
                buttonText = new String[]{
                    TMResourceMgr.getString("PUD_MENU_ITEM_YES"),
                                    TMResourceMgr.getString("PUD_MENU_ITEM_NO"),
                                    TMResourceMgr.getString("PUD_MENU_ITEM_CANCEL")};
                // defaultType is used directly as the index: 0 selects Yes, 1 selects No, 2
                // selects Cancel.
                defaultButton = buttonText[defaultType];
                break;
            case JOptionPane.OK_CANCEL_OPTION:  
                buttonText = new String[]{
                    TMResourceMgr.getString("PUD_MENU_ITEM_OK"),
                                    TMResourceMgr.getString("PUD_MENU_ITEM_CANCEL")};
                // Same fallback as YES_NO. Here 2 selects Cancel, which is also at index 1.
                if (defaultType >= buttonText.length)
                    defaultButton = buttonText[1];
                else
                    defaultButton = buttonText[defaultType];
                break;
            case JOptionPane.DEFAULT_OPTION:  
            default:
                buttonText = new String[]{
                    TMResourceMgr.getString("PUD_MENU_ITEM_OK")};
                // With a single button, defaultType is ignored.
                defaultButton = buttonText[0];
        }

        int pressed = showOptionDialog(parentComponent, message, title, optionType, 
                                       messageType, icon, buttonText, defaultButton);
        return((optionType == JOptionPane.OK_CANCEL_OPTION && pressed == 1) ? CANCEL_OPTION : pressed);
    }

    /**
     * Shows Retry and Cancel buttons. The return value is 0 for Retry, 1 for Cancel, or
     * CLOSED_OPTION. Unlike the confirm dialogs, the default button is the first one, Retry.
     */
    public static int showRetryCancelDialogFromResource(Component parent,
                                                        String message, String title)
    {
        String buttonText[] = null;
        String defaultButton = null;
        int optionType = JOptionPane.OK_CANCEL_OPTION;
        int messageType = JOptionPane.QUESTION_MESSAGE;

        buttonText = new String[]{
            TMResourceMgr.getString("PUD_MENU_ITEM_RETRY"),
                            TMResourceMgr.getString("PUD_MENU_ITEM_CANCEL")};
        defaultButton = buttonText[0];

        Icon icon = TMIconMgr.getImageIcon(TMResourceMgr.getString("ICON60_WARNING"));

        // Both message and title arrive as resource keys and are replaced here by their looked-up
        // text.
        message = TMResourceMgr.getString(message);
        title = TMResourceMgr.getString(title);

        return(showOptionDialog(parent, message, title, optionType, 
                                messageType, icon, buttonText, defaultButton));
    }

    /**
     * Shows caller-supplied button labels. The return value is the index in buttonNames of the
     * pressed button, or CLOSED_OPTION.
     */
    public static int showOptionDialog(Component parent,
                                       String message, String title, Icon icon,
                                       String[] buttonNames, String defaultButton)
    {
        // DEFAULT_OPTION is passed because the explicit button names decide which buttons appear.
        int optionType = JOptionPane.DEFAULT_OPTION;
        int messageType = JOptionPane.WARNING_MESSAGE;

        // With no default given, buttonNames must hold at least one entry; the first one becomes
        // the default.
        if (defaultButton == null)
            defaultButton = buttonNames[0];

        // A null icon falls back to the same warning image used by the confirm dialogs.
        if (icon == null)
            icon = TMIconMgr.getImageIcon(TMResourceMgr.getString("ICON60_WARNING"));

        return(showOptionDialog(parent, message, title, optionType, 
                                messageType, icon, buttonNames, defaultButton));
    }
}
