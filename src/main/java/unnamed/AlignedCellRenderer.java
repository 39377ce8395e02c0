/*
 * Table cell renderer that keeps a reference to its coupon table model and applies the horizontal
 * alignment given at construction.
 */
package unnamed;

import javax.swing.table.DefaultTableCellRenderer;

/** Renderer komórek tabeli z wyrównaniem.
 *
 */
class AlignedCellRenderer extends DefaultTableCellRenderer {

    final CouponTableModel table;

    public AlignedCellRenderer(CouponTableModel queryParams, int alignment) {
        super();
        this.table = queryParams;
        this.setHorizontalAlignment(alignment);
    }
}
