package unnamed;

/**
 * Delegates to the owner's marking of the document for sending by EDI.
 */
class NextRowAction implements CommandHandler {
	final DeliveryVisualEditor owner;

	NextRowAction(DeliveryVisualEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		this.owner.markForEdi();
	}
}
