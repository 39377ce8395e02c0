/*
 * Creates a progress panel titled for issuing a delivery document correction and passes it to the
 * editor's reloadDocument as its only argument.
 */
package unnamed;

class IssueCorrectionAction implements CommandHandler {
	final DeliveryDocumentEditor3 owner;

	IssueCorrectionAction(DeliveryDocumentEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		EventQueueCallback progress = AppSettings.getAppSettings().createPanel(
				Messages2.getInstance()
						.getString("TVEExternalDeliveryCorrection.Wystawianie_korekty_dokumentu_dostawy"),
				100, true, false, false, false);
		this.owner.reloadDocument(progress);
	}
}
