/*
 * Toolbar handler for the inventory device import; it opens the owner's delivery grid, passing
 * true.
 */
package unnamed;

class ImportInventoryListener implements CommandHandler {
    
    final InternalIssueEditor owner;

    ImportInventoryListener(InternalIssueEditor owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame owner1) {
       owner.openDeliveryGrid(true);
    }
}
