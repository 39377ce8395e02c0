/*
 * Exposes the editor's available-panels source and table, reached through the controls' owner, as
 * the target side of an add move.
 */
package unnamed;

import javax.swing.JTable;

class AddRightTableView implements PanelTableView {

	final AddPanelListener listener;

	AddRightTableView(final AddPanelListener listener) {
		this.listener = listener;
	}

	@Override
	public PanelListSource getPanels() {
		return this.listener.controls.owner.availableSource;
	}

	@Override
	public JTable getTable() {
		return this.listener.controls.owner.panelTable;
	}
}
