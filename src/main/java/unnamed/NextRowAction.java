package unnamed;

/**
 * Delegates to the owner's move to the next row.
 */
class NextRowAction implements CommandHandler {
	final DeliveryVisualEditor owner;

	NextRowAction(DeliveryVisualEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		this.owner.nextRow();
	}
}
