/*
 * Runs one card terminal session for a TransactionData request and writes the outcome back onto
 * it. The public runTransaction logs the operation, calls the private runTransaction, and then
 * sets the success flag, error text and cashback on the request and drives the PaymentUi to a
 * final state. The private runTransaction opens a new TerminalConnection3 and sends an
 * initialisation carrying application, cashier and date TLVs. It then branches to the day report,
 * the last-transaction fetch, or a charge or refund. For a charge it may ask for a cashback
 * amount, sends the amounts as twelve-digit minor-unit strings, and reads terminal messages until
 * a final status returns or throws. Helper methods print receipts, confirm signatures with a
 * possible cancellation, and relay terminal prompts to a dialog thread; they share the cashBack
 * and interrupted fields and the context's print settings.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Keeps one transaction's cashback in a field shared by the dialog, the terminal's reply and the
 * final result, so calls on one instance must not overlap.
 */
class CardPaymentHandler2 implements TransactionHandler2 {

    final PaymentUi display;
    /**
     * Null means no cashback. It is reset at the start of each terminal run and set from the
     * cashback dialog. The terminal's reported amount then replaces or clears it before the public
     * method copies it onto the request.
     */
    private INumber cashBack = null;
    private final FirstDataTerminal context;
    /**
     * Set by waitForUserResponse when the terminal ends or aborts a pending prompt, or when the
     * wait times out. It decides whether an exception caught in that wait is rethrown or treated
     * as an empty poll.
     */
    boolean interrupted;

    CardPaymentHandler2(
            PaymentUi display,
            FirstDataTerminal context) {
        this.display = display;
        this.context = context;
    }

    /**
     * Catches every ServiceException7 from the terminal run. Both the success path and the catch
     * mark the request finished, clear its receipt text and leave the display in a final state.
     */
    @Override
    public void runTransaction(TransactionData arg) {

        display.beginOperation();
        display.showMessage("Komunikacja z terminalem...");
        try {
            // Only the log line differs per operation. Refunds and sales log the amount with two
            // decimals, for example 12.5 as 12.50; the report and last-transaction operations do
            // not read it here.
            if (arg.getOperation() == CpdOperation.CPD_DayReport) {
                context.protocolLog.log(Level.FINE, "-> Rozpoczęcie operacji pobrania raportu zamknięcia dnia");
            } else if (arg.getOperation() == CpdOperation.CPD_LastTransaction) {
                context.protocolLog.log(Level.FINE, "-> Rozpoczęcie operacji pobrania ostatniej transakcji");
            } else if (arg.getOperation() == CpdOperation.CPD_Refund) {
                context.protocolLog.log(Level.FINE,
                        String.format("-> Rozpoczęcie transakcji zwrotu na kwotę %sz\u0142", arg.getAmount().toStringFormatted("0.00")));
            } else {
                context.protocolLog.log(Level.FINE,
                        String.format("-> Rozpoczęcie transakcji na kwotę %sz\u0142", arg.getAmount().toStringFormatted("0.00")));
            }
            display.readInput("");
            TransactionMapper mapper = new TransactionMapper(arg);
            // Arguments are passed by position: the transaction number, batch number and reference
            // number go into the parameters named extraAmount, printingMode and printingLanguage.
            this.runTransaction(arg.getAmount(), arg.getTransactionNumber(), arg.getOperation(), arg.getBatchNumber(), arg.getReferenceNumber(), mapper, arg);
            if (arg.getOperation() == CpdOperation.CPD_DayReport || arg.getOperation() == CpdOperation.CPD_LastTransaction) {
                context.protocolLog.log(Level.FINE, String.format("<- Zakończono operację"));
            } else {
                context.protocolLog.log(Level.FINE, String.format("<- Zakończono transakcję"));
            }
            // Reached whenever the private run returns normally. That includes a last-transaction
            // fetch with any status, and an accepted charge whose follow-up handling failed.
            arg.setSuccess(true);
            arg.setFinished(true);
            arg.setErrorMessage("");
            arg.setReceiptText("");
            // cashBack here is the amount the terminal confirmed, not the one typed in. It stays
            // null when no cashback was asked for or the terminal reported none, and then the
            // request's cashback is left unchanged.
            if (cashBack != null) {
                arg.setCashBackAmount(cashBack);
            }

            // The report and last-transaction operations skip the acceptance message and its 1.5
            // second pause.
            if (arg.getOperation() == CpdOperation.CPD_DayReport || arg.getOperation() == CpdOperation.CPD_LastTransaction) {
                display.showFailure();
            } else {
                display.showMessage("Transakcja zaakceptowana.");
                StringUtils.sleep(1500);
                display.showSuccess();
            }

        } catch (ServiceException7 ex) {
            // The exception message serves as the log text, the request's error message and the
            // on-screen text, so the Polish messages thrown below are what the user sees.
            context.protocolLog.log(Level.WARNING, "<- " + ex.getMessage());
            arg.setSuccess(false);
            arg.setFinished(true);
            arg.setErrorMessage(ex.getMessage());
            arg.setReceiptText("");
            display.showMessage(ex.getMessage());
            display.showFailure();
        }
    }

