/*
 * Command that only calls the editor's openDeliveryGrid with true and ignores the frame it
 * receives.
 */
package unnamed;

class SetEditableAction2 implements CommandHandler {
    final ExternalDeliveryEditor2 owner;

    SetEditableAction2(ExternalDeliveryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        owner.openDeliveryGrid(true);
    }
}
