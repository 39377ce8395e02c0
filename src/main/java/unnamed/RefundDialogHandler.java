/*
 * Adapter that serves DocumentFactory5 requests from the payment dialog. Questions, errors and
 * progress panels go to owner_.context, and privilege checks go to the main window. The
 * loyalty-connection retry builds a keyboard-linked dialog with bundle messages, the back key and
 * a warning icon.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class RefundDialogHandler implements DocumentFactory5 {

    RefundDialogHandler(ReceiptPaymentDialog owner) {
        owner_ = owner;
    }

    @Override
    public YesNoOption askQuestion(String s, String s1) {
        return owner_.context.askQuestion(s, s1);
    }

    @Override
    public void showError(String s, String s1) {
        owner_.context.showError(s, s1);
    }

    @Override
    public boolean canContinue(Identifiable identifiable, String s) {
        // The result is exactly the main window's privilege check; this class adds no rule of its
        // own.
        return (ApplicationContext.getMainWindow().checkPrivilege(identifiable, s));
    }

    @Override
    public EventQueueCallback createProgress(String s, int i, boolean flag, boolean flag2, boolean flag3, boolean flag4) {
        // The text, the number and all four flags are passed on unchanged and in order.
        return owner_.context.createPanel(s, i, flag, flag2, flag3, flag4);
    }

    @Override
    public YesNoOption askLoyaltyConnectionRetry() {
        // The title and message come from NonFoodMessages, while the last argument is a fixed
        // literal outside the bundle.
        return owner_.context.createKeyboardLinkedDialog(NonFoodMessages.getInstance().getString("TVEReceiptPayment.brak_polaczenia_z_systemem_pcl"), NonFoodMessages.getInstance().getString("TVEReceiptPayment.W_przypadku_zakonczenia_transakcji_bez_nawiazania_polaczenia_z_PCL_nie_zostania_wyemitowane_kupony"), PosKeyDefinitions.BACK_KEY, IconRegistry.WARNING_ICON, "Wróć do edycji paragonu");
    }
    
    final ReceiptPaymentDialog owner_;
    
}
