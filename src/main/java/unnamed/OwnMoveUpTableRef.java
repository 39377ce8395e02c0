/*
 * Returns the panel's own table and item source, read through the other-up listener's panel, as
 * the panel-side holder for moveSelectedRows.
 */
package unnamed;

import javax.swing.JTable;

class OwnMoveUpTableRef implements TableHolder2 {

    final OtherMoveUpListener otherUpListener;

    OwnMoveUpTableRef(OtherMoveUpListener otherUpListener) {
        this.otherUpListener = otherUpListener;
    }

    @Override
    public ItemSource5 getSource() {
        return otherUpListener.panel.items;
    }

    @Override
    public JTable getTable() {
        return otherUpListener.panel.table;
    }

}
