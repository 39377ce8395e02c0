/*
 * Lets the user choose a sort column for the order lines. With fewer than two rows it shows an
 * error instead. Otherwise a SortColumnDialog opens on the current sort column and direction. A
 * chosen column is applied, the rows are refreshed and the first row is selected.
 */
package unnamed;

class AddOrderItemsAction implements CommandHandler {
	final DeliveryDocumentEditor3 owner;

	AddOrderItemsAction(DeliveryDocumentEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		if (this.owner.createRows().size() < 2) {
			this.owner.session.showInfo(
					Messages2.getInstance().getString("TVEInventory.Blad"),
					Messages2.getInstance().getString(
							"ADeliveryVisualEditor.Przynajmniej_dwie_pozycje_musza_byc_na_dokumencie_zamowienia"));
		} else {
			SortColumnDialog dialog = new SortColumnDialog(this.owner.session, this.owner.createColumns(),
					this.owner.getDocument().getSortColumn(), this.owner.getDocument().getSortDirection());
			this.owner.session.showTab(dialog, true);
			DocumentColumn selectedSort = dialog.getSelectedSort();
			// A null selection leaves both the document's sort and the table untouched.
			if (selectedSort != null) {
				this.owner.getDocument().setSort(selectedSort);
				this.owner.dataModel.refreshRows();
				// The table's own header sorting is turned off once a sort is applied.
				this.owner.tableView.getTable().setHeaderClickSort(false);
				this.owner.tableView.getTable().setRowSelectionInterval(0, 0);
				this.owner.tableView.validate();
				this.owner.tableView.repaint();
			}
		}

	}
}
