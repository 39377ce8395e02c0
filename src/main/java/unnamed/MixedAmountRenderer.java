/*
 * Renders the amount column of the check-out table. Strings pass through unchanged, Integer values
 * are formatted with the pattern "0", and other non-null values with "0.00". Every cell is
 * right-aligned and painted on a fixed background colour.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class MixedAmountRenderer extends DefaultTableCellRenderer {

    final CashierCheckOutDialog dialog;

    MixedAmountRenderer(final CashierCheckOutDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {

        Component rendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, vColIndex);

        // A null value keeps the text the superclass call has already set.
        if (value != null) {
            if (value instanceof String) {
                setText((String) value);
            } else {
                if (value instanceof Integer) {
                    setText(TNumbersFactory.createNumber(value.toString()).toStringFormatted("0"));
                } else {
                    setText(TNumbersFactory.createNumber(value.toString()).toStringFormatted("0.00"));
                }
            }
        }

        // Set after the superclass call, so it also replaces the selection background; selected
        // rows show the same colour as the others.
        this.setBackground(new Color(223, 236, 233));
        this.setHorizontalAlignment(SwingConstants.RIGHT);
        return rendererComponent;
    }
}
