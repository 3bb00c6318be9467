package edu.stanford.slac.feedback.toolkit.swing;

import java.awt.event.InputEvent;
import java.util.StringTokenizer;

import javax.swing.KeyStroke;

/**
 * This class will contain miscellaneous String functions
 *
 */
public class SLStringUtils {
    public static final String ALT = "Alt";
    public static final String CTRL = "Ctrl";
    public static final String SHIFT = "Shift";
    public static final int UNDEFINED = -1;
    
    /**
     * Private because all methods are static
     */
    private SLStringUtils() {
    }
    
    /**
     * Return KeyStroke from accelerator String
     * @param theString The string
     * @return a KeyStroke object
     */
    public static KeyStroke getAccelerator(String theString) {
        int modifier = 0;
        int keyCode = 0;
        KeyStroke accelerator = null;
        int totalTokens;
        // Input is upper-cased and split on whitespace: every token but the last is a modifier
        // name, the last is the key, so "ctrl shift s" gives CTRL_MASK + SHIFT_MASK with key S.
        StringTokenizer tokenString=new StringTokenizer(theString.toUpperCase());
        totalTokens = tokenString.countTokens();
        
        if(totalTokens > 1) {
            // Starts at 1 so it consumes exactly totalTokens - 1 tokens and leaves the last one
            // for the key. A repeated modifier counts once; a word that is no modifier leaves the
            // accelerator undefined.
            for(int index = 1; index < totalTokens; index++) {
                int mask = getModifier(tokenString.nextToken());
                if(mask == UNDEFINED) {
                    return null;
                }
                modifier |= mask;
            }
        }

        // An empty string (no token left) or an unparsable key name throws here; both leave
        // keyCode at 0, so null is returned.
        try {
            keyCode = KeyStroke.getKeyStroke(tokenString.nextToken()).getKeyCode();    
        } catch (Exception ex) {
            //Just want to hide the exception
        }

        //0 is undefined key in KeyEvent
        if(keyCode > 0) {
            accelerator = KeyStroke.getKeyStroke(keyCode, modifier);            
        }
        // Null when no key code could be found or a modifier is unknown; callers must accept a
        // null KeyStroke.
        return accelerator;
    }
    
    /**
     * Return the modifier mask based on string
     * @param theString
     * @return int
     */
    public static int getModifier(String theString) {
        // Matching ignores case, so "ALT", "alt" and "Alt" all give ALT_MASK; any other word gives
        // UNDEFINED (-1).
        int modifier = 0;
        if(ALT.equalsIgnoreCase(theString)) {
            modifier = InputEvent.ALT_MASK;
        } else if(CTRL.equalsIgnoreCase(theString)) {
            modifier = InputEvent.CTRL_MASK;
        } else if(SHIFT.equalsIgnoreCase(theString)) {
            modifier = InputEvent.SHIFT_MASK;
        } else {
            modifier = UNDEFINED;
        }
        return modifier;
    }
    
    /**
     * Return the last token in a string
     * @param theString
     * @return String the last token
     */
    public static String getLastToken(String theString) {
    	return SLStringUtils.getLastToken(theString," ");
    }
    
    /**
     * Return the last token in a string
     * @param theString
     * @return String the last token
     */
    public static String getLastToken(String theString, String delim) {
        // The second argument is a set of delimiter characters, not a substring: "a,b;c" with ",;"
        // gives "c".
        String lastToken = "";
        int totalTokens;
        StringTokenizer tokenString=new StringTokenizer(theString,delim);
        totalTokens = tokenString.countTokens();
        if(totalTokens > 1) {
            // Skips all tokens but the last.
            for(int index = 1; index < totalTokens; index++) {
                tokenString.nextToken();
            }
        }
        
        // Throws NoSuchElementException when the string is empty or holds only delimiters.
        lastToken = tokenString.nextToken();
        
        return lastToken;
    }
    
