package unnamed;

class ResetAndRefreshTextAction implements CommandHandler {

    final DeliveryDocumentEditor4 owner;

    ResetAndRefreshTextAction(DeliveryDocumentEditor4 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(final BaseMainAppFrame c) {
        // After the comment is edited, the comment field shows the document comment.
        owner.editComment();
        owner.commentField.setText(owner.documentHolder.getCurrent());
    }
}
