/*
 * Command that only forwards to the delivery editor's importFromOrder and ignores the frame it
 * receives.
 */
package unnamed;

class ReloadAction4 implements CommandHandler {
    final ExternalDeliveryEditor2 owner;

    ReloadAction4(ExternalDeliveryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        owner.importFromOrder();
    }
}
