/*
 * Command handler that ignores the frame argument and calls openDeliveryGrid(true) on its
 * DeliveryDocumentEditor4 owner.
 */
package unnamed;

class SetFlagTrueAction implements CommandHandler {

    final DeliveryDocumentEditor4 owner;

    SetFlagTrueAction(DeliveryDocumentEditor4 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(final BaseMainAppFrame c) {
        owner.openDeliveryGrid(true);
    }
}
