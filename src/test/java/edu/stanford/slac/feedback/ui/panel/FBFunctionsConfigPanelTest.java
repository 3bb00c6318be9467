/*
 * Starts FB01 slot 1, opens tab 7, and checks that each of the three function combos is filled
 * from the IOC's list and preselected with the feedback's function. One combo is then changed,
 * saved, and all three PVs are read back. shown() packs a combo's selection and items into one
 * string, so each check is a single assertEquals.
 */
package edu.stanford.slac.feedback.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.stanford.slac.feedback.FBTestSupport;
import edu.stanford.slac.feedback.ui.FBMain;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Test;

/**
 * The Function tab fills the init, iterate and reconfigure combos from the IOC's lists,
 * shows the selected functions, and a changed one is written to its PV by a save.
 */
public class FBFunctionsConfigPanelTest {

	@Test
	public void choosesTheFunctionsOfTheFeedback() throws Exception {
		FBTestSupport.startIOC();
		FBTestSupport.startFBMain("FB01", "1", "1", "Injector Launch");
		FBMain.getFeedbackFrame().getBasicPanel().getTopTabbedPane().setSelectedIndex(7);

		List<JComboBox> combos = FBTestSupport.components(FBMain.getFuncPanel(), JComboBox.class);
		assertEquals("fbckTrInit [fbckTrInit, fbckLgInit, fbckGnInit, fbckNullInit]", shown(combos.get(0)));
		assertEquals("fbckTrIterate [fbckTrIterate, fbckLgIterate, fbckGnIterate, fbckNullIterate]",
				shown(combos.get(1)));
		assertEquals("fbckTrReconfig [fbckTrReconfig, fbckLgReconfig, fbckGnReconfig, fbckNullReconfig]",
				shown(combos.get(2)));
		assertFalse(FBMain.getFuncPanel().hasConfigChanged());

		// Only the iterate combo changes; init and reconfigure must keep their loaded values
		// through the save.
		combos.get(1).setSelectedItem("fbckNullIterate");
		assertTrue(FBMain.getFuncPanel().hasConfigChanged());
		FBMain.getFuncPanel().saveChangesToIOC();
		assertEquals("fbckNullIterate", FBTestSupport.getString("FBCK:FB01:TR01:ITERATEFUNC"));
		assertEquals("fbckTrInit", FBTestSupport.getString("FBCK:FB01:TR01:INITFUNC"));
		assertEquals("fbckTrReconfig", FBTestSupport.getString("FBCK:FB01:TR01:RECONFIGFUNC"));
	}

	/**
	 * The selected item, then all items.
	 */
	private static String shown(JComboBox combo) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < combo.getItemCount(); i++)
			items.add(combo.getItemAt(i));
		// Selection first, then the item list's toString, e.g. "fbckTrInit [fbckTrInit,
		// fbckLgInit, ...]".
		return combo.getSelectedItem() + " " + items;
	}
}
