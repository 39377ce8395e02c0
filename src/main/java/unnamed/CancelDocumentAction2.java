/*
 * Asks the user to confirm abandoning the new document and, on YES, calls setModal(true) on the
 * owner. Before that, for a document of type 1004 that is not an external delivery and whose
 * holder reports changes, each line first has its lots cleared and is made active again.
 */
package unnamed;

class CancelDocumentAction2 implements CommandHandler {
   final InternalDeliveryCorrectionView owner;

   CancelDocumentAction2(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public void execute(BaseMainAppFrame frame) {
      try {
         if (owner.session.createDialog(
             "",
             DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Rezygnacja_z_nowego_dokumentu")) == YesNoOption.YES) {
            if (owner.getDocument().getDocumentType() == 1004) {

               /* Aktywuj wszystkie pozycje dokumentu,
                * bez informacji o partiach. */
               if (!owner.externalDelivery
                   && owner.documentHolder.isModified())
                  for (int i = 0; i < owner.getDocument().getLineItems().getCount(); i++) {
                     // A failure on one line is only printed, and the loop moves on, so the
                     // remaining lines are still reset.
                     try {
                        final DocumentItem item =
                            owner.getDocument().getLineItems().getItem(i);

                        item.setTaxes(new Lot2[0]);
                        item.setActive(true);
                     } catch (final Exception ex) {
                        ex.printStackTrace();
                     }
                  }
            }
            owner.setModal(true);
         }
      } catch (ProcessingException e) {
         e.printStackTrace();
      }
   }
}
