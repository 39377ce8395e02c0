/*
 * Callback interface for a database controller's document provider being opened, closed or
 * changed.
 */
package unnamed;

public interface DbControllerListener {
    void onOpened(DocumentProvider provider);
    void onClosed(DocumentProvider provider);
    void onChanged(DocumentProvider provider);
}
