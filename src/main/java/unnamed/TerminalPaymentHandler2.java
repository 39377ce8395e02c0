package unnamed;

import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Transakcja płatnicza.
 * Implementacja transakcji komunikuje się z terminalem płatniczym za
 * pomocą usług Payment Sense.
 */
class TerminalPaymentHandler2 implements TransactionHandler2 {

    private final PaymentUi display;
    private final PaymentSenseDriver context;
    private INumber cashback = null;

    /**
     * Konstruktor.
     *
     * @param display  interfejs użytkownika
     * @param context  kontekst sterownika
     */
    TerminalPaymentHandler2(PaymentUi display,
            PaymentSenseDriver context) {
        this.display = display;
        this.context = context;
    }

    /**
     * {@inheritDoc}
     *
     * @param data opis transakcji
     */
    @Override
    public void runTransaction(TransactionData data) {
        // rozpoczecie transakcji
        display.beginOperation();
        // The message is shown before the try block, so it appears even if the transaction fails
        // at once.
        display.showMessage(MessageBundle11.getInstance().getString("TPmtSenseTransaction.Komunikacja_z_terminalem"));
        try {
            if (data.getOperation() == CpdOperation.CPD_DayReport) {
                context.vendorLogger.log(Level.FINE, "-> Rozpoczęcie operacji pobrania raportu zamknięcia dnia");
            } else {
                context.vendorLogger.log(Level.FINE, String.format("-> Rozpoczęcie transakcji na kwotę %sz\u0142", data.getAmount().toStringFormatted("0.00")));
            }
            // wykonanie transakcji
            runTransaction2(data);
            // zakoczono poprawnie
            if (data.getOperation() == CpdOperation.CPD_DayReport) {
                context.vendorLogger.log(Level.FINE, String.format("<- Zakończono operację"));
            } else {
                context.vendorLogger.log(Level.FINE, String.format("<- Zakończono transakcję"));
            }
            // The receipt text is cleared because the receipts are printed directly during the
            // operation, not returned through data.
            data.setSuccess(true);
            data.setFinished(true);
            data.setErrorMessage("");
            data.setReceiptText("");
            // Cashback is passed on only when non-zero; data keeps its previous cashback
            // otherwise.
            if (cashback != null && !cashback.isZero()) {
                data.setCashBackAmount(cashback);
            }
            if (data.getOperation() == CpdOperation.CPD_DayReport) {
                display.clearMessage();
            } else {
                display.showMessage(MessageBundle11.getInstance().getString("TPmtSenseTransaction.Transakcja_zaakceptowana"));
                // Keeps the acceptance message on screen for 1.5 s before success replaces it.
                StringUtils.sleep(1500);
                display.showSuccess();
            }
        } catch (ServiceException7 e) {
            context.vendorLogger.log(Level.WARNING, "<- " + e.getLocalizedMessage());
            data.setSuccess(false);
            data.setFinished(true);
            data.setErrorMessage(e.getLocalizedMessage());
            data.setReceiptText("");
            display.showMessage(e.getLocalizedMessage());
            display.clearMessage();

        }
    }

    /**
     * Wykonaj transakcję.
     *
     * @param data opis transakcji
     * @throws ServiceException7
     */
    private void runTransaction2(TransactionData data) throws ServiceException7 {
        // A new client is created for every transaction, bound to the session id of this
        // transaction.
        PaymentSenseClient client = new PaymentSenseClient(context.vendorLogger,
                context.host,
                context.apiKey,
                context.installerIdSetting,
                data.getTransactionId());
        try {
            // wykonanie transakcji
            cashback = CardPaymentTools.askCashBackAmount(display, data, context.debugMode);
            // pobranie listy terminali i wybór jednego z nich
            TerminalInfo terminal = selectTerminal(client.listTerminals().getResponse());
            String tid = terminal.getTid();
            String currency = terminal.getCurrency();
            // wykonanie zasadniczej operacji
            if (data.getOperation() == CpdOperation.CPD_Sale
                    || data.getOperation() == CpdOperation.CPD_Refund) {
                processPayment(data.getOperation(), data.getAmount(), client, tid, currency);
            } else if (data.getOperation() == CpdOperation.CPD_DayReport) {
                processDayReport(client, tid);
            }
        } catch (ServiceException7 e) {
            throw e;
        } catch (Exception ex) {
            throw new ServiceException7(ex.getMessage());
        } catch (Throwable ex) {
            context.vendorLogger.log(Level.SEVERE, "Błąd podczas komunikacji z terminalem.", ex);
            throw new ServiceException7(MessageBundle11.getInstance().getString("TPmtSenseTransaction.Blad_podczas_komunikacji_z_terminalem"), ex);
        }
    }

