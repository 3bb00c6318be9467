package edu.stanford.slac.feedback.toolkit.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
* Plain document that holds at most a fixed number of characters.
*/

public class SLLimitedTextDocument extends PlainDocument {
	private int maxCharacters = 0;
	
	private SLLimitedTextDocument() {
		super();
	}

	public SLLimitedTextDocument(int length) {
		super();
		maxCharacters = length;
	}
	/**
	* Inserts the text only if the document stays within the character limit.
	*/
	public void insertString (int offset, String string, AttributeSet attr) throws BadLocationException {
		// The whole insertion is rejected rather than cut short: with a limit of 5 and 3
		// characters present, pasting "abc" inserts nothing. A null string is also ignored.
		if ((string == null) || ((getLength()+string.length()) > maxCharacters)) {
			return;
		} else {
			super.insertString(offset,string,attr);
		}
	}
}
