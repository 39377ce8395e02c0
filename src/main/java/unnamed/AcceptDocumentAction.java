/*
 * Accepts the document from a command. It opens a progress panel, runs the acceptance on a
 * separate thread through AcceptDocumentTask2, and waits on that panel until the task ends it. It
 * then rethrows any error the task stored. On success it shows a confirmation, enables printing
 * and makes the editor read-only. A DocumentException from any step is printed and shown to the
 * user as an error dialog.
 */
package unnamed;

class AcceptDocumentAction implements CommandHandler {
    final ExternalDeliveryEditor3 owner;	

    AcceptDocumentAction(ExternalDeliveryEditor3 owner) {
        super();
        this.owner = owner;	
    }

    /**
     * {@inheritDoc}
     */                
    @Override
    public void execute(BaseMainAppFrame frame) {
        try {

            // Stwórz panel z paskiem postępu
            AwaitableProgress aProgress = owner.session.createPanel(
                    DeliveryMessages.getInstance().getString("TVEDeliveryDocumentsFactory.Akceptacja_dokumentu"), // $NON-NLS-1$
                    0,
                    true,
                    true,
                    true,
                    true
                    );

            // Zadanie akceptujące dokument
            final AcceptDocumentTask2 aTask = new AcceptDocumentTask2(this, aProgress);
            // The task reaches the editor through owner.owner, so it gets this action rather than
            // the editor; it also gets aProgress so it can end the panel this thread waits on.
            final Thread aThread = new Thread(aTask);
            aThread.start();

            // Czekaj na zakończenie działań
            try {
                // The task ends the panel after accept whether or not accept threw, so a failed
                // acceptance also lets this wait finish.
                aProgress.await();
            } catch (RequestException ex) {
                ex.printStackTrace();

                // A failure while waiting is rewrapped as a DocumentException so the outer catch
                // reports it like an acceptance error.
                throw new DocumentException(
                        DeliveryMessages.getInstance().getString(
                        "TVEInventory.Blad_podczas_aktualizacji_stanow_towarowych"), // $NON-NLS-1$
                        ex);
            }

            // Sprawdź czy akceptacja powiodła się
            if (aTask.getError() != null) {
                // Rethrowing the task's error skips the confirmation, the print enabling and the
                // lock below.
                throw aTask.getError();
            }

            // Poinformuj użytkownika o akceptacji dokumentu
            owner.session.showWarning(
                    DeliveryMessages.getInstance().getString("TVEDeliveryDocumentsFactory.Akceptacja_dokumentu"), // NON-NLS-1$                      
                    DeliveryMessages.getInstance().getString("TVEInventory.Dokument_zostal_zaakceptowany")); // NON-NLS-1$

            // Odblokuj drukowanie dokumentu
            owner.printEnabled = true;

            // Zablokuj edycję dokumentu przed ponownymi zmianami
            owner.setEditable(false);
        } catch (DocumentException ex) {
            ex.printStackTrace();

            owner.session.showError("Błąd podczas akceptacji obrotu opakowaniamy", 
                    "Nie udało się zatwierdzić dokumentu obrotu opakowaniami", ex);
        }            
    }          
}
