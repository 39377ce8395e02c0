/*
 * Copies each column's current width from the owner's table into its column settings whenever the
 * table is resized.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ColumnResizeListener3 extends ComponentAdapter {
	final ReceiptProductPropertyPanel owner;

	ColumnResizeListener3(ReceiptProductPropertyPanel owner) {
		this.owner = owner;
	}

	@Override
	public void componentResized(ComponentEvent e) {

		boolean update = false;
		for (int i = 0; i < owner.table.getColumnCount(); i++) {
			int newWidth = owner.table.getColumnModel().getColumn(i).getWidth();
			if (owner.columnSettings.getItemHeight(i) != newWidth) {
				owner.columnSettings.setSize(i, newWidth);

				update = true;
			}
		}

		// Reset runs once after the loop, and only if some stored value differed, so a resize that
		// changes no column width leaves the settings alone.
		if (update)
			owner.columnSettings.reset();
	}
}
