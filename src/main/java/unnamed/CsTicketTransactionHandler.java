/*
 * Pays with a ticket card. The number typed into the dialog is parsed as an integer and passed to
 * ticketContext.database.authorize, together with the place name and the sale document wrapped in
 * a ReceiptAdapter. The boolean that authorize returns decides the result written into
 * TransactionData. Authorize also receives a StringBuilder, whose text is logged and shown when
 * the card is refused. The dialog's showSuccess runs in the finally for every outcome, including
 * technical failures.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.cashierevents.ReceiptAdapter;

public class CsTicketTransactionHandler implements TransactionHandler2 {
    
    private final PaymentUi dialog;
    private final CstPaymentService ticketContext;
    
    CsTicketTransactionHandler(PaymentUi dialog, CstPaymentService ticketContext) {
        this.dialog = dialog;
        this.ticketContext = ticketContext;
    }
    
    @Override
    public void runTransaction(TransactionData cpdContext) {
        this.dialog.beginOperation();
        String cardNumber = "";
        try {
            // zczytaj numer kuponu
            try {
                // A ServiceException7 leaves the number empty, and parseInt("") then throws
                // NumberFormatException, so the attempt ends in the technical-problem branch
                // below.
                cardNumber = dialog.readInput(
                        "");
            } catch (ServiceException7 e) {
                // brak numeru - dalej z pustym kodem
            }
            ticketContext.logger.log(Level.FINE,
                                            "Rozpoczęcie transakcji CS-Ticket, kod karty: " +
                                            cardNumber);
            int index1 = 0;
            int index2 = 0;
            StringBuilder sql = new StringBuilder();
            boolean accepted;
            try {
                int id = Integer.parseInt(cardNumber);
                final ReceiptAdapter pos = new ReceiptAdapter(cpdContext.getSaleDocument());
                accepted = ticketContext.database.authorize(id,
                                                ticketContext.getPlaceName(),
                                                pos,
                                                cpdContext,
                                                sql);
            } catch (Exception ex) {
                // Any exception lands here, from a non-numeric number such as "12a" to a failing
                // authorize; it marks the transaction finished and failed and returns, and the
                // finally still runs.
                String message = "Problem techniczny z autoryzacją transakcji dla karty "
                                 + cardNumber;
                dialog.showStatus(message + "\n" +
                                             ex.getMessage());
                ticketContext.logger.log(Level.SEVERE, message, ex);
                cpdContext.setSuccess(false);
                cpdContext.setFinished(true);
                cpdContext.setErrorMessage(message);
                return;
            }

            // Pokaż potwierdzenie transakcji albo jej błąd
            if (accepted) {
                ticketContext.logger.log(Level.FINE, "Transakcja zaakceptowana");
                dialog.showMessage("Transakcja została zaakceptowana");
                try {
                    // Gives the acceptance message 1500 ms on screen before the finally calls
                    // showSuccess.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {;
                }
            } else {
                ticketContext.logger.log(Level.FINE, sql.toString());
                dialog.showStatus(sql.toString());
            }
            // Whether accepted or refused, the card number becomes the receipt text and the error
            // message stays empty.
            cpdContext.setSuccess(accepted);
            cpdContext.setFinished(true);
            cpdContext.setErrorMessage("");
            cpdContext.setReceiptText(cardNumber);
        } finally {
            dialog.showSuccess();
        }
    }
    
    @Override
    public boolean isAsynchronous() {
        // Asynchronous exactly when ticketContext requires a PIN.
        return ticketContext.requiresPin();
    }
}
