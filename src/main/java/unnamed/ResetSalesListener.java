package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener czyszczący filtr statusów i przeładowujący listę dokumentów panelu.
 */
class ResetSalesListener implements ActionListener {

	final DocumentListPanel2 panel;

	/**
	 * @param panel
	 *            - panel z listą dokumentów
	 */
	ResetSalesListener(DocumentListPanel2 panel) {
		this.panel = panel;
	}

	/**
	 * Usuwa wszystkie statusy z filtra i ponownie ładuje listę dokumentów.
	 * 
	 * @param e
	 *            - ActionEvent tworzony przy zdarzeniu.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// An empty array, not null, so code reading the filter can iterate it without a null
		// check.
		panel.documentFilter.items = new OrderStatus2[] {};

		// Reload must follow the filter change or the list keeps showing the old status selection.
		panel.reloadDocuments();
	}
}
