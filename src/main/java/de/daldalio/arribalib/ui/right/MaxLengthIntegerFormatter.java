package de.daldalio.arribalib.ui.right;

import java.text.ParseException;

/**
 * Format class that allows to limit the maximum length of the text
 * entered into JFormattedTextField by end-users. Only digits are
 * kept; all other characters of the entered text are removed before
 * the length is checked. 
 */
public class MaxLengthIntegerFormatter extends MaxLengthFormatter {
    private static final long serialVersionUID = 1L;

    
    public MaxLengthIntegerFormatter(final int maxLength) {
        super(maxLength);
    }
    

    @Override
    public Object stringToValue(final String string) throws ParseException {
    	StringBuilder sb = new StringBuilder(getMaxLength()); 
    	
    	// Non-digits are dropped before the length check, e.g. "12-34 5" becomes "12345" and
    	// counts as 5. Character.isDigit also accepts non-ASCII digits.
    	for (char c : string.toCharArray()) {
    		if (Character.isDigit(c)) {
				sb.append(c);
    		}
    	}
        
        return super.stringToValue(sb.toString());
    }
}
