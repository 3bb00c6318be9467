package edu.stanford.slac.gfw.ui;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;

/**
 * Stand-in for the unavailable frame library: the status bar of a BasicFrame, with the
 * application version, the login name of the user (system property user.name), an info text
 * pane and a progress bar.
 */
public class StatusPanel extends JPanel
{
	private JLabel appVersionLabel = new JLabel();
	private JLabel userLabel = new JLabel(System.getProperty("user.name"));
	private JTextPane infoTextPane = new JTextPane();
	private JProgressBar progressBar = new JProgressBar();

	/**
	 * Builds the status bar.
	 */
	public StatusPanel()
	{
		super(new FlowLayout(FlowLayout.LEFT));
		infoTextPane.setEditable(false);
		add(appVersionLabel);
		add(userLabel);
		add(infoTextPane);
		add(progressBar);
	}

	public JLabel getAppVersionLabel()
	{
		return appVersionLabel;
	}

	/**
	 * @return the label holding the user's login name
	 */
	public JLabel getUserLabel()
	{
		return userLabel;
	}

	public JTextPane getInfoTextPane()
	{
		return infoTextPane;
	}

	public JProgressBar getProgressBar()
	{
		return progressBar;
	}
}
