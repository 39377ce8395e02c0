package unnamed;

class ExecuteAction implements CommandHandler {
    final ExternalDeliveryEditor2 owner;

    ExecuteAction(ExternalDeliveryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame frame) {
        // Delegates to the owner with the same frame.
        owner.execute(frame);
    }
}
