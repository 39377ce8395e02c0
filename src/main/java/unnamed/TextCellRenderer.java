/*
 * Renders cell text with the default look, using the value's toString, but passes false for
 * selection and focus, so no cell ever shows a selection highlight or focus border.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class TextCellRenderer extends DefaultTableCellRenderer {
	final CashierShiftStatePanel panel;

	TextCellRenderer(final CashierShiftStatePanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component tableCellRendererComponent = super.getTableCellRendererComponent(table, value, false, false, row,
				column);
		if (value != null) {
			setText(value.toString());
		}
		return tableCellRendererComponent;
	}
}
