/*
 * Command that lets the user pick a sort column for the document lines and then applies it to the
 * table.
 */
package unnamed;

class SelectProductAction implements CommandHandler {
	final ExternalDeliveryEditor editor;

	SelectProductAction(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void execute(BaseMainAppFrame owner) {
		// Sorting needs at least two rows from createRows; with fewer, an error box is shown and
		// the method returns.
		if (editor.createRows().size() < 2) {
			editor.session.showInfo(DeliveryMessages.getInstance()
					.getString("TVEInventory.Blad"),
					DeliveryMessages
							.getInstance()
							.getString(
									"ADeliveryVisualEditor.Przynajmniej_dwie_pozycje_musza_byc_na_dokumencie_zamowienia"));
			return;
		}

		// The dialog starts from the document's current sort column and direction.
		SortColumnDialog dlg = new SortColumnDialog(editor.session,
				editor.createColumns(), editor.getDocument().getSortColumn(),
				editor.getDocument().getSortDirection());

		editor.session.showTab(dlg, true);
		DocumentColumn column = dlg.getSelectedSort();
		// A null result leaves the order unchanged. Otherwise the rows are rebuilt, header-click
		// sorting is turned off and the first row is selected before the view is revalidated and
		// repainted.
		if (column != null) {
			editor.getDocument().setSort(column);
			editor.dataModel.refreshRows();
			editor.tableView.getTable().setHeaderClickSort(false);
			editor.tableView.getTable().setRowSelectionInterval(0, 0);
			editor.tableView.validate();
			editor.tableView.repaint();
		}
	}
}
