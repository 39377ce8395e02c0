/*
 * Exposes the list and table held by a MoveDownListener5 so that moveSelected can reorder rows in
 * them.
 */
package unnamed;

import javax.swing.JTable;

class MoveDownTableView implements PanelTableView {

	final MoveDownListener5 listener;

	MoveDownTableView(final MoveDownListener5 listener) {
		this.listener = listener;
	}

	@Override
	public PanelListSource getPanels() {
		return this.listener.source;
	}

	@Override
	public JTable getTable() {
		return this.listener.table;
	}
}
