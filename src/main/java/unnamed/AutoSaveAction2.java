package unnamed;

class AutoSaveAction2 implements CommandHandler {
    final ExternalDeliveryEditor2 owner;

    AutoSaveAction2(ExternalDeliveryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        // Saves only when the VAT rate holder is not empty; every failure is swallowed without a
        // message.
        if (!owner.vatRateHolder.isEmpty()) {
            try {
                owner.save(true);
            } catch (final Throwable t) {

            }
        }
    }
}
