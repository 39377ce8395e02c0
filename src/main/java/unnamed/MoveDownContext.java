/*
 * Adapts a MoveDownListener4 into a ButtonPane that returns its panel's own list model and table,
 * for reordering within that panel.
 */
package unnamed;

import javax.swing.JTable;

class MoveDownContext implements ButtonPane {

    final MoveDownListener4 owner;

    MoveDownContext(MoveDownListener4 aOwner) {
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
