/*
 * Starts one feedback as the operator account, clicks Help and reads the frame's message pane: it
 * must hold the warning and no help page line.
 */
package edu.stanford.slac.feedback.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.stanford.slac.feedback.FBTestSupport;

import org.junit.Test;

/**
 * On an account other than physics, Help gives a warning message and no help page.
 */
public class FBFrameListenerOtherAccountTest {

	@Test
	public void helpWarnsOnAnotherAccount() throws Exception {
		// Set before startup and the click, so the account check sees operator rather than
		// physics.
		System.setProperty("user.name", "operator");
		FBTestSupport.startIOC();
		FBTestSupport.startFBMain("FB01", "1", "1", "Injector Launch");
		FBMain.getFeedbackFrame().getHelpButton().doClick();

		String messages = FBFrameListenerTest.messages();
		assertTrue(messages, messages.contains("WARNING: Sorry! Help feature works only on physics account!"));
		assertFalse(messages.contains("Help page"));
	}
}
