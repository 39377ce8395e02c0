package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Obsługuje przycisk wyszukiwania.
 * Otwiera okno DocumentSearchPanel2, gdzie ustalane jest kryterium wyszukiwania.
 * 
 */
class RuleEditorListener implements ActionListener {
	final DocumentListPanel2 owner;

	RuleEditorListener(DocumentListPanel2 o) {
		owner = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// jeżeli nie zainicjalizowany filtr, to zainicjalizuj z domyślnymi wartościami

		if (owner.statusFilter == null) {

			// By default the search covers only the DocNumber column, with empty text. If there is
			// no such key, the column list is empty.
			owner.statusFilter = new RowFilter2("", findDocNumberColumns());

		}

		// do okna wyszukiwania przekazywany jest statusFilter

		DocumentSearchPanel2 searchPanel = new DocumentSearchPanel2(owner.context, owner.themeIcons, owner.filterController, owner.statusFilter);

		// Modal call; the filter is read only after the dialog closes.
		owner.context.showTabDialog(searchPanel, true);

		// jeżeli okno zostało potwierdzone, to zmienia obecny filtr dokumentów
		// na wybrany

		if (searchPanel.isConfirmed()) {
			// On cancel the previous filter and the table are left unchanged.
			owner.statusFilter = searchPanel.buildFilter();
			owner.tableModel.applyFilter(owner.statusFilter);
		}

	}

	/**
	 * Returns the first key matching DocNumber, ignoring case, with its original casing kept, or
	 * an empty array if none matches.
	 */
	private String[] findDocNumberColumns() {
		for (int i = 0; i < owner.filterController.getKeys().length; i++) {
			String code = owner.filterController.getKeys()[i];
			if (code.equalsIgnoreCase("DocNumber"))
				return new String[] { code };
		}
		return new String[] {};

	}
}
