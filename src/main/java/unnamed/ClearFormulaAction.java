package unnamed;

/**
 * Clears the formula through the owner.
 */
class ClearFormulaAction implements CommandHandler {
	final FormulaDeliveryEditor owner;

	ClearFormulaAction(FormulaDeliveryEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		this.owner.clearFormula();
	}
}
