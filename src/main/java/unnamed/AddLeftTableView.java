/*
 * Exposes the panel list and table held by an AddPanelListener as the source side of a row move.
 */
package unnamed;

import javax.swing.JTable;

class AddLeftTableView implements PanelTableView {

	final AddPanelListener listener;

	AddLeftTableView(final AddPanelListener listener) {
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
