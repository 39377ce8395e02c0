/*
 * Gives moveSelectedRow the table and columns list of the listener's ColumnsPanel, read from the
 * listener on each call.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JTable;

class DownSelectionSource implements SelectionSource {

    final MoveDownListener listener;

    DownSelectionSource(final MoveDownListener listener) {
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
