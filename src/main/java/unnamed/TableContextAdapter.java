package unnamed;

import javax.swing.JTable;

class TableContextAdapter implements TableHolder {

    final AddButtonListener owner;

    TableContextAdapter(AddButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public HasItems getActionHandler() {

        // Both accessors go through owner.parent.vatRateHolder, so that chain must be set before
        // either is called.
        return owner.parent.vatRateHolder.items;
    }

    @Override
    public JTable getTable() {

        return owner.parent.vatRateHolder.productHolder;
    }
}
