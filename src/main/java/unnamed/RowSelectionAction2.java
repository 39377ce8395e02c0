/*
 * Deletes the selected rows only when a row is selected and it is not the last table row.
 */
package unnamed;

class RowSelectionAction2 implements CommandHandler{

    final ReclamationDocumentPanel owner;

    RowSelectionAction2(final ReclamationDocumentPanel owner){
        this.owner = owner;
    }



    @Override
    public void execute(BaseMainAppFrame context) {
        // With 5 rows, a selected index of 0 to 3 allows deletion, while index 4 (the last row) or
        // -1 (no selection) does nothing.
        if (owner.tableView.getTable().getSelectedRow() > -1 &&
                owner.tableView.getTable().getSelectedRow() < owner.tableView.getTable().getRowCount() - 1) {
            if (owner.tableView.getTable().getRowCount() > 0) {
                owner.deleteSelectedRows();
            }
        }
    }
}
