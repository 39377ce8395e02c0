/*
 * Returns the owner editor's table and firstSource, reached through the up listener's panel, as a
 * holder for moveSelectedRows.
 */
package unnamed;

import javax.swing.JTable;

class OtherMoveUpTableRef implements TableHolder2 {

    final OtherMoveUpListener upListener;

    OtherMoveUpTableRef(OtherMoveUpListener upListener) {
        this.upListener = upListener;
    }

    @Override
    public ItemSource5 getSource() {
        return upListener.panel.owner.firstSource;
    }

    @Override
    public JTable getTable() {
        return upListener.panel.owner.table;
    }

}