    /**
     * Owns the connection for the whole run: it is opened here and closed in the finally block on
     * every path. It returns normally only after a completed report or last-transaction fetch, an
     * accepted charge or refund, or an accepted charge whose follow-up failed. Every other outcome
     * throws ServiceException7, and non-service errors are logged and wrapped.
     */
    private void runTransaction(
            INumber amount,
            int extraAmount,
            CpdOperation operation,
            int printingMode,
            int printingLanguage,
            TransactionMapper mapper,
            TransactionData data) throws ServiceException7 {

        // A new connection is built for each run from the context's port, connection type, connect
        // string, timeout and address settings.
        TerminalConnection3 connection = new TerminalConnection3(context.port, context.protocolLog, context.connectionType, context.connectString, context.timeoutMs, context.ipAddress, context.port2);

        try {
            // Cleared first so a cashback left over from an earlier transaction on this instance
            // cannot be sent again or copied onto this request.
            cashBack = null;
            connection.open();
            // wysłanie wiadomości z danymi protokołu
            List lst = new ArrayList();
            // The initialisation carries three text TLVs taken from the request and one fixed 1C19
            // value. The date is formatted as yyyy/MM/dd HH:mm:ss. Each field is a new TlvField
            // object, so the list entries are distinct.
            TlvField tlv = new TlvField();
            tlv.setTextValue("1C10", data.getApplicationName());
            lst.add(tlv);
            tlv = new TlvField();
            tlv.setTextValue("1C11", data.getCashierName());
            lst.add(tlv);
            tlv = new TlvField();
            tlv.setTextValue("1C12", data.getDate().format("yyyy/MM/dd HH:mm:ss"));
            lst.add(tlv);
            tlv = new TlvField();
            tlv.setTextValue("1C19", "0046010");
            lst.add(tlv);
            // The trailing "0" here, and in the charge message, is the value that cancelPayment
            // changes to "1" when it resends the same charge.
            connection.send(lst, "2841111", "0", "", "", "", "", "0");

            TerminalResponse3 response = connection.receive(true);
            try
            {
                // Field 2 of the reply must parse to 0. A non-zero value or a field that does not
                // parse stops the run with a ServiceException7 before any operation is sent, and
                // the outer finally still closes the connection.
                if (Integer.parseInt(response.getField(0, 2)) != 0) {
                    throw new ServiceException7("Terminal odrzuca inicjalizację transakcji");
                }
            }
            catch(Exception e)
            {
                throw new ServiceException7("Błąd komunikacji z terminalem.");
            }

            // Fixed two-second pause between the accepted initialisation and the next command on
            // the same connection.
            StringUtils.sleep(2000);

            // tylko raport dnia
            if (operation == CpdOperation.CPD_DayReport) {
                // The report and last-transaction branches skip the cashback question and the
                // charge message. Returning here still runs the finally that closes the
                // connection.
                fetchDayReport(connection);
                return;
            }

            // tylko pobieranie ostatniej transakcji
            if (operation == CpdOperation.CPD_LastTransaction) {
                // The fetch receives the mapper built from this request, so the reprinted slips
                // are filled from the terminal's reply.
                fetchLastTransaction(mapper, connection);
                return;
            }

            // pobranie CashBack
            if (context.printFirstPin && operation != CpdOperation.CPD_Refund && !data.isCashbackDisabled()) {
                // Cashback is offered only when printFirstPin is set in the context, the operation
                // is not a refund and the request allows cashback. A "no" answer leaves cashBack
                // null.
                if (display.askContinue("Czy zapłata z wypłatą gotówki (CashBack)?")) {
                    DialogResponse response_value = null;
                    do {
                        // Shows the amount dialog again as long as it returns a result other than
                        // Ok, Cancel or Yes. A null response ends the loop and means no cashback.
                        response_value = display.showDialog(ButtonSet2.OkCancel, "Płatność kartą", "Podaj kwotę wypłaty CashBack", InputType.Amount, 7, 30, UserRole.CUSTOMER, null);
                    } while (response_value != null && response_value.getResult() != DialogResult6.Ok && response_value.getResult() != DialogResult6.Cancel && response_value.getResult() != DialogResult6.Yes);
                    if (response_value != null) {
                        if (response_value.getResult() == DialogResult6.Ok || response_value.getResult() == DialogResult6.Yes) {
                            // The dialog text is parsed as an amount in main units; for example
                            // "20" becomes 20 and is later sent as 2000 minor units. Cancel leaves
                            // cashBack null.
                            cashBack = TNumbersFactory.createNumber(response_value.getText());
                        }
                    }
                }
            }

            // przygotowanie danych dla polecenia
            String strAmount = amount.multiply(TNumbersFactory.HUNDRED).toStringFormatted("000000000000");
            String strAmountCashback = "";
            String strOperation = "00";
            // With an amount of 50.00 and no cashback, strAmount is "000000005000" and the
            // operation is "00". With a cashback of 20.00, strAmount becomes the sum
            // "000000007000", strAmountCashback is "000000002000" and the operation is "09".
            if (cashBack != null) {
                strAmountCashback = cashBack.multiply(TNumbersFactory.HUNDRED).toStringFormatted("000000000000");
                strAmount = amount.multiply(TNumbersFactory.HUNDRED).add(cashBack.multiply(TNumbersFactory.HUNDRED)).toStringFormatted("000000000000");
                strOperation = "09";
            }

            // The refund code is set last, so a refund is always sent as "20". cashBack is null
            // for refunds because the dialog is skipped for them.
            if (operation == CpdOperation.CPD_Refund) {
                strOperation = "20";
            }

            // wysłanie Obciążenia
            connection.sendSimple("2811011", strOperation, strAmount, strAmountCashback, "", "", "", "", "", "", "0");

            // The charge message has just been sent with the trailing flag "0". From here the loop
            // reads terminal messages until a final status, relaying prompts and timeout changes.
            display.showMessage("Proszę czekać...");

            // oczekiwanie na komunikaty
            for (;;) {
                // The loop has no exit condition. It ends only by a return after a status 0 reply
                // or by an exception; unknown message types are logged and skipped.
                response = connection.receive(true);

                // przetwarzanie zdarzeń z terminala
                switch (response.getMessageType()) {
                    // Final status message, with the status in field 4. Every branch of this case
                    // returns or throws, so it never falls through into the prompt case below.
                    case 2810000: {
                        // 9999 remains the status if field 4 does not parse, so the catch below
                        // rethrows that error instead of treating it as an accepted payment.
                        int responseStatus = 9999;
                        boolean customerReceipt_isPrinted = false;

                        try {
                            String responseMsg = "";
                            responseStatus = Integer.parseInt(response.getField(0, 4));

                            // zapamiętanie tagów w parserze
                            if (response.getTags() != null) {
                                // Tags are merged into the mapper before the status switch, so
                                // both the approved receipts and the decline slips are built from
                                // this reply's data.
                                mapper.applyTags(response.getTags());
                            }

                            switch (responseStatus) {
                                case 0: {
                                    // wykonanie wydruku dla transakcji zaakceptowanej
                                    boolean success = handleTerminalReply(connection, response, mapper, false, strOperation, strAmount, strAmountCashback);
                                    // false from handleTerminalReply means the signature was
                                    // rejected and the cancellation succeeded.
                                    // customerReceipt_isPrinted is set so the catch below does not
                                    // treat this status 0 exception as a print problem.
                                    if (!success) {
                                        customerReceipt_isPrinted = true;
                                        throw new ServiceException7("Transakcja odrzucona. Niezgodność podpisu.");
                                    }

                                    // findTlvInt(40707) gives the cashback the terminal applied,
                                    // in minor units. Both 0 and -1 mean none, so the requested
                                    // cashback is dropped and the request records no cashback.
                                    if (cashBack != null && (response.findTlvInt(40707) == 0 || response.findTlvInt(40707) == -1)) {
                                        cashBack = null;
                                        display.showStatus("Płatność wykonana poprawnie jednak karta nie obsługuje funkcji CashBack lub brak potwierdzenia z terminala. Transakcja bez wypłaty gotówki.");
                                    }

                                    if (cashBack != null && response.findTlvInt(40707) != 0 && response.findTlvInt(40707) != -1) {
                                        // For example, a requested 20.00 and a tag value of 1500
                                        // give temp 15.00. The amounts differ, so the user is
                                        // told, and 15.00 replaces the requested value.
                                        INumber temp = TNumbersFactory.createNumber(response.findTlvInt(40707));
                                        temp = temp.divideStd(TNumbersFactory.HUNDRED, 2);
                                        if (cashBack.compareTo(temp) != 0) {
                                            display.showStatus(
                                                    "Płatność wykonana poprawnie, wartość CashBack uległa zmianie. Kwota cashback " + temp.toStringFormatted("0.00"));
                                        }
                                        cashBack = temp;
                                    }
                                    // Returning here ends the loop for an accepted charge, and the
                                    // outer finally closes the connection.
                                    return;
                                }

                                case 1000: {
                                    String odmowaLogInfo = "Odmowa.";
                                    // The response code from the mapper's receipt built with false
                                    // is added on its own line when it is present and not empty.
                                    String receiptDetails = mapper.getMaskedReceipt(false).getResponseCode();
                                    if (receiptDetails != null && receiptDetails.length() > 0) {
                                        odmowaLogInfo += "\n" + receiptDetails;
                                    }
                                    // The decline slip is printed before the throw. printDeclined
                                    // only logs printer errors, so the decline message still
                                    // reaches the caller.
                                    printDeclined(mapper);
                                    throw new ServiceException7(odmowaLogInfo);
                                }

                                case 4400: {
                                    // Statuses 4400 to 4403 each print a decline slip and then
                                    // throw their own fixed message.
                                    String oryginallnaTransakcjaNieZnalezionaInfo = "Oryginalna transakcja nie znaleziona.";
                                    printDeclined(mapper);
                                    throw new ServiceException7(oryginallnaTransakcjaNieZnalezionaInfo);
                                }

                                case 4401: {
                                    String oryginalnaTransakcjaRozliczonaInfo = "Oryginalna transakcja rozliczona.";
                                    printDeclined(mapper);
                                    throw new ServiceException7(oryginalnaTransakcjaRozliczonaInfo);
                                }

                                case 4402: {
                                    String originalnaTransakcjaNieZatwierdzonaInfo = "Oryginalna transakcja nie zatwierdzona";
                                    printDeclined(mapper);
                                    throw new ServiceException7(originalnaTransakcjaNieZatwierdzonaInfo);
                                }

                                case 4403: {
                                    String niezgodnoscTypuIKwotyInfo = "Typ lub kwota transakcji pierwotnej oraz zwrotu nie są zgodne.";
                                    printDeclined(mapper);
                                    throw new ServiceException7(niezgodnoscTypuIKwotyInfo);
                                }

                                case 4407: {
                                    // 4407 is the only failing status in this switch that prints
                                    // no decline slip.
                                    String transakcjaWstrzymanaInfo = "Transakcja wstrzymana na urządzeniu.";
                                    throw new ServiceException7(transakcjaWstrzymanaInfo);
                                }

                                default: {
                                    // Any other status, for example 1234, prints a decline slip
                                    // and throws a message that includes the number.
                                    String transakcjaPrzerwanaInfo = "Transakcja przerwana. Kod błędu: " + responseStatus;
                                    printDeclined(mapper);
                                    throw new ServiceException7(transakcjaPrzerwanaInfo);
                                }
                            }

                        } catch (Throwable th) {
                            // płatność zaakceptowana - błąd dotyczy tylko wydruku potwierdzenia
                            if (responseStatus != 0 || customerReceipt_isPrinted) {
                                // Rethrows declines, unparsed statuses and the signature-mismatch
                                // exception. Only a failure after an accepted status 0 reply, such
                                // as one in the cashback handling, is logged and turned into a
                                // normal return, so the payment still counts.
                                throw th;
                            }

                            context.protocolLog.log(Level.SEVERE, "Płatność wykonana poprawnie jednak wystąpił probem z wydrukiem potwierdzenia.", th);
                            display.showStatus("Płatność wykonana poprawnie jednak wystąpił probem z wydrukiem potwierdzenia.");
                            return;
                        }
                    }

                    case 2820010: {
                        // Field 5 equal to "0" marks a prompt that only shows its field 3 text.
                        // Any other value needs an answer, which waitForUserResponse collects and
                        // sends back before the loop continues.
                        if (response.getField(0, 5).equals("0")) {
                            display.showMessage(response.getField(0, 3));
                        } else {
                            waitForUserResponse(connection, response);
                        }
                        break;
                    }

                    case 2820110: {
                        // The wait text is shown again and reading continues.
                        display.showMessage("Proszę czekać...");
                        break;
                    }

                    case 2830110: {
                        // Field 2 is a timeout in seconds and is applied to the connection in
                        // milliseconds; for example "45" becomes 45000.
                        int timeout = (Integer.parseInt(response.getField(0, 2))) * 1000;
                        connection.setTimeout(timeout);
                        break;
                    }

                    case 2830010: {
                        // Abort from the terminal. The exception passes through the catch below
                        // unchanged, and the finally still closes the connection.
                        throw new ServiceException7("Błąd na terminalu - transakcja wstrzymana.");
                    }

                    default:
                        context.protocolLog.log(Level.WARNING, "Nierozpoznany typ wiadomości: " + response.getMessageType());
                        break;

                }
            }

        } catch (ServiceException7 err) {
            // ServiceException7 is rethrown as is, so its message is not replaced by the generic
            // text used for other errors below.
            throw err;

        } catch (Throwable t) {
            // general exception catch - zunifikowanie różnego typu błędów
            context.protocolLog.log(Level.SEVERE, "Wystapił błąd typu \"Throwable\"", t);
            // Any other Throwable, such as a parse error or a runtime exception, is logged with
            // its stack trace and wrapped with the original as its cause.
            throw new ServiceException7("Poważny błąd podczas komunikacji z terminalem.", t);

        } finally {
            connection.close();
        }

    }

