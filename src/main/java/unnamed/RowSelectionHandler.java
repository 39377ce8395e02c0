package unnamed;

class RowSelectionHandler implements CommandHandler {
    final ExternalDocumentEditor form;

    RowSelectionHandler(ExternalDocumentEditor form) {
        this.form = form;
    }

    @Override
    public void execute(BaseMainAppFrame c) {
        // Advances only when a row is selected and it is not the last row, so the next row exists.
        if (form.dataBridge.getTable().getSelectedRow() > -1
                && form.dataBridge.getTable().getSelectedRow() < form.dataBridge.getTable().getRowCount() - 1
                && form.dataBridge.getTable().getRowCount() > 0)
            form.selectNextRow();
    }
}
