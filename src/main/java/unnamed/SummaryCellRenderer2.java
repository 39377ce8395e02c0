/*
 * Renders cells of the payment tab's split table. Dates show as year-month-day and BigDecimals at
 * two decimals with a comma separator. Rows whose column 4 flag in tables.get(0) is true are
 * cashier title rows and get a cyan background.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class SummaryCellRenderer2 extends DefaultTableCellRenderer {
    final CashierReport report;

    public SummaryCellRenderer2(CashierReport report) {
        
        this.report = report;
    }

    public String formatValue(Object value) {
        if (value instanceof Date)
            return DateFactory.fromDate((Date)value).format("yyyy-MM-dd");
        if (value instanceof BigDecimal) {
            // Rounds half-up before swapping the separator, so 12.345 becomes "12,35".
            return ((BigDecimal)value).setScale(2, BigDecimal.ROUND_HALF_UP).toString().replace('.', ',');
        }
        return value.toString();
    }

    @Override
    public void setValue(Object value) {
        setText(formatValue(value));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row,
        int column) {
        JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // The flag is looked up in the report's row data by the view's row index, so the view and
        // the row data must stay in the same order.
        if (((Boolean)( (ReportTableModel2)report.tables.get(0)).getValueAt(row, 4)).compareTo(Boolean.TRUE) == 0) {
            if (!isSelected)
                label.setBackground(new Color(100, 255, 255));
            label.setHorizontalAlignment(SwingConstants.LEFT);
        } else {
            if (!isSelected)
                label.setBackground(Color.WHITE);
            if (column == 0) {
                label.setHorizontalAlignment(SwingConstants.LEFT);
            } else {
                label.setHorizontalAlignment(SwingConstants.RIGHT);
            }
        }
        // This type-based alignment runs last and overrides the row-based alignment above: dates
        // are centred, strings left-aligned and anything else right-aligned.
        if (value instanceof Date)
            label.setHorizontalAlignment(SwingConstants.CENTER);
        else if (value instanceof String) {
            label.setHorizontalAlignment(SwingConstants.LEFT);
        } else
            label.setHorizontalAlignment(SwingConstants.RIGHT);
        return label;
    }
}
