package unnamed;

/**
 * Deletes the selected rows, unless nothing or the last row is selected.
 */
class SelectNextRowAction implements CommandHandler
{
  SelectNextRowAction(SupplierDeliveryDocument owner)
  {
    this.owner = owner;
  }

  final SupplierDeliveryDocument owner;

  public void execute(BaseMainAppFrame window)
  {
    int size = owner.tableView.getTable().getRowCount();
    if (size == 0)
      return;
    int position = owner.tableView.getTable().getSelectedRow();
    // Does nothing when no row is selected or the last row is already selected.
    if ((position > -1) && (position < size - 1))
      owner.deleteSelectedRows();
  }
}
