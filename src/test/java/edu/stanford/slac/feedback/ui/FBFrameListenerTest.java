/*
 * Starts FB01 slot 1 once for all tests as physics and drives the frame's buttons with doClick.
 * Exit is checked through exits(), where the trapped exit arrives as a caught ExitTrapped plus a
 * set flag. Dialogs are answered by DialogAnswer threads created before the click that raises
 * them. messages() flushes the event queue before reading the message pane, and names() compares
 * the logbook folder before and after a capture.
 */
package edu.stanford.slac.feedback.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import edu.stanford.slac.feedback.FBTestSupport;
import edu.stanford.slac.feedback.FBTestSupport.DialogAnswer;
import edu.stanford.slac.feedback.FBTestSupport.ExitTrapped;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The frame's Exit, Help and To Logbook buttons, on the physics account: Exit exits when nothing
 * changed and otherwise asks (Cancel stays, No exits, Yes saves); Help opens the help page; To
 * Logbook writes the showing tab's picture to the logbook folder.
 */
public class FBFrameListenerTest {

	@BeforeClass
	public static void start() throws Exception {
		// physics makes Help open the page instead of giving the warning that
		// FBFrameListenerOtherAccountTest expects.
		System.setProperty("user.name", "physics");
		FBTestSupport.startIOC();
		FBTestSupport.startFBMain("FB01", "1", "1", "Injector Launch");
	}

	@AfterClass
	public static void untrapExit() {
		FBTestSupport.untrapExit();
	}

	@Test
	public void exitAsksOnlyWhenSomethingChanged() throws Exception {
		JButton exit = FBMain.getFeedbackFrame().getExitButton();
		// With nothing edited yet, Exit must leave without any dialog.
		FBTestSupport.trapExit();
		assertTrue(exits(exit));

		// 0.5 goes into column 2 (dispersion) of the first Measurements row, which marks the
		// config changed, so Exit now asks.
		FBTestSupport.components(FBMain.getMeasPanel(), JTable.class).get(0).setValueAt(Double.valueOf(0.5), 0, 2);
		DialogAnswer cancel = new DialogAnswer("Cancel");
		assertFalse(exits(exit));
		assertTrue(cancel.await().contains("unsaved changes"));

		DialogAnswer no = new DialogAnswer("No");
		assertTrue(exits(exit));
		assertNotNull(no.await());
		// No exits without saving, so M1DSPR still holds 0.
		assertEquals(0.0, FBTestSupport.getDbl("FBCK:FB01:TR01:M1DSPR"), 0.0);

		DialogAnswer yes = new DialogAnswer("Yes");
		// Yes raises a second dialog that needs its own OK; both answerers must exist before the
		// click that shows them.
		DialogAnswer restartNotice = new DialogAnswer("OK");
		assertTrue(exits(exit));
		assertNotNull(yes.await());
		assertNotNull(restartNotice.await());
		// After Yes, the edited 0.5 has reached M1DSPR.
		assertEquals(0.5, FBTestSupport.getDbl("FBCK:FB01:TR01:M1DSPR"), 1e-12);
	}

	@Test
	public void helpOpensTheHelpPage() throws Exception {
		FBMain.getFeedbackFrame().getHelpButton().doClick();
		String messages = messages();
		assertTrue(messages, messages.contains("Help page: http://www.google.com"));
		assertFalse(messages.contains("only on physics account"));
	}

	@Test
	public void toLogbookWritesThePictureOfTheShowingTab() throws Exception {
		// Index 3 shows the state panel; the loop waits up to 5 s (100 × 50 ms) for it to be on
		// screen, because the picture is compared with its laid-out width and height.
		FBMain.getFeedbackFrame().getBasicPanel().getTopTabbedPane().setSelectedIndex(3);
		for (int i = 0; i < 100 && !FBMain.getStatePanel().isShowing(); i++)
			Thread.sleep(50);
		File dir = new File(System.getProperty("logbook.dir"));
		List<String> before = names(dir);
		FBMain.getFeedbackFrame().getToLogbookButton().doClick();

		List<String> written = names(dir);
		written.removeAll(before);
		// One capture adds two files, a .png picture and a .txt text that share one base name.
		assertEquals(2, written.size());
		// The base name comes from the first new file with its extension cut off, so either file
		// leads to the same pair.
		String entry = written.get(0).substring(0, written.get(0).lastIndexOf('.'));
		BufferedImage picture = ImageIO.read(new File(dir, entry + ".png"));
		assertEquals(FBMain.getStatePanel().getWidth(), picture.getWidth());
		assertEquals(FBMain.getStatePanel().getHeight(), picture.getHeight());
		String text = new String(Files.readAllBytes(new File(dir, entry + ".txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("Screen capture from Feedback config app"));
	}

	/**
	 * Clicks Exit; tells whether the program exited.
	 */
	private static boolean exits(JButton exit) {
		// Reset first, since the flag stays true after an earlier exit.
		FBTestSupport.exited = false;
		try {
			// A trapped exit unwinds out of doClick as ExitTrapped; catching it keeps the test
			// running with the frame still up.
			exit.doClick();
		} catch (ExitTrapped e) {
		}
		return FBTestSupport.exited;
	}

	private static List<String> names(File dir) {
		String[] names = dir.list();
		// dir.list() gives null when the folder doesn't exist yet, which is read as empty; the
		// result is copied into an ArrayList so callers can removeAll.
		return new ArrayList<String>(names == null ? new ArrayList<String>() : Arrays.asList(names));
	}

	/**
	 * The text of the frame's message pane, once the messages queued for it are in.
	 */
	static String messages() throws Exception {
		// An empty task run with invokeAndWait returns only after the events queued before it have
		// run, so messages appended on the EDT are already in the pane.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		return FBMain.getFeedbackFrame().getBasicPanel().getMessageScrollPane().getTextPane().getText();
	}
}
