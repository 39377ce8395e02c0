package unnamed;

class AutoSaveAction2 implements CommandHandler {
    final ExternalDeliveryEditor2 owner;

    AutoSaveAction2(ExternalDeliveryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        // Closes only when no background task is running; every failure is swallowed without a
        // message.
        if (!owner.taskQueue.isBusy()) {
            try {
                owner.setModal(true);
            } catch (final Throwable t) {

            }
        }
    }
}
