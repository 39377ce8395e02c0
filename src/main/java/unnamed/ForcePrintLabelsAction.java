/*
 * Handler for "WymusWydrukEtykiet": calls printLabelBuffer on the editor; a FormatException is
 * shown as an info message with its localized text, then printed.
 */
package unnamed;

class ForcePrintLabelsAction implements CommandHandler {
	final DeliveryDocumentEditor4 owner;
	
	ForcePrintLabelsAction(DeliveryDocumentEditor4 owner) {
		this.owner=owner;
	}

	@Override
	public void execute(BaseMainAppFrame appFrame) {
		try {

			owner.printLabelBuffer();
		} catch (FormatException exception) {
			owner.session
					.showInfo(
							DeliveryMessages2
									.getInstance()
									.getString(
											"TVEExternalDelivery.Blad_podczas_wydruku_etykiet"),
							exception.getLocalizedMessage());
			exception.printStackTrace();
		}

	}

}