    /**
     * Prints the receipts for an approved reply and, for a live charge, lets the cashier check a
     * signature. b is false for a live charge and true for the last-transaction reprint, which
     * prints only slips from the receipt built with true and never asks questions. It returns
     * false only when the cashier rejects the signature and the cancellation succeeds. Printer
     * failures are logged and still return true. With printMode NONE nothing is printed or asked
     * and the result is true.
     */
    private boolean handleTerminalReply(TerminalConnection3 connection, TerminalResponse3 response, TransactionMapper mapper, boolean b, String strOperation, String strAmount, String strAmountCashback) {

        if (context.printMode != ReceiptCopyMode.NONE) {
            try {
                // Tag 6920 is read as a string of '0' and '1' flags. Position 3 or 4 set means a
                // signature is needed, and position 5 or 6 set marks isCredit; the last two are
                // read only when the string is long enough. For example, "0001000" sets only
                // isSignature.
                String field105Value = response.findTlvString(6920);
                boolean isSignature = false;
                boolean isCredit = false;
                if (field105Value != null) {
                    // jeśli jest którakolwiek z informacji to wchodzi do podpisu
                    if (field105Value.charAt(3) == '1' || field105Value.charAt(4) == '1') {
                        isSignature = true;
                    }

                    if (field105Value.length() >= 6 && field105Value.charAt(5) == '1') {
                        isCredit = true;
                    }

                    if (field105Value.length() >= 7 && field105Value.charAt(6) == '1') {
                        isCredit = true;
                    }
                }

                // Only a live charge prints the fiscal text here. It passes the tag 24372 string,
                // or an empty one when the tag is missing or one character long; the second
                // argument is true when no signature is needed.
                if (!b) {
                    display.showMessage("Trwa wydruk paragonu...");
                    String signatureStr = response.findTlvString(24372);
                    if (signatureStr == null || signatureStr.length() == 1) {
                        signatureStr = new String();
                    }
                    context.settings.printText(false, !isSignature, signatureStr);
                }

                display.showMessage("Trwa wydruk pokwitowania...");
                // Field 3 equal to "9" or "0", or any credit flag, goes straight to the
                // NON_APPROVAL printout and returns true without a signature check.
                if ((response.getField(0, 3)).equals("9") || (response.getField(0, 3)).equals("0") || isCredit) {
                    if (!b) {
                        CardPaymentTools.printByPrintModeLayout(context.printMode, TransactionResult.NON_APPROVAL, context.settings, context.printer, mapper, display);
                    } else {
                        CardPaymentTools.printSlipByType(TransactionResult.NON_APPROVAL, context.settings, mapper.getMaskedReceipt(true), true);
                    }

                    return true;
                }

                if (isSignature) {
                    if (b) {
                        CardPaymentTools.printSlipByType(TransactionResult.SIGNATURE, context.settings, mapper.getMaskedReceipt(true), true);
                        return true;
                    }
                    // The first signature slip comes from the receipt built with false. It goes to
                    // context.settings, or to context.printer when printMode is SCO.
                    if (context.printMode != ReceiptCopyMode.SCO) {
                        CardPaymentTools.printSlipByType(TransactionResult.SIGNATURE, context.settings, mapper.getMaskedReceipt(false), false);
                    } else {
                        CardPaymentTools.printSlipByType(TransactionResult.SIGNATURE, context.printer, mapper.getMaskedReceipt(false), false);
                    }

                    // A "no" answer cancels the payment with the same operation and amounts as the
                    // charge. If the cancellation fails, the approved signature slip is printed,
                    // the status says the transaction stands, and true is returned. If it
                    // succeeds, a decline slip is printed and false is returned.
                    if (!display.askContinue("Czy zgadza się podpis, płeć właściciela i numer karty?")) {
                        context.protocolLog.log(Level.FINE, String.format("-> Rozpoczęcie transakcji unieważnienia"));
                        boolean success = cancelPayment(connection, strOperation, strAmount, strAmountCashback);
                        if (!success) {
                            context.protocolLog.log(Level.FINE, String.format("<- Zakończono transakcję unieważnienia niepowodzeniem"));
                            CardPaymentTools.printSlipByType(TransactionResult.SIGNATURE, context.settings, mapper.getMaskedReceipt(true), true);
                            display.showStatus("Transakcja zakończona pomyślnie! Nie udało się unieważnienie transakcji.");
                            return true;
                        }
                        context.protocolLog.log(Level.FINE, String.format("<- Zakończono transakcję unieważnienia"));
                        CardPaymentTools.printSlipByType(TransactionResult.DECLINE, context.settings, mapper.getMaskedReceipt(true), true);
                        return false;
                    } else {
                        CardPaymentTools.printSlipByType(TransactionResult.SIGNATURE, context.settings, mapper.getMaskedReceipt(true), true);
                        return true;
                    }
                } else if (!b) {
                    // With no signature needed, a live charge prints the PIN layout chosen by
                    // print mode, while the reprint prints a PIN slip.
                    CardPaymentTools.printByPrintModeLayout(context.printMode, TransactionResult.PIN, context.settings, context.printer, mapper, display);
                } else {
                    CardPaymentTools.printSlipByType(TransactionResult.PIN, context.settings, mapper.getMaskedReceipt(true), true);
                }
                return true;

            } catch (FiscalException3 k) {
                // Only FiscalException3 is caught here. The transaction is still treated as
                // successful; the error is logged and passed to display.logError.
                context.protocolLog.log(Level.SEVERE, "Transakcja zakończona pomyślnie! Nie udało się tylko wydruk z powodu problemu z drukarką.", k);
                display.logError("Transakcja zakończona pomyślnie! Nie udało się tylko wydruk z powodu problemu z drukarką.", k);
                return true;
            }
        } else {
            return true;
        }
    }

