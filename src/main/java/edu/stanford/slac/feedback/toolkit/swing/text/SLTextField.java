/*
 * Text field that selects its whole text when it gains focus, unless that is turned off, and
 * accepts focus only while editable. Each setEditable call recolours it from four static colours
 * shared by every instance. Constructors with a length cap the text at that many characters
 * through SLLimitedTextDocument, and the column count defaults to that length.
 */
package edu.stanford.slac.feedback.toolkit.swing.text;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public class SLTextField extends JTextField {
	/**
	 * These four colours are shared by all fields. The static setters change them, but a field
	 * picks up new values only on its next setEditable call.
	 */
	private static Color colorBGEditable = Color.white;
	private static Color colorBGNonEditable = Color.lightGray;
	private static Color colorFGEditable = Color.black;
	private static Color colorFGNonEditable = Color.gray;
	
	private boolean selectUponFocus = true;

/**
 * Uses the default document, so this field has no character limit.
 */
public SLTextField() {
	super();
	setupListeners();
}

public SLTextField(int length) {
	this(length,length);
}

public SLTextField(int length, int columns) {
	this(null,length,columns);
}

public SLTextField(String text, int length) {
	this(text,length,length);
}

public SLTextField(String text, int length, int columns) {
	super(new SLLimitedTextDocument(length),text,columns);
	setupListeners();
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
 * Read-only fields refuse focus, so focusGain never selects text in them.
 */
public boolean isFocusable() {
	if (isEditable())
		return true;
	else
		return false;
}

/**
 * The JTextComponent constructor calls this too, so a new field starts with the editable colours.
 */
public void setEditable(boolean state) {
	super.setEditable(state);
	if (state) {
		setForeground(colorFGEditable);
		setBackground(colorBGEditable);
	} else {
		setForeground(colorFGNonEditable);
		setBackground(colorBGNonEditable);
	}
}

public static void setForegroundEditableColor(Color color) {
	colorFGEditable = color;
}

public static void setForegroundNonEditableColor(Color color) {
	colorFGNonEditable = color;
}

public static void setBackgroundEditableColor(Color color) {
	colorBGEditable = color;
}

public static void setBackgroundNonEditableColor(Color color) {
	colorBGNonEditable = color;
}
}
