package unnamed;

class ResetAndRefreshTextAction implements CommandHandler {

    final DeliveryDocumentEditor4 owner;

    ResetAndRefreshTextAction(DeliveryDocumentEditor4 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(final BaseMainAppFrame c) {
        // After the reset, the comment field is refilled with the franchise store name.
        owner.resetDocument();
        owner.commentField.setText(owner.franchiseStore.getName());
    }
}
