/*
 * Handles the save action of a WzDocumentView. An existing document is validated and confirmed.
 * Otherwise, a change to the recipient, data or payer leads to validation and then the editor,
 * while an unchanged document is reprinted. A failed validation returns early and leaves the
 * window open; every other completed path closes it. validateDocument checks the recipient,
 * authorship, VAT registration against a database setting and, on request, the payer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class SaveDocumentAction6 implements ActionListener {

    final WzDocumentView owner;

    SaveDocumentAction6(WzDocumentView saveDocumentAction) {
        owner = saveDocumentAction;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Existing documents skip the change check and are always validated before confirm.
        if (owner.existing) {
            if (!validateDocument()) {
                return;
            }
            owner.confirm();
        } else {
            // Any one of the three change flags is enough to require validation; with none set,
            // reprint runs without any checks.
            if (owner.recipientChanged || owner.dataChanged || owner.payerChanged) {
                if (!validateDocument()) {
                    return;
                }
                owner.openEditor();
            } else {
                owner.reprint();
            }
        }


        // zamknij okno
        owner.closeWindow();
    }


    /**
     * Runs the checks in a fixed order and stops at the first failure, returning false after
     * showing at most one error dialog. True means every applicable check passed.
     */
    private boolean validateDocument() {

        TransactionContext transactionContext = owner.document.getTransactionContext();
        // The null check comes first so that isBlocked is never called on a missing recipient.
        if (transactionContext.getCustomer() == null) {
            owner.parentWindow.showError(
                    "Nie można zapisać dokumentu",
                    "Brak odbiorcy na dokumencie WZ.");
            return false;
        }
        if (transactionContext.getCustomer().isBlocked()) {
            owner.parentWindow.showError(
                    "Nie można zapisać dokumentu",
                    "Wybrany kontrahent ma włączoną całkowitą blokadę sprzedaży.");
            return false;
        }
        try {
            // Applies only when the document is not existing: the header author's id must compare
            // equal (0) to the logged-in operator's id. Any exception while reading these ids
            // prints the trace and fails validation without showing a dialog.
            if (!owner.existing
                    && owner.document.getHeader().getAuthor().getId().compareTo(MainApplication.getCoreService().getSession().getOperator().getId()) != 0) {
                owner.parentWindow.showError("Nie można zapisać dokumentu WZ",
                        "Zmiana dokumentu WZ możliwa jest jedynie przez autora dokumentu. ");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        try {
            RegistrationStatus buyerVatStatus = transactionContext.getCustomer().getRegistrationStatus();
            // Customers registered as active or as exempt pass. Any other status is rejected only
            // when the database config's getSync value is RiskLevel.YES.
            if (buyerVatStatus != RegistrationStatus.ZarejestrowanyJakoCzynny
                    && buyerVatStatus != RegistrationStatus.ZarejestrowanyJakoZwolniony) {
                RiskLevel risk = MainApplication.getDatabase().getConfig().getSync();
                if (risk == RiskLevel.YES) {
                    owner.parentWindow.showError(
                            "Nie można zapisać dokumentu",
                            "Wybrany kontrahent nie jest czynnym podatnikiem VAT.");
                    return false;
                }
            }
        } catch (Exception e) {
            // A failure reading the status or the setting is logged at WARNING, shown to the user,
            // and blocks the save.
            MainApplication.getLogger().log(Level.WARNING,
                    "Błąd odczytu parametru :Kontrola sprzedaży krajowej dla kontrahenta \"czynny podatnik VAT\"", e);
            owner.parentWindow.showError(
                    "Błąd odczytu parametru",
                    "Błąd odczytu parametru: Kontrola sprzedaży krajowej dla kontrahenta \"czynny podatnik VAT\".");
            return false;
        }

        // Payer checks run only when payRequested is set; the payer is the buyer taken from the
        // document header.
        if (owner.payRequested) {
            Customer2 payer = owner.document.getHeader().getBuyer();
            // A null payer, or one whose id is null, is rejected before any other method is called
            // on it.
            if (payer == null  || payer.getId().isNull()) {
                owner.parentWindow.showError(
                        "Nie został wybrany płatnik",
                        "Nie został wybrany płatnik do którego ma zostać przypisany dokument WZ.");
                return false;
            }
            if (payer.isBlocked()) {
                owner.parentWindow.showError(
                        "Operacja nie może zostać wykonana",
                        "Nie można wystawić dokumentu dla wybranego płatnika ponieważ ma włączoną całkowitą blokadę sprzedaży.");
                return false;
            }
            // A payer that is not a tax payer is rejected, and the message names it.
            if (!payer.isTaxPayer()) {
                owner.parentWindow.showError(
                        "Źle wybrany płatnik",
                        "Kontrahent: " + payer.getName() + " nie jest odbiorcą płatnikiem.");
                return false;
            }
            RegistrationStatus payerVatStatus = payer.getRegistrationStatus();
            // Applies the same VAT rule as for the recipient, this time to the payer and with
            // payer-specific messages.
            if (payerVatStatus != RegistrationStatus.ZarejestrowanyJakoCzynny
                    && payerVatStatus != RegistrationStatus.ZarejestrowanyJakoZwolniony) {
                try {
                    RiskLevel payerVatRisk = MainApplication.getDatabase().getConfig().getSync();
                    if (payerVatRisk == RiskLevel.YES) {
                        owner.parentWindow.showError(
                                "Nie można zapisać dokumentu",
                                "Wybrany płatnik nie jest czynnym podatnikiem VAT.");
                        return false;
                    }
                } catch (Exception e) {
                    MainApplication.getLogger().log(Level.WARNING,
                            "Błąd odczytu parametru :Kontrola sprzedaży krajowej dla kontrahenta \"czynny podatnik VAT\"", e);
                    owner.parentWindow.showError(
                            "Błąd odczytu parametru",
                            "Błąd odczytu parametru: Kontrola sprzedaży krajowej dla kontrahenta \"czynny podatnik VAT\".");
                    return false;
                }
            }
        }
        // Reached only when every applicable check has passed.
        return true;
    }
}
