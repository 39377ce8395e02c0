package unnamed;

/**
 * Saves the formula comment.
 */
class FormulaKeyAction implements CommandHandler {
	final FormulaDeliveryEditor owner;

	FormulaKeyAction(FormulaDeliveryEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) throws DataException {
		this.owner.saveComment();
	}
}
