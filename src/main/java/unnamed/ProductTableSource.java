/*
 * PanelTableView that reaches through the listener's controls to their owner, exposing that
 * owner's available-panel source and panel table.
 */
package unnamed;

import javax.swing.JTable;

class ProductTableSource implements PanelTableView {

	final RemovePanelListener source;

	ProductTableSource(RemovePanelListener listener) {
		this.source = listener;
	}

	@Override
    public PanelListSource getPanels() {
		return source.controls.owner.availableSource;
	}

	@Override
    public JTable getTable() {
		return source.controls.owner.panelTable;
	}
}
