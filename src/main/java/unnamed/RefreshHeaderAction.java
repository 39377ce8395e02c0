package unnamed;

/**
 * Refreshes the header and sets the comment to prefix and number.
 */
class RefreshHeaderAction implements CommandHandler {
	final DeliveryVisualEditor owner;

	RefreshHeaderAction(DeliveryVisualEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		this.owner.refreshHeader();
		// Format is prefix;number, for example FV;123 from prefix FV and number 123.
		this.owner.commentField.setText(
				this.owner.document.getDocumentPrefix() + ";" + this.owner.documentHolder.getNumber());
	}
}
