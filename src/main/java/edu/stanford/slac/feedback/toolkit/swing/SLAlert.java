package edu.stanford.slac.feedback.toolkit.swing;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Displays a JOptionPane alert dialog box.
 */
public class SLAlert extends JOptionPane
{
	/**
	 * These are indices into the buttonText arrays built below, passed as defaultType. OK and YES
	 * are both 0 because each is the first button of its set.
	 */
	public static final int DEFAULT_BUTTON_OK = 0;
	public static final int DEFAULT_BUTTON_YES = 0;
	public static final int DEFAULT_BUTTON_NO = 1;
	public static final int DEFAULT_BUTTON_CANCEL = 2;

	/**
	 * Hidden default constructor
	 */
	private SLAlert()
	{}

	/**
	 * Cover the default showMessageDialog
	 */
	public static void showMsg (Component parentComponent, 
								String msg, 
								String title,
								int messageType)
	{
		showMessageDialog (parentComponent, msg, title, messageType);
	}

	/**
	 * Retrieves the message string from the resource manager, then calls
	 * showMessageDialog.
	 */
	public static void showMsgFromResource (Component parentComponent, 
											String resourceKey, 
											String title,
											int messageType)
	{
		// An unknown key yields "" after SLResourceMgr has shown its own error dialog.
		showMessageDialog (parentComponent, SLResourceMgr.getString (resourceKey), title, messageType);
	}

	/**
	 * Retrieves the dialog title string from the resource manager, then calls
	 * showMessageDialog.
	 */
	public static void showTitleFromResource (Component parentComponent, 
											  String message, 
											  String titleResourceKey,
											  int messageType)
	{
		showMessageDialog (parentComponent, message, SLResourceMgr.getString (titleResourceKey), messageType);
	}

	/**
	 * Retrieves the message string and dialog title string from the resource manager, 
	 * then calls showMessageDialog.
	 */
	public static void showMsgAndTitleFromResource (Component parentComponent, 
													String messageResourceKey, 
													String titleResourceKey,
													int messageType)
	{
		showMessageDialog (parentComponent, SLResourceMgr.getString (messageResourceKey), SLResourceMgr.getString (titleResourceKey), messageType);
	}

	/**
	 * Use this method instead of the showConfirmDialog() method of the JOptionPane
	 * class. It allows the use of retrieving the messages and titles from the
	 * resource manager rather than embedding the text in the program. Further, it 
	 * supports the use of the same buttons for all dialogs: "Yes", "No", "Cancel, "Ok", etc.
	 */
	public static int showConfirmDialogFromResource (Component parentComponent, 
													 String messageResourceKey,
										         	 String titleResourceKey,
													 int optionType)
	{
		String message = SLResourceMgr.getString (messageResourceKey);
		String title = SLResourceMgr.getString (titleResourceKey);
		// "ICON60_WARNING" is itself a resource key. Its value is the image name that SLIconMgr
		// loads from images/ with the .gif extension.
		Icon icon = SLIconMgr.getImageIcon (SLResourceMgr.getString ("ICON60_WARNING"));

		return showConfirmDialogFromResource (parentComponent, message, title, optionType, icon);
	}

	/**
	 * Use this method instead of the showConfirmDialog() method of the JOptionPane
	 * class. It allows the use of retrieving the messages and titles from the
	 * resource manager rather than embedding the text in the program. Further, it 
	 * supports the use of the same buttons for all dialogs: "Yes", "No", "Cancel, "Ok", etc.
	 */
	public static int showConfirmDialogFromResource (Component parentComponent, 
													 String messageResourceKey,
										         	 String titleResourceKey,
													 int optionType, 
													 int defaultType)
	{
		String message = SLResourceMgr.getString (messageResourceKey);
		String title = SLResourceMgr.getString (titleResourceKey);
		Icon icon = SLIconMgr.getImageIcon (SLResourceMgr.getString ("ICON60_WARNING"));

		return showConfirmDialogFromResource (parentComponent, message, title, optionType, icon, defaultType);
	}
	
