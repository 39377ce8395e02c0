package unnamed;

/**
 * Opens the lot view of the selected line.
 */
class ClearFormulaAction implements CommandHandler {
	final FormulaDeliveryEditor owner;

	ClearFormulaAction(FormulaDeliveryEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		this.owner.onOpen();
	}
}