    // ---------------------------------------------------------------------------
    private boolean cancelPayment(
            TerminalConnection3 connection,
            String strOperation,
            String strAmount,
            String strAmountCashback) {
        // Voids the charge that was just approved, on a new session. It closes the connection,
        // reopens it two seconds later, sends an initialisation without the TLV list, and then
        // resends the charge with the same operation and amounts and a trailing "1". It returns
        // true only when the final message carries status 0. Any other status, abort, timeout or
        // error returns false, and the method never throws. The connection is left open on return,
        // and the outer run closes it.
        TerminalResponse3 response = null;
        try {
            connection.close();
            StringUtils.sleep(2000);
            connection.open();

            // wysłanie Inicjalizacji
            connection.sendSimple("2841011", "0", "", "", "", "");

            // Same check as the first initialisation: field 2 must parse to 0. Otherwise the
            // ServiceException7 thrown here is caught below and turned into false.
            response = connection.receive(true);
            try
            {
                if (Integer.parseInt(response.getField(0, 2)) != 0) {
                    throw new ServiceException7("Terminal odrzuca inicjalizację transakcji");
                }
            }
            catch(Exception e)
            {
                throw new ServiceException7("Błąd komunikacji z terminalem.");
            }

            display.showMessage("Wykonywanie anulowania płatności...");

            // wysłanie Obciążenia z flagą unieważnienia
            connection.sendSimple("2811011", strOperation, strAmount, strAmountCashback, "", "", "", "", "", "", "1");

            // The charge message sent just before this matches the original except for the final
            // "1" flag.
            display.showMessage("Proszę czekać...");

            // oczekiwanie na komunikaty
            for (;;) {
                response = connection.receive(true);

                // przetwarzanie zdarzeń z terminala
                switch (response.getMessageType()) {
                    // Only status 0 counts as cancelled. Any other value, or a field 4 that does
                    // not parse, gives false.
                    case 2810000: {
                        int responseStatus = 9999;
                        responseStatus = Integer.parseInt(response.getField(0, 4));

                        switch (responseStatus) {
                            case 0: {
                                return true;
                            }

                            default: {
                                return false;
                            }

                        } // switch
                    }

                    // Unlike in the charge loop, prompts here are only displayed and never
                    // answered, whatever field 5 holds.
                    case 2820010: {
                        display.showMessage(response.getField(0, 3));
                        break;
                    }

                    case 2820110: {
                        display.showMessage("Proszę czekać...");
                        break;
                    }

                    case 2830110: {
                        int timeout = (Integer.parseInt(response.getField(0, 2))) * 1000;
                        connection.setTimeout(timeout);
                        break;
                    }

                    case 2830010: {
                        throw new ServiceException7("Błąd na terminalu - transakcja wstrzymana.");
                    }

                    default:
                        context.protocolLog.log(Level.WARNING, "Nierozpoznany typ wiadomości: " + response.getMessageType());
                        break;
                }
            }

        } catch (ServiceException7 err) {
            // Failures are reported as false, so handleTerminalReply prints the approved slip and
            // tells the user the cancellation did not happen.
            return false;

        } catch (Throwable t) {
            // general exception catch - zunifikowanie różnego typu błędów
            context.protocolLog.log(Level.SEVERE, "Wystapił błąd typu \"Throwable\"", t);
            return false;
        }

    }

