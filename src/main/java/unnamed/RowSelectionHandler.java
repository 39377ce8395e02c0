package unnamed;

class RowSelectionHandler implements CommandHandler {
    final ExternalDocumentEditor form;

    RowSelectionHandler(ExternalDocumentEditor form) {
        this.form = form;
    }

    @Override
    public void execute(BaseMainAppFrame c) {
        // Deletes only when a row is selected and it is not the last row, the entry row.
        if (form.tableView.getTable().getSelectedRow() > -1
                && form.tableView.getTable().getSelectedRow() < form.tableView.getTable().getRowCount() - 1
                && form.tableView.getTable().getRowCount() > 0)
            form.deleteSelectedRows();
    }
}
