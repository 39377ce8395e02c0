package unnamed;

class PrintAction implements CommandHandler {
    final ExternalDeliveryEditor2 owner;

    PrintAction(ExternalDeliveryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        try {
            // Builds an external order from the current document; a failure is shown to the user.
            MiniMarketFunctions.createExternalOrderFromDocument(
                    context, owner.dbController);
        } catch (DocumentException ex) {
            ex.printStackTrace();
            context.showInfo(ex.getMessage(), ex.getLocalizedMessage());
        }
    }
}