    // ---------------------------------------------------------------------------
    private void printDeclined(
            TransactionMapper mapper) {
        // Does nothing when printMode is NONE. Otherwise it prints the fiscal text with no
        // signature string and then the DECLINE slip from the receipt built with true. Printer
        // errors are only logged, so the caller can still throw its decline message.
        if (context.printMode != ReceiptCopyMode.NONE) {
            try {
                context.settings.printText(false, false, "");
                CardPaymentTools.printSlipByType(TransactionResult.DECLINE, context.settings, mapper.getMaskedReceipt(true), true);
            } catch (FiscalException3 k) {
                context.protocolLog.log(Level.SEVERE, "Wystapił błąd podczas wydruku potwierdzenia odmowy: " + k.toString());
            }
        }
    }

    // ---------------------------------------------------------------------------
    private void fetchLastTransaction(
            TransactionMapper mapper,
            TerminalConnection3 connection) throws ServiceException7 {

        // Asks the terminal for its last transaction and reprints it. Every status ends the same
        // way: the result text is shown and the method returns normally, so the public method
        // marks the request successful even when the status reports a decline. Only a terminal
        // abort or a communication error throws, and the connection is closed in finally.
        TerminalResponse3 response = null;

        try {

            // wysłanie komunikatu
            display.showMessage("Pobieranie ostatniej transakcji...");
            connection.sendSimple("2811211");
            display.showMessage("Proszę czekać...");
            // The fiscal text is printed once before waiting, whatever the later result is.
            context.settings.printText(false, false, "");

            // oczekiwanie na komunikaty
            for (;;) {
                // Prompt and timeout messages are not handled here. Any message other than 2810200
                // or 2830010 is logged and skipped.
                response = connection.receive(true);

                switch (response.getMessageType()) {

                    case 2810200: {
                        String responseMsg = "";
                        int responseStatus = 9999;

                        responseStatus = Integer.parseInt(response.getField(0, 4));

                        // zapamiętanie tagów w parserze
                        if (response.getTags() != null) {
                            // Tags are applied first, so the reprint and decline slips use this
                            // reply's data.
                            mapper.applyTags(response.getTags());
                        }

                        switch (responseStatus) {
                            case 0: {
                                responseMsg = "Zaakceptowano ";
                                // The return value is ignored. With b true, handleTerminalReply
                                // never asks about the signature and never cancels.
                                handleTerminalReply(connection, response, mapper, true, "", "", "");
                                break;
                            }

                            case 1000: {
                                String odmowaLogInfo = "Odmowa.";
                                String receiptDetails = mapper.getMaskedReceipt(false).getResponseCode();
                                if (receiptDetails != null && receiptDetails.length() > 0) {
                                    odmowaLogInfo += "\n" + receiptDetails;
                                }
                                printDeclined(mapper);
                                responseMsg = odmowaLogInfo;
                                break;
                            }

                            case 4400: {
                                String oryginallnaTransakcjaNieZnalezionaInfo = "Oryginalna transakcja nie znaleziona.";
                                printDeclined(mapper);
                                responseMsg = oryginallnaTransakcjaNieZnalezionaInfo;
                                break;
                            }

                            case 4401: {
                                String oryginalnaTransakcjaRozliczonaInfo = "Oryginalna transakcja rozliczona.";
                                printDeclined(mapper);
                                responseMsg = oryginalnaTransakcjaRozliczonaInfo;
                                break;
                            }

                            case 4402: {
                                String originalnaTransakcjaNieZatwierdzonaInfo = "Oryginalna transakcja nie zatwierdzona";
                                printDeclined(mapper);
                                responseMsg = originalnaTransakcjaNieZatwierdzonaInfo;
                                break;
                            }

                            case 4403: {
                                String niezgodnoscTypuIKwotyInfo = "Typ lub kwota transakcji pierwotnej oraz zwrotu nie są zgodne.";
                                printDeclined(mapper);
                                responseMsg = niezgodnoscTypuIKwotyInfo;
                                break;
                            }

                            case 4407: {
                                String transakcjaWstrzymanaInfo = "Transakcja wstrzymana na urządzeniu.";
                                responseMsg = transakcjaWstrzymanaInfo;
                                break;
                            }

                            default: {
                                String transakcjaPrzerwanaInfo = "Transakcja przerwana. Kod błędu: " + responseStatus;
                                printDeclined(mapper);
                                responseMsg = transakcjaPrzerwanaInfo;
                                break;
                            }
                        } // switch

                        // For an accepted reply the display shows the completion line followed by
                        // "Wynik: Zaakceptowano ".
                        String logInfo = "Pobieranie ostatniej transakcji zakończone." + "\nWynik: " + responseMsg;
                        display.showMessage(logInfo);
                        return;
                    }

                    case 2830010: {
                        throw new ServiceException7("Błąd na terminalu - transakcja wstrzymana.");
                    }

                    default:
                        context.protocolLog.log(Level.WARNING, "Nierozpoznany typ wiadomości: " + response.getMessageType());
                        break;

                } // switch
            } // for

        } catch (ServiceException7 err) {
            throw err;

        } catch (Throwable t) {
            // general exception catch - zunifikowanie różnego typu błędów
            context.protocolLog.log(Level.SEVERE, "Wystapił błąd typu \"Throwable\"", t);
            throw new ServiceException7("Poważny błąd podczas komunikacji z terminalem.", t);

        } finally {
            connection.close();
        }

    }

