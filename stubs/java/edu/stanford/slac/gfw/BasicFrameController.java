package edu.stanford.slac.gfw;

import edu.stanford.slac.gfw.ui.BasicFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Stand-in for the unavailable frame library's controller: it hands a BasicFrame's top tab
 * changes and its Exit, Help and To Logbook buttons to the listeners added to it, in the order
 * they were added.
 */
public class BasicFrameController
{
	private List<BasicFrameListener> listeners = new ArrayList<BasicFrameListener>();

	/**
	 * Listens to the frame's top tabbed pane and buttons.
	 */
	public BasicFrameController(BasicFrame frame)
	{
		frame.getBasicPanel().getTopTabbedPane().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e)
			{
				for (BasicFrameListener listener : new ArrayList<BasicFrameListener>(listeners))
					listener.topTabChanged(e);
			}
		});
		frame.getExitButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				for (BasicFrameListener listener : new ArrayList<BasicFrameListener>(listeners))
					listener.exitButtonPressed(e);
			}
		});
		frame.getHelpButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				for (BasicFrameListener listener : new ArrayList<BasicFrameListener>(listeners))
					listener.helpButtonPressed(e);
			}
		});
		frame.getToLogbookButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				for (BasicFrameListener listener : new ArrayList<BasicFrameListener>(listeners))
					listener.toLogBookButtonPressed(e);
			}
		});
	}

	/**
	 * Adds a listener of the frame's tabs and buttons.
	 */
	public void addBasicFrameListener(BasicFrameListener listener)
	{
		listeners.add(listener);
	}
}
