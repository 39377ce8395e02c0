package unnamed;

/**
 * Prints correction labels behind a progress dialog, then runs the after-print step.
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
			EventQueueCallback progress = AppSettings.getAppSettings().createProgressDialog(
					Messages2.getInstance().getString("TVEExternalDeliveryCorrection.Wystawienie_dokumentu_dostawy"),
					100, true, false, false, false);
			this.owner.printLabels(progress, this.owner.printMode);
			// Skipped when printing throws, so the after-print step follows only a completed
			// print.
			this.owner.afterPrint();
		} catch (PrintException e) {
			this.owner.session.showInfo(
					Messages2.getInstance().getString("TVEExternalDeliveryCorrection.Blad_podczas_wydruku_etykiet"),
					e.getLocalizedMessage());
			e.printStackTrace();
		}

	}
}
