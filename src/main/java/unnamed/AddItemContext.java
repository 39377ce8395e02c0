/*
 * Adapts the panel held by an AddItemListener2 into a ButtonPane that returns that panel's own
 * list model and table on each call.
 */
package unnamed;

import javax.swing.JTable;

class AddItemContext implements ButtonPane {

    final AddItemListener2 owner;

    AddItemContext(AddItemListener2 aOwner) {
        owner = aOwner;
    }

    @Override
    public ButtonListProvider getProvider() {
        return owner.panel.model;
    }

    @Override
    public JTable getTable() {
        return owner.panel.table;
    }
}
