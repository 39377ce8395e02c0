package unnamed;

class RemoveItemListener implements CommandHandler {
   
    final InternalIssueEditor owner;

    RemoveItemListener(InternalIssueEditor owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame owner1) {
                        // The last table row is excluded, so only rows above it can be deleted.
                        if (owner.lineTable.getTable().getSelectedRow() > -1
                                && owner.lineTable.getTable().getSelectedRow() < (owner.lineTable.getTable().getRowCount() - 1) && owner.lineTable.getTable().getRowCount() > 0) {
                            owner.deleteSelectedRows();
                        }
    }
}