    /**
     * Let's see if it's an integer
     * @param toCheck
     * @return true if the string can be represent by an integer
     */
    public static boolean isInteger(String toCheck) {
        // Digits only, so "-5", "+5" and "1.0" are false and "" is false. Length is not checked,
        // so a true result may still be too large for an int.
        boolean isInteger = true;
        char[] integerTest = null;
        
        integerTest = toCheck.toCharArray();
        if((integerTest != null) && (integerTest.length > 0)) {
            for(int index = 0; index < integerTest.length; index++) {
                if(!Character.isDigit(integerTest[index])) {
                    isInteger = false;
                    break;
                }
            }    
        } else {
            isInteger = false;
        }
        
        return isInteger;
    }
    
    /**
     * Locate the character specified
     * @param source
     * @param search
     * @return -1 if the char can't be found else, index where it can be found
     */
    public static int locateChar(String source, char search) {
        // Convert the string to char array
        char[] sourceChar = source.toCharArray();
        
        for(int index = 0; index < sourceChar.length; index++) {
            // If we find the search char...
            if(sourceChar[index] == search) {
                // Return the index
                return index;
            } // end if
        } // end for
        
        // If we are here, we didn't find the search char. Return -1 . 
        return -1;
    }
    
    /**
     * Check the greatest number of sequential occurrences
     * @param source
     * @param theChar
     * @return integer of the number of sequential occurrences
     */
    public static int largestSequentialOccurrences (String source, char theChar) {
        // Convert the string to char array
        char[] sourceChar = source.toCharArray();
        // Length of the current run of theChar; it resets to zero on any other character.
        int totalOccurrences = 0;
        int largestSequentialOccurance = 0;
        
        // Loop through the entire character array ...
        for(int index = 0; index < sourceChar.length; index++) {
            // If we find the char we are searching for...
            if(sourceChar[index] == theChar) {
                // Increment the occurrence variable
                totalOccurrences += 1;
            // If we don't find our char    
            } else {
                // Check if the totalOccurrences are greater than largest sequential...
                if(totalOccurrences > largestSequentialOccurance) {
                    // Make totalOccurrences the largestSequentialOccurance
                    largestSequentialOccurance = totalOccurrences;
                } // end if
                // The char wasn't found, so the sequence stopped.  set totaloccurrences to zero
                totalOccurrences = 0;
            }
        }
        // Check again to see if the totalOccurrences are greater than largest sequential...
        if(totalOccurrences > largestSequentialOccurance) {
            // Make totalOccurrences the largestSequentialOccurance
            largestSequentialOccurance = totalOccurrences;
        } // end if
        
        // For "aabaaa" and 'a' the runs are 2 and 3, so 3. The check after the loop is what counts
        // a run that reaches the end of the string.
        return largestSequentialOccurance;
    }
    
    /**
     * Find the total number of occurrences of a particular char in a string
     * @param source
     * @param theValue
     * @return Integer representation of the total occurrences
     */
    public static int totalOccurrences(String source, char theValue) {
        // Convert the string to char array
         char[] sourceChar = source.toCharArray();
         int totalOccurrences = 0;
         
         // Loop through the entire character array ...
         for(int index = 0; index < sourceChar.length; index++) {
             // If we find the char we are searching for...
             if(sourceChar[index] == theValue) {
                 // Increment the occurrence variable
                 totalOccurrences += 1;
             } // end if
            
         } // end for

        return totalOccurrences;
    }
    
    /**
     * Convert an array of Strings to one String
     * @param theArray
     * @return a String of all the Strings in the Array
     */
    public static String stringArrayToString(String[] theArray) {
    	// Joins with no separator: {"a","b"} gives "ab".
    	return stringArrayToString(theArray,"");
    }
    
    /**
     * Convert an array of Strings to one String, inserting token between each pair of Strings
     * @param theArray
     * @param token
     * @return the joined String, empty if the array is null or empty
     */
    public static String stringArrayToString(String[] theArray, String token) {
    	String newString = "";
    	int index = 0;
    	// A null separator is treated as empty, so joining never fails on it.
    	if (token == null) {
    		token = "";
    	}
    	
    	if ((theArray != null) && (theArray.length > 0)) {
    		// Stops before the last element so the separator only goes between elements:
    		// {"a","b","c"} with "," gives "a,b,c". A null element is appended as "null".
    		for(;index < theArray.length-1; index++) {
        		newString = newString+theArray[index]+token;
        	}
        	// index is length - 1 here, the last element.
        	newString = newString+theArray[index];
    	}

    	return newString;
    }
}
