/*
 * Deletes the selected table rows of a delivery document after checking the row range. Outside
 * internal mode it refuses with a message when any selected line has a positive quantity.
 */
package unnamed;

class DeleteRowsAction implements CommandHandler {
	final DeliveryDocumentEditor3 owner;

	DeleteRowsAction(DeliveryDocumentEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		// The selected row must lie below the last table row; for example, with 5 rows only
		// indices 0 to 3 qualify.
		if (this.owner.tableView.getTable().getSelectedRow() > -1
				&& this.owner.tableView.getTable().getSelectedRow() < this.owner.tableView.getTable()
						.getRowCount() - 1
				&& this.owner.tableView.getTable().getRowCount() > 0) {
			if (!this.owner.internalMode) {
				int[] selectedRows = this.owner.tableView.getTable().getSelectedRows();

				try {
					for (int i = 0; i < selectedRows.length; ++i) {
						if (this.owner.getDocument().getLineItems().getQuantity(selectedRows[i]).isPositive()) {
							this.owner.session.showInfo(
									Messages2.getInstance()
											.getString("TVEInternalDeliveryCorrection.Blad"),
									"Podczas akceptacji dokumentu nie można kasować pozycji z oryginalnej dostawy.");
							return;
						}
					}
				} catch (DataException e) {
					// A read error logs and cancels the deletion.
					e.printStackTrace();
					return;
				}
			}

			this.owner.deleteSelectedRows();
		}

	}
}
