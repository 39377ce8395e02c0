/*
 * Renders a table cell as a right-aligned number in the 0.00 pattern, and gives unselected cells a
 * fixed tinted background.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class HighlightedNumberRenderer extends DefaultTableCellRenderer {

	final PaymentFormClearingPanel panel;

	HighlightedNumberRenderer(final PaymentFormClearingPanel clearingPanel) {
		panel = clearingPanel;
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value,
			final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		final JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
		if (value != null) {
			// The value's text is reparsed through TNumbersFactory, so it must be numeric. A null
			// value keeps the superclass text.
			l.setText(TNumbersFactory.createNumber(value.toString()).toStringFormatted("0.00"));
		}
		// Selected cells keep the table's selection background so the current row stays visible.
		if (!isSelected) {
			l.setBackground(new Color(223, 236, 233));
		}
		l.setHorizontalAlignment(SwingConstants.RIGHT);
		return l;
	}

}
