/*
 * Renders amount cells: a String is shown unchanged, any other non-null value is turned into a
 * number from its toString form and formatted with the pattern "0.00", and every cell is
 * right-aligned.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AmountCellRenderer5 extends DefaultTableCellRenderer {

    final CashierCheckOutDialog dialog;

    AmountCellRenderer5(final CashierCheckOutDialog dialog) {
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
                setText(TNumbersFactory.createNumber(value.toString()).toStringFormatted("0.00"));
            }
        }

        // Alignment is set on each call because one renderer instance paints many cells.
        this.setHorizontalAlignment(SwingConstants.RIGHT);
        return rendererComponent;
    }
}
