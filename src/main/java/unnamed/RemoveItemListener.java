/*
 * Handler for the UsunPozycje command that deletes the owner's selected table rows when the
 * selection qualifies.
 */
package unnamed;

class RemoveItemListener implements CommandHandler {
   
    final InternalIssueEditor owner;

    RemoveItemListener(InternalIssueEditor owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame owner1) {
                        // The selected row must lie before the last row; with 5 rows, rows 0 to 3
                        // pass, while row 4 or no selection (-1) does nothing.
                        if (owner.tableView.getTable().getSelectedRow() > -1
                                && owner.tableView.getTable().getSelectedRow() < (owner.tableView.getTable().getRowCount() - 1) && owner.tableView.getTable().getRowCount() > 0) {
                            owner.deleteSelectedRows();
                        }
    }
}
