/*
 * Told of each new selection, with the chosen Receipt14.
 */
package unnamed;

public interface SelectionListener2 {

    void onSelected(Receipt14 selection);
}
