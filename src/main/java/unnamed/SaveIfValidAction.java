package unnamed;

/**
 * Opens the delivery grid only for documents of the lot type; other types do nothing.
 */
class SaveIfValidAction implements CommandHandler {
	final DeliveryDocumentEditor3 owner;

	SaveIfValidAction(DeliveryDocumentEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		if (!this.owner.isLotTypeDocument()) {
			;
		} else {
			this.owner.openDeliveryGrid(true);
		}

	}
}
