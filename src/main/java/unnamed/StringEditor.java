package unnamed;

/**
 * Exposes editable string content backed by a source with index-based access.
 */
public interface StringEditor {

    /** Returns the underlying value source. */
    StringSource getSource();

    /** Updates the selected index. */
    void setIndex( int idx );

    /** Replaces the current text with the provided value. */
    void setText( String text );

    /** Returns the current text value. */
    String getText();

}
