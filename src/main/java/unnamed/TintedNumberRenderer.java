/*
 * Renders a table cell as a right-aligned number in the 0.00 pattern. Unselected cells get a fixed
 * tinted background, and selected cells keep the selection colour.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class TintedNumberRenderer extends DefaultTableCellRenderer {

	final PartialClearingDialog dialog;

	TintedNumberRenderer(final PartialClearingDialog clearingDialog) {
		dialog = clearingDialog;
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

		final Color c = new Color(223, 236, 233);
		// Only unselected cells are tinted, so the current row keeps the table's selection
		// highlight.
		if (!isSelected) {
			l.setBackground(c);
		}
		l.setHorizontalAlignment(SwingConstants.RIGHT);
		return l;
	}

}