    // ---------------------------------------------------------------------------
    /// Pobranie i oczytanie raportu dzinnego z terminala.
    private void fetchDayReport(TerminalConnection3 connection) throws ServiceException7 {

        // Writes a journal header with the current time, sends the report request and waits for
        // message 2880300. Meanwhile it shows prompt texts and applies timeout changes as the
        // charge loop does, and it closes the connection in finally.
        TerminalResponse3 response = null;

        try {
            display.showMessage("Pobieranie raportu zamknięcia dnia...");
            context.journal.log(Level.INFO, String.format("RAPORT ZAMKNIECIA DNIA Z: {%s}", DateFactory.now().format("dd.MM.yyyy HH:mm:ss")));

            // wysłanie komunikatu
            connection.sendSimple("2881111");
            display.showMessage("Proszę czekać...");

            // utworzenie raportu
            DailyReport4 report = new DailyReport4(context.listener);

            // Get terminal response
            for (;;) {
                response = connection.receive(true);

                // przetwarzanie zdarzeń z terminala
                switch (response.getMessageType()) {

                    case 2820010:
                        display.showMessage(response.getField(0, 3));
                        break;

                    case 2820110:
                        display.showMessage("Proszę czekać...");
                        break;

                    case 2830110: {
                        int timeout = (Integer.parseInt(response.getField(0, 2))) * 1000;
                        connection.setTimeout(timeout);
                        break;
                    }

                    // This message carries the whole transaction base. Fields 3 and 4 are only
                    // written to the journal. The tags are a list of TlvField arrays, and each
                    // array is passed in turn to addTransactionFields to fill the one report.
                    case 2880300: {
                        display.showMessage("Pobieranie bazy transakcji z terminala...");
                        context.journal.log(Level.INFO, "Number of transaction file: " + response.getField(0, 3));
                        context.journal.log(Level.INFO, "Number of transaction in transaction file: " + response.getField(0, 4));

                        context.journal.log(Level.INFO, "---------------------------------------------------");

                        // The report time is when the data arrived, not the time written in the
                        // journal header.
                        report.setTime(DateFactory.now());
                        for (TlvField[] e : (ArrayList<TlvField[]>) response.getTags()) {
                            addTransactionFields(e, report);
                        }

                        context.journal.log(Level.INFO, "---------------------------------------------------");
                        try {
                            // A failed write is logged and does not stop printing; the report view
                            // is printed either way.
                            report.writeReport(context.sessionTag);
                        } catch (Exception ex) {
                            context.protocolLog.log(Level.SEVERE, "Wystapił błąd podczas zapisu raportu zakmnięcia dnia: " + ex.toString());
                        }
                        printReport(report.getView());
                        display.showMessage("Pobieranie raportu zamknięcia dnia zakończone.");
                        return;
                    }

                    case 2830010:
                        throw new ServiceException7("Błąd na terminalu - transakcja wstrzymana.");

                    default:
                        context.protocolLog.log(Level.WARNING, "Nierozpoznany typ wiadomości: " + response.getMessageType());
                        break;

                }
            }

        } catch (ServiceException7 err) {
            throw err;

        } catch (Throwable t) {
            // general exception catch - zunifikowanie różnego typu błędów
            context.protocolLog.log(Level.SEVERE, "Wystapił błąd typu \"Throwable\"", t);
            throw new ServiceException7("Poważny błąd podczas komunikacji z terminalem.", t);

        } finally {
            connection.close();
        }

    }

