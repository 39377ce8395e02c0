/*
 * Supplies a raw ArrayList of items; ApplicationState returns it from getOperators.
 */
package unnamed;

import java.util.ArrayList;

public interface ItemListSource {

	ArrayList getItems();
}
