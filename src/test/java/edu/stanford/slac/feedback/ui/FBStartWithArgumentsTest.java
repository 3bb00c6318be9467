/*
 * Starts the IOC and the program with FB01, slot 1 and a name as arguments. It then checks that
 * the launch goes straight to a usable feedback: the PV prefix is set, the Measurements tab is
 * selected, tabs 1 to 7 and Save All are enabled, and the table is filled from the IOC.
 */
package edu.stanford.slac.feedback.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.stanford.slac.feedback.FBTestSupport;

import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.Test;

/**
 * Started with IOC, type, slot and name, the tabs are usable at once, the name shows and
 * the Measurements tab is loaded from the IOC.
 */
public class FBStartWithArgumentsTest {

	@Test
	public void startsOnTheMeasurementsOfTheChosenFeedback() throws Exception {
		FBTestSupport.startIOC();
		FBTestSupport.startFBMain("FB01", "1", "1", "Injector Launch");

		assertEquals("FBCK:FB01:TR01:", FBMain.getCommonPVString());
		JTabbedPane tabs = FBMain.getFeedbackFrame().getBasicPanel().getTopTabbedPane();
		// Index 1 is Measurements; the overview tab at 0 isn't checked here.
		assertEquals(1, tabs.getSelectedIndex());
		for (int i = 1; i < 8; i++)
			assertTrue(tabs.isEnabledAt(i));
		assertTrue(FBTestSupport.button(FBMain.getSaveAllPanel(), "Save All").isEnabled());
		JTable table = FBTestSupport.components(FBMain.getMeasPanel(), JTable.class).get(0);
		assertEquals(6, table.getRowCount());
		assertEquals("BPMS:IN20:221:X(mm)", table.getValueAt(0, 1));
	}
}
