/*
 * Command that asks the editor to delete its selected rows, but only when the header table has a
 * selection that is not its final row.
 */
package unnamed;

class RowSelectionAction implements CommandHandler {
    final RowSelectionElement element;

    RowSelectionAction(RowSelectionElement element) {
        this.element = element;
    }

    @Override
    public void execute(BaseMainAppFrame wnd) {
        // the last table row is never deleted
        if (element.table.getHeaderTable().getSelectedRow() > -1 && element.table.getHeaderTable().getSelectedRow() < element.table.getHeaderTable().getRowCount()-1 && element.table.getHeaderTable().getRowCount() > 0) {
            // With 5 rows, a selection from 0 to 3 deletes, while 4 or -1 does nothing.
            element.editor.deleteSelectedRows();
        }
    }
}
