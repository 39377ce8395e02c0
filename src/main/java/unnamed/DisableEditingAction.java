package unnamed;

/**
 * Opens the delivery grid for the inventory import, not from an order.
 */
class DisableEditingAction implements CommandHandler {

    final ReclamationDocumentPanel owner;

    DisableEditingAction(final ReclamationDocumentPanel owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        owner.openDeliveryGrid(false);
    }
}
