/*
 * Starts the program with no arguments once for both tests, so the overview is what shows. The
 * first test reads the three dashboard tables and sets the launch row's loop, type and slot combos
 * while watching the name field. The second presses Launch Feedback for FB01 Transverse 1 and
 * checks the same state a start with arguments gives. The tests share one frame, so the second
 * sets every combo itself instead of relying on the first's choices.
 */
package edu.stanford.slac.feedback.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.stanford.slac.feedback.FBTestSupport;
import edu.stanford.slac.feedback.ui.FBMain;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Started with no arguments, the overview's dashboards show slots 1-5 with the
 * names read from the IOCs, each row its own slot, and the launch row shows the chosen loop's
 * name; Launch Feedback opens the chosen feedback on its Measurements tab.
 */
public class FBOverviewConfigPanelTest {

	@BeforeClass
	public static void start() throws Exception {
		FBTestSupport.startIOC();
		FBTestSupport.startFBMain();
	}

	@Test
	public void dashboardsAndLaunchRowShowTheNamesFromTheIOCs() {
		List<JTable> dashboards = FBTestSupport.components(FBMain.getOverviewPanel(), JTable.class);
		// Three dashboards, each with five slot rows numbered 1 to 5 in column 0.
		assertEquals(3, dashboards.size());
		for (JTable table : dashboards) {
			for (int row = 0; row < 5; row++)
				assertEquals(Integer.valueOf(row + 1), table.getValueAt(row, 0));
		}
		// Columns 1 to 3 are general, transverse and longitudinal; a slot without a name shows an
		// empty cell.
		assertRow(dashboards.get(0), 0, "Gun Charge", "Injector Launch", "Bunch Length");
		assertRow(dashboards.get(0), 1, "Laser Power", "XCAV Launch", "");
		assertRow(dashboards.get(1), 2, "", "LTU Launch", "");
		assertRow(dashboards.get(2), 0, "", "Dump Launch", "");

		List<JComboBox> combos = FBTestSupport.components(FBMain.getOverviewPanel(), JComboBox.class);
		JTextField name = FBTestSupport.components(FBMain.getOverviewPanel(), JTextField.class).get(0);
		combos.get(0).setSelectedItem("FB02");
		combos.get(1).setSelectedItem("Longitudinal");
		// The name follows the type: FB02 Longitudinal shows a different loop from FB02 Transverse
		// slot 3.
		assertEquals("Energy and Bunch Length", name.getText());
		combos.get(1).setSelectedItem("Transverse");
		combos.get(2).setSelectedItem(Integer.valueOf(3));
		assertEquals("LTU Launch", name.getText());
	}

	@Test
	public void launchFeedbackOpensTheChosenFeedback() throws Exception {
		List<JComboBox> combos = FBTestSupport.components(FBMain.getOverviewPanel(), JComboBox.class);
		combos.get(0).setSelectedItem("FB01");
		combos.get(1).setSelectedItem("Transverse");
		combos.get(2).setSelectedItem(Integer.valueOf(1));
		FBTestSupport.button(FBMain.getOverviewPanel(), "Launch Feedback").doClick();

		assertEquals("FBCK:FB01:TR01:", FBMain.getCommonPVString());
		JTabbedPane tabs = FBMain.getFeedbackFrame().getBasicPanel().getTopTabbedPane();
		// After the launch the overview tab is disabled and tabs 1 to 7 are enabled.
		assertFalse(tabs.isEnabledAt(0));
		for (int i = 1; i < 8; i++)
			assertTrue(tabs.isEnabledAt(i));
		assertEquals(1, tabs.getSelectedIndex());
		// The save-all panel's first component is the label carrying the launched loop's name.
		assertEquals("Injector Launch", ((JLabel) FBMain.getSaveAllPanel().getComponent(0)).getText());
		JTable table = FBTestSupport.components(FBMain.getMeasPanel(), JTable.class).get(0);
		assertEquals(6, table.getRowCount());
		assertEquals("BPMS:IN20:221:X(mm)", table.getValueAt(0, 1));
	}

	private static void assertRow(JTable table, int row, String general, String transverse, String longitudinal) {
		assertEquals(general, table.getValueAt(row, 1));
		assertEquals(transverse, table.getValueAt(row, 2));
		assertEquals(longitudinal, table.getValueAt(row, 3));
	}
}
