/*
 * Renders a table cell as a right-aligned number in the 0.00 pattern. Unselected cells get a fixed
 * alert background, and selected cells keep the table's selection colour.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AlertNumberRenderer extends DefaultTableCellRenderer {

	final PaymentFormClearingPanel panel;

	AlertNumberRenderer(final PaymentFormClearingPanel clearingPanel) {
		panel = clearingPanel;
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value,
			final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		final JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
		if (value != null) {
			// The value's text is reparsed through TNumbersFactory and reformatted, so its
			// toString must be numeric. A null value keeps the superclass text.
			l.setText(TNumbersFactory.createNumber(value.toString()).toStringFormatted("0.00"));
		}
		// The tint is applied only to unselected rows, so the highlighted row still shows as
		// selected.
		if (!isSelected) {
			l.setBackground(new Color(255, 204, 204));
		}
		l.setHorizontalAlignment(SwingConstants.RIGHT);
		return l;
	}
}
