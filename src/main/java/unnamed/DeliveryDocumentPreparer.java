/*
 * Command that asks the app settings for a panel titled with the delivery-document message,
 * passing 100 and four flags as given. It hands the returned callback to the editor's
 * prepareDocument.
 */
package unnamed;

class DeliveryDocumentPreparer implements CommandHandler {
	final ExternalDeliveryEditor editor;

	DeliveryDocumentPreparer(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void execute(BaseMainAppFrame owner) {

		EventQueueCallback callback = AppSettings.getAppSettings()
				.createPanel(
						DeliveryMessages.getInstance().getString(
								"TVEExternalDelivery.Wystawienie_dokumentu_dostawy"),
						100, true, false, false, false);

		this.editor.prepareDocument(callback);
	}
}
