package unnamed;

import javax.swing.JTable;

/**
 * Exposes the VAT rate holder's items and table, reached through the owner's owner.
 */
class TableAccessor2 implements TableHolder {

    final ButtonActionListener2 owner;

    TableAccessor2(ButtonActionListener2 owner) {
        this.owner = owner;
    }

    @Override
    public HasItems getActionHandler() {
        return owner.owner.vatRateHolder.items;
    }

    @Override
    public JTable getTable() {
        return owner.owner.vatRateHolder.table;
    }
}