	/**
	 * Use this method instead of the showConfirmDialog() method of the JOptionPane
	 * class. It allows the use of retrieving the messages and titles from the
	 * resource manager rather than embedding the text in the program. Further, it 
	 * supports the use of the same buttons for all dialogs: "Yes", "No", "Cancel, "Ok", etc.
	 */
	public static int showConfirmDialogFromResource (Component parentComponent, 
													 String firstMessageResourceKey,
													 String secondMessageResourceKey,
										         	 String titleResourceKey,
													 int optionType, 
													 Icon icon)
	{
		// The two texts are joined by a newline, so the dialog shows them on separate lines.
		String message = SLResourceMgr.getString (firstMessageResourceKey) + "\n" +
							SLResourceMgr.getString (secondMessageResourceKey);
		String title = SLResourceMgr.getString (titleResourceKey);

		return showConfirmDialogFromResource (parentComponent, message, title, optionType, icon);
	}

	/**
	 * Use this method instead of the showConfirmDialog() method of the JOptionPane
	 * class. It allows the use of retrieving the title from the resource manager
	 * rather than embedding the text in the program. Further, it supports the use
	 * of the same buttons for all dialogs: "Yes", "No", "Cancel, "Ok", etc.
	 */
	public static int showConfirmDialogAndTitleFromResource (Component parentComponent, 
													 String message,
										         	 String titleResourceKey,
													 int optionType)
	{
		String title = SLResourceMgr.getString (titleResourceKey);
		Icon icon = SLIconMgr.getImageIcon (SLResourceMgr.getString ("ICON60_WARNING"));

		return showConfirmDialogFromResource (parentComponent, message, title, optionType, icon);
	}

	/**
	 * Use this method instead of the showConfirmDialog() method of the JOptionPane
	 * class. It supports the use of the same buttons for all dialogs:
	 * "Yes", "No", "Cancel, "Ok", etc., and uses the warning icon.
	 */
	public static int showConfirmDialogFromResource2 (Component parentComponent, 
													 String message,
										         	 String title,
													 int optionType)
	{
		Icon icon = SLIconMgr.getImageIcon (SLResourceMgr.getString ("ICON60_WARNING"));

		return showConfirmDialogFromResource (parentComponent, message, title, optionType, icon);
	}

	/**
	 * Use this method instead of the showConfirmDialog() method of the JOptionPane
	 * class. The button texts are retrieved from the resource manager, so all
	 * dialogs use the same buttons: "Yes", "No", "Cancel, "Ok", etc.
	 */
	public static int showConfirmDialogFromResource (Component parentComponent, 
													 String message,
										         	 String title,
													 int optionType,
													 Icon icon)
	{
		// The result is the index of the pressed button in buttonText, or CLOSED_OPTION (-1) when
		// the dialog is closed. For example, Cancel in an OK/Cancel dialog returns 1. The
		// preselected button is No for Yes/No and Cancel for Yes/No/Cancel and OK/Cancel.
		String[] 	buttonText = null;		
		String 		defaultButton = null;

		switch (optionType)
		{
			case YES_NO_OPTION:
				buttonText = new String [] {SLResourceMgr.getString ("PUD_MENU_ITEM_YES"),
											   SLResourceMgr.getString ("PUD_MENU_ITEM_NO") };
				defaultButton = buttonText[1];
				break;
				
			case YES_NO_CANCEL_OPTION:
				buttonText = new String [] {SLResourceMgr.getString ("PUD_MENU_ITEM_YES"), 
										       SLResourceMgr.getString ("PUD_MENU_ITEM_NO"), 
										       SLResourceMgr.getString ("PUD_MENU_ITEM_CANCEL") };
				defaultButton = buttonText[2];
				break;
				
			case OK_CANCEL_OPTION:
				buttonText = new String [] {SLResourceMgr.getString ("PUD_MENU_ITEM_OK"),
											   SLResourceMgr.getString ("PUD_MENU_ITEM_CANCEL") };
				defaultButton = buttonText[1];
				break;
				
			case DEFAULT_OPTION:
			default:	
				 buttonText = new String [] {SLResourceMgr.getString ("PUD_MENU_ITEM_OK") };
				 defaultButton = buttonText[0];
				 break;
		}
		
			//	showOptionDialog() is used so the buttons carry the texts
			//	taken from the resource manager.

		return showOptionDialog (parentComponent, message, title, optionType, 
				JOptionPane.QUESTION_MESSAGE, icon, buttonText, defaultButton);
		}	

