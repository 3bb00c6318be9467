package edu.stanford.slac.timing.ui;

import java.awt.event.InputEvent;
import java.util.StringTokenizer;

import javax.swing.KeyStroke;

/**
 * Static helpers for parsing accelerator strings and for simple character and token counting.
 */
public class TMStringUtils
{
    public static final String ALT = "Alt";
    public static final String CTRL = "Ctrl";
    public static final String SHIFT = "Shift";
    public static final int UNDEFINED = -1;


    private TMStringUtils() {}  // Force this to be a static class.


    /**
     * Get shortcut accelerator from string - e.g., "Alt Ctrl F3".
     * @return A non-null return value indicates an accelerator is defined.
     */
    public static KeyStroke getAccelerator(String acceleratorString)
    {
        int modifier = 0;
        int keyCode = 0;
        KeyStroke accelerator = null;

        // Create a tokenizer to isolate the whitespace-separated parts.
        // Use upper case so characters are independent of user's case settings.
        StringTokenizer tokenString = new StringTokenizer(acceleratorString.toUpperCase());
        int totalTokens = tokenString.countTokens();

        // All tokens before the last one are modifiers. A repeated modifier counts once; a word
        // that is no modifier leaves the accelerator undefined.
        if (totalTokens > 1)
        {
            for (int i=1; i < totalTokens; i++)
            {
                int mask = getModifier(tokenString.nextToken());
                if (mask == UNDEFINED)
                    return(null);
                modifier |= mask;
            }  // end for
        }  // if (totalTokens > 1)

        // The last token is the key.
        try {
            // getKeyStroke may return null for an unknown key, or the
            // tokenizer may have no token left.
            keyCode = KeyStroke.getKeyStroke(tokenString.nextToken()).getKeyCode();
        } catch (Exception e) {}

        // keyCode stays 0 when the key token cannot be parsed or is missing, so null is returned.
        if (keyCode > 0)
        {
            accelerator = KeyStroke.getKeyStroke(keyCode, modifier);
        }

        return(accelerator);
    }

    /**
     * Gets modifier, or returns UNDEFINED.
     */
    public static int getModifier(String sourceString)
    {
        // Matching ignores case, so the upper-cased tokens from getAccelerator still match "Alt",
        // "Ctrl" and "Shift".
        if (ALT.equalsIgnoreCase(sourceString))
        {
            return(InputEvent.ALT_MASK);
        }
        else if (CTRL.equalsIgnoreCase(sourceString))
        {
            return(InputEvent.CTRL_MASK);
        }
        else if (SHIFT.equalsIgnoreCase(sourceString))
        {
            return(InputEvent.SHIFT_MASK);
        }
        else
        {
            return(UNDEFINED);
        }
    }

    /**
     * Gets the last token if a string, token delimiter = space.
     */
    public static String getLastToken(String sourceString)
    {
        return(getLastToken(sourceString, " "));
    }

    /**
     * Gets the last token if a string, given token delimiter.
     */
    public static String getLastToken(String sourceString, String delim)
    {
        // Delim is a set of delimiter characters, not a substring. Example: "a b c" returns "c".
        String lastToken = "";

        // Create a tokenizer to isolate characters between specified delimiters.
        StringTokenizer tokenString = new StringTokenizer(sourceString, delim);
        int totalTokens = tokenString.countTokens();

        if (totalTokens > 1)
        {
            for (int i=1; i < totalTokens; i++)
            {
                tokenString.nextToken();
            }
        }  // if (totalTokens > 1)

        // The source must contain at least one token; otherwise nextToken throws
        // NoSuchElementException.
        lastToken = tokenString.nextToken();

        return(lastToken);
    }

    /** Returns true if string passed is indeed an integer. */
    public static boolean isInteger(String value)
    {
        // Accepts only digit characters: an empty string, a sign or a decimal point makes the
        // result false. There is no limit on the number of digits. value must be non-null.
        boolean isInteger = true;
        char integerTest[] = null;

        integerTest = value.toCharArray();

        if ((integerTest == null) || (integerTest.length <= 0))
        {
            isInteger = false;
        }
        else
        {
            // Examine each character to make certain it is a digit.
            for (int i=0; i < integerTest.length; i++)
            {
                if (!Character.isDigit(integerTest[i]))
                {
                    isInteger = false;
                    break;
                }  // end if
            }  // end for
        }  // end if

        return(isInteger);
    }  // end isInteger();

    /**
     * Return the index of the first occurrence of a character in a string.
     * @param source String to search.
     * @param searchChar Character to locate within the string.
     * @return int Index of the character, or -1 if not found.
     */
    public static int locateChar(String source, char searchChar)
    {
        char[] sourceChar = source.toCharArray();

        for (int i=0; i < sourceChar.length; i++)
        {
            if (sourceChar[i] == searchChar)
                return(i);
        }

        // -1 means the character does not occur; an empty source also gives -1.
        return(-1);
    }

    /**
     * Return the length of the longest run of consecutive occurrences
     * of a character in a string.  For example, in A111AA1AAA1122 the
     * result for character '1' is 3, and the result for character 'A'
     * is 3.
     * If a character does not appear in the source string, the result
     * is 0.
     * @param source String to search.
     * @param searchChar Character to locate within the string.
     * @return int Length of the longest run of the character.
     */
    public static int largestSequentialOccurrences(String source, char searchChar)
    {
        char[] sourceChar = source.toCharArray();
        int largestSequence = 0;
        int currentSequence = 0;

        for (int i=0; i < sourceChar.length; i++)
        {
            if (sourceChar[i] == searchChar)
            {
                currentSequence++;
            }
            else
            {
                if (currentSequence > largestSequence)
                    largestSequence = currentSequence;

                currentSequence = 0;
            }
        }

        // Covers a run that reaches the end of the string, e.g. '1' in "A11" gives 2.
        if (currentSequence > largestSequence)
            largestSequence = currentSequence;

        return(largestSequence);
    }

    /**
     * Return the number of times a character appears in a string.
     * @param source String to search.
     * @param searchChar Character to locate within the string.
     * @return int Number of times a character appears in a string.
     * If a character does not appear in the source string, the result
     * is 0.
     */
    public static int totalOccurrences(String source, char searchChar)
    {
        char[] sourceChar = source.toCharArray();
        int totalOccurrences = 0;

        for (int i=0; i < sourceChar.length; i++)
        {
            if (sourceChar[i] == searchChar)
                totalOccurrences++;
        }

        return(totalOccurrences);
    }

    public static String stringArrayToString(String[] stringArray)
    {
        // Joins the elements with no separator between them.
        return(stringArrayToString(stringArray, ""));
    }

    public static String stringArrayToString(String[] stringArray,
                                             String token)
    {
        String newString = "";
        int i = 0;

        if (token == null)
            token = "";

        if ((stringArray != null) && (stringArray.length > 0))
        {
            // The separator goes between elements only, e.g. {"a","b","c"} with "," gives "a,b,c".
            // A null or empty array gives "", and a null element appears as "null".
            for (; i < (stringArray.length - 1); i++)
            {
                newString += stringArray[i] + token;
            }

            newString += stringArray[i];
        }

        return(newString);
    }  // end stringArrayToString()

}
