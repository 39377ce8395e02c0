package unnamed;

/**
 * Refreshes the header and sets the comment to the document number alone.
 */
class RefreshFormulaHeaderAction implements CommandHandler {
	final FormulaDeliveryEditor owner;

	RefreshFormulaHeaderAction(FormulaDeliveryEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		this.owner.refreshHeader();
		this.owner.commentField.setText(this.owner.documentHolder.getNumber());
	}
}
