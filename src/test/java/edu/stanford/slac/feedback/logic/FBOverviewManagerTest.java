/*
 * Starts the IOC with the FB02 TR03 name PV passed to startIOC, traps the exit and runs main with
 * no arguments. A DialogAnswer made before main clicks OK on the error dialog and returns its
 * text, which must name the PV, and the exit flag must then be set.
 */
package edu.stanford.slac.feedback.logic;

import static org.junit.Assert.assertTrue;

import edu.stanford.slac.feedback.FBTestSupport;
import edu.stanford.slac.feedback.ui.FBMain;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * When a name PV of the overview can't be reached, an error dialog names it and the
 * program exits.
 */
public class FBOverviewManagerTest {

	/**
	 * Restores normal exits after the class, so later test classes aren't affected by the trap.
	 */
	@AfterClass
	public static void untrapExit() {
		FBTestSupport.untrapExit();
	}

	@Test
	public void anUnreachableNamePVIsNamedThenTheProgramExits() throws Exception {
		FBTestSupport.startIOC("FBCK:FB02:TR03:NAME");
		FBTestSupport.trapExit();
		FBTestSupport.DialogAnswer answer = new FBTestSupport.DialogAnswer("OK");
		FBMain.main(new String[0]);

		String text = answer.await();
		assertTrue(text, text.contains("FBCK:FB02:TR03:NAME"));
		assertTrue(FBTestSupport.exited);
	}
}
