/*
 * Handler for "Wydruk": gets an EventQueueCallback from AppSettings.createPanel with a titled
 * message, then passes it to reloadDocument on the editor.
 */
package unnamed;

class PrintDocumentAction3 implements CommandHandler {
	final DeliveryDocumentEditor4 owner;
	
	PrintDocumentAction3(DeliveryDocumentEditor4 owner) {
		this.owner=owner;
	}

	@Override
	public void execute(BaseMainAppFrame appFrame) {
		final EventQueueCallback callback = AppSettings
		.getAppSettings()
		.createPanel(
				DeliveryMessages2
						.getInstance()
						.getString(
								"TVEInternalDelivery.Wystawienie_dokumentu_dostawy"),
				100, true, false, false, false);

		owner.reloadDocument(callback);
	}

}
