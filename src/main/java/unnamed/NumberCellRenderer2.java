/*
 * Table cell renderer that parses each non-null value's text as a number and shows it
 * right-aligned in the 0.00 pattern. Unlike the tinted renderers, it leaves the default colours
 * untouched.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class NumberCellRenderer2 extends DefaultTableCellRenderer {

	final PaymentFormClearingPanel panel;

	NumberCellRenderer2(final PaymentFormClearingPanel clearingPanel) {
		panel = clearingPanel;
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value,
			final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		final JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
		if (value != null) {
			// Parsing goes through TNumbersFactory, so the cell value's toString must be numeric
			// text.
			l.setText(TNumbersFactory.createNumber(value.toString()).toStringFormatted("0.00"));
		}

		l.setHorizontalAlignment(SwingConstants.RIGHT);
		return l;
	}

}
