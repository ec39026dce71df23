package de.daldalio.arribalib.ui.right;

import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

/**
 * Format class that allows to limit the maximum length of the text
 * entered into JFormattedTextField by end-users. 
 */
public class MaxLengthFormatter extends DefaultFormatter {
    private static final long serialVersionUID = 1L;

    private final int maxLength;
    
    
    public MaxLengthFormatter(final int maxLength) {
        super();
        this.maxLength = maxLength;
    }
    

    @Override
    public Object stringToValue(final String string) throws ParseException {
        // Length is counted in chars. A longer string is rejected with the error offset set to its
        // length, so the field does not commit it.
        if (string.length() > maxLength) {
            throw new ParseException("string too long", string.length());
        }

        return super.stringToValue(string);
    }
    

    public int getMaxLength() {
        return maxLength;
    }
}
