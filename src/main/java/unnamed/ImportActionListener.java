/*
 * Shows the cashier filter dialog; if the filter is ready afterwards, its items become the
 * document filter's lines, the documents reload and the filter labels refresh.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportActionListener implements ActionListener {
	final DocumentListPanel2 panel;

	ImportActionListener(DocumentListPanel2 panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.context.showTabDialog(panel.cashierFilter, true);
		if (panel.cashierFilter.isReady()) {
			panel.documentFilter.lines = panel.cashierFilter.getItemList().getItems();
			panel.reloadDocuments();
			panel.refreshFilterLabels();
		} 
	}
}
