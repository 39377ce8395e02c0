/*
 * Toolbar handler that forwards the inventory-file import command to the owner's
 * importInventoryFile method.
 */
package unnamed;

class ImportFileListener implements CommandHandler {
    final InternalIssueEditor owner;

    ImportFileListener(InternalIssueEditor owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame owner1) {
                        owner.importInventoryFile();
    }
}
