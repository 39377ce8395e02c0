package unnamed;

/**
 * Moves the selected row down; does nothing with no rows, no selection or the last row selected.
 */
class MoveRowAction implements CommandHandler {

	final ExternalDeliveryDocument owner;

	@Override
	public void execute(BaseMainAppFrame mainappframe) {
		int rowCount = owner.tableView.getTable().getRowCount();
		if (rowCount == 0)
			return;
		int selectedRow = owner.tableView.getTable().getSelectedRow();
		if (selectedRow == -1)
			return;
		// The last row cannot move further down.
		if (selectedRow < rowCount - 1)
			if (owner.resetItemsMode)
				owner.moveDownAndReset();
			else
				owner.moveDown();
	}

	MoveRowAction(ExternalDeliveryDocument internaldeliverydocument) {
		owner = internaldeliverydocument;
	}
}
