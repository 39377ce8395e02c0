/*
 * Adapts a RemoveButtonListener to TableSource2 through its panel field, returning the panel's
 * rowModel and table afresh on each call.
 */
package unnamed;

import javax.swing.JTable;

class ListTableAccessor
implements TableSource2 {
    final RemoveButtonListener owner;

    ListTableAccessor(RemoveButtonListener removeButtonListener) {
        this.owner = removeButtonListener;
    }

    @Override
    public RowListProvider getRowSource() {
        return this.owner.panel.rowModel;
    }

    @Override
    public JTable getTable() {
        return this.owner.panel.table;
    }
}
