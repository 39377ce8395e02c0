/*
 * Table cell renderer that centres cell text horizontally and keeps a reference to the receipt
 * split panel that creates it.
 */
package unnamed;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class CenterAlignRenderer extends DefaultTableCellRenderer {

    final ReceiptSplitPanel2 owner;

    CenterAlignRenderer(ReceiptSplitPanel2 owner) {
        super();
        this.owner = owner;
        setHorizontalAlignment(SwingConstants.CENTER);
    }

}
