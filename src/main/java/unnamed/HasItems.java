/*
 * Marks a type that exposes its contents as a raw ArrayList.
 */
package unnamed;

import java.util.ArrayList;

public interface HasItems {

    public ArrayList getItems();
}
