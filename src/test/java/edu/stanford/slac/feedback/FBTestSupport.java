/*
 * Helpers shared by the tests. startIOC launches StandInIOC from a PV list on the classpath, and
 * channel and the get methods read PVs. startFBMain and the component finders drive the Swing
 * program, and DialogAnswer clicks through dialogs from a background thread. trapExit and
 * untrapExit turn System.exit into an exception. All waits are bounded polls of 100 ms.
 */
package edu.stanford.slac.feedback;

import edu.stanford.slac.feedback.ui.FBMain;
import edu.stanford.slac.ioc.StandInIOC;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Support for the tests: the stand-in IOC serving the PV file that ships with it, PV reads,
 * the program started as its users start it, dialogs answered, and System.exit trapped.
 */
public final class FBTestSupport {

	private FBTestSupport() {
	}

	/**
	 * Starts the stand-in IOC in this JVM with its PV file, less the PVs named.
	 */
	public static StandInIOC startIOC(String... leftOut) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				FBTestSupport.class.getResourceAsStream("/ioc/feedback.pvs"), StandardCharsets.UTF_8));
		StringBuilder pvs = new StringBuilder();
		String line;
		// A line is left out when it starts with a left-out name and a space, so leaving out X
		// drops the line "X 1" but keeps "XY 1"; kept lines are joined back with newlines.
		lines: while ((line = in.readLine()) != null) {
			for (String name : leftOut) {
				if (line.startsWith(name + " "))
					continue lines;
			}
			pvs.append(line).append('\n');
		}
		return StandInIOC.start(new ByteArrayInputStream(pvs.toString().getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Starts FBMain with the arguments and waits until its frame shows.
	 */
	public static void startFBMain(String... args) throws Exception {
		FBMain.main(args);
		// Polls up to 300 times at 100 ms, about 30 seconds, for the frame to exist and show, and
		// returns without failing if it never does.
		for (int i = 0; i < 300 && (FBMain.getFeedbackFrame() == null || !FBMain.getFeedbackFrame().isShowing()); i++)
			Thread.sleep(100);
		// An empty task run with invokeAndWait returns only after the events queued before it on
		// the event thread have run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	public static Channel channel(String pv) {
		// Each call asks the default factory for the channel and connects it before returning it.
		Channel c = ChannelFactory.defaultFactory().getChannel(pv);
		c.connectAndWait();
		return c;
	}

	public static double getDbl(String pv) throws Exception {
		return channel(pv).getValDbl();
	}

	public static double[] getArray(String pv) throws Exception {
		return channel(pv).getArrayValue().doubleArray();
	}

	public static short[] getShorts(String pv) throws Exception {
		return channel(pv).getArrayValue().shortArray();
	}

	public static String getString(String pv) throws Exception {
		return channel(pv).getValString();
	}

	/**
	 * The button with the given text in a container, or null.
	 */
	public static AbstractButton button(Container c, String text) {
		// Depth first: a child's subtree is searched before its later siblings, and the first
		// match is returned.
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/**
	 * The components of a type in a container, in the order of its components.
	 */
	public static <T> List<T> components(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			// A matching component is not searched further, so components nested inside a match
			// are not returned.
			if (type.isInstance(child))
				found.add(type.cast(child));
			else if (child instanceof Container)
				found.addAll(components((Container) child, type));
		}
		return found;
	}

	/**
	 * Answers dialogs from another thread: the next showing dialog that has a button with the
	 * given text gets that button clicked, and its texts are kept.
	 */
	public static class DialogAnswer extends Thread {
		private final String buttonText;
		/** The labels and texts of the dialog answered. */
		public volatile String text = null;

		public DialogAnswer(String buttonText) {
			this.buttonText = buttonText;
			// The thread starts itself, so the answer must be created before the action that shows
			// the dialog blocks the calling thread.
			setDaemon(true);
			start();
		}

		public void run() {
			try {
				// Checks all windows every 100 ms for up to 600 rounds, about 60 seconds, then
				// gives up with text still null.
				for (int i = 0; i < 600; i++) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) {
							final AbstractButton b = button(w, buttonText);
							if (b != null) {
								StringBuilder texts = new StringBuilder(((JDialog) w).getTitle());
								collectTexts(w, texts);
								// text is set before the click is queued, so await sees it once
								// the thread ends.
								text = texts.toString();
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										b.doClick();
									}
								});
								return;
							}
						}
					}
					Thread.sleep(100);
				}
			} catch (InterruptedException e) {
			}
		}

		/**
		 * Waits until the dialog was answered; returns its texts (null if none showed).
		 */
		public String await() throws InterruptedException {
			// Waits up to 65 seconds, longer than the 60-second polling, and returns text whether
			// or not the thread ended.
			join(65000);
			return text;
		}

		private static void collectTexts(Container c, StringBuilder texts) {
			for (Component child : c.getComponents()) {
				if (child instanceof JLabel)
					texts.append(' ').append(((JLabel) child).getText());
				else if (child instanceof JTextComponent)
					texts.append(' ').append(((JTextComponent) child).getText());
				// Labels and text components are containers too, so every child is searched.
				if (child instanceof Container)
					collectTexts((Container) child, texts);
			}
		}
	}

	/**
	 * Thrown in place of ending the JVM once trapExit() has run.
	 */
	public static class ExitTrapped extends SecurityException {
		public ExitTrapped() {
			super("System.exit trapped");
		}
	}

	/** Set when System.exit was called after trapExit(). */
	public static volatile boolean exited = false;

	/**
	 * Makes System.exit throw ExitTrapped (and set exited) instead of ending the JVM; untrapExit()
	 * must follow, so that the test JVM can end.
	 */
	@SuppressWarnings("removal")
	public static void trapExit() {
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) {
				// The flag is set before throwing, so a test can see the exit even if the
				// exception is caught on its way up.
				exited = true;
				throw new ExitTrapped();
			}

			// Empty permission checks let every other action through, so only exits are affected.
			public void checkPermission(Permission perm) {
			}

			public void checkPermission(Permission perm, Object context) {
			}
		});
	}

	@SuppressWarnings("removal")
	public static void untrapExit() {
		System.setSecurityManager(null);
	}
}
