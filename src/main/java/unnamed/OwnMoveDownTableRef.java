/*
 * Returns the panel's own table and item source, read through the down listener's panel, as the
 * panel-side holder for moveSelectedRows.
 */
package unnamed;

import javax.swing.JTable;

class OwnMoveDownTableRef implements TableHolder2 {

    final OtherMoveDownListener downListener;

    OwnMoveDownTableRef(OtherMoveDownListener downListener) {
        this.downListener = downListener;
    }

    @Override
    public ItemSource5 getSource() {
        return downListener.panel.items;
    }

    @Override
    public JTable getTable() {
        return downListener.panel.table;
    }
}
