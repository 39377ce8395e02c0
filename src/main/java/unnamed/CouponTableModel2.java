/*
 * Read-only table model over a list of coupon documents, with visible columns chosen by the
 * caller's CouponColumn2 array. The order of that array drives each column's value, header, width
 * and alignment. createRenderer hands this model to a highlighting renderer for a given column.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

class CouponTableModel2 extends AbstractTableModel {

    private CouponColumn2[] columns = null;
    ArrayList coupons = null;

    public CouponTableModel2(ArrayList coupons, CouponColumn2[] columns) {
        this.coupons = coupons;
        this.columns = columns;
    }

    /**
     * Sums the per-column widths; for the columns CODE, DISCOUNT and VALUE that is 100 + 85 + 85 =
     * 270.
     */
    public int getTotalWidth() {
        int totalWidth = 0;
        for (int i = 0; i < columns.length; ++i) {
            totalWidth += getColumnWidth(i);
        }
        return totalWidth;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Each list element must be a PointsDocument, and rows follow list order.
        PointsDocument coupon = (PointsDocument) coupons.get(rowIndex);
        switch (columns[columnIndex]) {
            case CODE:
                return coupon.getDescription();
            case DISCOUNT:
                return coupon.getDiscountTotal().toStringFormatted("0.00");
            case VALUE:
            // Both value columns show the same total, formatted to two decimals.
            case VALUE_PERCENT:
                return coupon.getTotal().toStringFormatted("0.00");
        }
        return "";
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columns[columnIndex]) {
            case CODE:
                return "Kod kuponu";
            case DISCOUNT:
                return "Wykorzystano";
            case VALUE:
                return "Wartość kup.";
            case VALUE_PERCENT:
                return "Wartość %";
        }
        return "";
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public int getRowCount() {
        return coupons.size();
    }

    public int getColumnWidth(int columnIndex) {
        switch (columns[columnIndex]) {
            case CODE:
                return 100;
            case DISCOUNT:
                return 85;
            case VALUE_PERCENT:
            case VALUE:
                return 85;
        }
        // A column that matches no case gets zero width.
        return 0;
    }

    /**
     * Returns a SwingConstants alignment: left for the code, right for the amount columns, and
     * centred for anything else.
     */
    public int getColumnScale(int columnIndex) {
        switch (columns[columnIndex]) {
            case CODE:
                return SwingConstants.LEFT;
            case DISCOUNT:
                return SwingConstants.RIGHT;
            case VALUE:
                return SwingConstants.RIGHT;
            case VALUE_PERCENT:
                return SwingConstants.RIGHT;
        }
        return SwingConstants.CENTER;
    }

    public DefaultTableCellRenderer createRenderer(int column) {
        return new HighlightCellRenderer(this, column);
    }
}
