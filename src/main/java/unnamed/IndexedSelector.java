package unnamed;

/**
 * Provides access to a value source together with its currently selected index.
 */
public interface IndexedSelector {

    /** Returns the underlying value source. */
    StringSource getSource();

    /** Returns the currently selected index. */
    int getIndex();

    /** Updates the selected index. */
    void setIndex( int idx );

}
