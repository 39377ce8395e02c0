/*
 * A window handle that is told which index the user selected.
 */
package unnamed;

public interface SelectionListener extends WindowHandle {

    void onIndexSelected(int index);
}