    // ---------------------------------------------------------------------------
    private void addTransactionFields(
            TlvField[] fields,
            DailyReport4 report) {
        // Walks one TlvField array in order and builds ReportTransactionEntry objects from it. Tag
        // 40737 opens a new entry and adds the previous one to the report, so entry tags apply to
        // the entry opened most recently. The last entry is added after the loop. Date, time and
        // DCC amount are collected across fields and combined when the invoice tag or the next
        // entry arrives.
        String transactionTime = "000000";
        // Defaults used when the date or time tag is absent. The date is not reset for each entry,
        // so a later entry without its own date tag keeps the previous date.
        String transactionDate = "000101";
        // The DCC amount and its decimal exponent go back to zero and 2 for each new entry.
        INumber oused_amount = TNumbersFactory.ZERO;
        int oused_exponent = 2;
        ReportTransactionEntry ct = null;
        for (TlvField field : fields) {
            switch (field.getTagCode()) {
                case (79): {
                    context.journal.log(Level.INFO, "AID: " + field.getHexValue());
                    break;
                }
                case (0x84): {
                    context.journal.log(Level.INFO, "Df name (AID): " + field.getHexValue());
                    break;
                }
                case (0x8A): {
                    context.journal.log(Level.INFO, "Authorization Response Code: " + field.getIntValue());
                    break;
                }
                case (0x9A): {
                    context.journal.log(Level.INFO, "Transaction date in YYMMDD format: " + field.getIntValue());
                    // Stored as the integer's decimal text, which is later joined to the six-digit
                    // time and parsed as yyMMddHHmmss.
                    transactionDate = Integer.toString(field.getIntValue());
                    break;
                }
                case (0x9C): {
                    context.journal.log(Level.INFO, "Transaction Type: " + field.getIntValue());
                    // Codes 0x00 and 0x09 both become SALE and 0x14 becomes REFUND. Any other code
                    // leaves the entry's type unset.
                    if (field.getIntValue() == 0x00) {
                        ct.setType(TransactionType2.SALE);
                    } else if (field.getIntValue() == 0x09) {
                        ct.setType(TransactionType2.SALE);

                    } else if (field.getIntValue() == 0x14) {
                        ct.setType(TransactionType2.REFUND);
                    }
                    break;
                }
                case (6660): {
                    context.journal.log(Level.INFO, "Card's name (VISA, MC, etc.): " + field.getText());
                    ct.setCardName(field.getText());
                    break;
                }
                case (6661): {
                    context.journal.log(Level.INFO, "Masked card number (in according to rules defined in terminal): " + field.getText());
                    // Spaces in the masked number are removed. Tag 6928 also writes the card
                    // number, so whichever of the two comes later wins.
                    ct.setCardNumber(field.getText().replace(" ", ""));
                    break;
                }
                case (6662): {
                    context.journal.log(Level.INFO, "Way of read card: " + field.getText());
                    ct.setCardReadMethod(field.getText());
                    break;
                }
                case (6663): {
                    context.journal.log(Level.INFO, "Authorization code source: " + field.getText());
                    ct.setAuthorizationMethod(field.getText());
                    break;
                }
                case (6664): {
                    context.journal.log(Level.INFO, "Authorization code: " + field.getText());
                    ct.setAuthorizationCode(field.getText());
                    break;
                }
                case (6666): {
                    context.journal.log(Level.INFO, "DCC exchange rate: " + field.getText());
                    ct.setDccConversionRate(TNumbersFactory.createNumber(field.getText()));
                    break;
                }
                case (6667): {
                    context.journal.log(Level.INFO, "DCC currency code (alpha): " + field.getText());
                    ct.setCurrencyName(field.getText());
                    break;
                }
                case (6668): {
                    context.journal.log(Level.INFO, "DCC amount: " + field.getText());
                    try {
                        // A DCC amount that does not parse is ignored and the earlier value stays,
                        // which is zero unless an earlier 6668 tag in the same entry parsed.
                        oused_amount = TNumbersFactory.createNumber(field.getText());
                    } catch (Exception ex) {
                    }
                    break;
                }
                case (6669): {
                    context.journal.log(Level.INFO, "Masked expiry date of a card: " + field.getText());
                    break;
                }
                case (6672): {
                    context.journal.log(Level.INFO, "TIP amount: " + field.getIntValue());
                    break;
                }
                case (6673): {
                    context.journal.log(Level.INFO, "Surcharge Fee: " + field.getIntValue());
                    break;
                }
                case (6675): {
                    context.journal.log(Level.INFO, "DCC tip amount: " + field.getIntValue());
                    break;
                }
                case (6676): {
                    context.journal.log(Level.INFO, "DCC surcharge fee: " + field.getIntValue());
                    break;
                }
                case (6682): {
                    context.journal.log(Level.INFO, "Cashier ID from POS: " + field.getText());
                    break;
                }
                case (6683): {
                    context.journal.log(Level.INFO, "Transaction currency code (alpha): " + field.getText());
                    break;
                }
                case (6684): {
                    context.journal.log(Level.INFO, "Card Acceptor Name: " + field.getText());
                    break;
                }
                case (6685): {
                    context.journal.log(Level.INFO, "Card Acceptor Street Address: " + field.getText());
                    break;
                }
                case (6686): {
                    context.journal.log(Level.INFO, "Card Acceptor Postal Code, City and Country: " + field.getText());
                    break;
                }
                case (6687): {
                    context.journal.log(Level.INFO, "MID: " + field.getText());
                    report.setStoreID(field.getText());
                    break;
                }
                case (6688): {
                    context.journal.log(Level.INFO, "TID: " + field.getText());
                    report.setTerminalID(field.getText());
                    break;
                }
                case (6913): {
                    context.journal.log(Level.INFO, "Acceptor Transaction identifier (invoice number): " + field.getText());
                    ct.setTransactionNumber(field.getText());
                    try {
                        // Date and time are joined and parsed when the invoice tag arrives, so
                        // they must come before it in the array. A parse failure is only logged,
                        // and the entry keeps no date.
                        ct.setDate(DateFactory.parseWithPattern("yyMMddHHmmss", transactionDate + transactionTime));
                    } catch (Exception ex) {
                        context.journal.log(Level.SEVERE, "Error parsing date (yyMMddHHmmss): " + transactionDate + " " + transactionTime);
                    }
                    // The begin number keeps the first invoice number (setReceiptNumberBegin sets it
                    // once) and the end number takes every one, so after the loop it holds the last.
                    report.setReceiptNumberBegin(field.getText());
                    report.setReceiptNumberEnd(field.getText());
                    break;
                }
                case (6919): {
                    context.journal.log(Level.INFO, "Commercial Code: " + field.getText());
                    break;
                }
                case (6921): {
                    context.journal.log(Level.INFO, "Transaction reference number : " + field.getText());
                    break;
                }
                case (6928): {
                    context.journal.log(Level.INFO, "OTC value : " + field.getText());
                    ct.setCardNumber(field.getText());
                    break;
                }
                case (6929): {
                    context.journal.log(Level.INFO, "OTC entry mode (2-digit value) : " + field.getText());
                    break;
                }
                case (7175): {
                    // Exponent for the DCC amount, parsed with StringUtils.toInt with a fallback
                    // argument of 1.
                    oused_exponent = StringUtils.toInt(field.getText(), 1);
                    break;
                }
                case (24372): {
                    context.journal.log(Level.INFO, "PAN sequence number: " + field.getIntValue());
                    break;
                }
                case (0x9F02): {
                    context.journal.log(Level.INFO, "Transaction amount: " + field.getIntValue());
                    // Amounts arrive in minor units and are divided by 100 to two decimals, for
                    // example 5000 becomes 50.00. Tag 40707 below is converted the same way.
                    ct.setAmount(TNumbersFactory.createNumber(field.getIntValue()).divideStd(TNumbersFactory.HUNDRED, 2));
                    break;
                }
                case (40707): {
                    context.journal.log(Level.INFO, "Other amount - Cashback amount: " + field.getIntValue());
                    ct.setCashBack(TNumbersFactory.createNumber(field.getIntValue()).divideStd(TNumbersFactory.HUNDRED, 2));
                    break;
                }

                // początek kolejnej transakcji - zapisanie poprzedniej
                case (40737): {
                    // Before a new entry starts, the DCC amount is divided by 10 to the exponent,
                    // for example 12345 with exponent 2 gives 123.45. The finished entry is then
                    // added to the report. An error in that division is ignored and leaves the
                    // entry without a DCC amount.
                    if (ct != null) {
                        if (!oused_amount.isZero()) {
                            try {
                                ct.setDccAmount(oused_amount.divideStd(TNumbersFactory.createNumber(Math.pow(10, oused_exponent)), 2));
                            } catch (Exception ex) {
                            }
                        }
                        report.addTransaction(ct);
                    }
                    ct = new ReportTransactionEntry();
                    oused_amount = TNumbersFactory.ZERO;
                    oused_exponent = 2;
                    context.journal.log(Level.INFO, "-------------------TRANSACTION---------------------");
                    context.journal.log(Level.INFO, "Transaction time in HHMMSS format: " + field.getIntValue());
                    // The new entry's time comes from this tag and is zero-padded to six digits,
                    // for example 93005 becomes "093005".
                    transactionTime = String.format("%06d", field.getIntValue());
                    break;
                }

            }

        }
        // Adds the last entry of the array the same way, since no later 40737 tag does it.
        if (ct != null) {
            if (!oused_amount.isZero()) {
                try {
                    ct.setDccAmount(oused_amount.divideStd(TNumbersFactory.createNumber(Math.pow(10, oused_exponent)), 2));
                } catch (Exception ex) {
                }
            }
            report.addTransaction(ct);
        }
    }

