/*
 * Forwards a receipt session's printing callbacks to a terminal adapter. Questions, errors,
 * progress panels and the loyalty-connection retry prompt all go to the adapter held in callback.
 * canContinue answers true itself, and no method here reads the stored session.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class LoyaltyCallbacks implements DocumentFactory5 {
    PositabTerminalAdapter callback;
    final ReceiptSession session;

    LoyaltyCallbacks(ReceiptSession session, PositabTerminalAdapter callback) {
        this.session = session;
        this.callback=callback;
    }

    @Override
    public YesNoOption askQuestion(String header, String message) {
        return this.callback.createDialog(header, message);
    }

    @Override
    public void showError(String header, String message) {
        this.callback.showMessage(header, message);

    }

    @Override
    public boolean canContinue(Identifiable customerId, String message) {
        // Returns true for any customer and message, so this check never halts the caller.
        return true;
    }

    @Override
    public EventQueueCallback createProgress(String identifier, int m, boolean b1, boolean b2, boolean b3, boolean b4) {
        return this.callback.createPanel(identifier, m,  b1,  b2,  b3,  b4);
    }

    @Override
    public YesNoOption askLoyaltyConnectionRetry() {
        // The dialog is tied to the keyboard: its confirm key is the POS retry key and it shows
        // the question icon from the icon registry.
        return this.callback.createKeyboardLinkedDialog("Brak połączenia z serwisem PC-Loyalty",
                "Brak połączenia z serwisem PC-Loyalty.\n"
                        + "W przypadku zakończenia transakcji bez nawiązania połączenia "
                        + "z PC-Loyalty nie zostaną wyemitowane kupony/bony.\n"
                        + "Czy spróbować nawiązać połączenie? ",
                PosKeyDefinitions.RETRY, IconRegistry.QUESTION, "Wróć do edycji paragonu");
    }
}
