package unnamed;

class AutoSaveAction2 implements CommandHandler {
    final ExternalDeliveryEditor2 owner;

    AutoSaveAction2(ExternalDeliveryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        // Closes only when no background task is running; a failure is shown to the user.
        if (!owner.taskQueue.isBusy()) {
            try {
                owner.setModal(true);
            } catch (final Throwable t) {
                owner.session.showError(Messages2.getInstance().getString("TVEZwrotDostawyWewnetrznej.Blad"), t.getMessage());
            }
        }
    }
}
