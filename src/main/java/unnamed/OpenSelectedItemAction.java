/*
 * Command handler that opens the lot window for the document item behind the selected table row,
 * first translating the visible row index into an item index.
 */
package unnamed;

import java.util.HashMap;

class OpenSelectedItemAction implements CommandHandler {

    final DeliveryDocumentEditor4 owner;

    OpenSelectedItemAction(DeliveryDocumentEditor4 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(final BaseMainAppFrame c) {
        int selectedRowIndex = owner.tableView.getTable().getSelectedRow();
        // The last table row is excluded, as is having no selection.
        if (selectedRowIndex > -1 && selectedRowIndex < owner.tableView.getTable().getRowCount() - 1) {

            try {
                java.util.HashMap visibleToRow = new HashMap();

                int visibleRow = 0;
                int rowNo = 0;
                Integer selectedRow = new Integer(selectedRowIndex);

                // maps visible table rows to item indexes
                for (int i = 0; i < owner.getDocument().getLineItems().getCount(); i++) {
                    // Only items for which isLocked returns true get a visible row, so if items 1
                    // and 3 are locked, visible row 0 maps to item 1 and row 1 maps to item 3.
                    if (owner.getDocument().getLineItems().isLocked(i)) {
                        visibleToRow.put(new Integer(visibleRow), new Integer(i));
                        visibleRow++;
                    }
                }
                
                // The selected row index is the key used to find the matching item index.
                rowNo = ((Integer) visibleToRow.get(selectedRow)).intValue();
                LotSelector.showLotWindow(false,  owner.getDocument().getLineItems().getItem(rowNo), owner.getDocument(), owner.session);
            } catch (DataException e) {
                e.printStackTrace();
            }
        }
    }
}
