/*
 * Handles single left clicks on the product table's header. The column under the pointer, if the
 * model reports it sortable, becomes the sort column, is sorted and is selected in the column
 * settings.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HeaderClickListener2 extends MouseAdapter {
	final ReceiptProductPropertyPanel owner;

	HeaderClickListener2(ReceiptProductPropertyPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() > 1)
			return;

		if (e.getButton() == MouseEvent.BUTTON1) {

			int col = owner.table.columnAtPoint(e.getPoint());
			if (owner.tableModel.isColumnSortable(col)) {
				owner.sortColumn[0] = col;
				owner.sortByColumn(col);
				owner.columnSettings.setSelectedIndex(owner.sortColumn[0].intValue());
			}
		}
	}
}