	/**
	 * Use this method instead of the showConfirmDialog() method of the JOptionPane
	 * class. The button texts are retrieved from the resource manager, so all
	 * dialogs use the same buttons: "Yes", "No", "Cancel, "Ok", etc.
	 * defaultType selects the initially focused button.
	 */
	public static int showConfirmDialogFromResource (Component parentComponent, 
													 String message,
										         	 String title,
													 int optionType,
													 Icon icon, 
													 int defaultType)
	{
		String[] 	buttonText = null;		
		String 		defaultButton = null;

		switch (optionType)
		{
			case YES_NO_OPTION:
				buttonText = new String [] {SLResourceMgr.getString ("PUD_MENU_ITEM_YES"),
											   SLResourceMgr.getString ("PUD_MENU_ITEM_NO") };
				// A defaultType past the last button falls back to the second button. A negative
				// value throws ArrayIndexOutOfBoundsException.
				if (defaultType >= buttonText.length)
				{ 
					defaultButton = buttonText[1];
				}
				else
				{
					defaultButton = buttonText[defaultType];
				}

				break;
				
			case YES_NO_CANCEL_OPTION:
				buttonText = new String [] {SLResourceMgr.getString ("PUD_MENU_ITEM_YES"), 
										       SLResourceMgr.getString ("PUD_MENU_ITEM_NO"), 
										       SLResourceMgr.getString ("PUD_MENU_ITEM_CANCEL") };

				// There is no range check here, so defaultType must be 0, 1 or 2.
				defaultButton = buttonText[defaultType];
				break;
				
			case OK_CANCEL_OPTION:
				buttonText = new String [] {SLResourceMgr.getString ("PUD_MENU_ITEM_OK"),
											   SLResourceMgr.getString ("PUD_MENU_ITEM_CANCEL") };

				if (defaultType >= buttonText.length)
				{ 
					defaultButton = buttonText[1];
				}
				else
				{
					defaultButton = buttonText[defaultType];
				}

				break;
			
			case DEFAULT_OPTION:
			default:
					buttonText = new String [] {SLResourceMgr.getString ("PUD_MENU_ITEM_OK") };
					defaultButton = buttonText[0];
					break;
			}			
		
			//	showOptionDialog() is used so the buttons carry the texts
			//	taken from the resource manager.

		return showOptionDialog (parentComponent, message, title, optionType, 
					JOptionPane.QUESTION_MESSAGE, icon, buttonText, defaultButton);	
	}

	/**
	 * Shows a "Retry" / "Cancel" dialog. Message and title are resource keys
	 * which are looked up in the resource manager.
	 */
	public static int showRetryCancelDialogFromResource (Component parent,
														 String message,
														 String title)
	{
		String[] 	buttonText = null;		
		String 		defaultButton = null;
		// OK_CANCEL_OPTION only sets the option type. The buttons are Retry (returns 0) and Cancel
		// (returns 1).
		int			optionType = JOptionPane.OK_CANCEL_OPTION;
	
		buttonText = new String [] {SLResourceMgr.getString ("PUD_MENU_ITEM_RETRY"),
									   SLResourceMgr.getString ("PUD_MENU_ITEM_CANCEL") };
		defaultButton = buttonText[0];

		Icon icon = SLIconMgr.getImageIcon (SLResourceMgr.getString ("ICON60_WARNING"));
		// Both arguments are resource keys and are replaced by their looked-up text.
		message = SLResourceMgr.getString (message);
		title = SLResourceMgr.getString (title);

		return showOptionDialog (parent, message, title, optionType,
								 	         JOptionPane.QUESTION_MESSAGE, icon, buttonText, defaultButton); 
	}
	
	/**
	 * Shows a warning dialog with the supplied button names. Without a default
	 * button the first one is used; without an icon the warning icon is used.
	 */
	public static int showOptionDialog (Component parent,
										String message,
										String title,
										Icon icon,
										String[] buttonNames,
										String defaultButton)
	{
		// With no default button given, buttonNames must hold at least one entry.
		if (defaultButton == null)
			defaultButton = buttonNames[0];

		if (icon == null)
			icon = SLIconMgr.getImageIcon (SLResourceMgr.getString ("ICON60_WARNING"));

		// The return value is the index into buttonNames, or -1 if the dialog is closed.
		return showOptionDialog (parent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, icon, buttonNames, defaultButton);
	}
}
