/*
 * With a test IOC and the program up, opens the fourth tab and checks the states table and the
 * gain field against the IOC's values. It then edits both, saves, and reads the PVs back. It saves
 * once more with the gain set by value, and finally with an empty gain. The empty gain must raise
 * an error dialog and leave the PV as it was.
 */
package edu.stanford.slac.feedback.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.stanford.slac.feedback.FBTestSupport;
import edu.stanford.slac.feedback.FBTestSupport.DialogAnswer;
import edu.stanford.slac.feedback.ui.FBMain;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.Test;

/**
 * The States &amp; Gains tab shows the STATENUM states (used, setpoint, limits) and the
 * proportional gain; edits to them are written to the PVs on save, the gain also as the field
 * formats it ("1,250"), and a gain field that isn't a number is refused.
 */
public class FBStatesConfigPanelTest {

	private static final String P = "FBCK:FB01:TR01:";

	@Test
	public void statesAndGainAreSavedToThePVs() throws Exception {
		FBTestSupport.startIOC();
		FBTestSupport.startFBMain("FB01", "1", "1", "Injector Launch");
		FBMain.getFeedbackFrame().getBasicPanel().getTopTabbedPane().setSelectedIndex(3);
		FBStatesConfigPanel panel = FBMain.getStatePanel();
		JTable table = FBTestSupport.components(panel, JTable.class).get(0);
		TableModel model = table.getModel();
		JFormattedTextField gain = gainField(panel);

		assertEquals(4, table.getRowCount());
		// Table row r is state r+1 in the PV names: row 1 holds XANG, and its setpoint is saved as
		// S2DES below. Row 3's used flag is saved as S4USED.
		assertEquals("XANG", table.getValueAt(1, 1));
		assertEquals(Boolean.TRUE, table.getValueAt(1, 0));
		double[] xang = { 0, -0.5, -0.4, 0.4, 0.5 };
		// Columns 2 to 6 hold the five numbers of the row, in the order of xang.
		for (int i = 0; i < xang.length; i++)
			assertEquals(xang[i], ((Double) table.getValueAt(1, i + 2)).doubleValue(), 1e-9);
		assertEquals("YANG", table.getValueAt(3, 1));
		assertEquals("0.25", gain.getText());
		assertFalse(panel.hasConfigChanged());

		// Edits go to the model directly, not through a cell editor, and still mark the panel
		// changed.
		model.setValueAt(Double.valueOf(0.05), 1, 2);
		model.setValueAt(Boolean.FALSE, 3, 0);
		gain.setText("0.5");
		assertTrue(panel.hasConfigChanged());

		panel.saveChangesToIOC();
		assertEquals(0.05, FBTestSupport.getDbl(P + "S2DES"), 1e-9);
		assertEquals(0, FBTestSupport.getDbl(P + "S4USED"), 0);
		assertEquals(0.5, FBTestSupport.getDbl(P + "PGAIN"), 1e-9);

		gain.setValue(Double.valueOf(1250));
		panel.saveChangesToIOC();
		assertEquals(1250, FBTestSupport.getDbl(P + "PGAIN"), 1e-9);
		gain.setText("");
		// The answerer must be waiting before the save, which raises the error dialog on this
		// thread.
		DialogAnswer error = new DialogAnswer("OK");
		panel.saveChangesToIOC();
		assertTrue(error.await().contains("proportional gain value is invalid"));
		// The refused save leaves the 1250 from the save before.
		assertEquals(1250, FBTestSupport.getDbl(P + "PGAIN"), 1e-9);
	}

	/** The first shown number field of the panel: the proportional gain. */
	private static JFormattedTextField gainField(Container c) {
		// Depth first in component order: a child is checked before its own children, and one
		// child's whole subtree before the next child. isVisible looks only at the component's own
		// flag, not its parents'.
		for (Component child : c.getComponents()) {
			if (child instanceof JFormattedTextField && child.isVisible())
				return (JFormattedTextField) child;
			if (child instanceof Container) {
				JFormattedTextField f = gainField((Container) child);
				if (f != null)
					return f;
			}
		}
		// null when no visible number field is found under c.
		return null;
	}
}
