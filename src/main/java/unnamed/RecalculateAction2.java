/*
 * Command that only forwards to the delivery editor's markForEdi and ignores the frame it
 * receives.
 */
package unnamed;

class RecalculateAction2 implements CommandHandler {
    final ExternalDeliveryEditor2 owner;

    RecalculateAction2(ExternalDeliveryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        owner.markForEdi();
    }
}
