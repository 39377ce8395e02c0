/*
 * Wraps an ApiService as a DocumentFactory5, forwarding questions, errors and progress panels to
 * it. It never blocks on restrictions, and it asks a fixed Polish retry question when the loyalty
 * service cannot be reached.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class LoyaltyCallbackAdapter implements DocumentFactory5 {
    ApiService loyaltySession;
    final ReceiptDataMapper owner;
    LoyaltyCallbackAdapter(ReceiptDataMapper owner, ApiService apiService) {
        this.owner = owner;
        loyaltySession = apiService;
    }

    @Override
    public YesNoOption askQuestion(String question, String info) {
        return loyaltySession.createDialog(question, info);
    }

    @Override
    public void showError(String header, String message) {
        loyaltySession.showMessage(header, message);
    }

    @Override
    public boolean canContinue(Identifiable restriction, String prompt) {
        // Every restriction is allowed; the restriction and prompt are not looked at.
        return true;
    }

    @Override
    public EventQueueCallback createProgress(String category, int total, boolean cancellable, boolean showProgress, boolean showCounter, boolean autoClose) {
        return loyaltySession.createPanel(category, total, cancellable, showProgress, showCounter, autoClose);
    }

    @Override
    public YesNoOption askLoyaltyConnectionRetry() {
        String message = "Brak połączenia z serwisem PC-Loyalty.\nW przypadku zakończenia transakcji bez nawiązania połączenia z PC-Loyalty nie zostaną wyemitowane kupony/bony.\nCzy spróbować nawiązać połączenie? ";
        String questionTitle = "Brak połączenia z serwisem PC-Loyalty";
        // The dialog is tied to the RETRY key and uses the question icon; the last argument labels
        // the option that returns to receipt editing.
        return loyaltySession.createKeyboardLinkedDialog(questionTitle, message, PosKeyDefinitions.RETRY, IconRegistry.QUESTION, "Wróć do edycji paragonu");
    }
}
