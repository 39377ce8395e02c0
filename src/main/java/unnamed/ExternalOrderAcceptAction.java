/*
 * Accept command of an external order editor. It rejects an issue date earlier than the end of the
 * closed period, runs AcceptDocumentTask on its own thread behind a progress panel, then reports
 * success and locks the editor. A failed wait or a task error reaches the outer catch as
 * DocumentException, which is logged and shown.
 */
package unnamed;

import java.util.logging.Level;

class ExternalOrderAcceptAction implements CommandHandler {
    final ExternalDeliveryEditor2 owner;

    ExternalOrderAcceptAction(ExternalDeliveryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        try {
            // A negative compareTo means the issue date lies before the closed period's end; an
            // equal date passes.
            if (owner.getDocument().getIssueDate().compareTo(owner.getEndOfClosedPeriod()) < 0) {
                owner.session.showWarning(
                    DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Zla_data_wystawienia"),
                    DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Data_wystawienia_nie_moze_byc_wczesniejsza_od_konca_okresu_zamknietego"));
                return;
            }
            final AwaitableProgress progress = owner.session.createPanel(
                    DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Akceptacja_dokumentu"),
                    0, true, true, true, true);
            AcceptDocumentTask task = new AcceptDocumentTask(this, progress);
            new Thread(task).start();
            try {
                progress.await();
            } catch (RequestException ex) {
                ex.printStackTrace();
                throw new DocumentException("Błąd podczas akceptacji dokumentu", ex);
            }
            // The task only keeps its error, so it is rethrown here, after the wait, to reach the
            // same catch.
            if (task.getError() != null) {
                throw task.getError();
            }
            owner.session.showWarning("Akceptacja zamówienia",
                    DeliveryMessages2.getInstance().getString("TVEInventory.Dokument_zostal_zaakceptowany"));
            // wyłączenie edytora
            owner.setEditable(false);
        } catch (DocumentException ex) {
            owner.logger.log(Level.SEVERE, "Błąd podczas akceptacji zamówienia", ex);
            owner.session.showError("Błąd podczas akceptacji zamówienia", "Nie udało się zatwierdzić zamówienia", ex);
        }

    }
}
