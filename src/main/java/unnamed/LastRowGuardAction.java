/*
 * Command handler that deletes the selected rows of the owner's table, except when nothing is
 * selected or the selection is the last row.
 */
package unnamed;

class LastRowGuardAction implements CommandHandler {

    final DeliveryDocumentEditor4 owner;

    LastRowGuardAction(DeliveryDocumentEditor4 owner) {
        this.owner = owner;

    }

    @Override
    public void execute(final BaseMainAppFrame c) {
        // With five rows, selected row 3 is deleted but row 4 is not.
        if (owner.tableView.getTable().getSelectedRow() > -1 && owner.tableView.getTable().getSelectedRow() < owner.tableView.getTable().getRowCount() - 1 && owner.tableView.getTable().getRowCount() > 0) {
            owner.deleteSelectedRows();
        }
    }
}
