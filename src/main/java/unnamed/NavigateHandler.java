/*
 * Command handler that ignores the frame argument and calls markForEdi on its
 * DeliveryDocumentEditor4 owner.
 */
package unnamed;

class NavigateHandler implements CommandHandler {

    final DeliveryDocumentEditor4 owner;

    NavigateHandler(DeliveryDocumentEditor4 owner) {
        this.owner = owner;

    }

    @Override
    public void execute(final BaseMainAppFrame c) {
        owner.markForEdi();
    }
}
