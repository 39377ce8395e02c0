package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Table cell renderer
 */
class HighlightedCellRenderer extends DefaultTableCellRenderer {

    final SafeReportDialog owner;

    /**
     * Standard constructor.
     */
    HighlightedCellRenderer(SafeReportDialog owner) {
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
        // Formats the value after the superclass has set colours, so the text set here wins over
        // its default.
        Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // formatting the amount
        if (value != null) {
            if (value instanceof Integer) {
                // Integers show with no decimals and other non-date values with two; 12.5 shows as
                // "12.50".
                this.setText(TNumbersFactory.createNumber(value.toString()).toStringFormatted("0"));
            } else if (value instanceof Date) {
                // "hh" is the 12-hour field with no AM/PM marker, so 14:05 and 02:05 look alike.
                this.setText(DateFactory.fromDate((Date) value).format("yyyy-MM-dd HH:mm:ss"));
            } else {
                this.setText(TNumbersFactory.createNumber(value.toString()).toStringFormatted("0.00"));
            }
        }
        // The fixed background also overrides the selection colour, so selected rows look
        // unchanged in this column.
        Color myGray = new Color(223, 236, 233);
        this.setBackground(myGray);

        // setting alignment
        this.setHorizontalAlignment(SwingConstants.RIGHT);
        return cell;
    }
}
