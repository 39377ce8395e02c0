/*
 * Wraps a string array as a StringSource, reading any position outside 0 to count minus 1 as an
 * empty string.
 */
package unnamed;

/**
 * Simple array-backed implementation of StringSource.
 */
public class StringArray implements StringSource {

    private String [] values = new String [ 0 ];

    @Override
    public int count() {
        return values.length;
    }

    @Override
    public String getValue( int pos ) {
        if ( pos >= 0 && pos < values.length )
            return values [ pos ];
        return "";
    }

    public StringArray() {
    }

    public StringArray( String [] values ) {
        // Stores the given array reference, not a copy.
        this.values = values;
    }

}