    /**
     * Wykonaj płatność lub zwrot.
     *
     * @param operation rodzaj operacji
     * @param amount    kwota płatności
     * @param client    dostęp do usług
     * @param tid       identyfikator terminala
     * @param currency  waluta transakcji
     * @throws ServiceException7
     */
    private void processPayment(CpdOperation operation,
            INumber amount,
            PaymentSenseClient client,
            String tid,
            String currency) throws ServiceException7, PaymentException4 {
        // wykonanie transakcji
        TransactionType5 type = operation == CpdOperation.CPD_Refund
                ? TransactionType5.REFUND : TransactionType5.SALE;
        // można stosować zarówno cashback jak i ręczne wprowadzanie danych
        boolean isManualEntry = display.askContinue(MessageBundle11.getInstance().getString("TPmtSenseTransaction.Reczne_wprowadzanie_danych_karty"));
        // utworzenie transakcji
        String requestId = client.createTransaction(tid,
                type,
                currency,
                amount,
                cashback,
                isManualEntry).getResponse().getRequestId();
        // mechanizm czekania na wynik transakcji
        boolean cancellationRequested = false;
        // ukrycie paska postępu
        display.hideProgress();
        // The loop exits only on TRANSACTION_FINISHED, either returning or throwing; without that
        // notification it polls indefinitely, waiting client.backoff() between polls.
        while (true) {
            // pobranie statusu transakcji
            TransactionResponse5 response = client.getTransaction(tid, requestId).getResponse();
            // analiza zdarzeń i stanu transakcji
            if (!response.getNotifications().isEmpty()) {
                display.showMessage(ReportUtils.formatMessage(
                        response.getNotifications().get(0).toString()));
            }
            if (!response.getNotifications().isEmpty()
                    && response.getNotifications().get(0) == CardTerminalState.SIGNATURE_VERIFICATION) {
                // sprawdzenie podpisu
                boolean isOk = display.askContinue(MessageBundle11.getInstance().getString("TPmtSenseTransaction.Czy_podpis_prawidlowy"));
                // Called on every poll that still reports SIGNATURE_VERIFICATION first, so the
                // operator may be asked more than once.
                client.signTransaction(tid, requestId, isOk);
            }
            if (!response.getNotifications().isEmpty()
                    && response.getNotifications().get(0) == CardTerminalState.TRANSACTION_FINISHED) {
                // zakończenie transakcji - wydruk i obsługa skutków
                display.clearMessage();
                // context.merchantId is used as the directory for the saved response.
                ReportUtils.saveReport(context.merchantId, ReportUtils.createTransactionFileName(), response.getJson());
                display.showMessage(MessageBundle11.getInstance().getString("TPmtSenseTransaction.Drukowanie"));
                printDocument(response.getMerchantReceiptLines(), response.getCustomerReceiptLines());
                // zapamiętaj informacje o cashback, na dalszym etapie zostanie to wykorzystane
                if (response.getTransactionResult() == TransactionResult2.SUCCESSFUL) {
                    // The accepted amount is taken from the terminal response and replaces the
                    // requested one.
                    applyCashback(response.getAmountCashback());
                    if (response.getUserMessage() != null && response.getUserMessage().length() > 0) {
                        // wyświetlanie komunikatu przez 5 sekund
                        display.showMessage(response.getUserMessage());
                        StringUtils.sleep(5000);
                    }
                    return;
                }
                // przekroczenie czasu oczekiwania
                if (response.getTransactionResult() == TransactionResult2.TIMED_OUT) {
                    confirmAfterTimeout(client, tid);
                    return;
                }
                // transakcja zakończyła sie niepowodzeniem
                String message = new String();
                // No null check on this path, unlike the success branch above.
                if (response.getUserMessage().length() > 0) {
                    message = ": " + response.getUserMessage();
                }
                throw new ServiceException7(ReportUtils.formatMessage(
                        response.getTransactionResult().toString()) + message);
            }
            // przerwanie operacji przez anulowanie
            if (display.isCancelled() && !cancellationRequested) {
                cancellationRequested = true;
                client.cancelTransaction(tid, requestId);
            }
            // czekamy chwile przed kolejnym zapytaniem o status transakcji
            client.backoff();
        }
    }

