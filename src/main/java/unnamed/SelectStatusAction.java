/*
 * Lets the user choose a sort column for the document through SortColumnDialog, seeded with the
 * current sort column and direction. When createRows yields fewer than two rows, the user gets an
 * info message instead. A chosen column is applied to the document and the rows are refreshed.
 * Header-click sorting is then turned off and the first row selected.
 */
package unnamed;

class SelectStatusAction implements CommandHandler
{
  SelectStatusAction(SupplierDeliveryDocument owner)
  {
    this.owner = owner;
  }

  final SupplierDeliveryDocument owner;

  public void execute(BaseMainAppFrame frame)
  {
    if (owner.createRows().size() < 2)
    {
      owner.session.showInfo(DeliveryMessages.getInstance().getString("TVEInventory.Blad"), DeliveryMessages.getInstance().getString("TVEInternalOrder.Przynajmniej_dwie_pozycje_musza_byc_na_dokumencie_zamowienia"));
      return;
    }
    SortColumnDialog dialog = new SortColumnDialog(owner.session, owner.createColumns(), owner.getDocument().getSortColumn(), owner.getDocument().getSortDirection());
    owner.session.showTabDialog(dialog, true);
    // The result is null when the dialog closes without a choice, and then nothing changes.
    DocumentColumn selected = dialog.getSelectedSort();
    if (selected != null)
    {
      owner.getDocument().setSort(selected);
      owner.dataModel.refreshRows();
      // Header-click sorting is switched off so that it does not override the sort order just
      // chosen.
      owner.tableView.getTable().setHeaderClickSort(false);
      owner.tableView.getTable().setRowSelectionInterval(0, 0);
      owner.tableView.validate();
      owner.tableView.repaint();
    }
  }
}
