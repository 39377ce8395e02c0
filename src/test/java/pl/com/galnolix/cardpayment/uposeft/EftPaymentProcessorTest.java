/*
 * Tests that a sale on EftPaymentProcessor copies the request's system number and batch number
 * into the receipt data it returns. The callback says yes to online authorization, receipt
 * printing and signature, so the sale runs without user input. The request supplies fixed values
 * to compare against.
 */
package pl.com.galnolix.cardpayment.uposeft;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import unnamed.Company;
import unnamed.TransactionRecord3;

/**
 * The simulated terminal reports a sale with the request's trace (system) and batch numbers.
 */
class EftPaymentProcessorTest {

    @Test
    void saleReportsTheRequestsTraceAndBatchNumbers() throws Exception {
        EftPaymentProcessor terminal = new EftPaymentProcessor();
        terminal.setListener(new TerminalCallback() {
            public ConfirmationResult authorizeOnline(AuthorizationPrompt state) {
                // The confirmation is a lambda returning true, so every online authorization
                // prompt is accepted.
                return () -> true;
            }

            public boolean printReceipt(ReceiptData receiptData) {
                return true;
            }

            public boolean confirmSignature() {
                return true;
            }
        });
        TransactionRequest request = new TransactionRequest() {
            public int getBatchNumber() {
                return 7;
            }

            public int getSystemNumber() {
                return 1234;
            }

            public String getReference() {
                return "Paragon 1";
            }

            public Company getCardType() {
                return null;
            }

            public int getAmountCents() {
                return 310;
            }
        };

        TransactionRecord3 receipt = terminal.startSale(request).getReceiptData();

        // The receipt's getStan holds the request's system number, 1234, and the batch number 7
        // passes through unchanged.
        assertEquals(1234, receipt.getStan());
        assertEquals(7, receipt.getBatchNumber());
    }
}
