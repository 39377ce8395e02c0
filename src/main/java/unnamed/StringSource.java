package unnamed;

/**
 * Provides indexed access to string values.
 */
public interface StringSource {

    /** Returns the number of available values. */
    int count();

    /** Returns the value at the given position. */
    String getValue( int pos );

}
