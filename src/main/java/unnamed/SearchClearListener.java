package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener dla przycisku "Wyczyść"
 * Czyści treść wyszukiwaną i listę wybranych kolumn
 * Ustawia wartość potwierdzenia na true, aby wywołać filtrowanie z parametrami wyczyszczonymi
 */
class SearchClearListener implements ActionListener {
	final DocumentSearchPanel2 owner;

	SearchClearListener(DocumentSearchPanel2 o) {
		owner = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Clears the stored criteria and marks the dialog confirmed, so the caller applies an
		// emptied filter instead of treating this as a cancel.
		owner.searchText = "";
		owner.selectedCodes = new String[0];
		owner.confirmed = true;
		try {
			owner.setModal(false);
		} catch (ProcessingException e1) {
			e1.printStackTrace();
		}
	}
}
