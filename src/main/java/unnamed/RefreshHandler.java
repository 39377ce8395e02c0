/*
 * Command handler that ignores the frame argument and calls importInventoryFile on its
 * DeliveryDocumentEditor4 owner.
 */
package unnamed;

class RefreshHandler implements CommandHandler {

    final DeliveryDocumentEditor4 owner;

    RefreshHandler(DeliveryDocumentEditor4 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(final BaseMainAppFrame c) {
        owner.importInventoryFile();
    }
}
