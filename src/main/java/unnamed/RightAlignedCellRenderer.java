/*
 * Table cell renderer that shows the value's plain toString text right-aligned, with no number
 * formatting and no colour change.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class RightAlignedCellRenderer extends DefaultTableCellRenderer {

	final PaymentFormClearingPanel panel;

	RightAlignedCellRenderer(final PaymentFormClearingPanel clearingPanel) {
		panel = clearingPanel;
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value,
			final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		final JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
		if (value != null) {
			// A null value keeps the text set by the superclass.
			l.setText(value.toString());
		}

		l.setHorizontalAlignment(SwingConstants.RIGHT);
		return l;
	}

}
