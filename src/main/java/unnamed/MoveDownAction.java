package unnamed;

/**
 * Opens the lot view unless the selected line is past the item lines.
 */
class MoveDownAction implements CommandHandler {
	final DeliveryVisualEditor owner;

	MoveDownAction(DeliveryVisualEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) throws DataException {
		// Selected rows at or beyond the line count are skipped.
		if (this.owner.tableView.getTable().getSelectedRow() >= this.owner.getDocument().getLineItems().getActiveItemCount()) {
			;
		} else {
			this.owner.onOpen();
		}

	}
}