    /**
     * Wykonaj raport zamknięcia dnia.
     *
     * @param client    narzędzie komunikacji z usługami Payment Sense
     * @param tid       identyfikator terminala
     * @throws ServiceException7
     */
    private void processDayReport(PaymentSenseClient client, String tid) throws ServiceException7, PaymentException4 {
        // utworzenie żądania raportu zamknięcia dnia
        String requestId = client.createReport(tid, ReportType5.END_OF_DAY).getResponse().getRequestId();
        // mechanizm czekania na wynik
        while (true) {
            // pobranie statusu żądania
            ReportSummary2 response = client.getReport(tid, requestId).getResponse();
            // analiza zdarzeń i stanu
            if (!response.getNotifications().isEmpty()) {
                display.showMessage(ReportUtils.formatMessage(
                        response.getNotifications().get(0).toString()));
            }
            // UNKNOWN means still in progress; any other result not handled below keeps polling.
            if (response.getReportResult() != ReportOutcome.UNKNOWN) {
                // raport zamknięcia gotowy - wydruk i wyjście
                if (response.getReportResult() == ReportOutcome.COMPLETED) {
                    // Report files are saved under context.merchantKey, while transactions use
                    // merchantId.
                    ReportUtils.saveReport(context.merchantKey, ReportUtils.createReportFileName(), response.getJson());
                    display.showMessage(MessageBundle11.getInstance().getString("TPmtSenseTransaction.Drukowanie"));
                    printReceipt(response.getReportLines());
                    display.showMessage(MessageBundle11.getInstance().getString("TPmtSenseTransaction.Zakonczono"));
                    return;
                }
                // przekroczenie czasu oczekiwania
                if (response.getReportResult() == ReportOutcome.TIMED_OUT) {
                    throw new ServiceException7(MessageBundle11.getInstance().getString("TPmtSenseTransaction.Operacja_zakonczona_timeoutem"));
                }
            }
            // czekamy chwile przed kolejnym zapytaniem o status żądania
            client.backoff();
        }
    }

    /**
     * Wybierz terminal.
     * Jeśli dostępnych jest kilka terminali, operator wybiera jeden z listy.
     *
     * @param response lista dostępnych terminali
     * @return wybrany terminal
     * @throws ServiceException7
     */
    private TerminalInfo selectTerminal(
            TerminalListResponse response) throws ServiceException7 {
        // An empty list stops here, so get(0) further down always has an element.
        if (response.getTerminals().size() == 0) {
            throw new ServiceException7(MessageBundle11.getInstance().getString("TPmtSenseTransaction.Brak_podpietych_terminali"));
        }
        TerminalInfo result = null;
        String list = new String();
        if (response.getTerminals().size() > 1) {
            for (TerminalInfo terminal : (List<TerminalInfo>) response.getTerminals()) {
                // Tids are joined with ";" to build the menu entries for the dialog.
                list += terminal.getTid() + ";";
            }
            DialogResponse dr = display.showDialog(ButtonSet2.Menu,
                    MessageBundle11.getInstance().getString("TPmtSenseTransaction.Wybierz_terminal"), 
                    list, InputType.AlphaNum, 10, 30, UserRole.OPERATOR, null);
            if (dr.getResult() == DialogResult6.Ok || dr.getResult() == DialogResult6.Yes) {
                for (TerminalInfo terminal : (List<TerminalInfo>) response.getTerminals()) {
                    // The chosen text must equal a tid exactly; if tids repeat, the last match
                    // wins.
                    if (terminal.getTid().equals(dr.getText())) {
                        result = terminal;
                    }
                }
                if (result == null) {
                    throw new ServiceException7(MessageBundle11.getInstance().getString("TPmtSenseTransaction.Nie_wybrano_urzadzenia"));
                }
            } else {
                throw new ServiceException7(MessageBundle11.getInstance().getString("TPmtSenseTransaction.Anulowano"));
            }
        } else {
            result = (TerminalInfo) response.getTerminals().get(0);
        }
        // Checked for both automatic and operator selection, so a busy terminal is rejected either
        // way.
        if (result.getStatus() == TerminalStatus.BUSY) {
            throw new ServiceException7(MessageBundle11.getInstance().getString("TPmtSenseTransaction.Terminal_zajety"));
        }
        return result;
    }

