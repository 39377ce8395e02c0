/*
 * Adapts the receipt panel to the DocumentFactory5 callbacks. Questions, messages, progress panels
 * and the loyalty retry prompt go to the panel's dialogs, and privilege checks go to the main
 * window. It holds no state beyond the panel reference.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
     * Implementacja DocumentFactory5 przekazujaca wywolania do okna paragonu.
     */
    class PaymentDialogBridge implements DocumentFactory5 {

        final GastroReceiptPanel window;

        PaymentDialogBridge(GastroReceiptPanel window) {
            this.window = window;
        }

        @Override
        public YesNoOption askQuestion(String caption, String question) {
            return window.dialogs.askQuestion(caption, question);
        }

        @Override
        public void showError(String caption, String message) {
            // Messages passed to showError are displayed through showInfo on the panel's dialogs.
            window.dialogs.showInfo(caption, message);
        }

        @Override
        public boolean canContinue(Identifiable privilege, String title) {

            // Returns exactly what checkPrivilege returns, and the title is passed on unchanged.
            if (ApplicationContext.getMainWindow().checkPrivilege(privilege, title)) {
                return true;
            }
            return false;
        }

        @Override
        public EventQueueCallback createProgress(String title, int countByDefault, boolean allowedToChange, boolean enableDigitalInvoice, boolean isKP, boolean hasUpselling) {
            // All six progress arguments are forwarded unchanged to createPanel on the panel's
            // dialogs.
            return window.dialogs.createPanel(title, countByDefault, allowedToChange, enableDigitalInvoice, isKP, hasUpselling);
        }

        @Override
        public YesNoOption askLoyaltyConnectionRetry() {
            // Builds a keyboard-linked dialog with the back key and a warning icon; its
            // YesNoOption is returned as the answer to askLoyaltyConnectionRetry.
            return window.dialogs.createKeyboardLinkedDialog(
                    NonFoodMessages.getInstance().getString("TVEReceiptPayment.brak_polaczenia_z_systemem_pcl"),
                    NonFoodMessages.getInstance().getString("TVEReceiptPayment.W_przypadku_zakonczenia_transakcji_bez_nawiazania_polaczenia_z_PCL_nie_zostania_wyemitowane_kupony"),
                    PosKeyDefinitions.BACK_KEY, IconRegistry.WARNING_ICON, "Wr\u00f3\u0107 do edycji paragonu");
        }
    }
