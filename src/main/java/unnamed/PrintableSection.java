/*
 * Counted list with a name per index; it also acts as listener, filter holder and condition
 * editor, and can be detached.
 */
package unnamed;

public interface PrintableSection extends LongArrayListener, FilterHolder, ConditionEditable {
    int getCount();

    String getNameAt(int index) throws CodeGroupException;

    void detach();
}
