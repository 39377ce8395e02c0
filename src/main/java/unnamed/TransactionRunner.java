/*
 * Drives a serial card payment terminal through sales, refunds, reversals, end-of-day reports and
 * reprints of the last transaction, printing the matching slips on the printer and reporting
 * progress through the UI. runTransaction picks the path by operation. Payment operations go
 * through runTransaction3, which polls the terminal status every two seconds, answers terminal
 * prompts via handleTerminalPrompt, and returns the accepted response or throws. Each path that
 * handles a known operation ends by filling the TransactionData with the success flag, finished
 * flag, error message and receipt text, and runTransaction disconnects the terminal in its finally
 * block. The terminal, printer, logger, print settings, report directory and flags all come from
 * the shared SerialPaymentTerminal context.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

final class TransactionRunner implements TransactionHandler2 {

    private final PaymentUi ui;
    private final SerialPaymentTerminal context;
    /**
     * Set when the terminal text reports the transaction as reversed. While it is true, even an
     * accepted result is turned into a CancelledTransactionException carrying the flag. Nothing in
     * this class resets it, so it stays set for the life of this runner.
     */
    private boolean reversed = false;

    public TransactionRunner(PaymentUi ui, SerialPaymentTerminal context) {
        this.ui = ui;
        this.context = context;
    }

    /**
     * Sale, refund and reversal share one path: runTransaction3 returns an accepted response, then
     * a slip is printed and the transaction is marked successful. Any exception lands in the outer
     * catch and marks the transaction failed. Day report and last-transaction reprint set the
     * transaction state themselves and return early, but the finally block still disconnects the
     * terminal.
     */
    @Override
    public void runTransaction(TransactionData transaction) {
        ui.beginOperation();
        ui.showMessage("Łączenie z terminalem...");
        try {
            TransactionResponse7 response = null;
            switch (transaction.getOperation()) {
                case CPD_Sale:
                    context.logger.log(Level.FINE, String.format("-> Rozpoczęcie transakcji na kwotę %sz\u0142", transaction.getAmount().toStringFormatted("0.00")));
                    response = runTransaction3(transaction);

                    break;
                case CPD_Refund:
                    context.logger.log(Level.FINE, String.format("-> Rozpoczęcie zwrotu na kwotę %sz\u0142", transaction.getAmount().toStringFormatted("0.00")));
                    response = runTransaction3(transaction);
                    break;
                case CPD_Reversal:
                    context.logger.log(Level.FINE, String.format("-> Rozpoczęcie unieważnienia na kwotę %sz\u0142", transaction.getAmount().toStringFormatted("0.00")));
                    response = runTransaction3(transaction);
                    break;
                case CPD_DayReport:
                    context.logger.log(Level.FINE, "-> Rozpoczęcie raportu zamknięcie dnia");
                    processDayReport(transaction);
                    return;
                case CPD_LastTransaction:
                    context.logger.log(Level.FINE, "-> Rozpoczęcie raportu ostatniej transakcji");
                    printLastTransaction(transaction);
                    return;
                default:
                    // The assert only fires when assertions are enabled. Otherwise an unknown
                    // operation returns without touching the transaction state, and the terminal
                    // is still disconnected in finally.
                    assert false : "Nieznany kierunek transakcji";
                    return;
            }
            try {
                ui.showMessage("Trwa wydruk...");
                String receiptHeader = response.merchantName;
                // The merchant name from the response is sent as the header text before the slip
                // itself.
                context.printer.printText(true, true, receiptHeader);
                // A response flagged as a bank card gets the NON_APPROVAL slip. Otherwise the
                // authorization method picks PIN, SIGNATURE or NON_APPROVAL, and the signature
                // slip goes straight to printSlipByType instead of through the configured print
                // mode.
                if (response.isBankCard()) {
                    CardPaymentTools.printByPrintMode(context.printConfig, TransactionResult.NON_APPROVAL, context.printer, context.headers, response.createInfoAdapter(transaction), ui);
                } else {
                    switch (response.authMethod()) {
                        case am_PIN:
                            CardPaymentTools.printByPrintMode(context.printConfig, TransactionResult.PIN, context.printer, context.headers, response.createInfoAdapter(transaction), ui);
                            break;
                        case am_Signature:
                            CardPaymentTools.printSlipByType(TransactionResult.SIGNATURE, context.printer, response.createInfoAdapter(transaction), true);
                            break;
                        default:
                            CardPaymentTools.printByPrintMode(context.printConfig, TransactionResult.NON_APPROVAL, context.printer, context.headers, response.createInfoAdapter(transaction), ui);
                            break;
                    }
                }
            } catch (FiscalException3 e) {
                // A printer failure is only logged, because the payment has already gone through;
                // the transaction below is still marked successful.
                ui.logError("Transakcja UDANA! Pieniądze z konta pobrane. Nie udał się tylko wydruk potwierdzenia z powodu problemu z drukarką.", e);
            }
            transaction.setSuccess(true);
            transaction.setFinished(true);
            transaction.setErrorMessage("");
            transaction.setReceiptText(response != null ? response.merchantName : "");
            // Cashback is filled only from a positive surcharge amount. A null or non-positive
            // surcharge leaves the transaction's cashback untouched.
            if (response.surchargeAmount != null && response.surchargeAmount.isPositive()) {
                transaction.setCashBackAmount(response.surchargeAmount);
            }
            ui.showMessage("Transakcja zaakceptowana.");
            // The 1.5 s pause keeps the acceptance message on screen before the UI switches to the
            // success state.
            StringUtils.sleep(1500);
            ui.showSuccess();
        } catch (Exception e) {
            context.logger.log(Level.WARNING, "<- " + e.getMessage());
            try {
                // Only a terminal cancellation or decline prints a slip. Service errors, timeouts
                // and protocol errors just mark the transaction failed.
                if (e instanceof CancelledTransactionException) {
                    String receiptHeader = "";
                    context.printer.printText(true, false, receiptHeader);
                    CancelledTransactionException te = (CancelledTransactionException) e;
                    TransactionRecord3 res = te.getResult().createInfoAdapter(transaction);
                    // The condition is false only for a reversal whose result carries transaction
                    // number -1, so only that case prints no slip.
                    if (transaction.getOperation() != CpdOperation.CPD_Reversal || te.getResult().transactionNumber != -1 || transaction.getOperation() != CpdOperation.CPD_Reversal) {
                        // A user interruption gets the CANCEL slip, and any other non-accepted
                        // result gets DECLINE.
                        if (te.getResult().result == TransactionResult3.tr07_TransactionInterruptedByUser) {
                            CardPaymentTools.printByPrintMode(context.printConfig, TransactionResult.CANCEL, context.printer, context.headers, res, ui);
                        } else {
                            CardPaymentTools.printByPrintMode(context.printConfig, TransactionResult.DECLINE, context.printer, context.headers, res, ui);
                        }
                    }
                }
            } catch (FiscalException3 e1) {
                // A failed decline slip is only logged; the transaction is still marked failed
                // below with the original exception's message.
                ui.logError("Transakcja nieudana. ODMOWA. Nie udał się też wydruk pokwitowania odmowy. ", e1);
            }
            transaction.setSuccess(false);
            transaction.setFinished(true);
            // The exception message serves both as the stored error text and as the message shown
            // to the user.
            transaction.setErrorMessage(e.getMessage());
            transaction.setReceiptText("");
            ui.showMessage(e.getMessage());
            ui.showFailure();
        } finally {
            try {
                // Disconnect errors are swallowed so they cannot replace the outcome already
                // written to the transaction.
                context.terminal.disconnect();
            } catch (Exception ignore) {
            }
        }

    }

    /**
     * First prints and clears any batch the terminal already holds, then requests a new day
     * report. It then polls every two seconds until the terminal reports the batch ready, reports
     * a failure, or 180 s pass. Errors are caught at the end and only recorded on the transaction,
     * so nothing is thrown back to runTransaction.
     */
    private void processDayReport(TransactionData transaction) {
        try {
            // While the terminal still reports a completed batch, printDayReport reads and clears
            // it, so the new request starts from a terminal that no longer holds an old report.
            while (context.terminal.readStatus().getStatus() == TerminalState2.ts0D_BatchCompleted) {
                try {
                    printDayReport();
                } catch (TerminalErrorException2 tree) {
                    // Error code 8 is taken as an empty report, the same way printDayReport treats
                    // it. Any other terminal error aborts the whole day report.
                    if (tree.getErrorCode() != 8) {
                        throw tree;
                    }
                }
            }
            context.terminal.requestDayReport();
            // The 180 s limit counts from the report request.
            long startTime = System.currentTimeMillis();
            while (true) {
                StatusRecord sr = context.terminal.readStatus();
                boolean fatal = false;
                switch (sr.getStatus()) {
                    case ts0D_BatchCompleted:
                        try {
                            printDayReport();
                        } catch (TerminalErrorException2 tree) {
                            if (tree.getErrorCode() != 8) {
                                throw tree;
                            }
                        }
                        transaction.setSuccess(true);
                        transaction.setFinished(true);
                        transaction.setErrorMessage("");
                        transaction.setReceiptText("");
                        ui.showMessage("Raport wydrukowany.");
                        StringUtils.sleep(1500);
                        ui.showSuccess();
                        return;
                    case ts81_ReconciliationNeeded:
                        // Reconciliation is not thrown inside the switch; the flag makes the check
                        // after the switch throw with the state description.
                        fatal = true;
                        break;
                    case ts80_AppInErrorState:
                        throw new ServiceException7(sr.getStatus().describe());
                    case Unknown:
                        throw new ServiceException7("Terminal jest w niewłaściwym trybie: \"" + sr.getStatus().describe() + "\"");
                    // A transaction result seen here does not end the report. An accepted result
                    // lets polling continue, while anything else becomes a
                    // CancelledTransactionException that the catch below turns into a failure
                    // without printing a slip.
                    case ts06_WaitTrEnd: {
                        TransactionResponse7 response = context.terminal.readTransactionResult();
                        if (response.result == TransactionResult3.tr00_Accepted) {
                            break;
                        } else {
                            throw new CancelledTransactionException(response, false);
                        }
                    }
                    default:
                        break;
                }
                if (fatal) {
                    throw new ServiceException7("Terminal jest w niewłaściwym trybie: \"" + sr.getStatus().describe() + "\"");
                }
                // The remaining time out of 180000 ms (3 minutes). For example, 170 s after the
                // request diff is 10000 and polling continues; at 182 s it is -2000 and the report
                // fails.
                long diff = 180000L - (System.currentTimeMillis() - startTime);
                if (diff <= 0) {
                    throw new ServiceException7("Upłynął maksymalny czas trwania transakcji. Coś się musiało zaciąć... Zobacz, co się dzieje z terminalem i uruchom płatność kartą jeszcze raz...");
                }
                StringUtils.sleep(2000);
            }

        } catch (Exception e) {
            transaction.setSuccess(false);
            transaction.setFinished(true);
            transaction.setErrorMessage(e.getMessage());
            transaction.setReceiptText("");
            ui.showMessage(e.getMessage());
            ui.showFailure();
        }

    }

    /**
     * Works only on an idle terminal. It reads the last transaction, prints the header and then a
     * slip chosen by the result. Any failure, including printer errors rethrown as
     * ServiceException7, ends in the catch that marks the transaction failed.
     */
    private void printLastTransaction(TransactionData transaction) {
        try {
            StatusRecord sr = context.terminal.readStatus();
            if (sr.getStatus() != TerminalState2.ts00_Idle) {
                throw new ServiceException7("Terminal zajęty.");
            }
            ui.showMessage("Pobieranie ostatniej transakcji...");
            TransactionResponse7 response = context.terminal.readLastTransaction();
            try {
                context.printer.printText(true, true, response.merchantName);
            } catch (FiscalException3 e) {
                context.logger.log(Level.SEVERE, "Nie udało się zwolnienie drukarki.", e);
                // The header failure is rethrown, so no slip is attempted after a failed header.
                throw new ServiceException7("Nie udało się zwolnienie drukarki.");
            }
            ui.showMessage("Drukowanie potwierdzenia...");
            try {
                // Accepted results use the same card and authorization choice as runTransaction. A
                // user interruption gets CANCEL and every other result gets DECLINE, and each slip
                // here is printed with false as the last argument.
                if (response.result == TransactionResult3.tr00_Accepted) {
                    if (response.isBankCard()) {
                        CardPaymentTools.printSlipByType(TransactionResult.NON_APPROVAL, context.printer, response.createInfoAdapter(transaction), false);
                    } else {
                        switch (response.authMethod()) {
                            case am_PIN:
                                CardPaymentTools.printSlipByType(TransactionResult.PIN, context.printer, response.createInfoAdapter(transaction), false);
                                break;
                            case am_Signature:
                                CardPaymentTools.printSlipByType(TransactionResult.SIGNATURE, context.printer, response.createInfoAdapter(transaction), false);
                                break;
                            default:
                                CardPaymentTools.printSlipByType(TransactionResult.NON_APPROVAL, context.printer, response.createInfoAdapter(transaction), false);
                                break;
                        }
                    }
                } else if (response.result == TransactionResult3.tr07_TransactionInterruptedByUser) {
                    CardPaymentTools.printSlipByType(TransactionResult.CANCEL, context.printer, response.createInfoAdapter(transaction), false);
                } else {
                    CardPaymentTools.printSlipByType(TransactionResult.DECLINE, context.printer, response.createInfoAdapter(transaction), false);
                }
            } catch (FiscalException3 e) {
                context.logger.log(Level.SEVERE, "Nie udał się wydruk ostatniej transakcji.", e);
                throw new ServiceException7("Nie udał się wydruk ostatniej transakcji.");
            }
            transaction.setSuccess(true);
            transaction.setFinished(true);
            transaction.setErrorMessage("");
            transaction.setReceiptText("");
            ui.showMessage("Operacja zakończona.");
            StringUtils.sleep(1500);
            ui.showFailure();

        } catch (Exception e) {
            transaction.setSuccess(false);
            transaction.setFinished(true);
            transaction.setErrorMessage(e.getMessage());
            transaction.setReceiptText("");
            ui.showMessage(e.getMessage());
            ui.showFailure();
        }

    }

    /**
     * Polls the terminal in an outer loop until it is idle, clearing the way first. A pending
     * accepted result from an earlier payment may be taken by the cashier, a ready batch report is
     * printed, and other busy states are cancelled. Once idle, it starts the operation and enters
     * an inner loop. That inner loop leaves only by returning an accepted response or by throwing.
     */
    private TransactionResponse7 runTransaction3(TransactionData transaction) throws ServiceException7, CancelledTransactionException, TerminalErrorException2, ProtocolException4 {
        StatusRecord sr;
        long startTime;
        // Stops the cashier from being asked twice about a batch report within one call. After the
        // first download is accepted, later batches print without asking.
        boolean reportCollected = false;
        while (true) {
            sr = context.terminal.readStatus();
            switch (sr.getStatus()) {
                case ts00_Idle:
                    // A sale starts a payment with an empty transaction id. A refund passes the
                    // transaction's id to the same startPayment, and a reversal uses startReversal
                    // with that id.
                    if (transaction.getOperation() == CpdOperation.CPD_Sale) {
                        context.terminal.startPayment(transaction.getAmount(), "");
                    } else if (transaction.getOperation() == CpdOperation.CPD_Refund) {
                        ui.showMessage("Rozpoczęcie zwrotu na terminalu");
                        context.terminal.startPayment(transaction.getAmount(), transaction.getTransactionId());
                    } else if (transaction.getOperation() == CpdOperation.CPD_Reversal) {
                        ui.showMessage("Rozpoczęcie unieważnienia na terminalu");
                        context.terminal.startReversal(transaction.getAmount(), transaction.getTransactionId());
                    } else {
                        throw new ServiceException7("Błąd programisty - nieprawidłowy typ operacji");
                    }
                    // The 180 s limit counts from the start command, not from entering this
                    // method.
                    startTime = System.currentTimeMillis();
                    while (true) {
                        sr = context.terminal.readStatus();
                        switch (sr.getStatus()) {
                            case ts0D_BatchCompleted:
                            case ts81_ReconciliationNeeded:
                            case Unknown:
                            case ts00_Idle:
                                // Idle, batch-complete, reconciliation or unknown after the start
                                // means the terminal is no longer running this operation, so the
                                // run fails.
                                throw new ServiceException7("Terminal jest w niewłaściwym trybie: \"" + sr.getStatus().describe() + "\"");
                            case ts80_AppInErrorState:
                                throw new ServiceException7(sr.getStatus().describe());
                            case ts06_WaitTrEnd: {
                                TransactionResponse7 response = context.terminal.readTransactionResult();
                                // An accepted result is returned only if no reversal text was
                                // seen. Every other outcome is thrown together with the reversed
                                // flag.
                                if (response.result == TransactionResult3.tr00_Accepted && !reversed) {
                                    return response;
                                } else {
                                    throw new CancelledTransactionException(response, reversed);
                                }
                            }
                            case ts01_WaitCard:
                                // While waiting for a card, the terminal's own text is shown, or
                                // the state description when the terminal sends no text.
                                ui.showMessage(sr.getDecodedText().isEmpty() ? sr.getStatus().describe() : sr.getDecodedText());
                                if (180000L - (System.currentTimeMillis() - startTime) <= 0) {
                                    throw new ServiceException7("Upłynął maksymalny czas trwania transakcji. Coś się musiało zaciąć... Zobacz, co się dzieje z terminalem i uruchom płatność kartą jeszcze raz...");
                                }
                                StringUtils.sleep(2000);
                                // The continue skips the prompt handling and the reversal-text
                                // check below, which only run for the other states.
                                continue;
                            case ts05_WaitSign:
                                // The signature slip is printed while the terminal waits for a
                                // signature. The break then still reaches the prompt handling
                                // below.
                                printSignatureSlip(transaction);
                                break;
                            case ts02_WaitPIN:
                            case ts03_WaitEMVApp:
                            case ts04_WaitHost:
                            case ts07_WaitNoCard:
                            case ts08_WaitBusy:
                            case ts09_InProgress:
                            case ts0A_WaitCopy:
                            case ts0B_WaitAuthCode:
                            case ts0C_WaitAction:
                            case ts10_CheckCardCompleted:
                            case ts0F_CashBackAmount:
                            case ts0E_DCCCurrency:
                                // The connection-wait text from the terminal is replaced with a
                                // fixed local message. Any other text, or the state description,
                                // is shown as is.
                                if (!sr.getDecodedText().isEmpty() && sr.getDecodedText().equals("WAITING FOR CONNECTION")) {
                                    ui.showMessage("Czekam na połączenie");
                                } else {
                                    ui.showMessage(sr.getDecodedText().isEmpty() ? sr.getStatus().describe() : sr.getDecodedText());
                                }
                                break;
                            default:
                                break;
                        }
                        // An actionable status means the terminal is waiting for an answer, which
                        // handleTerminalPrompt supplies or declines.
                        if (sr.isActionable()) {
                            handleTerminalPrompt(sr, transaction);
                        }
                        // The check is case-insensitive. Once this text is seen, a later accepted
                        // result is still thrown as a cancellation.
                        if (sr.getDecodedText().toLowerCase().contains("transakcja unieważniona")) {
                            reversed = true;
                        }

                        long diff = 180000L - (System.currentTimeMillis() - startTime);
                        if (diff <= 0) {
                            throw new ServiceException7("Upłynął maksymalny czas trwania transakcji. Coś się musiało zaciąć... Zobacz, co się dzieje z terminalem i uruchom płatność kartą jeszcze raz...");
                        }
                        StringUtils.sleep(2000);
                    }
                // The terminal already holds a result from an earlier payment. If that result is
                // accepted and the cashier confirms, it is returned as this call's result without
                // starting a new payment. Otherwise polling goes on.
                case ts06_WaitTrEnd: {
                    TransactionResponse7 response = context.terminal.readTransactionResult();
                    if (response.result == TransactionResult3.tr00_Accepted) {
                        context.logger.log(Level.FINE, "OKNO \"Terminala zgłasza zakończoną płatność\" ");
                        String msg = String.format("Terminal zgłasza zakończenie wcześniejszej płatności na kwotę %s."
                                + "\nCzy akceptować płatność jak bieżącą?",
                                response.getAmount().toStringFormatted("0.00"));
                        if (ui.confirmAction(msg, null, PartyRole.CASHIER)) {
                            return response;
                        }
                    }
                    break;
                }
                case ts0D_BatchCompleted:
                    try {
                        // The cashier is asked only when reports are not silent and none has been
                        // collected in this call. Refusing rejects the whole transaction.
                        if (!context.silentReports && !reportCollected) {
                            String message = "Terminal zgłasza gotowy raport. Czy ściągnąć raport z terminala?";
                            if (ui.confirmAction(message, null, PartyRole.CASHIER)) {
                                printDayReport();
                                reportCollected = true;
                            } else {
                                throw new ServiceException7("Transakcja odrzucona - koniecznie pobranie raportu z terminala.");
                            }
                        } else {
                            printDayReport();
                        }
                    } catch (TerminalErrorException2 tree) {
                        // Error code 8 is tolerated as an empty report, so the loop goes on to
                        // wait for the idle state.
                        if (tree.getErrorCode() != 8) {
                            throw tree;
                        }
                    }
                    break;
                case ts81_ReconciliationNeeded:
                    throw new ServiceException7("Terminal nie może wykonać żadnej operacji - zgłasza, że konieczne jest wykonanie uzgodnienie (ang.: reconciliation).");
                case ts80_AppInErrorState:
                    throw new ServiceException7("Terminal nie może wykonać żadnej operacji - zgłasza, że jest w trybie błędu.");
                default:
                    // In any other state the current prompt is cancelled with backslash-e. Then it
                    // waits 1 s here plus the 2 s below before the next status read.
                    cancelInput();
                    StringUtils.sleep(1000);
                    break;
            }
            StringUtils.sleep(2000);
        }
    }

    /**
     * Reads the in-progress result while the terminal waits for a signature. A failed header
     * cancels the terminal's current prompt, but printing the slip is still tried. A failed slip
     * is only logged, so the signature wait in runTransaction3 continues.
     */
    private void printSignatureSlip(TransactionData transaction) throws TerminalErrorException2, ProtocolException4 {
        TransactionResponse7 response = context.terminal.readTransactionResult();
        try {
            context.printer.printText(true, true, response.merchantName);

        } catch (FiscalException3 e) {
            context.logger.log(Level.SEVERE, "Nie udało się zwolnienie drukarki.", e);
            cancelInput();
        }
        try {
            CardPaymentTools.printSlipByType(TransactionResult.SIGNATURE, context.printer, response.createInfoAdapter(transaction), false);

        } catch (FiscalException3 e) {
            context.logger.log(Level.SEVERE, "Nie udał się wydruk pokwitowania do podpisu.", e);
        }
    }

    /**
     * Reads the status again so the input goes to the prompt code the terminal shows now. The
     * two-character text backslash-e is the same answer sent for No and Cancel in
     * handleTerminalPrompt.
     */
    private void cancelInput() throws TerminalErrorException2, ProtocolException4 {
        StatusRecord r = context.terminal.readStatus();
        context.terminal.sendInput(r.getCode(), "\\e");
    }

    /**
     * Works out the button set and input type from the status record and answers some prompts
     * automatically by their text. The rest are shown to the operator, and the typed text is sent
     * back with backslash-e, backslash-n or nothing appended.
     */
    private void handleTerminalPrompt(StatusRecord losr, TransactionData transaction) throws TerminalErrorException2, ProtocolException4 {
        ButtonSet2 bset;
        // Button type 1 never prompts, and types 0 and 2 prompt only when details are present.
        // Type 3 asks Yes/No, and any other value gets OK.
        switch (losr.getButtonType()) {
            case 0:
                if (losr.getDetails().length() == 0) {
                    return;
                }
                bset = ButtonSet2.Ok;
                break;
            case 1:
                return;
            case 2:
                if (losr.getDetails().length() == 0) {
                    return;
                }
                bset = ButtonSet2.Cancel;
                break;
            case 3:
                bset = ButtonSet2.YesNo;
                break;
            default:
                bset = ButtonSet2.Ok;
                break;
        }
        InputType inpType;
        // The first character of the details picks the input type. For example, details starting
        // with N and a count of 6 give Amount, while a count of 2 gives Num.
        if (losr.getDetails().length() == 0) {
            inpType = InputType.None;
        } else {
            switch (losr.getDetails().charAt(0)) {
                case 'A':
                case 'a':
                    inpType = InputType.Capital;
                    break;
                case 'N':
                case 'n':
                    if (losr.getCount() > 2) {
                        inpType = InputType.Amount;
                    } else {
                        inpType = InputType.Num;
                    }
                    break;
                case 'S':
                case 's':
                default:
                    inpType = InputType.AlphaNum;
                    break;
            }
        }
        // Prompts containing the press-any-key text are left without any input.
        if (losr.getDecodedText().toLowerCase().contains("naciśnij dowolny klawisz")) {
            return;
        }

        // A cashback prompt is declined unless confirmSale is set, the operation is a sale and
        // cashback is not disabled on the transaction.
        if ((losr.getDecodedText().toLowerCase().contains("cashback") || losr.getDecodedText().toLowerCase().contains("wypłatą gotówki"))
                && (!context.confirmSale || transaction.getOperation() != CpdOperation.CPD_Sale || transaction.isCashbackDisabled())) {
            context.terminal.sendInput(losr.getCode(), "\\e");
            return;
        }

        // During a refund, the currency-change question is always declined.
        if ((transaction.getOperation() == CpdOperation.CPD_Refund) && (losr.getDecodedText().toLowerCase().contains("zmiana waluty?"))) {
            context.terminal.sendInput(losr.getCode(), "\\e");
            return;
        }
        // The copy-print question is answered with backslash-n, the same text a Yes sends.
        if (losr.getDecodedText().toLowerCase().contains("czy wydrukować kopię?")) {
            context.terminal.sendInput(losr.getCode(), "\\n");
            return;
        }
        context.logger.log(Level.FINE, "OKNO \"" + losr.getDecodedText() + "\"");
        // In the operator's answer, No, Cancel and any unlisted result send backslash-e, Yes sends
        // backslash-n, and Ok adds nothing after the typed text.
        DialogResponse response = ui.showDialog(bset, "Terminal pyta...",
                losr.getDecodedText(), inpType, losr.getCount(), 26, UserRole.OPERATOR, null);
        String aux;

        switch (response.getResult()) {
            case No:
            case Cancel:
                aux = "\\e";
                break;
            case Yes:
                aux = "\\n";
                break;
            case Ok:
                aux = "";
                break;
            default:
                aux = "\\e";
                break;
        }
        String text = response.getText();
        // An amount is normalised to two decimals and the dot is removed. For example, a typed
        // 12.5 formatted as 12.50 is sent as 1250, assuming the formatted text uses a dot.
        if (inpType == InputType.Amount) {
            text = TNumbersFactory.createNumber(text).toStringFormatted("0.00");
            text = text.replaceAll("\\.", "");
        }
        text += aux;
        context.terminal.sendInput(losr.getCode(), text);
    }

    /**
     * Reads report records numbered from 1 until the terminal ends the list, clears the report on
     * the terminal, then builds a DailyReport4, writes it to the context directory and prints it.
     * A terminal error other than 8 while reading propagates before clearReport, so the terminal
     * keeps its report.
     */
    private void printDayReport() throws TerminalErrorException2, ProtocolException4 {
        ArrayList<TransactionResponse7> records = new ArrayList<>();
        int recno = 1;
        while (true) {
            try {
                ui.showMessage(String.format("Odczyt raportu dziennego z terminala [%d] ...", recno));
                TransactionResponse7 t1 = context.terminal.readReportRecord(recno);
                records.add(t1);
                recno++;
            } catch (TerminalErrorException2 tree) {
                // error code 8 ends the list of report records
                if (tree.getErrorCode() != 8) {
                    throw tree;
                }
                break;
            }
        }

        ui.showMessage("Kasowanie raportu na terminalu...");
        // The report is cleared only after all records have been read into the list.
        ReconInfo2 recon = context.terminal.clearReport();

        ui.showMessage("Wydruk raportu dziennego...");
        DailyReport4 report = new DailyReport4(context.dateProvider);
        // The report is dated with the clearing timestamp; with records it also gets the first
        // and last transaction numbers.
        report.setTime(recon.timestamp);

        // The header fields come from the first record. With records numbered 15, 16 and 17, for
        // example, the receipt range is 15 to 17.
        if (records.size() > 0) {
            TransactionResponse7 first = records.get(0);
            report.setStoreID(first.merchantId);
            report.setTerminalID(first.cardType);
            report.setReceiptNumberBegin(String.valueOf(records.get(0).transactionNumber));
            report.setReceiptNumberEnd(String.valueOf(records.get(records.size() - 1).transactionNumber));
        }
        for (TransactionResponse7 t : records) {
            report.addTransaction(t.toTransaction());
        }
        // A failure to write the report file is only logged, and printing still goes ahead.
        try {
            report.writeReport(context.directory);
        } catch (Exception e) {
            context.logger.log(Level.SEVERE, "Wystapił błąd podczas wydruku raportu zakmnięcia dnia: " + e.toString());
        }
        // The report is printed only when its view holds at least one transaction.
        if (report.getView().getTransactions().size() > 0) {
            printReport(report.getView());
        }
    }

    /**
     * Sends an empty text before the order. Printer failures are logged and not rethrown, so
     * callers treat the report as done.
     */
    private void printReport(DailyReportView report) {
        try {
            context.printer.printText(false, false, "");
            context.printer.printOrder(report, ReceiptType2.UNKNOWN);
        } catch (FiscalException3 ex) {
            context.logger.log(Level.SEVERE, "Wystapił błąd podczas wydruku raportu zakmnięcia dnia: " + ex.toString());
        }
    }

    /**
     * Delegates to the shared context.
     */
    @Override
    public boolean isAsynchronous() {
        return context.isAsynchronous();
    }

}
