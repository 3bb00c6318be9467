package edu.stanford.slac.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Stand-in for the unavailable message library: shows the program's messages to the user. Each
 * message is printed on the console with the time and its kind, and appended to the message
 * pane of the application frame once the frame has set one.
 */
public class Message
{
	private static JTextPane textPane = null;

	/**
	 * Hidden default constructor.
	 */
	private Message()
	{}

	/**
	 * Sets the text pane that shows the messages from now on (the frame's message pane).
	 */
	public static void setTextPane(JTextPane pane)
	{
		textPane = pane;
	}

	/**
	 * Shows a plain log line.
	 */
	public static void log(String text)
	{
		show("LOG", text);
	}

	/**
	 * Shows a plain log line; the stand-in shows every level alike.
	 */
	public static void log(String text, int level)
	{
		show("LOG", text);
	}

	/**
	 * Shows an information message.
	 */
	public static void info(String text)
	{
		show("INFO", text);
	}

	/**
	 * Shows a warning.
	 */
	public static void warning(String text)
	{
		show("WARNING", text);
	}

	/**
	 * Shows an error.
	 */
	public static void error(String text)
	{
		show("ERROR", text);
	}

	private static void show(String kind, String text)
	{
		final String line = new SimpleDateFormat("HH:mm:ss").format(new Date()) + " " + kind + ": " + text;
		System.out.println(line);
		final JTextPane pane = textPane;
		if (pane == null)
			return;
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				Document doc = pane.getDocument();
				try {
					doc.insertString(doc.getLength(), line + "\n", null);
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
