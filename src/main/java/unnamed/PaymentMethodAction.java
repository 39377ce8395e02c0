/*
 * Shows the receipt for the viewed document. The view's id is split into an int array, and its
 * second element goes to showReceipt; a DataException is only printed.
 */
package unnamed;

class PaymentMethodAction implements CommandHandler
{
    final WasteDocumentEditor owner;

    PaymentMethodAction(final WasteDocumentEditor owner)
    {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context)
    {
        try {
            final Value2 docId = owner.parentView.getId();
            final int[] components = UdrIdFactoryProvider.create().getIntArray(docId);
            ApplicationContext.getMainWindow().showReceipt(components[1], true);
        }
        catch (DataException ex) {
            ex.printStackTrace();
        }
    }
}
