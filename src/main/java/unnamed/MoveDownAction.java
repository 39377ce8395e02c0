package unnamed;

/**
 * Moves the selected line down unless it is past the item lines.
 */
class MoveDownAction implements CommandHandler {
	final DeliveryVisualEditor owner;

	MoveDownAction(DeliveryVisualEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) throws DataException {
		// Selected rows at or beyond the line count are not moved.
		if (this.owner.tableView.getTable().getSelectedRow() >= this.owner.getDocument().getLineItems().getLineCount()) {
			;
		} else {
			this.owner.moveDown();
		}

	}
}
