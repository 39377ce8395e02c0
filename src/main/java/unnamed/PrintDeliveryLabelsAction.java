/*
 * Prints the owner's label buffer; a FormatException is printed and shown to the user, with its
 * localized message, as a label print error.
 */
package unnamed;

class PrintDeliveryLabelsAction implements CommandHandler {
	final DeliveryVisualEditor owner;

	PrintDeliveryLabelsAction(DeliveryVisualEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		try {
			this.owner.printLabelBuffer();
		} catch (FormatException e) {
			this.owner.session.showInfo(
					Messages2.getInstance().getString("TVEExternalDelivery.Blad_podczas_wydruku_etykiet"),
					e.getLocalizedMessage());
			e.printStackTrace();
		}

	}
}
