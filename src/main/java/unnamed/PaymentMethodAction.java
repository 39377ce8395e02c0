package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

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
            // Only the second resolved id component is passed on; a DataException is printed and
            // nothing opens.
            final int[] components = UdrIdFactoryProvider.create().getIntArray(docId);
            MainApplication.getUiController().showPaymentMethod(components[1], true);
        }
        catch (DataException ex) {
            ex.printStackTrace();
        }
    }
}
