/*
 * Adapts a RemovePanelListener to PanelTableView by handing back that listener's own source and
 * table fields.
 */
package unnamed;

import javax.swing.JTable;

class AltTableSource implements PanelTableView {
	
	final RemovePanelListener source;
	
	AltTableSource(RemovePanelListener listener) {
		this.source = listener;
	}

	@Override
    public PanelListSource getPanels() {
		return source.source;
	}

	@Override
    public JTable getTable() {
		return source.table;
	}
}
