/*
 * Cell renderer that right-aligns every cell assigned to it; the alignment is set once in the
 * constructor.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableCellRenderer;

class RightAlignedRenderer
extends DefaultTableCellRenderer {
    
    final ProductTablePanel2 
            outer;

    RightAlignedRenderer(final ProductTablePanel2 outer) {
        super();
        this.outer = outer;
        this.setHorizontalAlignment(JLabel.RIGHT);
    }
}
