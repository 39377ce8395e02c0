/*
 * Posted to the event queue when the editor table gains focus, this sends the table a synthetic
 * space key press. It does so only if the selected cell is in the barcode column, the row is below
 * the last one handled and the table still has focus. The lastRow value kept on the listener
 * limits this to once per row.
 */
package unnamed;

import java.awt.event.KeyEvent;

class BarcodeKeyDispatcher implements Runnable {

    final SelectedRowFocusListener listener;

    BarcodeKeyDispatcher(SelectedRowFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        int row = listener.table.tableView.getTable().getSelectedRow();
        int col = listener.table.tableView.getTable().getSelectedColumn();
        // -1 means no column is selected, and returning here keeps it from being used as an index
        // into columnSpecs.
        if (col == -1) {
            return;
        }
        if (listener.table.columnSpecs[col].getKind() == DocumentColumn.BARCODE) {
            if (row > listener.lastRow) {
                if (listener.table.tableView.getTable().hasFocus()) {
                    // run once per row
                    listener.lastRow = row; // remember which row we were in
                    listener.table.tableView.getTable().dispatchEvent(
                            new KeyEvent(listener.table.tableView.getTable(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_SPACE, ' '));
                }
            }
        }
    }

}
