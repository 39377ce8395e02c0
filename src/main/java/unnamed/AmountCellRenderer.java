package unnamed;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Table cell renderer
 */
class AmountCellRenderer extends DefaultTableCellRenderer {

    final SafeReportDialog owner;

    /**
     * Standard constructor.
     */
    AmountCellRenderer(SafeReportDialog owner) {
        super();
        this.owner = owner;
    }

    /**
     * Return component which will be used to display the table cell
     *
     * @param table the JTable instance containing this cell.
     * @param value the value of this cell.
     * @param isSelected true if the cell is currently selected.
     * @param hasFocus true if the cell is currently focused.
     * @param row the row index
     * @param column the column index
     * @return reference to the component that will display this cell.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // formatting the amount
        if (value instanceof Date) {
            this.setText(DateFactory.fromDate((Date) value).format("yyyy-MM-dd HH:mm:ss"));
        } else {
            if (value != null) {
                this.setText(TNumbersFactory.createNumber(value.toString()).toStringFormatted("0.00"));
            }
        }
        // setting alignment
        this.setHorizontalAlignment(SwingConstants.RIGHT);
        return cell;
    }
}
