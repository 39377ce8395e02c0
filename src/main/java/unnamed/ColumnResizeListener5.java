package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * When the customer table header is resized, the current column widths are copied into the
 * customer column settings, which are saved only if a width changed.
 */
class ColumnResizeListener5 extends ComponentAdapter {

	final CustomerListPanel owner;

	ColumnResizeListener5(CustomerListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		boolean changed = false;
		for (int i = 0; i < owner.table.getColumnCount(); i++) {
			int width = owner.table.getColumnModel().getColumn(i).getWidth();
			// itemIdAt reads a column's width and moveItem sets it, as configureColumns reads them.
			if (owner.columnConfig.itemIdAt(i) != width) {
				owner.columnConfig.moveItem(i, width);
				changed = true;
			}
		}

		// clearItems writes the column settings to the configuration store.
		if (changed)
			owner.columnConfig.clearItems();
	}
}
