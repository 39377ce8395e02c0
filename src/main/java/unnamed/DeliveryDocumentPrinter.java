/*
 * Command that builds the same titled panel callback and prints the document against the editor's
 * parent model, then refreshes the document. A FormatException is shown in an info box and logged.
 */
package unnamed;

class DeliveryDocumentPrinter implements CommandHandler {
	final ExternalDeliveryEditor editor;

	DeliveryDocumentPrinter(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void execute(BaseMainAppFrame owner) {
		try {
			EventQueueCallback callback = AppSettings
					.getAppSettings()
					.createPanel(
							DeliveryMessages
									.getInstance()
									.getString(
											"TVEExternalDelivery.Wystawienie_dokumentu_dostawy"),
							100, true, false, false, false);
			this.editor.printDocument(callback, this.editor.parentModel);
			// The refresh runs only when printing returned without throwing.
			this.editor.refreshDocument();
		} catch (FormatException e) {
			editor.session
					.showInfo(
							DeliveryMessages
									.getInstance()
									.getString(
											"TVEExternalDelivery.Blad_podczas_wydruku_etykiet"),
							e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
}
