package unnamed;

class ExecuteAction implements CommandHandler {
    final ExternalDeliveryEditor2 owner;

    ExecuteAction(ExternalDeliveryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame frame) {
        // Imports the lines of another order into this one.
        owner.importFromOrder();
    }
}
