/*
 * Renders cells right-aligned on one fixed background colour, with the value's toString as text,
 * whatever their selection or focus.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class HighlightCellRenderer2 extends DefaultTableCellRenderer {
	final CashierShiftStatePanel panel;

	HighlightCellRenderer2(final CashierShiftStatePanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Passing false for isSelected and hasFocus stops the superclass from applying selection
		// colours or a focus border, so selected cells look like the rest.
		Component tableCellRendererComponent = super.getTableCellRendererComponent(table, value, false, false, row,
				column);
		if (value != null) {
			setText(value.toString());
		}
		setBackground(new Color(223, 236, 233));
		setHorizontalAlignment(SwingConstants.RIGHT);
		return tableCellRendererComponent;
	}
}
