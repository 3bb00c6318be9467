/*
 * Builds a Swing text action from its constructor arguments, storing the icons, tooltip, mnemonic
 * and accelerator as action values; the icon and tooltip keys come from SLAction, and
 * actionPerformed does nothing.
 */
package edu.stanford.slac.feedback.toolkit.swing;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.text.TextAction;

public class SLTextAction extends TextAction {
	
    private SLTextAction(String name) {
    	super(name);
    }
    public SLTextAction(String name, Icon small_icon, Icon large_icon, Icon large_over, Icon large_disa, String mnemonic, String accelerator, String tooltip) {
    	super(name);
    	putValue(SMALL_ICON, small_icon);
    	putValue(SLAction.LARGE_ICON, large_icon);
    	putValue(SLAction.LARGE_OVER_ICON, large_over);
    	putValue(SLAction.LARGE_DISA_ICON, large_disa);
    	putValue(SLAction.TOOLTIP, tooltip);
    	// An empty mnemonic stores no key. Otherwise the text is upper-cased and parsed by
    	// KeyStroke.getKeyStroke, and its key code is stored, so "f" is read as "F".
    	if (!"".equals(mnemonic)) {
    		int key = KeyStroke.getKeyStroke(mnemonic.toUpperCase()).getKeyCode();
    		putValue(MNEMONIC_KEY, new Integer(key));
    	}
    	// Null or empty text sets no accelerator. Otherwise SLStringUtils.getAccelerator parses
    	// it, and the null it returns for an unknown modifier or key is stored as is.
    	if (!("".equals(accelerator) || (accelerator == null))) {

            putValue(ACCELERATOR_KEY, SLStringUtils.getAccelerator(accelerator));
    	}
    }
    public void actionPerformed(ActionEvent e) {
    	
    }
}
