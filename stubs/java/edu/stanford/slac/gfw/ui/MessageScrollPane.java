package edu.stanford.slac.gfw.ui;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Stand-in for the unavailable frame library: the scroll pane of a BasicFrame's read-only
 * message text pane, where Message shows its lines.
 */
public class MessageScrollPane extends JScrollPane
{
	private JTextPane textPane = new JTextPane();

	/**
	 * Builds the pane around an empty, read-only text pane.
	 */
	public MessageScrollPane()
	{
		textPane.setEditable(false);
		setViewportView(textPane);
	}

	public JTextPane getTextPane()
	{
		return textPane;
	}
}
