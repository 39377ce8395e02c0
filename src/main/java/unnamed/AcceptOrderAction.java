/*
 * Accepts the owner's supplier order document as a user command. An issue date before the end of
 * the closed period is refused with a message. Otherwise AcceptOrderTask runs while this method
 * waits on the progress panel, and any error the task recorded is rethrown here. On success the
 * editor becomes read-only. Any exception is logged and shown as an error.
 */
package unnamed;

import java.util.logging.Level;

class AcceptOrderAction implements CommandHandler {
	final SupplierDeliveryDocument owner;

	AcceptOrderAction(SupplierDeliveryDocument owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		try {
			// A negative comparison means strictly earlier, so an issue date equal to the end of
			// the closed period is accepted.
			if (this.owner.getDocument().getIssueDate().compareTo(this.owner.getEndOfClosedPeriod()) < 0) {
				this.owner.session.showMessage(
						Messages2.getInstance().getString("ADeliveryVisualEditor.Zla_data_wystawienia"),
						Messages2.getInstance().getString(
								"ADeliveryVisualEditor.Data_wystawienia_nie_moze_byc_wczesniejsza_od_konca_okresu_zamknietego"));
				return;
			}

			AwaitableProgress waiter = this.owner.session.createPanel(
					Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Akceptacja_dokumentu"), 0, true,
					true, true, true);
			AcceptOrderTask task = new AcceptOrderTask(this, waiter);
			// the document is accepted on a background thread while the progress panel waits
			(new Thread(task)).start();
			// The task calls end on this panel in its finally block, on success and on failure
			// alike.
			waiter.await();
			if (task.getError() != null) {
				throw task.getError();
			}

			this.owner.session.showWarning("Akceptacja zamówienia",
					Messages2.getInstance().getString("TVEInventory.Dokument_zostal_zaakceptowany"));
			this.owner.setEditable(false);
		} catch (Exception e) {
			this.owner.logger.log(Level.SEVERE, "Błąd podczas akceptacji Zamówienia Zewnętrznego", e);
			this.owner.session.showError("Błąd podczas akceptacji Zamówienia Zewnętrznego",
					"Nie udało się zatwierdzić zamówienia z", e);
		}

	}
}
