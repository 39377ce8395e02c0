/*
 * Command that builds an order from a template for the editor's document through
 * MiniMarketFunctions. A DataException is printed and shown as info, while a DbException passes on
 * to the caller.
 */
package unnamed;

class PrintAction implements CommandHandler {
    final ExternalDeliveryEditor2 owner;

    PrintAction(ExternalDeliveryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) throws DbException {
        try {
            MiniMarketFunctions.createOrderFromTemplate(
                    context, owner.getDocument());
        } catch (DataException ex) {
            ex.printStackTrace();
            context.showInfo(ex.getMessage(), ex.getLocalizedMessage());
        }
    }
}
