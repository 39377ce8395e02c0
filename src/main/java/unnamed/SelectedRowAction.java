/*
 * Command that deletes the selected rows only when a selection exists and it is not the table's
 * last row.
 */
package unnamed;

class SelectedRowAction implements CommandHandler {
	final ExternalDeliveryEditor editor;

	SelectedRowAction(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void execute(BaseMainAppFrame owner) {
		// For example, with 5 rows a selection of 0 to 3 deletes, while row 4 or no selection does
		// nothing.
		if (editor.tableView.getTable().getSelectedRow() > -1
				&& editor.tableView.getTable().getSelectedRow() < editor.tableView
						.getTable().getRowCount() - 1
				&& editor.tableView.getTable().getRowCount() > 0) {
			editor.deleteSelectedRows();
		}
	}
}
