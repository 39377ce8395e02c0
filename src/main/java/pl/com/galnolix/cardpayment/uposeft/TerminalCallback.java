package pl.com.galnolix.cardpayment.uposeft;

/**
 * Calls the terminal makes during a transaction to ask for extra authorization, receipt printing
 * and signature confirmation.
 */
interface TerminalCallback
{
    /**
     * Dodatkowa autoryzacja transakcji (kod z centrum, hasło kierownika, "Commercial code").
     * @param state flagi wymaganej autoryzacji
     * @return wynik autoryzacji
     */
    ConfirmationResult authorizeOnline(AuthorizationPrompt state);

    /**
     * Sygnal do wydruku paragonu
     * @return true, jeśli wydruk się powiódł
     */
    boolean printReceipt(ReceiptData receiptData);

    /**
     * Potwierdzenie wydruku paragonu z podpisem
     * @return potwierdzenie
     */
    boolean confirmSignature();
}
