package unnamed;

/**
 * Saves the formula document.
 */
class SaveFormulaAction implements CommandHandler {
	final FormulaDeliveryEditor owner;

	SaveFormulaAction(FormulaDeliveryEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		this.owner.saveDocument(true);
	}
}
