package unnamed;

/**
 * Command that deletes the selected table rows; the last row is never deleted.
 */
class OpenSelectedRowAction implements CommandHandler {
    final ExternalDeliveryEditor3 owner;	

    OpenSelectedRowAction(ExternalDeliveryEditor3 owner) {
        super();
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */                
    @Override
    public void execute(BaseMainAppFrame frame) {
        // The last row is excluded by the strict upper bound, as is the case of no selection (-1).
        if (owner.tableView.getTable().getSelectedRow() > -1 
            && owner.tableView.getTable().getSelectedRow() <  owner.tableView.getTable().getRowCount() - 1 
            && owner.tableView.getTable().getRowCount() > 0) {
            owner.deleteSelectedRows();
        }
    }              
}
