package unnamed;

import javax.swing.JTable;

/**
 * Exposes the column editor's available columns and their table.
 */
class TableAccessor2 implements TableHolder {

    final ButtonActionListener2 owner;

    TableAccessor2(ButtonActionListener2 owner) {
        this.owner = owner;
    }

    @Override
    public HasItems getActionHandler() {
        return owner.window.sourceModel;
    }

    @Override
    public JTable getTable() {
        return owner.window.table;
    }
}
