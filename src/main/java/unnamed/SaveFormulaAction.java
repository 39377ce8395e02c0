package unnamed;

/**
 * Opens the delivery grid for import.
 */
class SaveFormulaAction implements CommandHandler {
	final FormulaDeliveryEditor owner;

	SaveFormulaAction(FormulaDeliveryEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		this.owner.openDeliveryGrid(true);
	}
}
