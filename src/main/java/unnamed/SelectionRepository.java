/*
 * Declares storage for selection items: listing and removing them, fetching details, and reading
 * or storing settings maps.
 */
package unnamed;

import java.util.Map;

public interface SelectionRepository {

    SelectionItem2[] getItems();

    DataSource2 getDetails(SelectionItem2 item);

    Map getSettings(SelectionItem2 selectionItem2);

    void storeSettings(String name, Map params);

    void removeItem(SelectionItem2 item);
}
