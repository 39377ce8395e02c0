package unnamed;

/**
 * Deletes the selected rows only if a row is selected and it is not the last row of the table.
 */
class RowSelectionAction2 implements CommandHandler{

    final ReclamationDocumentPanel owner;

    RowSelectionAction2(final ReclamationDocumentPanel owner){
        this.owner = owner;
    }



    @Override
    public void execute(BaseMainAppFrame context) {
        if (owner.tableHolder.getTable().getSelectedRow() > -1 &&
                owner.tableHolder.getTable().getSelectedRow() < owner.tableHolder.getTable().getRowCount() - 1) {
            // This check always passes once the first condition holds, since a valid selection
            // means the table has rows.
            if (owner.tableHolder.getTable().getRowCount() > 0) {
                owner.deleteSelectedRows();
            }
        }
    }
}
