package edu.stanford.slac.gfw.ui;

import edu.stanford.slac.Message.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

/**
 * Stand-in for the unavailable frame library: the application window. It holds a basic panel
 * (title bar, top tabs, message pane, status bar) and the Exit, Help and To Logbook buttons at
 * the right of the title bar. A BasicFrameController hands the buttons and tab changes to its
 * listeners; closing the window presses Exit. Messages are shown in its message pane.
 */
public class BasicFrame extends JFrame
{
	private BasicPanel basicPanel = null;
	/**
	 * Holds what addToTitleBar adds, left of the buttons.
	 */
	private JPanel titleBarContentPanel = null;
	private JButton exitButton = null;
	private JButton helpButton = null;
	private JButton toLogbookButton = null;

	/**
	 * Builds the frame with the given title, 1000 x 700 pixels.
	 */
	public BasicFrame(String title)
	{
		super(title);
		basicPanel = new BasicPanel();
		titleBarContentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		titleBarContentPanel.setOpaque(false);
		exitButton = new JButton("Exit");
		helpButton = new JButton("Help");
		toLogbookButton = new JButton("To Logbook");
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setOpaque(false);
		buttonPanel.add(toLogbookButton);
		buttonPanel.add(helpButton);
		buttonPanel.add(exitButton);
		basicPanel.getTitleBarPanel().add(titleBarContentPanel, BorderLayout.CENTER);
		basicPanel.getTitleBarPanel().add(buttonPanel, BorderLayout.EAST);
		setContentPane(basicPanel);
		setSize(1000, 700);
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				exitButton.doClick();
			}
		});
		Message.setTextPane(basicPanel.getMessageScrollPane().getTextPane());
	}

	/**
	 * Adds a component to the title bar, after those added before.
	 */
	public void addToTitleBar(Component component)
	{
		titleBarContentPanel.add(component);
	}

	/**
	 * Shows the panel in the first top tab.
	 */
	public void setTopTab1(JPanel panel)
	{
		basicPanel.getTopTabbedPane().getScrollPane1().setViewportView(panel);
	}

	/**
	 * Shows the panel in the second top tab.
	 */
	public void setTopTab2(JPanel panel)
	{
		basicPanel.getTopTabbedPane().getScrollPane2().setViewportView(panel);
	}

	/**
	 * Adds a top tab with the given title, showing the panel in a scroll pane: the panel takes
	 * the width of the tab, and scrolls vertically when it is taller than the tab.
	 */
	public void addTopTab(JPanel panel, String title)
	{
		basicPanel.getTopTabbedPane().addTab(title, new JScrollPane(new TabView(panel)));
	}

	/**
	 * The view of an added tab's scroll pane: it holds the panel, as wide as the viewport and at
	 * least as high.
	 */
	private static class TabView extends JPanel implements Scrollable
	{
		TabView(JPanel panel)
		{
			super(new BorderLayout());
			setOpaque(false);
			add(panel, BorderLayout.CENTER);
		}

		public Dimension getPreferredScrollableViewportSize()
		{
			return getPreferredSize();
		}

		public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
		{
			return 16;
		}

		public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
		{
			return visibleRect.height;
		}

		public boolean getScrollableTracksViewportWidth()
		{
			return true;
		}

		public boolean getScrollableTracksViewportHeight()
		{
			return getParent().getHeight() > getPreferredSize().height;
		}
	}

	public BasicPanel getBasicPanel()
	{
		return basicPanel;
	}

	public JButton getExitButton()
	{
		return exitButton;
	}

	public JButton getHelpButton()
	{
		return helpButton;
	}

	public JButton getToLogbookButton()
	{
		return toLogbookButton;
	}
}
