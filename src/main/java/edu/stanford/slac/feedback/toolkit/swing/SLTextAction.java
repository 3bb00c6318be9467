package edu.stanford.slac.feedback.toolkit.swing;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.text.TextAction;

public class SLTextAction extends TextAction {
	
    private SLTextAction(String name) {
    	super(name);
    }
    /**
     * "SmallIcon", "MnemonicKey" and "AcceleratorKey" are the string values of Action.SMALL_ICON,
     * Action.MNEMONIC_KEY and Action.ACCELERATOR_KEY, so Swing buttons and menus pick them up.
     */
    public SLTextAction(String name, Icon small_icon, Icon large_icon, Icon large_over, Icon large_disa, String mnemonic, String accelerator, String tooltip) {
    	super(name);
    	putValue("SmallIcon", small_icon);
    	putValue("LargeIcon", large_icon);
    	putValue("LargeOverIcon", large_over);
    	putValue("LargeDisaIcon", large_disa);
    	putValue("Tooltip", tooltip);
    	// mnemonic must be non-null; an empty string skips the mnemonic.
    	if (!"".equals(mnemonic)) {
    		int key = KeyStroke.getKeyStroke(mnemonic.toUpperCase()).getKeyCode();
    		putValue("MnemonicKey", new Integer(key));
    	}
    	if (!("".equals(accelerator) || (accelerator == null))) {

            // getAccelerator may return null, which is stored as is.
            putValue("AcceleratorKey", SLStringUtils.getAccelerator(accelerator));
    	}
    }
    public void actionPerformed(ActionEvent e) {
    	
    }
}
