/*
 * Lets the user pick a sort column for the document's lines and applies it, but only when there
 * are at least two rows.
 */
package unnamed;

class OrderCreateAction implements CommandHandler {
   final InternalDeliveryCorrectionView owner;

   OrderCreateAction(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public void execute(BaseMainAppFrame frame) {
      // With zero or one row there is nothing to order, so an information message is shown and no
      // dialog opens.
      if (owner.createRows().size() < 2) {
         owner.session.showInfo(
             DeliveryMessages2.getInstance().getString("TVEInventory.Blad"),
             DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Przynajmniej_dwie_pozycje_musza_byc_na_dokumencie_zamowienia"));
         return;
      }

      // The dialog starts from the document's current sort column and direction.
      SortColumnDialog dialog =
         new SortColumnDialog(
             owner.session,
             owner.createColumns(),
             owner.getDocument().getSortColumn(),
             owner.getDocument().getSortDirection());

      owner.session.showTab(dialog, true);

      DocumentColumn column = dialog.getSelectedSort();

      // A null selection leaves the document's sort and the table unchanged.
      if (column != null) {
         owner.getDocument().setSort(column);
         owner.dataModel.refreshRows();
         // After sorting, the table's own header sorting is turned off and the first row is selected.
         owner.tableView.getTable().setHeaderClickSort(false);
         owner.tableView.getTable().setRowSelectionInterval(0, 0);
         owner.tableView.validate();
         owner.tableView.repaint();
      }
   }
}
