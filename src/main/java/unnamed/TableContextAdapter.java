/*
 * Exposes the owner's configured table and source model, looking both up in its config on each
 * call.
 */
package unnamed;

import javax.swing.JTable;

class TableContextAdapter implements TableHolder {

    final ColumnsAddButtonListener owner;

    TableContextAdapter(ColumnsAddButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public HasItems getActionHandler() {

        return owner.config.sourceModel;
    }

    @Override
    public JTable getTable() {

        return owner.config.table;
    }
}
