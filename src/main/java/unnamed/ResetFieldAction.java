package unnamed;

import javax.swing.JTextField;

/**
 * Edits the document comment, then shows it in the comment field.
 */
class ResetFieldAction implements CommandHandler{

    final ReclamationDocumentPanel owner;

    ResetFieldAction(final ReclamationDocumentPanel owner){
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        owner.editComment();
        ((JTextField)owner.commentField
                .getComponent()).setText(owner.documentHolder.getCurrent());
    }
}
