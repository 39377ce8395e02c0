package unnamed;

import javax.swing.JTable;

/**
 * Exposes the column editor's chosen columns and their table, the side the remove button takes
 * rows from.
 */
class RemoveButtonCallback implements TableHolder {

    final ButtonActionListener2 owner;

    RemoveButtonCallback(ButtonActionListener2 owner) {
        this.owner = owner;
    }

    @Override
    public HasItems getActionHandler() {
        return owner.owner.columnProvider;
    }

    @Override
    public JTable getTable() {
        return owner.owner.table;
    }
}
