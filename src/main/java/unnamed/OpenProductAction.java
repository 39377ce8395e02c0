/*
 * Command that opens the lot window for the document line matching the selected table row.
 */
package unnamed;

import java.util.HashMap;

class OpenProductAction implements CommandHandler {
	final ExternalDeliveryEditor editor;

	OpenProductAction(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void execute(BaseMainAppFrame owner) {
		int index = editor.tableView.getTable().getSelectedRow();
		// Selecting the table's last row does nothing, and neither does having no selection, which
		// gives -1.
		if (index > -1
				&& index < editor.tableView.getTable().getRowCount() - 1) {
			try {
				// maps the table row to the index of the selected document line
				HashMap map = new HashMap();
				int p = 0;
				for (int i = 0; i < editor.getDocument().getLineItems().getCount(); i++) {
					if (editor.getDocument().getLineItems().isLocked(i)) {
						map.put(new Integer(p), new Integer(i));
						p++;
					}
				}

				Integer i1 = (Integer) map.get(new Integer(index));
				// A row with no mapped line, such as a row past the count of locked lines, opens
				// nothing.
				if (i1 != null) {
					LotSelector.showLotWindow(false, editor.getDocument().getLineItems()
							.getItem(i1.intValue()), editor.parentView,
							editor.session);
				}
			} catch (DataException e1) {
				e1.printStackTrace();
			}
		}
	}
}
