package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of items.
 */
class ItemListHolder {
    /**
     * The constructor replaces the default list with the given one and does not copy it.
     */
    List items = new ArrayList();


    ItemListHolder(final List items0) {
        items = items0;
    }


}