    /**
     * Reakcja na timeout.
     * W razie przekroczenia czasu oczekiwania na odpowiedź z usługi Payment Sense, przed
     * uznaniem transakcj za niewykonaną pytamy kasjera o jej stan.
     * @param client    narzędzie komunikacji z usługami Payment Sense
     * @param tid       identyfikator terminala
     * @throws ServiceException7
     */

    private void confirmAfterTimeout(PaymentSenseClient client, String tid) throws ServiceException7 {
        // Declining means the payment is treated as failed.
        if (!display.askContinue(MessageBundle11.getInstance().getString("TPmtSenseTransaction.Brak_potwierdzenia_z_serwisu_Czy_platnosc_sie_udala"))) {
            throw new ServiceException7(MessageBundle11.getInstance().getString("TPmtSenseTransaction.Operacja_odrzucona_przez_kasjera_po_timeoucie"));
        }
    }

    /**
     * Sprawdzanie wyników cashback.
     * Konfrontuje wynik cashback z tym co klient miał otrzymać.
     *
     * @param result wynik cashback
     */
    private void applyCashback(int result) {
        // The terminal reports minor units, e.g. 1050 becomes 10.50.
        INumber cashback2 = TNumbersFactory.createNumber(result)
                .divideStd(TNumbersFactory.HUNDRED, 2);
        // Applies only when cashback was requested; otherwise the field is left as it is.
        if (cashback != null && !cashback.isZero()) {
            if (cashback2.isZero()) {
                display.showStatus(MessageBundle11.getInstance().getString("TPmtSenseTransaction.Platnosc_wykonana_poprawnie_jednak_CashBack_nie_zostal_wykonany"));
            }
            // Also triggered when the accepted amount is zero, so both messages may be shown.
            if (!cashback.equals(cashback2)) {
                display.showStatus(MessageBundle11.getInstance().getString("TPmtSenseTransaction.Zaakceptowana_kwota_cashback")
                        + cashback2.toStringFormatted("0.00"));
            }
            cashback = cashback2;
        }
    }

    /**
     * Wydruk potwierdzenia.
     *
     * @param merchant teksty dla kasjera
     * @param customer teksty dla klienta
     */
    private void printDocument(String[] merchant, String[] customer) {
        try {
            // Print failures are only logged, so a completed payment is not reported as failed
            // because of printing.
            CardPaymentTools.printReceipts(context.printMode, context.channel, merchant, customer, display);
        } catch (FiscalException3 ex) {
            context.vendorLogger.log(Level.WARNING, "Błąd wydruku dokumentu", ex);
        }
    }

    /**
     * Wydruk paragonu.
     *
     * @param receipt treść paragonu
     */
    private void printReceipt(String[] receipt) {
        try {
            CardPaymentTools.printDocument(context.printMode, context.channel, receipt);
        } catch (FiscalException3 ex) {
            context.vendorLogger.log(Level.WARNING, "Błąd wydruku dokumentu", ex);
        }
    }

    /**
     * Stan operacji w toku.
     *
     * @return stan zwracany przez sterownik
     */
    @Override
    public boolean isAsynchronous() {
        // Asynchronous exactly when the driver supports cancelling, as for the other payment drivers.
        return context.supportsCancel();
    }
}
