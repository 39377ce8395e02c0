/*
 * Passes the receipt's printing callbacks for questions, errors and progress panels straight to
 * the HtsPosModule delegate. It adds only two behaviours of its own: it never blocks continuation,
 * and it asks a fixed retry question when the PC-Loyalty service cannot be reached.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

//<editor-fold defaultstate="collapsed" desc="LoyaltyDialogs">
class LoyaltyDialogs implements DocumentFactory5 {
    HtsPosModule delegate;
    final PosReceipt owner;

    LoyaltyDialogs(PosReceipt owner, HtsPosModule delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public YesNoOption askQuestion(String title, String question) {
        return delegate.createDialog(title, question);
    }

    @Override
    public void showError(String title, String msg) {
        delegate.showMessage(title, msg);
    }

    @Override
    public boolean canContinue(Identifiable e, String name) {
        // Continuation is granted for every entry and name; nothing is inspected.
        return true;
    }

    @Override
    public EventQueueCallback createProgress( String msg, int timeout, boolean m1, boolean m2, boolean m3, boolean m4) {
        return delegate.createPanel(msg, timeout, m1, m2, m3, m4);
    }

    @Override
    public YesNoOption askLoyaltyConnectionRetry() {
        // The dialog is tied to the synchronize key, shows a warning icon and offers a way back to
        // receipt editing.
        return delegate.createKeyboardLinkedDialog("Brak połączenia z serwisem PC-Loyalty", "Brak połączenia z serwisem PC-Loyalty.\nW przypadku zakończenia transakcji bez nawiązania połączenia z PC-Loyalty nie zostaną wyemitowane kupony/bony.\nCzy spróbować nawiązać połączenie? ",
                PosKeyDefinitions.synchronizeKey, IconRegistry.warningIcon, "Wróć do edycji paragonu");
    }
}
//</editor-fold>
