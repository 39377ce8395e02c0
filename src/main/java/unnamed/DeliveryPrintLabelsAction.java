/*
 * Handles a command that prints the owner editor's document: it builds a panel callback from the
 * app settings, passes it with the owner's parent model to printDocument, then refreshes the
 * document.
 */
package unnamed;

class DeliveryPrintLabelsAction implements CommandHandler {
	final DeliveryDocumentEditor4 owner;
	
	DeliveryPrintLabelsAction(DeliveryDocumentEditor4 owner) {
		this.owner=owner;
	}

	@Override
	public void execute(BaseMainAppFrame appFrame) {
		try {

			final EventQueueCallback labelCallback = AppSettings
					.getAppSettings()
					.createPanel(
							DeliveryMessages2
									.getInstance()
									.getString(
											"TVEInternalDelivery.Wystawienie_dokumentu_dostawy"),
							100, true, false, false, false);

			owner.printDocument(labelCallback, owner.parentModel);
			// Reached only when printDocument returns normally; a FormatException skips the
			// refresh and shows the exception's localized message instead.
			owner.refreshDocument();
		} catch (FormatException exception) {
			owner.session.showInfo(DeliveryMessages2.getInstance().getString(
					"TVEInternalDelivery.Blad_podczas_wydruku_etykiet"),
					exception.getLocalizedMessage());
			exception.printStackTrace();
		}

	}

}
