/*
 * Command that lets the user pick a sort column for the editor's document. It refuses documents
 * with fewer than two rows and shows a sort dialog set to the current column and direction. When a
 * column is chosen, it stores it, refreshes the rows, turns off header-click sorting and selects
 * the first row.
 */
package unnamed;

class SplitDocumentAction implements CommandHandler {
    final ExternalDeliveryEditor2 owner;

    SplitDocumentAction(ExternalDeliveryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        if(owner.createRows().size() < 2){
            owner.session.showInfo(
                DeliveryMessages2
                    .getInstance()
                    .getString(
                        "TVEInventory.Blad"),
                DeliveryMessages2
                    .getInstance()
                    .getString(
                        "TVEInternalOrder.Przynajmniej_dwie_pozycje_musza_byc_na_dokumencie_zamowienia"));
            return;
        }
        final SortColumnDialog dialog = new SortColumnDialog(owner.session, owner.createColumns(), owner
            .getDocument()
            .getSortColumn(), owner.getDocument().getSortDirection());
        owner.session.showTab(dialog, true);
        final DocumentColumn selectedSort = dialog.getSelectedSort();
        // With no selection, the document's sort and the table are left as they were.
        if (selectedSort != null) {
            owner.getDocument().setSort(selectedSort);
            owner.dataModel.refreshRows();
            owner.tableView.getTable().setHeaderClickSort(false);
            owner.tableView.getTable().setRowSelectionInterval(0, 0);
            owner.tableView.validate();
            owner.tableView.repaint();
        }
    }
}
