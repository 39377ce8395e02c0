/*
 * Runs the owning editor's comment edit, then copies the resulting current comment text into the
 * editor's read-only comment field.
 */
package unnamed;

class AddCommentAction implements CommandHandler {

	final ExternalIssueEditor owner;

	AddCommentAction( ExternalIssueEditor winner ) {
		this.owner = winner;
	}

	@Override
	public void execute(BaseMainAppFrame main) {

		owner.editComment();
		owner.commentField.setText(owner.documentHolder.getCurrent());
	}

}
