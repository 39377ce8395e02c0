/*
 * Accepts a waste document. An issue date earlier than the end of the closed period is rejected
 * first. Otherwise AcceptWasteTask runs on its own thread while this thread blocks on the shared
 * progress handle. The task stores any failure instead of throwing it, so after the wait the
 * action rethrows it and shows either an error or the success message.
 */
package unnamed;

class AcceptWasteAction implements CommandHandler
{
    final WasteDocumentEditor2 owner;

    AcceptWasteAction(final WasteDocumentEditor2 owner)
    {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context)
    {
        // A negative comparison means the issue date falls before the closed period's end, so the
        // action stops before any background work starts.
        if (owner.getDocument().getIssueDate().compareDates(owner.getEndOfClosedPeriod()) < 0)
        {
            owner.session.showMessage(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Zla_data_wystawienia"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Data_wystawienia_nie_moze_byc_wczesniejsza_od_konca_okresu_zamknietego"));
            return;
        }

        try
        {
            // Stworz handler dla wskazywania postepu procesu
            AwaitableProgress handle = owner.session.createPanel(DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Akceptacja_dokumentu"), 0, true, true, true, true);
            
            // Stworz i uruchom w osobnym watku operacje
            AcceptWasteTask task = new AcceptWasteTask(this, handle);
            // The task calls end on the handle in its finally block, so the await below returns
            // whether markPending succeeded or failed.
            Thread t = new Thread(task);
            t.start();
            
            // Zacznij czekac na informacje o postepie wykonania operacji
            try { handle.await(); }
            catch (RequestException ex)
            {
                ex.printStackTrace();
                throw new DocumentException(DeliveryMessages2.getInstance().getString("TVEInventory.Blad_podczas_aktualizacji_stanow_towarowych"), ex);
            }
            if (task.getError() != null)
            {
                // Jezeli wystapil blad w trakcie, to rzuc go dalej
                throw task.getError();
            }
            
            // Poinformuj uzytkownika o sukcesie
            owner.session.showWarning(DeliveryMessages2.getInstance().getString("TVEDeliveryDocumentsFactory.Akceptacja_dokumentu"), DeliveryMessages2.getInstance().getString("TVEInventory.Dokument_zostal_zaakceptowany"));
            // Print mode and read-only state are set only after a successful acceptance; any
            // exception skips both.
            owner.printMode = true;
            owner.setEditable(false);
        }
        catch (DataException ex)
        {
            // Poinformuj uzytkownika o bledzie
            ex.printStackTrace();
            owner.session.showError("Błąd podczas akceptacji straty", "Nie udało się zatwierdzić dokumentu straty", ex);
        }
    }
}
