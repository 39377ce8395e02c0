/*
 * Refreshes the owning document, then reloads the comment field from the document holder's current
 * text once the refresh is done.
 */
package unnamed;

class RefreshAction6 implements CommandHandler {

	final ExternalDeliveryDocument owner;

	@Override
	public void execute(BaseMainAppFrame mainappframe) {
		owner.refreshDocument();
		owner.commentField.setText(owner.documentHolder.getCurrent());
	}

	RefreshAction6(ExternalDeliveryDocument internaldeliverydocument) {
		owner = internaldeliverydocument;
	}
}
