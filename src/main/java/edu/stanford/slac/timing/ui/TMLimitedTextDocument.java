package edu.stanford.slac.timing.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Sets a limit on the number of characters that can be entered in
 * a text field.
 */
public class TMLimitedTextDocument extends PlainDocument
{
    private int maxCharacters = 0;

    private TMLimitedTextDocument() {}  // Disallow empty constructor.

    public TMLimitedTextDocument(int maxCharacters)
    {
        this.maxCharacters = maxCharacters;
    }

    public void insertString(int offs, String str, AttributeSet a)
        throws BadLocationException
    {
        // An insertion that would push the length past maxCharacters is dropped whole, not
        // truncated. Example: with limit 5 and 3 characters present, pasting 3 more inserts
        // nothing. A null string is ignored.
        if ((str != null) && (getLength() + str.length() <= maxCharacters))
            super.insertString(offs, str, a);
    }

}
