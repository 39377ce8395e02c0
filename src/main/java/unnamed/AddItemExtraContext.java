/*
 * Adapts an AddItemListener2 into a ButtonPane that goes through its panel's SafeButtonsEditor to
 * reach that editor's available provider and table.
 */
package unnamed;

import javax.swing.JTable;

class AddItemExtraContext implements ButtonPane {

    final AddItemListener2 owner;

    AddItemExtraContext(AddItemListener2 aOwner) {
        owner = aOwner;
    }

    @Override
    public ButtonListProvider getProvider() {
        return owner.panel.owner.availableProvider;
    }

    @Override
    public JTable getTable() {
        return owner.panel.owner.availableTable;
    }
}
