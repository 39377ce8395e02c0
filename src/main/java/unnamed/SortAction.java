/*
 * Lets the user choose a sort column for the inventory document in a dialog, then applies that
 * order to the rows and moves the selection to the first row.
 */
package unnamed;

/**
 * Sorts the inventory positions via a dialog; at least two positions are required.
 */
class SortAction implements CommandHandler {
  final InventoryDocumentEditor owner;
  final ChoicePanel panel;

  SortAction(InventoryDocumentEditor owner, ChoicePanel panel) {
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void execute(BaseMainAppFrame context) {
    // With fewer than two rows there is nothing to order, so an error notice is shown instead.
    if (owner.createRows().size() < 2) {
      owner.session.showInfo(
          DeliveryMessages2.getInstance().getString("TVEInventory.Blad"),
          DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Przynajmniej_dwie_pozycje_musza_byc_na_dokumencie_zamowienia"));
      return;
    }

    // The dialog opens on the document's current sort column and direction.
    SortColumnDialog dialog = new SortColumnDialog(owner.session, owner.createColumns(),
        owner.getDocument().getSortColumn(), owner.getDocument().getSortDirection());
    owner.session.showTab(dialog, true);

    DocumentColumn column = dialog.getSelectedSort();
    // A null selection leaves the document and table unchanged.
    if (column != null) {
      owner.getDocument().setSort(column);
      owner.dataModel.refreshRows();
      owner.tableView.getTable().setHeaderClickSort(false);
      // Row 0 exists here because the check above needs at least two rows.
      owner.tableView.getTable().setRowSelectionInterval(0, 0);
      owner.tableView.validate();
      owner.tableView.repaint();
    }
  }
}
