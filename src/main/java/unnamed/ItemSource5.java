/*
 * Supplies the raw ArrayList of rows that the item tables display.
 */
package unnamed;

import java.util.ArrayList;

interface ItemSource5 {

    ArrayList getItems();

}