    // ---------------------------------------------------------------------------
    private void printReport(
            DailyReportView report) {
        // Does nothing when printMode is NONE. Otherwise it prints the fiscal text and then the
        // report view as an order of type UNKNOWN, and only logs printer errors.
        if (context.printMode != ReceiptCopyMode.NONE) {
            try {
                context.settings.printText(false, false, "");
                context.settings.printOrder(report, ReceiptType2.UNKNOWN);
            } catch (FiscalException3 k) {
                context.protocolLog.log(Level.SEVERE, "Wystapił błąd podczas wydruku raportu zakmnięcia dnia: " + k.toString());
            }
        }
    }

    // ---------------------------------------------------------------------------
    private synchronized void waitForUserResponse(
            TerminalConnection3 connection,
            TerminalResponse3 response) throws ServiceException7 {
        // Answers a terminal prompt that needs input. The question runs on its own thread through
        // PromptRequest while this thread polls the connection with a short timeout. Each poll
        // that throws is a chance to check whether the prompt has been answered or the time limit
        // has passed. The method ends when the answer is sent back or the terminal moves on, and
        // throws on abort or timeout.
        SessionCancelCheck scc = new SessionCancelCheck(this, this);
        PromptRequest paymentPromptRequest = new PromptRequest(this, response, scc);
        // The dialog thread starts before interrupted is cleared and before polling begins.
        new Thread(paymentPromptRequest, "TFirstDataTransactionDialogTread").start();
        interrupted = false;

        boolean wait = true;
        // The connection's current timeout becomes the limit for the user's answer, in
        // milliseconds against the clock below. It is restored before a normal return.
        int oldTimeout = connection.getTimeout();
        // The short poll timeout lets the loop check the dialog often instead of blocking for the
        // full limit.
        connection.setTimeout(20);
        long start = DateFactory.now().toDate().getTime();

        do {
            try {
                response = connection.receive(false);
                switch (response.getMessageType()) {
                    // The terminal has moved on by itself, so the wait ends without sending an
                    // answer.
                    case 2820110:
                        display.showMessage("Proszę czekać...");
                        connection.setTimeout(oldTimeout);
                        interrupted = true;
                        wait = false;
                        break;

                    case 2830110: {
                        // A timeout change from the terminal becomes the new answer limit and
                        // restarts the clock. The poll timeout stays short.
                        oldTimeout = (Integer.parseInt(response.getField(0, 2))) * 1000;
                        start = DateFactory.now().toDate().getTime();
                    }
                    break;

                    case 2830010: {
                        interrupted = true;
                        throw new ServiceException7("Błąd na terminalu - transakcja wstrzymana.");
                    }

                    default:
                        // Any other message type throws while interrupted is false, so the catch
                        // treats it like an empty poll.
                        throw new ServiceException7("Niepoprawna odpowiedź: " + response.getMessageType());
                }
            } catch (Exception ex) {
                // Only the 2830010 abort reaches this handler with interrupted set, so its
                // exception is rethrown unchanged.
                if (interrupted) {
                    throw (ServiceException7) ex;
                }
                // Once the dialog thread is done, its format code, length and result are sent back
                // as message 2821000 and the wait ends.
                if (paymentPromptRequest.isDone()) {
                    connection.setTimeout(oldTimeout);
                    connection.sendSimple("2821000", paymentPromptRequest.getFormatCode(), paymentPromptRequest.getFormatLength(), paymentPromptRequest.getResult());
                    wait = false;

                } else {
                    long now = DateFactory.now().toDate().getTime();
                    int diff = (int) (now - start);
                    // For example, with a limit of 30000 and 31000 ms passed without an answer,
                    // the wait ends with a timeout ServiceException7 that carries the last poll
                    // error as its cause. The throw is inside the catch, so it reaches the caller.
                    if (diff > oldTimeout) {
                        interrupted = true;
                        throw new ServiceException7("Przekroczono czas obsługi pytania do użytkownika", ex);
                    }
                }
            }
        } while (wait);
    }

    /**
     * Reported as asynchronous exactly when the context's terminal supports signatures.
     */
    @Override
    public boolean isAsynchronous() {
        return this.context.supportsSignature();
    }

}
