package unnamed;

import javax.swing.JTextField;

/**
 * Clears the field, then restores the comment text from the client store.
 */
class ResetFieldAction implements CommandHandler{

    final ReclamationDocumentPanel owner;

    ResetFieldAction(final ReclamationDocumentPanel owner){
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        owner.clearField();
        ((JTextField)owner.commentField
                .getComponent()).setText(owner.clientStore.getValue());
    }
}
