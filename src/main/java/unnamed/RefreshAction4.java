/*
 * Command that only forwards to the delivery editor's importInventoryFile and ignores the frame it
 * receives.
 */
package unnamed;

class RefreshAction4 implements CommandHandler {
    final ExternalDeliveryEditor2 owner;

    RefreshAction4(ExternalDeliveryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        owner.importInventoryFile();
    }
}
