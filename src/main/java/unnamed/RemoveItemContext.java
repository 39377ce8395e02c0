/*
 * Adapts a RemoveItemListener2 into a ButtonPane that returns its panel's own list model and table
 * on each call.
 */
package unnamed;

import javax.swing.JTable;

class RemoveItemContext implements ButtonPane {

    final RemoveItemListener2 owner;

    RemoveItemContext(RemoveItemListener2 aOwner) {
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
