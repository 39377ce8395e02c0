/*
 * Calls the owner's copyDifferingQuantities with false; a DataException is shown to the user as an
 * item-filling error and printed.
 */
package unnamed;

class FillItemsAction implements CommandHandler {
	final DeliveryVisualEditor owner;

	FillItemsAction(DeliveryVisualEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		try {
			this.owner.copyDifferingQuantities(false);
		} catch (DataException e) {
			this.owner.session.showInfo(
					Messages2.getInstance()
							.getString("TVEExternalDeliveryCorrection.Blad_podczas_uzupelniania_pozycji"),
					e.getMessage());
			e.printStackTrace();
		}

	}
}
