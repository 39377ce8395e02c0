/*
 * Live result view over a selection list's items; every method walks the items anew on each call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class SelectionResult implements LineItemList2 {
    final AbstractSelectionList owner;

    SelectionResult(AbstractSelectionList owner) {
        this.owner = owner;
    }

    @Override
    public List getItems() {
        // Keys of included rows, in items order.
        List selection = new ArrayList();

        for (Object o : owner.items) {
            SelectionItem item = (SelectionItem) o;
            if (item.included) {
                selection.add(item.key);
            }
        }

        return selection;
    }

    @Override
    public boolean isValid() {
        // True only when every row is included; an empty list is valid, and a single excluded row
        // makes it false.
        for (Object o : owner.items) {
            SelectionItem item = (SelectionItem) o;
            if (!item.included) {
                return false;
            }
        }

        return true;
    }

    @Override
    public List getExtras() {
        // Labels of included rows in the same order as getItems, so the two lists pair up by
        // index.
        List selection = new ArrayList();

        for (Object o : owner.items) {
            SelectionItem item = (SelectionItem) o;
            if (item.included) {
                selection.add(item.label);
            }
        }

        return selection;
    }
}
