/*
 * Gives moveRow the panel's own table and item source, looked up through the listener's panel on
 * every getter call instead of being stored.
 */
package unnamed;

import javax.swing.JTable;

class MoveDownTableRef implements TableHolder2 {

    final MoveDownListener6 downListener;

    MoveDownTableRef(MoveDownListener6 downListener) {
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
