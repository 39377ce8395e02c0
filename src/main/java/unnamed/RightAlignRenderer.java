/*
 * Table cell renderer that right-aligns cell text, used for the receipt panel's numeric columns,
 * and keeps a reference to its owning panel.
 */
package unnamed;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class RightAlignRenderer extends DefaultTableCellRenderer {

    final ReceiptSplitPanel2 owner;

    RightAlignRenderer(ReceiptSplitPanel2 owner) {
        super();
        this.owner = owner;
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

}
