/*
 * Toolbar handler that runs the owner's comment edit first, then shows the resulting comment text
 * in the owner's read-only comment field.
 */
package unnamed;

class CommentListener implements CommandHandler{

    final InternalIssueEditor owner;

    CommentListener(InternalIssueEditor owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame owner1) {
                        owner.editComment();
            owner.commentField.setText(owner.documentHolder.getCurrent());
    }
    
    
}
