/*
 * Lets payment code reach the user through the VAT invoice panel's host: questions, messages,
 * progress panels and a keyboard-linked retry dialog all go to that host, while privilege checks
 * go to the main window. Each method only forwards its arguments and returns what it gets back.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class PaymentGatewayBridge implements DocumentFactory5 {
    @Override
    public YesNoOption askQuestion(String string, String string2) {
        return this.owner.host.askQuestion(string, string2);
    }

    @Override
    public void showError(String string, String string2) {
        this.owner.host.showMessage(string, string2);
    }

    @Override
    public boolean canContinue(Identifiable identifiable, String string) {
        // The privilege check's answer is returned unchanged.
        if (ApplicationContext.getMainWindow().checkPrivilege(identifiable, string)) {
            return true;
        }
        return false;
    }

    @Override
    public EventQueueCallback createProgress(String string, int n, boolean bl, boolean bl2, boolean bl3, boolean bl4) {
        return this.owner.host.createPanel(string, n, bl, bl2, bl3, bl4);
    }

    @Override
    public YesNoOption askLoyaltyConnectionRetry() {
        // Title and text come from message keys, the continue key and a warning icon are attached,
        // and the last string is passed literally.
        return this.owner.host.createKeyboardLinkedDialog(NonFoodMessages.getInstance().getString("TVEReceiptPayment.brak_polaczenia_z_systemem_pcl"), NonFoodMessages.getInstance().getString("TVEReceiptPayment.W_przypadku_zakonczenia_transakcji_bez_nawiazania_polaczenia_z_PCL_nie_zostania_wyemitowane_kupony"), PosKeyDefinitions.continueKey, IconRegistry.warningIcon, "Wróć do edycji paragonu");
    }

    PaymentGatewayBridge(VatInvoicePanel vatInvoicePanel) {
        this.owner = vatInvoicePanel;
    }

    final VatInvoicePanel owner;
}
