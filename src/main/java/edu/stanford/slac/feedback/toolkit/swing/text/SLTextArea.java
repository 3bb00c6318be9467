/*
 * Text area that wraps at word boundaries and selects all its text whenever it gains focus, unless
 * that is turned off. It takes focus only while editable. The constructors that take a length keep
 * the text in an SLLimitedTextDocument capped at that many characters.
 */
package edu.stanford.slac.feedback.toolkit.swing.text;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class SLTextArea extends JTextArea {
	private boolean selectUponFocus = true;

public SLTextArea() {
	super();
	setup();
}

public SLTextArea(int rows, int columns) {
	super(rows,columns);
	setup();
}

public SLTextArea(int length, int rows, int columns) {
	this(null,length,rows,columns);
}

public SLTextArea(String text, int length, int rows, int columns) {
	super(new SLLimitedTextDocument(length),text,rows,columns);
	setup();
}

private void setup () {
	super.setLineWrap(true);
	super.setWrapStyleWord(true);
	setupListeners();
}

/**
 * Non-editable areas refuse focus, so focus traversal skips them and the select-all in focusGain
 * never runs on them.
 */
public boolean isFocusable() {
	if (isEditable())
		return true;
	else
		return false;
}

private void setupListeners() {
	addFocusListener(new FocusAdapter() {
		public void focusGained(FocusEvent focusEvent) {
			focusGain();
		}
		public void focusLost(FocusEvent focusEvent) {
			;
		}
	});
}

protected void focusGain() {
	if (selectUponFocus)
		selectAll();
}

public void setSelectUponFocus(boolean select) {
	selectUponFocus = select;
}

/**
 * With a null background Swing paints the parent's background, so a read-only area blends with its
 * container while an editable one takes the look and feel's text area colour.
 */
public void setEditable(boolean state) {
	super.setEditable(state);
	if (state) {
		setBackground(UIManager.getColor("TextArea.background"));
	} else {
		setBackground(null);
	}
}
}
