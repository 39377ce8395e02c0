package unnamed;

/**
 * Deletes the selected rows under several guards.
 */
class DeleteRowsAction2 implements CommandHandler {
   final InternalDeliveryCorrectionView owner;

   DeleteRowsAction2(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public void execute(BaseMainAppFrame frame) {
      // A row must be selected and must not be the last row, so the last table row is never
      // deleted.
      if (owner.tableView.getTable().getSelectedRow() > -1
                && (owner.tableView.getTable().getSelectedRow() < (owner.tableView.getTable().getRowCount() - 1))
                && owner.tableView.getTable().getRowCount() > 0) {

         // For internal deliveries, deletion is refused if any selected row has positive stock.
         if (!owner.externalDelivery) {
            int[] row = owner.tableView.getTable().getSelectedRows();

            try {
               /* Pozycji z oryginalnej dostawy nie kasuj z dokumentu. */
               for (int i = 0; i < row.length; i++) {
                  if (owner.getDocument().getLineItems().getStock(row[i]).isPositive()) {
                     owner.session.showInfo(
                         DeliveryMessages2.getInstance().getString("TVEInternalDeliveryCorrection.Blad"),
                         "Podczas akceptacji dokumentu nie można kasować pozycji "
                         + "z oryginalnej dostawy.");
                     return;
                  }
               }
            } catch (DataException e) {
               e.printStackTrace();
               return;
            }
         }

         owner.deleteSelectedRows();
      }
   }
}
