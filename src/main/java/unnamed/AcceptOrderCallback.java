/*
 * Accepts the order document on a worker thread while the caller blocks on a progress panel, but
 * first refuses an issue date earlier than the end of the closed period. The task receives this
 * callback and the progress object. Once the wait returns, any failure the task recorded is
 * rethrown, so it reaches the same error dialog as a failed wait. On success the document is made
 * read-only.
 */
package unnamed;

class AcceptOrderCallback implements CommandHandler {

    final ExternalDeliveryDocument document;

    AcceptOrderCallback(ExternalDeliveryDocument action) {
        document = action;
    }

    @Override
    public void execute(final BaseMainAppFrame frame) {
        // compareTo below zero means the issue date falls strictly before the closed-period end,
        // so a date equal to that end passes on to acceptance.
        if (document.getDocument().getIssueDate().compareTo(document.getEndOfClosedPeriod()) < 0) {
            document.session.showWarning(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Zla_data_wystawienia"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Data_wystawienia_nie_moze_byc_wczesniejsza_od_konca_okresu_zamknietego"));
        } else {
            try {
                final AwaitableProgress progress = document.session.createPanel(DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Akceptacja_dokumentu"), 0, true, true, true, true);
                CustomerOrderAcceptTask acceptOrderTask = new CustomerOrderAcceptTask(this,progress);
                new Thread(acceptOrderTask).start();
                try {
                    // Blocks until the task signals the progress object, so getFailure below is
                    // read only after the task has finished.
                    progress.await();
                } catch (RequestException requestEx) {
                    requestEx.printStackTrace();
                    throw new DocumentException("Błąd podczas akceptacji dokumentu", requestEx);
                }
                if (acceptOrderTask.getFailure() != null) {
                    throw acceptOrderTask.getFailure();
                } else {
                    document.session.showInfo(DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Akceptacja_dokumentu"), DeliveryMessages2.getInstance().getString("TVEInventory.Dokument_zostal_zaakceptowany"));
                    // Editing is switched off only after a successful acceptance; on any
                    // DocumentException the document stays editable.
                    document.setEditable(false);
                }
            } catch (DocumentException documentEx) {
                documentEx.printStackTrace();
                document.session.showError("Błąd podczas akceptacji zamówienia od odbiorcy", "Nie udało się zatwierdzić dokumentu zamówienia od odbiorcy", documentEx);
            }
        }

    }

}
