package unnamed;

/**
 * Prints the correction and then its labels behind a progress dialog, then refreshes the document.
 */
class PrintCorrectionLabelsAction implements CommandHandler {
	final DeliveryDocumentEditor3 owner;

	PrintCorrectionLabelsAction(DeliveryDocumentEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		try {
			// The progress dialog is created with a range of 100.
			EventQueueCallback progress = AppSettings.getAppSettings().createPanel(
					Messages2.getInstance().getString("TVEExternalDeliveryCorrection.Wystawienie_dokumentu_dostawy"),
					100, true, false, false, false);
			this.owner.printDocument(progress, this.owner.parentModel);
			// Skipped when label printing throws a FormatException.
			this.owner.refreshDocument();
		} catch (FormatException e) {
			this.owner.session.showInfo(
					Messages2.getInstance().getString("TVEExternalDeliveryCorrection.Blad_podczas_wydruku_etykiet"),
					e.getLocalizedMessage());
			e.printStackTrace();
		}

	}
}
