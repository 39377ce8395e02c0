package unnamed;

/**
 * Opens the comment editing and then sets the comment field to prefix and comment.
 */
class RefreshHeaderAction implements CommandHandler {
	final DeliveryDocumentEditor3 owner;

	RefreshHeaderAction(DeliveryDocumentEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		this.owner.editComment();
		// Format is prefix;comment, for example FV;abc from prefix FV and comment abc.
		this.owner.commentField.setText(
				this.owner.getDocument().getPrefix() + ";" + this.owner.documentHolder.getCurrent());
	}
}
