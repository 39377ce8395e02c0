/*
 * On each resize of the table, copies the current width of every data column into its column
 * definition, then calls saveColumns on the definitions.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ColumnResizeListener4 extends ComponentAdapter {

    final ReceiptRefundItemsView view;

    ColumnResizeListener4(ReceiptRefundItemsView view) {
        super();
        this.view = view;
    }

    public void componentResized(ComponentEvent ce) {
        // Column 0 is the selection column and has no definition, so table column i maps to
        // definition i - 1.
        for (int i = 1; i < view.table.getColumnCount(); i++) {
            int width = view.table.getColumnModel().getColumn(i).getWidth();
            view.refundItems.getColumn(i - 1).setWidth(width);
        }

        view.refundItems.saveColumns();
    }
}
