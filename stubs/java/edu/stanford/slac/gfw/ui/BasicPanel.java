package edu.stanford.slac.gfw.ui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Stand-in for the unavailable frame library: the content of a BasicFrame. The title bar is on
 * top, the status panel at the bottom, and between them the root split pane with the top tabs
 * above the bottom message split pane, whose right side is the message scroll pane.
 */
public class BasicPanel extends JPanel
{
	private JPanel titleBarPanel = null;
	private TopTabbedPane topTabbedPane = null;
	private MessageScrollPane messageScrollPane = null;
	private JSplitPane bottomMessageSplitPane = null;
	private JSplitPane rootSplitPane = null;
	private StatusPanel statusPanel = null;

	/**
	 * Builds the empty panel.
	 */
	public BasicPanel()
	{
		super(new BorderLayout());
		titleBarPanel = new JPanel(new BorderLayout());
		topTabbedPane = new TopTabbedPane();
		messageScrollPane = new MessageScrollPane();
		bottomMessageSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JLabel("Messages"), messageScrollPane);
		rootSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topTabbedPane, bottomMessageSplitPane);
		rootSplitPane.setResizeWeight(1.0);
		statusPanel = new StatusPanel();
		add(titleBarPanel, BorderLayout.NORTH);
		add(rootSplitPane, BorderLayout.CENTER);
		add(statusPanel, BorderLayout.SOUTH);
	}

	public JPanel getTitleBarPanel()
	{
		return titleBarPanel;
	}

	public TopTabbedPane getTopTabbedPane()
	{
		return topTabbedPane;
	}

	public MessageScrollPane getMessageScrollPane()
	{
		return messageScrollPane;
	}

	public JSplitPane getBottomMessageSplitPane()
	{
		return bottomMessageSplitPane;
	}

	public JSplitPane getRootSplitPane()
	{
		return rootSplitPane;
	}

	public StatusPanel getStatusPanel()
	{
		return statusPanel;
	}
}
