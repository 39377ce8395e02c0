/*
 * Callbacks telling a listener that a sender of type T changed or was removed.
 */
package unnamed;

public interface ChangeListener2<T> {
    void onChange(T sender);
    void onRemove(T sender);
}
