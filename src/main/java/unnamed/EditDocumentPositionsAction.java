/*
 * Command handler that lets the user choose a sort column for the delivery document's rows, then
 * re-sorts the table model and resets the selection to the first row.
 */
package unnamed;

class EditDocumentPositionsAction implements CommandHandler {

    final DeliveryDocumentEditor4 owner;

    EditDocumentPositionsAction(DeliveryDocumentEditor4 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(final BaseMainAppFrame c) {
        // With fewer than two rows from createRows, an info message is shown and no dialog opens.
        if (owner.createRows().size() < 2) {
            owner.session.showInfo(DeliveryMessages2.getInstance().getString("TVEInventory.Blad"), DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Przynajmniej_dwie_pozycje_musza_byc_na_dokumencie_zamowienia"));
            return;
        }
        SortColumnDialog sr = new SortColumnDialog(owner.session, owner.createColumns(), owner.getDocument().getSortColumn(), owner.getDocument().getSortDirection());
        owner.session.showTab(sr, true);
        // A null result means no sort was chosen, and the table is left as it was.
        DocumentColumn sp = sr.getSelectedSort();
        if (sp != null) {
            owner.getDocument().setSort(sp);
            owner.dataModel.refreshRows();

            // Header click sorting is turned off once the dialog-based sort has been applied.
            owner.tableView.getTable().setHeaderClickSort(false);
            owner.tableView.getTable().setRowSelectionInterval(0, 0);
            owner.tableView.validate();
            owner.tableView.repaint();
        }
    }

}
