package unnamed;

/**
 * Edits the document comment and shows it in the comment field.
 */
class RefreshFormulaHeaderAction implements CommandHandler {
	final FormulaDeliveryEditor owner;

	RefreshFormulaHeaderAction(FormulaDeliveryEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		this.owner.editComment();
		this.owner.commentField.setText(this.owner.documentHolder.getCurrent());
	}
}
