/*
 * Exposes a raw list created on first access, so getItems never returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ListHolder2 {

    protected List items;

    public List getItems() {
        if (items == null) {
            items = new ArrayList();
        }
        return items;
    }

}
