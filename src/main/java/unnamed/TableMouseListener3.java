/*
 * Passes double clicks on the format table to the panel, with the row under the pointer.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the format under a double click for editing.
 */
class TableMouseListener3 extends MouseAdapter {

    final BarcodeFormatListPanel panel;

    TableMouseListener3(BarcodeFormatListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            // rowAtPoint gives -1 for a point below the last row, and that value is passed on as
            // is.
            panel.editFormat(panel.table.rowAtPoint(e.getPoint()));
        }
    }

}
