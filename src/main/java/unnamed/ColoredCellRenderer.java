/*
 * Wraps PlainCellRenderer and recolours its result per row. Rows whose item in owner.items is
 * visible get black text on white, and the others get gray on light gray.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Koloruje komórki na czarno lub szaro.
 */
class ColoredCellRenderer implements TableCellRenderer {

	final PlainCellRenderer delegate;

	final SelectionPanel owner;

	ColoredCellRenderer(final SelectionPanel paramOwner) {
		owner = paramOwner;
		delegate = new PlainCellRenderer(owner);
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value,
			final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		final Component component = delegate.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
		((JLabel) component).setOpaque(true);
		// The view row index goes straight into owner.items, so that list must follow the table's
		// row order and have at least as many entries.
		component.setForeground(owner.items.get(row).visible ? Color.BLACK : Color.GRAY);
		component.setBackground(owner.items.get(row).visible ? Color.WHITE : Color.LIGHT_GRAY);
		return component;
	}

}
