/*
 * Command handler that ignores the frame argument and calls openCardPanelsView on its
 * DeliveryDocumentEditor4 owner.
 */
package unnamed;

class ShowAction implements CommandHandler {

    final DeliveryDocumentEditor4 owner;

    ShowAction(DeliveryDocumentEditor4 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(final BaseMainAppFrame c) {
        owner.openCardPanelsView();
    }
}
