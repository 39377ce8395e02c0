package unnamed;

/**
 * The "Podreceptury" key (SubIngredientList): opens the list of the formula's sub-formulas.
 */
class FormulaKeyAction implements CommandHandler {
	final FormulaDeliveryEditor owner;

	FormulaKeyAction(FormulaDeliveryEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) throws DataException {
		this.owner.showSubFormulaList();
	}
}
