/*
 * Points moveRow at the panel's own table and items, looked up through the up listener's panel on
 * each getter call.
 */
package unnamed;

import javax.swing.JTable;

class MoveUpTableRef implements TableHolder2 {

    final MoveUpListener6 upListener;

    MoveUpTableRef(MoveUpListener6 upListener) {
        this.upListener = upListener;
    }

    @Override
    public ItemSource5 getSource() {
        return upListener.panel.items;
    }

    @Override
    public JTable getTable() {
        return upListener.panel.table;
    }

}
