package edu.stanford.slac.gfw;

import edu.stanford.slac.Message.Message;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.event.ChangeEvent;

/**
 * Stand-in for the unavailable frame library's listener of a BasicFrame, called by a
 * BasicFrameController. Subclasses handle the tab changes and the Exit and To Logbook buttons;
 * Help opens the help URL in the desktop's browser, or shows the URL where there is none.
 */
public abstract class BasicFrameListener
{
	private String helpUrl = null;

	/**
	 * Called when another top tab is selected.
	 */
	public abstract void topTabChanged(ChangeEvent e);

	/**
	 * Called when the Exit button is pressed or the window is closed.
	 */
	public abstract void exitButtonPressed(ActionEvent e);

	/**
	 * Called when the To Logbook button is pressed.
	 */
	public abstract void toLogBookButtonPressed(ActionEvent e);

	/**
	 * Sets the page that Help opens.
	 */
	public void setHelpUrl(String helpUrl)
	{
		this.helpUrl = helpUrl;
	}

	/**
	 * Opens the help URL in the desktop's browser; without one, or when it fails, shows the URL
	 * as a message.
	 */
	public void helpButtonPressed(ActionEvent e)
	{
		if (helpUrl == null) {
			Message.warning("No help page is set.");
			return;
		}
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(helpUrl));
				return;
			}
		} catch (Exception ex) {
			Message.warning("Could not open a browser: " + ex.getMessage());
		}
		Message.info("Help page: " + helpUrl);
	}
}
