package unnamed;

/**
 * Deletes the selected positions; the last table row, the entry row, is never deleted.
 */
class RemovePositionsAction implements CommandHandler {
  final InventoryDocumentEditor owner;
  final ChoicePanel panel;

  RemovePositionsAction(InventoryDocumentEditor owner, ChoicePanel panel) {
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void execute(BaseMainAppFrame context) {
    if (owner.tableView.getTable().getSelectedRow() > -1
        && owner.tableView.getTable().getSelectedRow() < owner.tableView.getTable().getRowCount() - 1
        && owner.tableView.getTable().getRowCount() > 0) {
      owner.deleteSelectedRows();
    }
  }
}
