/*
 * Runs card operations on a payment terminal reached through posContext.connection: sale and
 * refund, the end-of-day report, and a reprint of the last transaction, chosen by the
 * TransactionData operation. Each path polls getStatus() in a loop with pauses and reacts to the
 * terminal state, showing messages in the dialog and printing slips and reports on
 * posContext.terminalId. Terminal prompts during a payment are answered by handleTerminalMessage
 * through a DialogThread, and completed batches are read and printed by printDailyReport. Results
 * go into TransactionData, and runTransaction releases the connection after every operation.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

final class TerminalTransactionHandler implements TransactionHandler2 {

    /**
     * Shared terminal context. Its connection is polled and driven, terminalId prints, and
     * listener logs; printMode, config, debugMode, copyEnabled, context and hostInfo steer
     * printing and prompts.
     */
    final PaymentUi dialog;
    final EService2Terminal posContext;

    public TerminalTransactionHandler(PaymentUi dialog, EService2Terminal posContext) {
        this.dialog = dialog;
        this.posContext = posContext;
    }

    /**
     * Dispatches on the operation. For a sale or refund, runTerminalTransaction returns only an
     * accepted end-of-transaction response. A refusal arrives as a TerminalResponseException and
     * any other problem as an exception, and the catch below handles both. The report paths catch
     * their own exceptions.
     */
    @Override
    public void runTransaction(TransactionData cpdContext) {
        dialog.beginOperation();
        dialog.showMessage("Łączenie z terminalem...");
        try {
            switch (cpdContext.getOperation()) {
                case CPD_Sale:
                case CPD_Refund:
                    posContext.listener.log(Level.FINE,
                            String.format("-> Rozpoczęcie transakcji na kwotę %sz\u0142", 
                                    cpdContext.getAmount().toStringFormatted("0.00")));
                    TrEndResponse trEnd = runTerminalTransaction(cpdContext);

                    try {
                        dialog.showMessage("Trwa wydruk...");
                        posContext.terminalId.printText(true, true, trEnd.currencyCode);
                        // A contactless read always gets the NON_APPROVAL slip, whatever the auth
                        // method. Otherwise PIN goes through the print mode as PIN, and signature
                        // prints a SIGNATURE slip directly with flag true instead of by print
                        // mode. Any other method uses NON_APPROVAL.
                        if (trEnd.isContactlessRead()) {
                            CardPaymentTools.printByPrintMode(posContext.printMode, TransactionResult.NON_APPROVAL, posContext.terminalId, posContext.config, trEnd.createHandler(cpdContext), dialog);
                        } else {
                            switch (trEnd.getAuthMethod()) {
                                case am_PIN:
                                    CardPaymentTools.printByPrintMode(posContext.printMode, TransactionResult.PIN, posContext.terminalId, posContext.config, trEnd.createHandler(cpdContext), dialog);
                                    break;
                                case am_Signature:
                                    CardPaymentTools.printSlipByType(TransactionResult.SIGNATURE, posContext.terminalId, trEnd.createHandler(cpdContext), true);
                                    break;
                                default:
                                    CardPaymentTools.printByPrintMode(posContext.printMode, TransactionResult.NON_APPROVAL, posContext.terminalId, posContext.config, trEnd.createHandler(cpdContext), dialog);
                                    break;
                            }
                        }
                    } catch (CardPrintException ex) {
                        posContext.listener.log(Level.WARNING,
                                "Błąd podczas wydruku potwiedzenia/paragonu", ex);
                        dialog.logError("Transakcja UDANA! "
                                + "Pieniądze z konta pobrane. "
                                + "Nie udał się tylko wydruk potwierdzenia "
                                + "z powodu problemu z drukarką "
                                + "lub akceptacją paragonu.", ex);
                    }

                    cpdContext.setSuccess(true);
                    cpdContext.setFinished(true);
                    cpdContext.setErrorMessage("");
                    // The receipt text carries the response's currencyCode field, the same value
                    // passed to printText above.
                    cpdContext.setReceiptText(trEnd != null ? trEnd.currencyCode : "");
                    // Only a positive tip amount is passed on as cash-back; null or zero leaves
                    // the cash-back amount untouched.
                    if (trEnd.tipAmount != null && trEnd.tipAmount.isPositive()) {
                        cpdContext.setCashBackAmount(trEnd.tipAmount);
                    }
                    dialog.showMessage("Transakcja zaakceptowana.");
                    // The 1500 ms pause keeps the acceptance message visible before showSuccess.
                    StringUtils.pause(1500);
                    dialog.showSuccess();
                    break;
                case CPD_DayReport:
                    posContext.listener.log(Level.FINE,
                            "-> Rozpoczęcie raportu zamknięcie dnia");
                    printDayReport(cpdContext);
                    break;
                case CPD_LastTransaction:
                    posContext.listener.log(Level.FINE,
                            "-> Rozpoczęcie raportu ostatniej transakcji");
                    printLastTransaction(cpdContext);
                    break;
                default:
                    assert false : "Nieznany kierunek transakcji";
            }
        } catch (Exception e) {
            posContext.listener.log(Level.WARNING, "<- " + e.getMessage());
            try {
                posContext.terminalId.printText(true, false, "");
                if (e instanceof TerminalResponseException) {
                    // nie zaakceptowana przez terminal karta
                    // zdarza się, gdy nie da się nawiązać połączenia z bankiem
                    // również brak akceptacji, czyli odmowa autoryzacji transakcji (np. nieprawidłowy PIN...)
                    TerminalResponseException ex2 = (TerminalResponseException) e;
                    TransactionRecord3 r = ex2.getResponse().createHandler(cpdContext);
                    if (ex2.getResponse().processingType == TransactionResultCode.tr07_TransactionInterruptedByUser) {
                        CardPaymentTools.printByPrintMode(posContext.printMode, TransactionResult.CANCEL, posContext.terminalId, posContext.config, r, dialog);
                    } else {
                        CardPaymentTools.printByPrintMode(posContext.printMode, TransactionResult.DECLINE, posContext.terminalId, posContext.config, r, dialog);
                    }
                } else {
                    // błąd komunikacji ze standem
                    TransactionInfoAdapter info = new TransactionInfoAdapter(cpdContext);
                    CardPaymentTools.printByPrintMode(posContext.printMode, TransactionResult.ERROR, posContext.terminalId, posContext.config, info, dialog);
                }
            } catch (FiscalException3 ex) {
                dialog.logError("Transakcja nieudana. ODMOWA. Nie udał się też wydruk pokwitowania odmowy. ", e);
            }
            cpdContext.setSuccess(false);
            cpdContext.setFinished(true);
            cpdContext.setErrorMessage(e.getMessage());
            cpdContext.setReceiptText("");
            dialog.showMessage(e.getMessage());
            dialog.showFailure();
        } finally {
            // Runs for every operation and outcome, including the report paths, so the connection
            // is released once per runTransaction call.
            posContext.connection.release();
        }
    }

    /**
     * Closes the day in two phases. First, every batch the terminal already reports as completed
     * (ts0D) is read and printed. Then beginReport starts a new one, and the status is polled
     * every 600 ms until the new batch completes, a bad state throws, or 3 minutes pass. Error
     * code 8 from printDailyReport is tolerated, matching its end-of-records code. Every exception
     * becomes a failed result here and is not rethrown, so runTransaction prints no decline slip
     * for this path.
     */
    private void printDayReport(TransactionData cpdContext) {
        try {
            // najpierw pobieramy gotowe raporty z terminala
            while (posContext.connection.getStatus().getStatus() == TerminalState.ts0D_BatchCompleted) {
                try {
                    printDailyReport();
                } catch (TerminalErrorException e) {
                    if (e.getErrorCode() != 8) {
                        throw e;
                    }
                }
            }
            // start nowego raportu...
            posContext.connection.beginReport();
            // elavon maksymalnie 180 sekund przetwarza operację...
            long startTime = System.currentTimeMillis();
            while (true) {
                final StatusResponse2 statusResponse = posContext.connection.getStatus();
                switch (statusResponse.getStatus()) {
                    // Completion of the new batch prints its records and is the only successful
                    // exit of this loop.
                    case ts0D_BatchCompleted:
                        try {
                            printDailyReport();
                        } catch (TerminalErrorException e) {
                            if (e.getErrorCode() != 8) {
                                throw e;
                            }
                        }
                        cpdContext.setSuccess(true);
                        cpdContext.setFinished(true);
                        cpdContext.setErrorMessage("");
                        cpdContext.setReceiptText("");
                        dialog.showMessage("Raport wydrukowany.");
                        StringUtils.pause(1500);
                        dialog.showSuccess();
                        return;
                    case ts81_ReconciliationNeeded:
                    case Unknown:
                        throw new TerminalException("Terminal jest w niewłaściwym trybie: \""
                                + statusResponse.getStatus().getDescription() + "\"");
                    case ts80_AppInErrorState:
                        throw new TerminalException(statusResponse.getStatus().getDescription());
                    case ts06_WaitTrEnd:
                        // transakcja zakończona
                        TrEndResponse trEnd = posContext.connection.getTrEndResponse();
                        // An accepted end response only lets polling go on; any other result
                        // aborts the report as a TerminalResponseException.
                        if (trEnd.processingType == TransactionResultCode.tr00_Accepted) {
                            break;
                        }
                        throw new TerminalResponseException(trEnd);
                }
                // maksymalnie 3 minuty na transakcję
                long elapsed = 3 * 60 * 1000 - (System.currentTimeMillis() - startTime);
                // elapsed holds the time left: 180000 ms minus the time since beginReport. After
                // 181000 ms, for example, it is -1000 and the report is abandoned. States not
                // listed above just reach this check and the pause.
                if (elapsed <= 0) {
                    throw new TerminalException("Upłynął maksymalny czas trwania transakcji. "
                            + "Coś się musiało zaciąć... Zobacz, co się dzieje z terminalem "
                            + "i uruchom płatność kartą jeszcze raz...");
                }
                StringUtils.pause(600);
            }
        } catch (Exception e) {
            cpdContext.setSuccess(false);
            cpdContext.setFinished(true);
            cpdContext.setErrorMessage(e.getMessage());
            cpdContext.setReceiptText("");
            dialog.showMessage(e.getMessage());
            dialog.showFailure();
        }
    }

    /**
     * Reprints the slip of the terminal's last transaction. Status is polled until the terminal is
     * idle: a completed batch is read and printed, a pending end response is dropped,
     * reconciliation or error states throw, and any other state is escaped with an extra 1000 ms
     * wait. Once idle, getLastTransaction supplies the response, and the slip type follows its
     * result: accepted ones as in a sale, a user interruption as CANCEL, anything else as DECLINE.
     * Slips here pass flag false.
     */
    private void printLastTransaction(TransactionData cpdContext) {
        try {
            while (true) {
                final StatusResponse2 statusResponse = posContext.connection.getStatus();
                switch (statusResponse.getStatus()) {
                    case ts0D_BatchCompleted:
                        try {
                            printDailyReport();
                        } catch (TerminalErrorException e) {
                            if (e.getErrorCode() != 8) {
                                throw e;
                            }
                        }
                        break;
                    case ts81_ReconciliationNeeded:
                        throw new TerminalException(
                                "Terminal nie może wykonać żadnej operacji "
                                + "- zgłasza, że konieczne jest wykonanie "
                                + "uzgodnienie (ang.: reconciliation).");
                    case ts80_AppInErrorState:
                        throw new TerminalException(
                                "Terminal nie może wykonać żadnej operacji "
                                + "- zgłasza, że jest w trybie błędu.");
                    // The pending end response is read and dropped, then polling continues.
                    case ts06_WaitTrEnd:
                        // odczyt zakończonej transakcji
                        posContext.connection.getTrEndResponse();
                        break;
                    case ts00_Idle:
                        dialog.showMessage("Pobieranie ostatniej transakcji...");
                        TrEndResponse trEnd = posContext.connection.getLastTransaction();
                        try {
                            posContext.terminalId.printText(true, true, trEnd.currencyCode);
                        } catch (CardPrintException ex) {
                            posContext.listener.log(Level.SEVERE,
                                    "Nie udało się zwolnienie drukarki.", ex);
                            throw new TerminalException("Nie udało się zwolnienie drukarki.");
                        }

                        dialog.showMessage("Drukowanie potwierdzenia...");
                        try {
                            if (trEnd.processingType == TransactionResultCode.tr00_Accepted) {
                                if (trEnd.isContactlessRead()) {
                                    CardPaymentTools.printSlipByType(TransactionResult.NON_APPROVAL, posContext.terminalId, trEnd.createHandler(cpdContext), false);
                                } else {
                                    switch (trEnd.getAuthMethod()) {
                                        case am_PIN:
                                            CardPaymentTools.printSlipByType(TransactionResult.PIN, posContext.terminalId, trEnd.createHandler(cpdContext), false);
                                            break;
                                        case am_Signature:
                                            CardPaymentTools.printSlipByType(TransactionResult.SIGNATURE, posContext.terminalId, trEnd.createHandler(cpdContext), false);
                                            break;
                                        default:
                                            CardPaymentTools.printSlipByType(TransactionResult.NON_APPROVAL, posContext.terminalId, trEnd.createHandler(cpdContext), false);
                                            break;
                                    }
                                }
                            } else if (trEnd.processingType == TransactionResultCode.tr07_TransactionInterruptedByUser) {
                                CardPaymentTools.printSlipByType(TransactionResult.CANCEL, posContext.terminalId, trEnd.createHandler(cpdContext), false);
                            } else {
                                CardPaymentTools.printSlipByType(TransactionResult.DECLINE, posContext.terminalId, trEnd.createHandler(cpdContext), false);
                            }
                        } catch (CardPrintException ex) {
                            posContext.listener.log(Level.SEVERE,
                                    "Nie udał się wydruk ostatniej transakcji.", ex);
                            throw new TerminalException("Nie udał się wydruk ostatniej transakcji.");
                        }

                        // Success here means the reprint was made, whatever the result of the
                        // reprinted transaction was.
                        cpdContext.setSuccess(true);
                        cpdContext.setFinished(true);
                        cpdContext.setErrorMessage("");
                        cpdContext.setReceiptText("");
                        dialog.showMessage("Operacja zakończona.");
                        StringUtils.pause(1500);
                        dialog.showFailure();
                        return;
                    default:
                        sendEscape();
                        StringUtils.pause(1000);
                }
                StringUtils.pause(600);
            }
        } catch (Exception e) {
            cpdContext.setSuccess(false);
            cpdContext.setFinished(true);
            cpdContext.setErrorMessage(e.getMessage());
            cpdContext.setReceiptText("");
            dialog.showMessage(e.getMessage());
            dialog.showFailure();
        }
    }

    /**
     * Returns the accepted end-of-transaction response for a sale or refund, or throws. The outer
     * loop brings the terminal to idle: completed batches are downloaded, a finished earlier
     * payment may be adopted as this one, and unexpected states are escaped. At idle it starts the
     * transaction, and the inner loop follows it until the end response arrives, a bad state
     * appears, or 15 minutes pass.
     */
    private TrEndResponse runTerminalTransaction(TransactionData cpdContext)
            throws TerminalException, TerminalResponseException,
            TerminalErrorException, PaymentException3 {
        // doflag records that the cashier already agreed to a download, so later completed batches
        // in this call are downloaded without asking. debugMode skips the question too. Refusing
        // throws, and no transaction starts.
        boolean doflag = false;
        // czekamy, aż terminal będzie gotowy do transakcji
        while (true) {
            final StatusResponse2 statusResponse = posContext.connection.getStatus();
            switch (statusResponse.getStatus()) {
                case ts0D_BatchCompleted:
                    try {
                        if (posContext.debugMode || doflag) {
                            printDailyReport();
                        } else if (dialog.confirmAction(
                                "Terminal zgłasza gotowy raport. Czy ściągnąć raport z terminala?",
                                null, 
                                PartyRole.CASHIER)) {
                            printDailyReport();
                            doflag = true;
                        } else {
                            throw new TerminalException("Transakcja odrzucona - koniecznie pobranie raportu z terminala.");
                        }
                    } catch (TerminalErrorException e) {
                        if (e.getErrorCode() != 8) {
                            throw e;
                        }
                    }
                    break;
                case ts81_ReconciliationNeeded:
                    throw new TerminalException(
                            "Terminal nie może wykonać żadnej operacji "
                            + "- zgłasza, że konieczne jest wykonanie "
                            + "uzgodnienie (ang.: reconciliation).");
                case ts80_AppInErrorState:
                    throw new TerminalException(
                            "Terminal nie może wykonać żadnej operacji "
                            + "- zgłasza, że jest w trybie błędu.");
                case ts06_WaitTrEnd:
                    // A payment finished before this call. If it was accepted and the cashier
                    // confirms, it is returned as this transaction and no new one starts; if it
                    // was declined or not confirmed, polling continues.
                    TrEndResponse trEnd = posContext.connection.getTrEndResponse();
                    if (trEnd.processingType == TransactionResultCode.tr00_Accepted) {
                        posContext.listener.log(Level.FINE,
                                "OKNO \"Terminala zgłasza zakończoną płatność\" "
                        );
                        String question = String.format(
                                "Terminal zgłasza zakończenie wcześniejszej płatności na kwotę %s.\n"
                                + "Czy akceptować płatność jak bieżącą?",
                                trEnd.getAmountDue().toStringFormatted("0.00"));
                        if (dialog.confirmAction(question, null, PartyRole.CASHIER)) {
                            return trEnd;
                        }
                    }
                    break;
                case ts00_Idle:
                    // przystępujemy do transakcji
                    if (cpdContext.getOperation() == CpdOperation.CPD_Sale) {
                        // A sale starts with an empty reference. A refund passes the reference
                        // number as decimal text, so 1234 becomes "1234", and any other operation
                        // throws.
                        posContext.connection.startTransaction(cpdContext.getAmount(), "");
                    } else {
                        if (cpdContext.getOperation() != CpdOperation.CPD_Refund) {
                            throw new TerminalException("Błąd programisty - nieprawidłowy typ operacji");
                        }
                        dialog.showMessage("Rozpoczęcie zwrotu na terminalu");
                        posContext.connection.startTransaction(
                                cpdContext.getAmount(),
                                Integer.toString(cpdContext.getReferenceNumber()));
                    }
                    long startTime = System.currentTimeMillis();
                    // The inner loop leaves only by return or throw, so this case never falls into
                    // the default below.
                    while (true) {
                        final StatusResponse2 statusnowy = posContext.connection.getStatus();
                        switch (statusnowy.getStatus()) {
                            // Once the transaction has started, these states mean the terminal
                            // left it without an end response, so it is aborted.
                            case ts0D_BatchCompleted:
                            case ts81_ReconciliationNeeded:
                            case ts00_Idle:
                            case Unknown:
                                throw new TerminalException("Terminal jest w niewłaściwym trybie: \""
                                        + statusnowy.getStatus().getDescription() + "\"");
                            case ts80_AppInErrorState:
                                throw new TerminalException(statusnowy.getStatus().getDescription());
                            case ts06_WaitTrEnd:
                                // transakcja zakończona
                                trEnd = posContext.connection.getTrEndResponse();
                                if (trEnd.processingType == TransactionResultCode.tr00_Accepted) {
                                    return trEnd;
                                }
                                throw new TerminalResponseException(trEnd);
                            // Only a message is shown here; the currency choice itself arrives as
                            // additional info and handleTerminalMessage answers it as a menu.
                            case ts0E_DCCCurrency:
                                // DCC - wybór waluty
                                dialog.showMessage("Wybór waluty");
                                break;
                            case ts01_WaitCard:
                                // wyświetlić komunikat
                                dialog.showMessage((statusnowy.getExtraText().isEmpty()) ? statusnowy.getStatus().getDescription() : statusnowy.getExtraText());
                                StringUtils.pause(600);
                                continue;
                            case ts05_WaitSign:
                                // drukwanie parapnu do podpisania
                                printSignatureSlip(cpdContext);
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
                                dialog.showMessage((statusnowy.getExtraText().isEmpty()) ? statusnowy.getStatus().getDescription() : statusnowy.getExtraText());
                                break;
                            default:
                                break;
                        }
                        if (statusnowy.hasAdditionalInfo()) {
                            // jest komunikat o konieczności pozytywnego zakończenia czegoś
                            handleTerminalMessage(statusnowy, cpdContext);
                        }
                        // maksymalnie 15 minut na transakcję (żeby terminala ścigać...)
                        long elapsed = 15 * 60 * 1000 - (System.currentTimeMillis() - startTime);
                        // Time left out of 15 minutes (900000 ms) since the transaction started;
                        // at zero or below the transaction is abandoned.
                        if (elapsed <= 0) {
                            throw new TerminalException("Upłynął maksymalny czas trwania transakcji. "
                                    + "Coś się musiało zaciąć... Zobacz, co się dzieje z terminalem "
                                    + "i uruchom płatność kartą jeszcze raz...");
                        }
                        StringUtils.pause(600);
                    }
                // Any other state at the outer level, such as a transaction still running, is
                // answered with ESC and an extra 1000 ms wait before polling again.
                default:
                    sendEscape();
                    StringUtils.pause(1000);
            }
            StringUtils.pause(600);
        }
    }

    /**
     * Prints the slip the customer signs while the terminal waits in ts05, taking its data from
     * the end response. A FiscalException3 from printText is logged and answered with ESC, and one
     * from the slip is only logged, so neither ends the transaction loop.
     */
    private void printSignatureSlip(TransactionData cpdContext) throws TerminalErrorException, PaymentException3 {
        // transakcja zakończona
        TrEndResponse trEnd = posContext.connection.getTrEndResponse();

        try {
            posContext.terminalId.printText(true, true, trEnd.currencyCode);
        } catch (FiscalException3 ex) {
            posContext.listener.log(Level.SEVERE,
                    "Nie udało się zwolnienie drukarki (wydruk potwierdzenia do podpisu).", ex);
            sendEscape();
        }

        // wreszcie wydruk paragonu do podpisu
        try {
            CardPaymentTools.printSlipByType(TransactionResult.SIGNATURE, posContext.terminalId, trEnd.createHandler(cpdContext), false);
        } catch (FiscalException3 ex) {
            posContext.listener.log(Level.SEVERE,
                    "Nie udał się wydruk pokwitowania do podpisu.", ex);
        }
    }

    /**
     * Fetches a fresh status only for its token. It then sends the Java text "\\e", a backslash
     * and the letter e, which this handler sends wherever it answers with ESC, No or Cancel.
     */
    private void sendEscape() throws TerminalErrorException, PaymentException3 {
        // wysłanie ESC do terminala
        final StatusResponse2 statusResponse = posContext.connection.getStatus();
        posContext.connection.sendInput(statusResponse.getToken(), "\\e");
    }

    /**
     * Answers a terminal prompt carried in a status. The buttons come from the sub-code and the
     * input type from the first letter of the secondary text. Some prompts are left unanswered or
     * declined with ESC at once. The rest open a DialogThread, and the cashier's answer goes back
     * with the status token.
     */
    private void handleTerminalMessage(final StatusResponse2 statusResponse,
                                       TransactionData cpdContext)
            throws TerminalException, TerminalErrorException,
            PaymentException3 {
        ButtonSet2 buttons;
        // Sub-codes 0 and 2 need an answer only when there is secondary text, 1 never does, 3 asks
        // yes or no, and any other code gets Ok.
        switch (statusResponse.getSubCode()) {
            case 0:
                // info
                if (statusResponse.getSecondaryText().length() == 0) {
                    // brak pola do wprowadzenia - nic do zrobienia
                    return;
                }
                buttons = ButtonSet2.Ok;
                break;
            case 1:
                // butony niewidoczne - nic do zrobienia
                return;
            case 2:
                if (statusResponse.getSecondaryText().length() == 0) {
                    // brak pola do wprowadzenia - nic do zrobienia
                    return;
                }
                buttons = ButtonSet2.Ok;
                break;
            case 3:
                // info z butonami yes/no
                buttons = ButtonSet2.YesNo;
                break;
            default:
                buttons = ButtonSet2.Ok;
        }
        // In the DCC currency state the prompt becomes a menu, overriding the buttons chosen by
        // the sub-code.
        if (statusResponse.getStatus() == TerminalState.ts0E_DCCCurrency) {
            buttons = ButtonSet2.Menu;
        }
        InputType type;
        if (statusResponse.getSecondaryText().length() == 0) {
            type = InputType.None;
        } else {
            // A, S and N in either case pick capital, alphanumeric or numeric entry, and other
            // letters fall back to alphanumeric. N becomes an amount when copies is above 2: 3
            // gives Amount, while 2 gives Num.
            final char ch = statusResponse.getSecondaryText().charAt(0);
            switch (ch) {
                case 'A':
                case 'a':
                    type = InputType.Capital;
                    break;
                case 'S':
                case 's':
                    type = InputType.AlphaNum;
                    break;
                case 'N':
                case 'n':
                    type = statusResponse.getCopies() > 2
                           ? InputType.Amount : InputType.Num;
                    break;
                default:
                    type = InputType.AlphaNum;
                    break;
            }
        }
        if (statusResponse.getExtraText().contains("naciśnij dowolny klawisz")) {
            // komunikat bez potrzeby odpowiedzi
            return;
        }
        // Cash-back prompts are declined with ESC unless copyEnabled is set, the operation is a
        // sale, and cash-back is not disabled for it; a refund, for example, always declines.
        if ((statusResponse.getExtraText().toLowerCase().contains("cashback")
             || statusResponse.getExtraText().toLowerCase().contains(
                "wypłatą gotówki"))
            && !(posContext
                .copyEnabled
                && cpdContext.getOperation() == CpdOperation.CPD_Sale
                && !cpdContext.isCashbackDisabled())) {
            // wysłać ESCAPA!
            posContext.connection.sendInput(statusResponse.getToken(), "\\e");
            return;
        }
        // A refund never takes a currency change, so that prompt is declined with ESC.
        if (cpdContext.getOperation()
            == CpdOperation.CPD_Refund
            && statusResponse.getExtraText().toLowerCase().contains(
                "zmiana waluty?")) {
            // od razu escape!!!
            posContext.connection.sendInput(statusResponse.getToken(), "\\e");
            return;
        }

        // The dialog runs on its own thread so that this one can check the terminal every 2000 ms.
        // A rejection text or a move to ts06 throws a TerminalException while the dialog is still
        // open.
        DialogThread dialog2 = new DialogThread(this,
                                                buttons,
                                                statusResponse.getExtraText(),
                                                type,
                                                statusResponse.getCopies());
        new Thread(dialog2, "TESV2TransactionDialogTread").start();
        while (!dialog2.isDone()) {
            if (posContext.connection.getStatus().getExtraText().toLowerCase().contains(
                    "transakcja odrzucona")) {
                // terminal poinformował, że transakcja odrzucona
                dialog.showMessage("Transakcja odrzucona");
                throw new TerminalException("Transakcja odrzucona naciśnij dowolny klawisz");
            }
            if (posContext.connection.getStatus().getStatus() == TerminalState.ts06_WaitTrEnd) {
                // transakcja anulowana, raport do drukowania
                dialog.showMessage("Transakcja odrzucona");
                throw new TerminalException("Transakcja odrzucona naciśnij dowolny klawisz");
            }
            StringUtils.pause(2000);
        }
        String answer;
        // Yes sends backslash-n, Ok sends nothing extra, and No, Cancel and anything else send
        // backslash-e, all appended after the entered text.
        switch (dialog2.getResult().getResult()) {
            case Yes:
                answer = "\\n";
                break;
            case No:
                answer = "\\e";
                break;
            case Ok:
                answer = "";
                break;
            case Cancel:
                answer = "\\e";
                break;
            default:
                answer = "\\e";
                break;
        }

        String extra = dialog2.getResult().getText();
        // Amounts are sent without a decimal point: the text is parsed, formatted as 0.00, and its
        // dot removed, so 12.5 becomes 12.50 and then 1250.
        if (type == InputType.Amount) {
            extra = TNumbersFactory.createNumber(extra).toStringFormatted("0.00")
                    .replaceAll("\\.", "");
        }
        // For a menu, the entry is the 1-based position of the chosen item in the
        // semicolon-separated extra text, or 0 if nothing matches. "PLN;EUR" with EUR chosen, for
        // example, sends 2 followed by the button's code.
        if (buttons == ButtonSet2.Menu) {
            String[] menu = StringUtils.split(statusResponse.getExtraText(), ";");
            int index = 0;
            for (int i = 0; i < menu.length; i++) {
                if (menu[i].equals(dialog2.getResult().getText())) {
                    index = i + 1;
                    break;
                }
            }
            extra = Integer.toString(index);
        }
        String response = extra + answer;
        posContext.connection.sendInput(statusResponse.getToken(), response);
    }

    /**
     * Reads the terminal's stored records at index 1, 2, 3 and so on until readDailyRecord throws
     * error code 8, which ends the list; any other code is rethrown and nothing is printed. After
     * the last record, readReconInfo supplies the report time. The records fill a DailyReport4,
     * which is written to posContext.hostInfo and printed only when its view holds transactions. A
     * write failure is only logged, and printing is still tried.
     */
    private void printDailyReport() throws TerminalErrorException, PaymentException3 {
        ArrayList<TrEndResponse> list = new ArrayList<>();
        int index = 1;
        try {
            // This loop has no normal exit; it ends only through the exception caught below.
            while (true) {
                dialog.showMessage(String.format("Odczyt raportu dziennego z terminala [%d] ...", index));
                list.add(posContext.connection.readDailyRecord(index++));
            }
        } catch (TerminalErrorException e) {
            if (e.getErrorCode() != 8) {
                throw e;
            }
            // kasowanie raportu...
            dialog.showMessage("Kasowanie raportu na terminalu...");
            ReconInfo info = posContext.connection.readReconInfo();
            // wydruk raportu
            dialog.showMessage("Wydruk raportu dziennego...");
            DailyReport4 report = new DailyReport4(posContext.context);
            report.setTime(info.dateTime);
            // With no records the report keeps the reconciliation date-time and has no merchant,
            // terminal, begin or end number.
            if (list.size() > 0) {
                TrEndResponse first = list.get(0);
                // The header takes the first record's batchNumber as the store ID and its
                // cardCircuit as the terminal ID. The receipt range runs from the first to the
                // last sequence number, so records 15 to 22 give begin 15 and end 22.
                report.setStoreID(first.batchNumber);
                report.setTerminalID(first.cardCircuit);
                report.setReceiptNumberBegin(String.valueOf(list.get(0).sequenceNumber));
                report.setReceiptNumberEnd(String.valueOf(list.get(list.size() - 1).sequenceNumber));
            }
            for (TrEndResponse row : list) {
                report.addTransaction(row.toRecord());
            }
            try {
                report.writeReport(posContext.hostInfo);
            } catch (Exception ex) {
                posContext.listener.log(Level.SEVERE,
                        "Wystapił błąd podczas wydruku raportu zakmnięcia dnia: " + ex.toString());
            }
            if (report.getView().getTransactions().size() > 0) {
                printReport(report.getView());
            }
        }
    }

    /**
     * Prints a finished report view on terminalId; a FiscalException3 is only logged, so it does
     * not fail the calling operation.
     */
    private void printReport(DailyReportView r) {
        try {
            // zwalniamy drukarkę (jeśli dostępna)
            posContext.terminalId.printText(false, false, "");

            posContext.terminalId.printOrder(r, ReceiptType2.UNKNOWN);
        } catch (FiscalException3 ex) {
            posContext.listener.log(Level.SEVERE,
                    "Wystapił błąd podczas wydruku raportu zakmnięcia dnia: "
                    + ex.toString());
        }

    }

    @Override
    public boolean isAsynchronous() {
        return posContext.isAvailable();
    }
}
