/*
 * Gives moveSelectedRow the columns list and table of the MoveUpListener's panel, read from the
 * listener on each call.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JTable;

class UpSelectionSource implements SelectionSource {

    final MoveUpListener listener;

    UpSelectionSource(final MoveUpListener listener) {
        this.listener = listener;
    }

    @Override
    public ArrayList getRows() {
        return listener.panel.columns;
    }

    @Override
    public JTable getTable() {
        return listener.panel.table;
    }
}
