/*
 * Command that accepts an inventory document. It rejects issue dates before the end of the closed
 * period. It then runs the document completion on a worker thread while the calling thread waits
 * on a progress panel. Failures from the wait or from the worker surface as a DocumentException
 * and are shown as an error. On success it shows a confirmation and switches the editor to
 * print-only, non-editable mode.
 */
package unnamed;

class InventoryAcceptAction implements CommandHandler {
  final InventoryDocumentEditor owner;

  InventoryAcceptAction(InventoryDocumentEditor owner) {
    this.owner = owner;
  }

  @Override
  public void execute(BaseMainAppFrame context) {
    // A negative comparison means the issue date lies before the closed-period end; a date equal
    // to it passes.
    if (owner.getDocument().getIssueDate().compareDates(owner.getEndOfClosedPeriod()) < 0) {
      owner.session.showMessage(DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Zla_data_wystawienia"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Data_wystawienia_nie_moze_byc_wczesniejsza_od_konca_okresu_zamknietego"));
      return;
    }
    try {
      AwaitableProgress progress = owner.session.createPanel(DeliveryMessages2.getInstance().getString("TVEInventory.Naprawa_stanow_towarowych"), 0, true, true, true, true);
      InventoryUpdateRunnable industRunnable = new InventoryUpdateRunnable(this, progress);
      // The worker stores its failure instead of throwing, so the failure is read only after await
      // returns.
      new Thread(industRunnable).start();
      try {
        progress.await();
      }
      catch (RequestException exc) {
        exc.printStackTrace();
        throw new DocumentException(DeliveryMessages2.getInstance().getString("TVEInventory.Blad_podczas_aktualizacji_stanow_towarowych"), exc);
      }
      if (industRunnable.getFailure() != null) {
        // Rethrown so the catch below reports worker errors and wait errors the same way.
        throw industRunnable.getFailure();
      }
      owner.session.showWarning(DeliveryMessages2.getInstance().getString("TVEInventory.Akceptacja_remanentu"), DeliveryMessages2.getInstance().getString("TVEInventory.Dokument_zostal_zaakceptowany"));
      owner.printOnly = true;
      owner.setEditable(false);
    }
    catch (DocumentException ex) {
      ex.printStackTrace();
      owner.session.showError(DeliveryMessages2.getInstance().getString("TVEInventory.Blad_podczas_akceptacji_remanentu"), DeliveryMessages2.getInstance().getString("TVEInventory.Nie_udalo_sie_zatwierdzic_remanentu"), ex);
    }
  }
}
