/*
 * Toggles the table's selected row when a click lands in the leading selection column; clicks in
 * other columns are left to the table.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseListener2 extends MouseAdapter {

    final ReceiptRefundItemsView view;

    TableMouseListener2(ReceiptRefundItemsView view) {
        super();
        this.view = view;
    }

    public void mouseClicked(MouseEvent me) {
        int col = view.table.columnAtPoint(me.getPoint());
        if (col == 0) {
            view.toggleRowSelection();
        }
    }
}
