/*
 * Renders cells of the partial-pickup table with the value's toString as text. It gives each row
 * one fixed background when the model reports it open and another when it does not, and takes each
 * column's alignment from the model.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class PickupRowRenderer extends DefaultTableCellRenderer {
	final PartClearingTableModel model;
	final StockPanel stockPanel;

	PickupRowRenderer( StockPanel stockPanel, PartClearingTableModel model) {
		super();
		this.stockPanel = stockPanel;
		this.model = model;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component tableCellRendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
				row, column);
		if (value != null) {
			setText(value.toString());
		}

		// Selected or focused cells keep the superclass colours, so the selection highlight stays
		// visible over the row colouring.
		if (!isSelected && !hasFocus) {
			if (model.isOpen(row)) {
				setBackground(new Color(180, 255, 180));
			} else {
				setBackground(new Color(255, 180, 180));
			}

		}

		// Set on every call because one renderer instance is reused across rows.
		setHorizontalAlignment(model.getAlignment(column));

		return tableCellRendererComponent;
	}
}
