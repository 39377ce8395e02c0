/*
 * Routes payment-flow dialog requests to the owner handler: questions become dialogs, errors
 * become messages and progress requests become panels. canContinue always returns true. A lost
 * loyalty-service connection is logged on the sale handler's log and answered NO, so no retry
 * takes place.
 */
package unnamed;

import java.util.logging.Level;

class PaymentDialogCallbacks implements DocumentFactory5 {

    NcrPosHandler owner;
    final NcrPosHandler sale;

    PaymentDialogCallbacks(NcrPosHandler sale, NcrPosHandler owner) {
        this.sale = sale;
        this.owner = owner;
    }

    @Override
    public YesNoOption askQuestion(String message, String caption) {
        // Only a question containing this exact phrase goes through askYesNoFlag with the flag
        // true; any other text gets a plain dialog. The message must be non-null, since contains
        // is called on it.
        if (message.contains("Czy wydać kupon za punkty zgromadzone na koncie klienta?")) {
            return owner.askYesNoFlag(message, caption, true);
        } else {
            return owner.createDialog(message, caption);
        }
    }

    @Override
    public void showError(String string, String string1) {
        owner.showMessage(string, string1);
    }

    @Override
    public boolean canContinue(Identifiable id, String string) {
        return true;
    }

    @Override
    public EventQueueCallback createProgress(String message, int i, boolean flag, boolean flag1, boolean flag2, boolean flag3) {
        return owner.createPanel(message, i, flag, flag1, flag2, flag3);
    }

    @Override
    public YesNoOption askLoyaltyConnectionRetry() {
        sale.log.log(Level.WARNING, "Brak połączenia z serwisem PC-Loyalty");
        return YesNoOption.NO;
    }
}
