/*
 * Callback told that a change happened, with a flag saying whether the view was deleted.
 */
package unnamed;

public interface ChangeListener3 {

    void onChanged(boolean isViewDeleted);
}
