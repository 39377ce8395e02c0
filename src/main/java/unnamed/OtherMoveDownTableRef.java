/*
 * Exposes the owner editor's table and its firstSource list, reached through the listener's panel
 * and that panel's owner, as a TableHolder2 for moveSelectedRows.
 */
package unnamed;

import javax.swing.JTable;

class OtherMoveDownTableRef implements TableHolder2 {

    final OtherMoveDownListener otherDownListener;

    OtherMoveDownTableRef(OtherMoveDownListener otherDownListener) {
        this.otherDownListener = otherDownListener;
    }

    @Override
    public ItemSource5 getSource() {
        return otherDownListener.panel.owner.firstSource;
    }

    @Override
    public JTable getTable() {
        return otherDownListener.panel.owner.table;
    }
}
