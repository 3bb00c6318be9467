package edu.stanford.slac.gfw.ui;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Stand-in for the unavailable frame library: the top tabbed pane of a BasicFrame. It starts
 * with two tabs, each holding a scroll pane; more tabs are added after them.
 */
public class TopTabbedPane extends JTabbedPane
{
	private JScrollPane scrollPane1 = new JScrollPane();
	private JScrollPane scrollPane2 = new JScrollPane();

	/**
	 * Builds the pane with its first two tabs.
	 */
	public TopTabbedPane()
	{
		addTab("Tab 1", scrollPane1);
		addTab("Tab 2", scrollPane2);
	}

	/**
	 * @return the scroll pane of the first tab
	 */
	public JScrollPane getScrollPane1()
	{
		return scrollPane1;
	}

	/**
	 * @return the scroll pane of the second tab
	 */
	public JScrollPane getScrollPane2()
	{
		return scrollPane2;
	}
}
