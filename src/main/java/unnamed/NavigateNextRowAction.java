package unnamed;

class NavigateNextRowAction implements CommandHandler {
    final ExternalDeliveryEditor2 owner;

    NavigateNextRowAction(ExternalDeliveryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        // Deletes only when a row is selected and it is not the last, the entry row, so the
        // entry row is never removed.
        if (owner.tableView.getTable().getSelectedRow() > -1
                && owner.tableView.getTable().getSelectedRow() < owner.tableView
                .getTable().getRowCount() - 1
                && owner.tableView.getTable().getRowCount() > 0) {
            owner.deleteSelectedRows();
        }
    }
}
