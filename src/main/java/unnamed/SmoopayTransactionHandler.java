/*
 * Runs one sale or refund against a remote payment service client, driving PaymentUi through
 * progress messages to a final success or failure. runTransaction creates the client, then either
 * creates a payment and polls its status until a final state, or sends a refund keyed by the
 * transaction number. Both paths store paymentPrefix and paymentId, which joined form the printed
 * record key and the receipt text. A ServiceException7 from either path marks the TransactionData
 * finished and failed with its message; a printer failure after payment is only logged, and the
 * transaction still counts as successful.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

class SmoopayTransactionHandler implements TransactionHandler2 {
    private final PaymentUi view;
    private final SmoopayPaymentMethod context;
    /**
     * Instance state written by pollPayment or refundPayment and read back by runTransaction to
     * build the key; each run overwrites it.
     */
    private String paymentId;
    private String paymentPrefix;
    private SmoopayResponse lastStatus;
    private SmoopayClient smoopayClient;

    SmoopayTransactionHandler(PaymentUi view, SmoopayPaymentMethod context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void runTransaction(TransactionData data) {
        this.view.beginOperation();
        this.view.showMessage("Łączenie z Smoopay...");
        try {
            this.context.logger.log(Level.FINE, String.format("-> Rozpoczęcie transakcji na kwotę %sz\u0142", data.getAmount().toStringFormatted("0.00")));
            // A fresh client per run, built from the current config; refundPayment builds a
            // separate client of its own instead of using this one.
            this.smoopayClient = new SmoopayClient(this.context.config, this.context.logger);
            switch (data.getOperation()) {
                case CPD_Sale:
                    pollPayment(data.getAmount());
                    break;
                case CPD_Refund:
                    // For refunds the transaction number, as text, carries the payment key: a 4-character
                    // prefix followed by the payment id.
                    String receiptPrefix = Integer.toString(data.getTransactionNumber());
                    refundPayment(data.getAmount(), receiptPrefix);
                    break;
                default:
                    // With assertions disabled, an unknown operation returns without touching
                    // data, printing or showing a result.
                    assert false : "Nieznany kierunek transakcji";
                    return;
            }

            this.view.showMessage("Wydruk pokwitowania...");

            try {
                // The record key is prefix plus id: for a sale the prefix is the payment URL, for
                // a refund the first four characters of the key.
                this.context.printer.printTransaction(SmoopayRecordBuilder.buildRecord(data, this.paymentPrefix + this.paymentId), false);
            } catch (FiscalException3 k) {
                this.view.logError("Transakcja zakończona pomyślnie! Pieniądze z konta pobrane. Nie udał się tylko wydruk potwierdzenia z powodu problemu z drukarką.", k);
            }

            data.setSuccess(true);
            data.setFinished(true);
            data.setErrorMessage("");
            // The stored receipt text is the same prefix-plus-id string given to the printer
            // record.
            data.setReceiptText(this.paymentPrefix + this.paymentId);
            this.view.showMessage("Transakcja zaakceptowana.");
            StringUtils.pause(1500);
            this.view.showSuccess();
        } catch (ServiceException7 j) {
            this.context.logger.log(Level.WARNING, "<- " + j.getMessage());
            data.setSuccess(false);
            data.setFinished(true);
            data.setErrorMessage(j.getMessage());
            data.setReceiptText("");
            this.view.showMessage(j.getMessage());
            this.view.showFailure();
        }
    }

    private void pollPayment(INumber amount) throws ServiceException7 {
        // The currency is always PLN; the creation reply supplies the id used for polling and the
        // URL used as prefix.
        this.lastStatus = this.smoopayClient.createPayment(amount, "PLN");
        this.paymentId = this.lastStatus.getPaymentId();
        this.paymentPrefix = this.lastStatus.getPaymentUrl();
        this.context.logger.log(Level.INFO, "-> ID operacji: " + this.paymentId + " " + this.paymentPrefix);
        String message = String.format("Oczekiwanie na wykonanie operacji przez klienta...");

        // Success returns; cancel and timeout throw; any other non-pending reply that carries
        // messages throws with them; everything else, pending included, polls again.
        while (true) {
            this.view.showMessage(message);
            this.lastStatus = this.smoopayClient.getPaymentStatus(this.paymentId);
            if (this.lastStatus.getStatus() == SmoopayStatus.success) {
                this.context.logger.log(Level.INFO, "Transakcja zakończona pomyślnie!");
                return;
            }

            if (this.lastStatus.getStatus() == SmoopayStatus.pending) {
                this.context.logger.log(Level.WARNING, "Transakcja w stanie oczekiwania!");
                String question = String.format("Nie otrzymano potwierdzenia\nCzy czekać dalej?");
                // Declining does not leave the loop: it asks the server to cancel and keeps
                // polling, so the next status still decides the outcome.
                boolean continueWaiting = this.view.askContinue(question);
                if (!continueWaiting && !continueWaiting) {
                    message = "Próba anulowania transakcji...";
                    this.view.showMessage(message);
                    this.context.logger.log(Level.WARNING, message);
                    this.lastStatus = this.smoopayClient.cancelPayment(this.paymentId);
                    // An HTTP 400 reply with success status means the payment completed before the
                    // cancel; the notice stays 3 s and the next poll's success status ends the
                    // loop.
                    if (this.lastStatus.getHttpCode() == HttpURLConnection.HTTP_BAD_REQUEST && this.lastStatus.getStatus() == SmoopayStatus.success) {
                        message = "Transakcja przebiegła pomyślnie\nAnulowanie wstrzymane!";
                        this.view.showMessage(message);
                        this.context.logger.log(Level.WARNING, message);
                        pause(3000);
                    }
                }
            } else {
                if (this.lastStatus.getStatus() == SmoopayStatus.cancel) {
                    this.context.logger.log(Level.WARNING, "Transakcja anulowana!");
                    throw new ServiceException7("Transakcja anulowana!");
                }

                if (this.lastStatus.getStatus() == SmoopayStatus.timeout) {
                    this.context.logger.log(Level.WARNING, "Transakcja z przekroczonym czasem oczekiwania!");
                    throw new ServiceException7("Transakcja z przekroczonym czasem oczekiwania!");
                }

                if (this.lastStatus.getMessages() != null) {
                    String messageText = "";
                    // Messages are joined with a trailing space after each, so [a, b] gives "a b
                    // ".
                    for (int i = 0; i < this.lastStatus.getMessages().length; i++) {
                        messageText = messageText + this.lastStatus.getMessages()[i] + " ";
                    }
                    String errorMessage = String.format("Serwer Smoopay zwrócił błąd: %s", messageText);
                    this.context.logger.log(Level.WARNING, errorMessage);
                    throw new ServiceException7(errorMessage);
                }
            }
        }
    }

    /**
     * Sends one refund request in PLN; any reply carrying messages is a failure, otherwise the
     * refund counts as done.
     */
    private void refundPayment(INumber amount, String paymentKey) throws ServiceException7 {
        String messageText = "";
        SmoopayClient client = new SmoopayClient(this.context.config, this.context.logger);
        // Keys under 5 characters cannot hold the 4-character prefix plus a non-empty id.
        if (paymentKey.length() < 5) {
            throw new ServiceException7("Nieprawidłowa długość identyfikatora płatności!");
        } else {
            // Key 12345678 splits into prefix 1234 and id 5678.
            this.paymentId = paymentKey.substring(4, paymentKey.length());
            this.paymentPrefix = paymentKey.substring(0, 4);
            SmoopayResponse refund = client.createRefund(amount, "PLN", this.paymentId, this.paymentPrefix);
            if (refund.getMessages() != null) {
                for (int i = 0; i < refund.getMessages().length; i++) {
                    messageText = messageText + refund.getMessages()[i] + " ";
                }
                String errorMessage = String.format("Serwer Smoopay zwrócił błąd: %s", messageText);
                this.context.logger.log(Level.INFO, errorMessage);
                throw new ServiceException7(errorMessage);
            } else {
                this.context.logger.log(Level.INFO, "Zwrot zakończony pomyślnie!");
            }
        }
    }

    /**
     * Swallows InterruptedException, so an interrupt only cuts the wait short.
     */
    private void pause(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }

    }

    @Override
    public boolean isAsynchronous() {
        // Asynchronous exactly when the payment method supports cancelling.
        return this.context.supportsCancel();
    }
}
