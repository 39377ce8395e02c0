/*
 * Lets the user edit the document comment, then shows the holder's current text in the comment
 * field.
 */
package unnamed;

class ExternalRefreshHeaderAction implements CommandHandler {
    final ExternalDeliveryEditor2 owner;

    ExternalRefreshHeaderAction(ExternalDeliveryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        owner.editComment();
        owner.commentField.setText(owner.documentHolder.getCurrent());
    }
}
