/*
 * Starts the reclamation panel's inventory file import on execute. The context argument is
 * ignored.
 */
package unnamed;

class RefreshDataAction implements CommandHandler {

    final ReclamationDocumentPanel owner;

    RefreshDataAction(final ReclamationDocumentPanel owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        owner.importInventoryFile();
    }
}
