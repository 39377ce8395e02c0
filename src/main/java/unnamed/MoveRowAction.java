package unnamed;

/**
 * Zeroes the selected rows in reset mode and deletes them otherwise; does nothing with no rows, no
 * selection or the last row selected.
 */
class MoveRowAction implements CommandHandler {

	final ExternalDeliveryDocument owner;

	@Override
	public void execute(BaseMainAppFrame mainappframe) throws DataException {
		int rowCount = owner.tableView.getTable().getRowCount();
		if (rowCount == 0)
			return;
		int selectedRow = owner.tableView.getTable().getSelectedRow();
		if (selectedRow == -1)
			return;
		// The last row is never zeroed or deleted.
		if (selectedRow < rowCount - 1)
			if (owner.resetItemsMode)
				owner.zeroSelectedRows();
			else
				owner.deleteSelectedRows();
	}

	MoveRowAction(ExternalDeliveryDocument internaldeliverydocument) {
		owner = internaldeliverydocument;
	}
}
