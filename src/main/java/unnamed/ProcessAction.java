/*
 * Command handler that ignores the frame argument and asks its DeliveryDocumentEditor4 owner to
 * refresh the document.
 */
package unnamed;

class ProcessAction implements CommandHandler {

    final DeliveryDocumentEditor4 owner;

    ProcessAction(DeliveryDocumentEditor4 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(final BaseMainAppFrame c) {

        owner.refreshDocument();
    }
}
