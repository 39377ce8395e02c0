/*
 * Drives a card payment terminal for one requested operation: a sale, a refund, a day-closing
 * report or a reprint of the last transaction. The public runTransaction updates the UI and
 * delegates to the private overload. That overload opens a TerminalConnection6, sends one
 * start-application packet and loops over received packets until an end-of-transaction packet
 * settles the outcome. The public method then copies success or the error message back into the
 * TransactionData. Progress packets become UI messages, and cashier-dialog packets are answered
 * through a background task. Results are printed through the context's settings and
 * CardPaymentTools or written to the audit log, and the cashbackAmount field carries the
 * customer's cashback from the prompt into packet building and the final result.
 */
package unnamed;

import java.util.Date;
import java.util.Objects;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * All terminal parameters, loggers and printer settings come from the SoftTerminal context, and no
 * connection is kept between calls, because each private runTransaction opens and closes its own.
 */
class PaymentTerminalHandler implements TransactionHandler2 {

    final PaymentUi display;
    /**
     * Source of the connection settings, loggers, print settings and the flags read throughout,
     * such as secureMode, rejectedTransEnabled and waitTimeoutMs.
     */
    private final SoftTerminal context;
    /**
     * Cashback entered by the customer, null when there is none; when set it switches the sale
     * type byte from 1 to 8, adds the 0xDF0C cashback tag to the start packet and is copied into
     * the TransactionData after success.
     */
    private INumber cashbackAmount = null;
    /**
     * Set false when a cashier dialog starts and true once the terminal reports the dialog result
     * or the wait deadline passes; the path that sends the task's own response does not change it.
     */
    boolean dialogClosed;

    /**
     * Only stores the collaborators; no terminal connection is opened until runTransaction is
     * called.
     */
    PaymentTerminalHandler(PaymentUi display, SoftTerminal context) {
        this.display = display;
        this.context = context;
    }

    /**
     * Runs one operation end to end and does not pass ServiceException7 on to the caller: success
     * marks the data successful and finished with empty error and receipt text, while a
     * ServiceException7 marks it finished but unsuccessful, with the exception message as the
     * error.
     */
    @Override
    public void runTransaction(TransactionData data) {
        display.beginOperation();
        display.showMessage("Komunikacja z terminalem...");
        try {
            // Sales and refunds log their amount formatted as 0.00, so getAmount must be non-null
            // for them; the two report operations log a fixed text instead.
            if (data.getOperation() == CpdOperation.CPD_DayReport) {
                context.logger.log(Level.FINE, "-> Rozpoczęcie operacji pobrania raportu zamknięcia dnia");
            } else if (data.getOperation() == CpdOperation.CPD_LastTransaction) {
                context.logger.log(Level.FINE, "-> Rozpoczęcie raportu ostatniej transakcji");
            } else {
                context.logger.log(Level.FINE, String.format("-> Rozpoczęcie transakcji na kwotę %szł", data.getAmount().toStringFormatted("0.00")));
            }

            display.readInput("");
            // This builder is shared by every later step: response packets fill it, and receipts,
            // decline slips and reprints all print from its record.
            TransactionRecordBuilder recordBuilder = new TransactionRecordBuilder(data);
            // The transaction, batch and reference numbers arrive in the id, flags and additional
            // parameters of the private overload.
            runTransaction(data.getAmount(), data.getTransactionNumber(), data.getOperation(), data.getBatchNumber(), data.getReferenceNumber(), recordBuilder, data);

            if (data.getOperation() == CpdOperation.CPD_DayReport || data.getOperation() == CpdOperation.CPD_LastTransaction) {
                context.logger.log(Level.FINE, String.format("<- Zakończono operację"));
            } else {
                context.logger.log(Level.FINE, String.format("<- Zakończono transakcję"));
            }

            // Reached only when the private overload returned normally, which happens after a
            // printed receipt, after a finished report or reprint, or for an operation that is
            // never sent to the terminal.
            data.setSuccess(true);
            data.setFinished(true);
            data.setErrorMessage("");
            data.setReceiptText("");
            // A null cashbackAmount leaves the data's cashback value as it was.
            if (cashbackAmount != null) {
                data.setCashBackAmount(cashbackAmount);
            }

            // Report operations end with display.showFailure; sales and refunds show the accepted
            // message, wait 1500 ms and then call showSuccess.
            if (data.getOperation() == CpdOperation.CPD_DayReport || data.getOperation() == CpdOperation.CPD_LastTransaction) {
                display.showFailure();
            } else {
                display.showMessage("Transakcja zaakceptowana.");
                StringUtils.sleep(1500);
                display.showSuccess();
            }
        } catch (ServiceException7 ex) {
            // Terminal, protocol and printing errors from the overload all arrive here, because
            // the overload wraps any other Throwable into ServiceException7; the message is both
            // shown and stored as the error.
            context.logger.log(Level.WARNING, "<- " + ex.getMessage());
            data.setSuccess(false);
            data.setFinished(true);
            data.setErrorMessage(ex.getMessage());
            data.setReceiptText("");
            display.showMessage(ex.getMessage());
            display.showFailure();
        }
    }

    /**
     * Opens a fresh connection built from the context settings, runs the requested operation and
     * closes the connection in finally, so the port is released on every exit, even when open
     * itself fails. Returns normally only on success or for operations that are not sent; every
     * failure leaves as ServiceException7.
     */
    private void runTransaction(INumber amount, int id, CpdOperation operation,
            int flags, int additional, TransactionRecordBuilder recordBuilder,
            TransactionData data) throws ServiceException7 {

        TerminalConnection6 terminal = new TerminalConnection6(context.serialPort,
                context.logger, context.connectionType, context.terminalId,
                context.rs232ConnectString, context.waitTimeoutMs, context.ethIp,
                context.ethBroadcast);
        try {
            terminal.open();

            // Day report and last transaction have their own request-response loops; every other
            // operation goes through the card-payment flow below.
            if (operation == CpdOperation.CPD_DayReport) {
                runDayReport(terminal);
            } else if (operation == CpdOperation.CPD_LastTransaction) {
                fetchLastTransaction(terminal, recordBuilder);
            } else {
                int trTypeId = 0;

                // The cashback question appears only in secure mode, for operations other than
                // refunds, when the data does not disable cashback; the conditions short-circuit,
                // so the cashier is asked only after the first three pass, and the amount dialog
                // opens only if the cashier confirms.
                if (context.secureMode && (
                                operation != CpdOperation.CPD_Refund) && (
                                !data.isCashbackDisabled()) && (
                                display.confirmAction("Czy zapłata z wypłatą gotówki (CashBack)?", null, PartyRole.CASHIER))) {
                    DialogResponse response = null;

                    // The amount dialog repeats while it returns a result other than Ok, Cancel or
                    // Yes; a null response ends the loop and leaves the cashback unset.
                    do {
                        response = display.showDialog(
                            ButtonSet2.OkCancel,
                            "Płatność kartą",
                            "Podaj kwotę wypłaty CashBack",
                            InputType.Amount,
                            7,
                            30,
                            UserRole.CUSTOMER,
                            null);
                    } while (
                        (response != null) && (
                            (response.getResult() != DialogResult6.Ok) &&
                            (response.getResult() != DialogResult6.Cancel) &&
                            (response.getResult() != DialogResult6.Yes)));

                    // Ok and Yes turn the entered text into the cashback amount; Cancel or a null
                    // response leave cashbackAmount unchanged.
                    if ((response != null) && ((
                                response.getResult() == DialogResult6.Ok ||
                                response.getResult() == DialogResult6.Yes))) {
                        cashbackAmount = TNumbersFactory.createNumber(response.getText());
                    }
                }

                // Labelled block, so operations other than sale and refund can break out of it and
                // return normally without sending anything to the terminal.
                txResume:
                {
                    TlvItem typeTag = null;
                    // Transaction type byte: 1 for a sale without cashback, 8 for a sale with
                    // cashback, 3 for a refund; printRecord maps the same values back to SALE and
                    // REFUND when report records are read.
                    if (operation == CpdOperation.CPD_Sale) {
                        if (cashbackAmount == null) {
                            typeTag = TlvItem.transactionType((byte)0, (byte)1);
                        }
                        else {
                            typeTag = TlvItem.transactionType((byte)0, (byte)8);
                        }
                    }
                    else {
                        if (operation == CpdOperation.CPD_Refund) {
                            typeTag = TlvItem.transactionType((byte)0, (byte)3);
                        }
                        else {
                            // other operations are not sent to the terminal
                            break txResume;
                        }
                    }

                    // Tag bytes 223 and 2 form tag 0xDF02, the tag printRecord reads as the
                    // transaction amount; the cashback item built below with bytes 223 and 12 is
                    // tag 0xDF0C, which printRecord reads as cashback.
                    TlvItem amountTag = TlvItem.bcdAmountWithFlag((byte)223, (byte)2, amount, 4, true);
                    TlvItem paymentIdTag = TlvItem.intItemWithTag((byte)223, (byte)11, 2, 2);

                    // The cashback item is appended only when a cashback amount exists, so the
                    // start packet carries three TLV items, or four with cashback.
                    byte[] writeData = null;
                    if (cashbackAmount != null) {
                        TlvItem cashbackTag = TlvItem.bcdAmountWithFlag((byte)223, (byte)12, cashbackAmount, 4, true);
                        writeData = terminal.buildPacket(PacketDirection.UP0_toTerminal, TaskType.tt_01CardPayment, Operation.op_01StartApplication, "", typeTag, amountTag, paymentIdTag, cashbackTag);
                    }
                    else {
                        writeData = terminal.buildPacket(PacketDirection.UP0_toTerminal, TaskType.tt_01CardPayment, Operation.op_01StartApplication, "", typeTag, amountTag, paymentIdTag);
                    }
                    // After the start packet, everything the terminal sends belongs to this
                    // transaction until its end packet.
                    terminal.send(writeData);
                    TerminalPacket additionalPacket = null;
                    boolean needSign = false;
                    // Reads packets until an end-of-transaction packet, whose handling either
                    // returns or throws, because the loop has no other exit; packets with another
                    // direction or task type, and operations not listed, are skipped.
                    do {
                        byte[] readData = terminal.receive();

                        TerminalPacket packet = new TerminalPacket(terminal, readData);

                        if ((packet.direction == PacketDirection.UP1_toPC) && (packet.taskType == TaskType.tt_01CardPayment)) {
                            switch (packet.operation) {
                                case op_54AdditionalData:
                                    // A nonzero BCD value under tag 57340 (0xDFFC) marks that a
                                    // signature is needed; a value that cannot be read as BCD is
                                    // ignored and leaves needSign as it was.
                                    for (TlvItem tlv : packet.records) {
                                        switch (tlv.getTag()) {
                                            case 57340:
                                                try {
                                                    if (tlv.getBcdInt() != 0) {
                                                        needSign = true;
                                                    }
                                                }
                                                catch (Exception e) {
                                                }
                                                break;
                                        }
                                    }
                                    // The additional-data packet fills the record as a non-final
                                    // response and is kept as additionalPacket, so that a later
                                    // decline can log its tags.
                                    recordBuilder.fillFromResponse(packet, false);
                                    additionalPacket = new TerminalPacket(terminal, readData);
                                    break;
                                case op_52Progress:
                                    // 9999 stands for an unreadable payload: it matches no case
                                    // and lies outside 10..19, so an empty message is shown.
                                    int progressStatus = 9999;
                                    try {
                                        progressStatus = Integer.valueOf(packet.payload);
                                    }
                                    catch (NumberFormatException e) {
                                    }
                                    String displayMessage = "";
                                    switch (progressStatus) {
                                        case 0:
                                            displayMessage = "Inicjacja terminala.";
                                            break;
                                        case 1:
                                            displayMessage = "Oczekiwanie na odczyt karty.";
                                            break;
                                        case 2:
                                            displayMessage = "Weryfikacja PIN, podpisu, dowodu, itp...";
                                            break;
                                        case 3:
                                            displayMessage = "Trwa drukowanie.";
                                            break;
                                        case 4:
                                            displayMessage = "Głosowa autoryzacja transakcji.";
                                            break;
                                        case 5:
                                            displayMessage = "Oczekiwanie na usunięcie karty procesorowej z czytnika.";
                                            break;
                                        case 9:
                                            displayMessage = "Ostateczne zakończenie przetwarzania transakcji.";
                                            break;
                                        default:
                                            // Codes 10 to 19 show the connection attempt number;
                                            // for example, 12 gives "Łączenie... (2 próba).".
                                            if ((progressStatus >= 10) && (progressStatus <= 19)) {
                                                displayMessage = "Łączenie... (" + (progressStatus - 10) + " próba).";
                                            }
                                            break;
                                    }
                                    display.showMessage(displayMessage);
                                    break;
                                // Returns only after the cashier dialog is answered or its wait
                                // deadline passes; see handleCashierDialog.
                                case op_70CashierDialog:
                                    handleCashierDialog(terminal, packet);
                                    break;
                                case op_53BatchInfo:
                                    display.showMessage("Zapisu rekordu do bazy danych transakcji aplikacji płatniczej.");
                                    break;
                                case op_51EndTransaction:
                                    // An unparseable result payload becomes 9999 and falls into
                                    // the default branch, which puts that code in the message.
                                    int transResult = 9999;
                                    try {
                                        transResult = Integer.valueOf(packet.payload);
                                    }
                                    catch (NumberFormatException e) {
                                    }
                                    switch (transResult) {
                                        case 0:
                                            // Result 0 hands over to printReceipt, and its true
                                            // result ends the exchange successfully.
                                            if (printReceipt(packet, terminal, amount, recordBuilder, needSign)) {
                                                return;
                                            }
                                            printDecline(packet, additionalPacket, true, recordBuilder);
                                            throw new ServiceException7("Transakcja odrzucona. Niezgodność podpisu.");
                                        case 1:
                                            // Each decline code first logs the decline and may
                                            // print a slip through printDecline, then throws with
                                            // a user message that the public runTransaction stores
                                            // and displays.
                                            printDecline(packet, additionalPacket, false, recordBuilder);
                                            throw new ServiceException7("Transakcja odrzucona. Przez centrum autoryzacyjne.");
                                        case 2:
                                            printDecline(packet, additionalPacket, false, recordBuilder);
                                            throw new ServiceException7("Transakcja odrzucona - inna przyczyna.");
                                        case 3:
                                            printDecline(packet, additionalPacket, false, recordBuilder);
                                            throw new ServiceException7("Transakcja odrzucona prawdopodobnie z powodu braku obsługi sprzedaży z wypłatą gotówki dla danej karty. Spróbuj powtórzyć zapłatę bez wypłaty gotówki.");
                                        // Code 5 lets the cashier run the day report on the same
                                        // open connection; either way the payment fails, and the
                                        // message tells whether the payment can now be retried.
                                        case 5:
                                            printDecline(packet, additionalPacket, false, recordBuilder);
                                            if (display.confirmAction("Nie pobrano raportu zamknięcia dnia. Czy pobrać raport teraz?", null, PartyRole.CASHIER)) {
                                                runDayReport(terminal);
                                                throw new ServiceException7("Transakcja odrzucona z powodu braku pobrania raportu zamknięcia dnia.\nRaport został pobrany, można powtórzyć płatność.");
                                            }

                                            throw new ServiceException7("Transakcja odrzucona z powodu braku pobrania raportu zamknięcia dnia.\nRaport nie został pobrany, płatność niemożliwa do czasu pobrania raportu.");
                                        case 6:
                                            printDecline(packet, additionalPacket, false, recordBuilder);
                                            throw new ServiceException7("Transakcja odrzucona przez host autoryzacyjny z powodu wpisania niepoprawnego PIN karty.");
                                        case 7:
                                            printDecline(packet, additionalPacket, false, recordBuilder);
                                            throw new ServiceException7("Transakcja odrzucona – użyto karty FleetCor.");
                                        case 99:
                                            printDecline(packet, additionalPacket, false, recordBuilder);
                                            throw new ServiceException7("Niepoprawny komunikat z systemu kasowego.");
                                        // Any other code, including 4 and the 9999 of an
                                        // unreadable payload, ends with the numeric code in the
                                        // message.
                                        default:
                                            printDecline(packet, additionalPacket, false, recordBuilder);
                                            throw new ServiceException7("Transakcja przerwana. Kod błędu: " + transResult);
                                    }
                            }
                        }
                    } while (true);
                }
            }
        } catch (ServiceException7 ex) {
            // A ServiceException7 passes through unchanged so its user message survives; any other
            // Throwable, unchecked exceptions and errors included, is logged with its stack trace
            // and wrapped under a generic message.
            throw ex;
        } catch (Throwable ex) {
            context.logger.log(Level.SEVERE, "Wystapił błąd typu \"Throwable\"", ex);
            throw new ServiceException7("Poważny błąd podczas komunikacji z terminalem.", ex);
        } finally {
            // Runs after every outcome, including the return after the receipt and every throw.
            terminal.close();
        }
    }

    /**
     * Fills the record from the final packet, prints the fiscal receipt and then a card slip
     * chosen from the read method and needSign. It returns true on every path: printer errors are
     * logged and reported through display.showStatus rather than failing a transaction the
     * terminal already approved.
     */
    private boolean printReceipt(TerminalPacket packet, TerminalConnection6 terminal, INumber amount, TransactionRecordBuilder recordBuilder, boolean needSign) {
        try {
            // Tag 57168 is 0xDF50, the read-method tag that printRecord also reads; when it is
            // missing the method stays "0", which leads to the NON_APPROVAL slip unless a
            // signature is needed.
            String readMethod = "0";
            for (TlvItem tlv : packet.records) {
                switch (tlv.getTag()) {
                    case 57168:
                        readMethod = tlv.getString();
                }
            }

            recordBuilder.fillFromResponse(packet, true);

            display.showMessage("Trwa wydruk paragonu...");
            context.settings.printText(false, true, "");

            display.showMessage("Trwa wydruk pokwitowania...");
            // For example, read method "1" without needSign prints the PIN slip, read method "1"
            // with needSign prints the SIGNATURE slip, and read method "2" without needSign prints
            // NON_APPROVAL.
            if ((readMethod.equals("1")) && (!needSign)) {
                CardPaymentTools.printByPrintMode(context.printMode, TransactionResult.PIN, context.settings, context.settingsProvider, recordBuilder.getRecord(), display);
            } else {
                if ((readMethod.equals("5")) || (needSign)) {
                    CardPaymentTools.printByPrintMode(context.printMode, TransactionResult.SIGNATURE, context.settings, context.settingsProvider, recordBuilder.getRecord(), display);
                    return true;
                }
                CardPaymentTools.printByPrintMode(context.printMode, TransactionResult.NON_APPROVAL, context.settings, context.settingsProvider, recordBuilder.getRecord(), display);
                return true;
            }
            return true;
        } catch (Throwable ex) {
            context.logger.log(Level.SEVERE, "Wystapił błąd podczas wydruku:", ex);
            display.showStatus("Transakcja zakończona pomyślnie! Nie udał się tylko wydruk z powodu problemu z drukarką.");
        }
        return true;
    }

    /**
     * Runs the closing in two requests on the same connection. The first (type 114) performs the
     * closing and must end with result 0, 5 or 99. After a pause, the second (type 112) downloads
     * the report records, which are written to the audit log, collected into a DailyReport4 and
     * printed. A failed first step throws; a failed second step only shows a message and returns
     * normally.
     */
    private void runDayReport(TerminalConnection6 terminal) throws ServiceException7 {
        try {
            display.showMessage("wykonanie raportu zamknięcia dnia...");
            TlvItem tlvTrType = TlvItem.transactionType((byte) 0, (byte) 114);
            byte[] data = terminal.buildPacket(PacketDirection.UP0_toTerminal, TaskType.tt_01CardPayment, Operation.op_01StartApplication, "", new TlvItem[]{tlvTrType});
            terminal.send(data);

            boolean rp = true;
            do {
                byte[] readData = terminal.receive();
                TerminalPacket packet = new TerminalPacket(terminal, readData);

                if ((packet.direction == PacketDirection.UP1_toPC) && (packet.taskType == TaskType.tt_01CardPayment)) {
                    // Unlike the payment loop, status 9 has no case here and shows an empty
                    // message.
                    int progressStatus = 9999;
                    switch (packet.operation) {
                        case op_52Progress:
                            try {
                                progressStatus = Integer.valueOf(packet.payload);
                            }
                            catch (NumberFormatException e) {
                            }
                            String displayMessage = "";
                            switch (progressStatus) {
                                case 0:
                                    displayMessage = "Inicjacja terminala.";
                                    break;
                                case 1:
                                    displayMessage = "Oczekiwanie na odczyt karty.";
                                    break;
                                case 2:
                                    displayMessage = "Weryfikacja PIN, podpisu, dowodu, itp...";
                                    break;
                                case 3:
                                    displayMessage = "Trwa drukowanie.";
                                    break;
                                case 4:
                                    displayMessage = "Głosowa autoryzacja transakcji.";
                                    break;
                                case 5:
                                    displayMessage = "Oczekiwanie na usunięcie karty procesorowej z czytnika.";
                                    break;
                                default:
                                    if ((progressStatus >= 10) && (progressStatus <= 19)) {
                                        displayMessage = "Łączenie... (" + (progressStatus - 10) + " próba).";
                                    }
                                    break;
                            }
                            display.showMessage(displayMessage);
                            break;
                        case op_51EndTransaction:
                            int transResult = 9999;
                            try {
                                transResult = Integer.valueOf(packet.payload);
                            }
                            catch (NumberFormatException e) {
                            }
                            // Results 0, 5 and 99 all count as a finished closing; any other code,
                            // including 9999 for an unreadable payload, aborts the whole report
                            // with a ServiceException7.
                            switch (transResult) {
                                case 0:
                                    display.showMessage("wykonanie raportu zamknięcia dnia zakończone");
                                    rp = false;
                                    break;
                                case 5:
                                    display.showMessage("wykonanie raportu zamknięcia dnia zakończone");
                                    rp = false;
                                    break;
                                case 99:
                                    display.showMessage("wykonanie raportu zamknięcia dnia zakończone");
                                    rp = false;
                                    break;
                                default:
                                    throw new ServiceException7("Wykonanie raportu zamknięcia dnia zakończone niepowodzeniem - kod błędu (" + transResult + ").");
                            }
                            break;
                    }
                }
            } while (rp);

            display.showMessage("pobieranie raportu zamknięcia dnia...");
            // 5 secs
            StringUtils.sleep(5000);

            // Type 112 requests the report data; it is sent only after the closing loop above has
            // seen an accepted end result.
            TlvItem tlvDayLog = TlvItem.transactionType((byte) 0, (byte) 112);
            data = terminal.buildPacket(PacketDirection.UP0_toTerminal, TaskType.tt_01CardPayment, Operation.op_01StartApplication, "", new TlvItem[]{tlvDayLog});
            terminal.send(data);
            rp = true;
            // A blank line and a timestamped heading go to the audit log before any record, so
            // each downloaded report forms its own block there.
            context.auditLogger.log(Level.INFO, "");
            context.auditLogger.log(Level.INFO, String.format("RAPORT ZAMKNIECIA DNIA Z: {%s}", DateFactory.now().format("dd.MM.yyyy HH:mm:ss")));
            // Takes its options from the context and receives one entry per report-data packet
            // through printRecord.
            DailyReport4 report = new DailyReport4(this.context.options);
            do {
                byte[] readData = terminal.receive();
                TerminalPacket packet = new TerminalPacket(terminal, readData);

                if ((packet.direction == PacketDirection.UP1_toPC) && (packet.taskType == TaskType.tt_01CardPayment)) {
                    int progressStatus = 9999;
                    switch (packet.operation) {
                        case op_56RaportData:
                            display.showMessage("Pobieranie bazy transakcji z terminala...");
                            printRecord(packet, report);
                            break;
                        case op_55RaportHeadline:
                            for (TlvItem tlv : packet.records) {
                                // Only tag 57172 (0xDF54) is read here: its BCD value is logged as
                                // the balance state, followed by a column header whose tag labels
                                // line up with the fields printRecord writes, and the report time
                                // is set when this header arrives.
                                int balance = 0;
                                switch (tlv.getTag()) {
                                    case 57172:
                                        balance = tlv.getBcdInt();
                                        this.context.auditLogger.log(Level.INFO, String.format("STAN ZBILANSOWANIA SALD: {%d}", balance));
                                        this.context.auditLogger.log(Level.INFO, "");
                                        this.context.auditLogger.log(Level.INFO, "                                                         +-- DF51");
                                        this.context.auditLogger.log(Level.INFO, "                                                         |+- DF50");
                                        this.context.auditLogger.log(Level.INFO, "                           + DF53                        ||+ DF52");
                                        this.context.auditLogger.log(Level.INFO, " DF03                 DF09 | DF07                   DF02 ||| DF01  DF04");
                                        this.context.auditLogger.log(Level.INFO, "------+-------------------+-+--------------+------------+---+----+------");

                                        report.setTime(DateFactory.now());
                                        break;
                                }
                            }
                            break;
                        case op_51EndTransaction:
                            int transResult = 9999;
                            try {
                                transResult = Integer.valueOf(packet.payload);
                            }
                            catch (NumberFormatException e) {
                            }
                            switch (transResult) {
                                case 0:
                                    try {
                                        // A failure in writeReport is only logged; the report is
                                        // still printed from its view.
                                        report.writeReport(this.context.sessionName);
                                    } catch (Exception e) {
                                        this.context.logger.log(Level.SEVERE, "Wystapił błąd podczas wydruku raportu zakmnięcia dnia: " + e.toString());
                                    }
                                    printDayReport(report.getView());
                                    display.showMessage("Pobieranie raportu zamknięcia dnia zakończone.");
                                    rp = false;
                                    break;
                                // A nonzero end result stops the loop and shows the code without
                                // throwing, so in runTransaction the day-report operation still
                                // ends as successful.
                                default:
                                    rp = false;
                                    display.showMessage("Pobieranie raportu zamknięcia dnia zakończone niepowodzeniem - kod błędu (" + transResult + ").");
                            }
                            break;
                    }
                }
            } while (rp);
        } catch (ServiceException7 ex) {
            // Same error handling as the payment flow: ServiceException7 passes through, anything
            // else is logged and wrapped.
            throw ex;
        } catch (Throwable ex) {
            context.logger.log(Level.SEVERE, "Wystapił błąd typu \"Throwable\"", ex);
            throw new ServiceException7("Poważny błąd podczas komunikacji z terminalem.", ex);
        }
    }

    /**
     * Turns one report-data packet into a ReportTransactionEntry added to the report and one fixed-width
     * audit line. Missing tags keep their empty or zero defaults.
     */
    private void printRecord(TerminalPacket packet, DailyReport4 report) {
        String cardNumber = "";
        String trDate = "";
        String receiptText = "";
        String readMethod = "";
        String tvrStatus = "";
        String signFlag = "";
        int trType = 0;
        double amount = 0.0D;
        int trNumber = 0;
        String dccTrFlag = "";

        // Both amounts start at ZERO, so a record without 0xDF02 leaves the entry amount unset,
        // and one without 0xDF0C subtracts nothing.
        ReportTransactionEntry ct = new ReportTransactionEntry();
        INumber fullAmount = TNumbersFactory.ZERO;
        INumber surcharge = TNumbersFactory.ZERO;

        for (TlvItem tlv : packet.records) {
            switch (tlv.getTag()) {
                case 0xDF01:
                    trType = tlv.getBcdInt();
                    // Types 1 and 8 both count as SALE, 2 as SALE_CANCEL and 3 as REFUND; any
                    // other value leaves the entry type unset but still appears in the audit line.
                    if ((trType == 1) || (trType == 8)) {
                        ct.setType(TransactionType2.SALE);
                    } else if (trType == 2) {
                        ct.setType(TransactionType2.SALE_CANCEL);
                    } else if (trType == 3) {
                        ct.setType(TransactionType2.REFUND);
                    }
                    break;
                case 0xDF02:
                    amount = tlv.getAmount().asDouble();
                    fullAmount = tlv.getAmount();
                    break;
                case 0xDF03:
                    trNumber = tlv.getBcdInt();
                    ct.setTransactionNumber(Integer.toString(tlv.getBcdInt()));
                    break;
                case 0xDF04:
                    receiptText = tlv.getString();
                    break;
                case 0xDF07:
                    trDate = tlv.getBcdString();
                    try {
                        // Parsed with the pattern yyyyMMddHHmmss; a parse failure writes an
                        // audit-log error and leaves the entry without a date, while the raw
                        // string still goes into the audit line.
                        ct.setDate(DateFactory.parseWithPattern("yyyyMMddHHmmss", tlv.getBcdString()));
                    } catch (Exception ex) {
                        this.context.auditLogger.log(Level.SEVERE, "Error parsing date (yyMMddHHmmss): " + tlv.getBcdString());
                    }
                    break;
                case 0xDF08:
                    // Terminal and store IDs are report-wide values, so each record that carries
                    // them sets them again on the report.
                    report.setTerminalID(tlv.getBcdString());
                    break;
                case 0xDF09:
                    cardNumber = tlv.getString();
                    ct.setCardNumber(tlv.getString());
                    break;
                case 0xDF0C:
                    ct.setCashBack(tlv.getAmount());
                    surcharge = tlv.getAmount();
                    break;
                case 0xDF50:
                    readMethod = tlv.getString();
                    break;
                case 0xDF51:
                    tvrStatus = tlv.getString();
                    break;
                case 0xDF52:
                    signFlag = tlv.getString();
                    break;
                case 0xDF53:
                    dccTrFlag = tlv.getString();
                    break;
                case 0xDF55:
                    ct.setCardName(tlv.getString());
                    break;
                case 0xDF56:
                    report.setStoreID(tlv.getString());
                    break;
            }
        }

        // The entry amount is the full amount minus the cashback; for example, 0xDF02 of 150.00
        // with 0xDF0C of 50.00 gives 100.00. A zero or missing full amount leaves the amount
        // unset.
        if (!fullAmount.isZero()) {
            ct.setAmount(fullAmount.subtract(surcharge));
        }
        // Both receipt-number bounds receive this record's number, which is "0" when the record
        // has no 0xDF03 tag.
        report.setReceiptNumberBegin(Integer.toString(trNumber));
        report.setReceiptNumberEnd(Integer.toString(trNumber));
        report.addTransaction(ct);

        // One fixed-width audit line per record, with minimum widths: number 6, card number 19,
        // the 0xDF53 flag, date 14, amount 12 with two decimals, the 0xDF51, 0xDF50 and 0xDF52
        // flags side by side, type 4 and receipt text 6. The amount here is the full 0xDF02 value,
        // not reduced by cashback.
        this.context.auditLogger.log(Level.INFO, String.format("%6d %19s %1s %14s %12.2f %1s%1s%1s %4s %6s",
                new Object[]{
                Integer.valueOf(trNumber),
                        cardNumber,
                        dccTrFlag,
                        trDate,
                        Double.valueOf(amount),
                        tvrStatus,
                        readMethod,
                        signFlag,
                        Integer.valueOf(trType),
                        receiptText}));
    }

    /**
     * Acts only when the context enables rejected-transaction handling. It logs the reason and the
     * tags of the end packet and of the additional-data packet to the audit log, and unless
     * signRequired is set it also prints a DECLINE slip. A FiscalException3 from printing is
     * logged, not thrown, so the caller's own exception still carries the decline reason.
     */
    private void printDecline(TerminalPacket packet, TerminalPacket additionalPacket, boolean signRequired, TransactionRecordBuilder recordBuilder) {
        if (this.context.rejectedTransEnabled) {
            String receiptText = "";
            int errorId = 9999;
            try {
                errorId = Integer.valueOf(packet.payload);
            }
            catch (NumberFormatException e) {
            }
            // The reason texts follow the messages runTransaction throws for the same codes,
            // without the retry hints; code 0 gets a text only when signRequired is true.
            switch (errorId) {
                case 0:
                    if (signRequired) {
                        receiptText = "Transakcja odrzucona. Niezgodność podpisu.";
                    }
                    break;
                case 1:
                    receiptText = "Transakcja odrzucona. Przez centrum autoryzacyjne.";
                    break;
                case 2:
                    receiptText = "Transakcja odrzucona - inna przyczyna.";
                    break;
                case 3:
                    receiptText = "Transakcja odrzucona prawdopodobnie z powodu braku obsługi sprzedaży z wypłatą gotówki dla danej karty.";
                    break;
                case 5:
                    receiptText = "Transakcja odrzucona z powodu braku pobrania raportu zamknięcia dnia.";
                    break;
                case 6:
                    receiptText = "Transakcja odrzucona przez host autoryzacyjny z powodu wpisania niepoprawnego PIN karty.";
                    break;
                case 99:
                    receiptText = "Niepoprawny komunikat z systemu kasowego.";
                    break;
                default:
                    receiptText = "Transakcja przerwana. Kod błędu: " + errorId;
            }
            this.context.auditLogger.log(Level.INFO, String.format("TRANSAKCJA ODRZUCONA: {%s}", DateFactory.now().format("dd.MM.yyyy HH:mm:ss")));
            this.context.auditLogger.log(Level.INFO, String.format("POWOD: %s", receiptText));
            // Every end-packet tag is logged as its uppercase hex tag, an equals sign and its BCD
            // string; tag 57168, for example, appears as DF50.
            for (TlvItem tlv : packet.records) {
                switch (tlv.getTag()) {
                    default:
                        this.context.auditLogger.log(Level.INFO, String.format("%s=%s", new Object[]{
                        Integer.toHexString(tlv.getTag()).toUpperCase(),
                                tlv.getBcdString()}));
                }
            }
            // The additional packet may be null; its 57096 (0xDF08) items are skipped, and an item
            // whose value cannot be formatted is silently left out.
            if (additionalPacket != null) {
                for (TlvItem tlv : additionalPacket.records) {
                    switch (tlv.getTag()) {
                        case 57096:
                            break;
                        default:
                            try {
                                this.context.auditLogger.log(Level.INFO, String.format("%s=%s", new Object[]{
                                Integer.toHexString(tlv.getTag()).toUpperCase(),
                                        tlv.getBcdString()}));
                            }
                            catch (Exception e) {
                            }
                    }
                }
            }
            this.context.auditLogger.log(Level.INFO, "");
            // With signRequired the decline is only logged; no receipt text is set and no slip is
            // printed.
            if (!signRequired) {
                recordBuilder.setReceiptText(receiptText);
                try {
                    this.context.settings.printText(false, false, "");
                    CardPaymentTools.printSlipByType(TransactionResult.DECLINE, this.context.settings, recordBuilder.getRecord(), false);
                } catch (FiscalException3 ex) {
                    this.context.logger.log(Level.SEVERE, "Wystapił błąd podczas wydruku potwierdzenia odmowy: " + ex.toString());
                }
            }
        }
    }

    /**
     * Prints the report view through printText and printOrder; a FiscalException3 is only logged,
     * so the download still completes.
     */
    private void printDayReport(DailyReportView report) {
        try {
            this.context.settings.printText(false, false, "");
            this.context.settings.printOrder(report, ReceiptType2.UNKNOWN);
        } catch (FiscalException3 ex) {
            this.context.logger.log(Level.SEVERE, "Wystapił błąd podczas wydruku raportu zakmnięcia dnia: " + ex.toString());
        }
    }

    /**
     * Requests the terminal's last transaction (type 113) and keeps the most recent report-data
     * packet. On end result 0, it fills the record from that packet and prints the slip again.
     * Another end result, or result 0 with no data packet, only shows a message and returns
     * normally.
     */
    private void fetchLastTransaction(TerminalConnection6 terminal, TransactionRecordBuilder recordBuilder) throws ServiceException7 {
        try {
            display.showMessage("Pobieranie ostatniej transakcji...");
            TlvItem lastTran = TlvItem.transactionType((byte) 0, (byte) 113);
            TerminalPacket lastTranPacket = null;
            byte[] data = terminal.buildPacket(PacketDirection.UP0_toTerminal, TaskType.tt_01CardPayment, Operation.op_01StartApplication, "", new TlvItem[]{lastTran});
            terminal.send(data);
            boolean rp = true;
            do {
                byte[] readData = terminal.receive();
                TerminalPacket packet = new TerminalPacket(terminal, readData);

                if ((packet.direction == PacketDirection.UP1_toPC) && (packet.taskType == TaskType.tt_01CardPayment)) {
                    int progressStatus = 9999;
                    switch (packet.operation) {
                        case op_56RaportData:
                            display.showMessage("Pobieranie bazy transakcji z terminala...");
                            lastTranPacket = packet;
                            break;
                        case op_51EndTransaction:
                            int transResult = 9999;
                            try {
                                transResult = Integer.valueOf(packet.payload);
                            }
                            catch (NumberFormatException e) {
                            }
                            switch (transResult) {
                                case 0:
                                    if (lastTranPacket != null) {
                                        String readMethod = "0";
                                        for (TlvItem tlv : lastTranPacket.records) {
                                            switch (tlv.getTag()) {
                                                case 57168:
                                                    readMethod = tlv.getString();
                                            }
                                        }

                                        recordBuilder.fillFromResponse(lastTranPacket, true);

                                        this.context.settings.printText(false, true, "");

                                        display.showMessage("Trwa wydruk pokwitowania...");
                                        // Slip choice follows printReceipt without the signature
                                        // flag: read method "1" gives PIN, "5" gives SIGNATURE,
                                        // anything else NON_APPROVAL. Printing errors here are not
                                        // caught locally and become a ServiceException7 through
                                        // the Throwable handler below.
                                        if (readMethod.equals("1")) {
                                            CardPaymentTools.printSlipByType(TransactionResult.PIN, this.context.settings, recordBuilder.getRecord(), true);
                                        }
                                        else {
                                            if (readMethod.equals("5")) {
                                                CardPaymentTools.printSlipByType(TransactionResult.SIGNATURE, this.context.settings, recordBuilder.getRecord(), true);
                                            }
                                            else {
                                                CardPaymentTools.printSlipByType(TransactionResult.NON_APPROVAL, this.context.settings, recordBuilder.getRecord(), true);
                                            }
                                        }
                                    }

                                    display.showMessage("Pobieranie ostatniej transakcji zakończone.");
                                    rp = false;
                                    break;
                                default:
                                    rp = false;
                                    display.showMessage("Pobieranie ostatniej transakcji zakończone niepowodzeniem - kod błędu (" + transResult + ").");
                            }
                            break;
                    }
                }
            } while (rp);
        } catch (ServiceException7 ex) {
            throw ex;
        } catch (Throwable ex) {
            context.logger.log(Level.SEVERE, "Wystapił błąd typu \"Throwable\"", ex);
            throw new ServiceException7("Poważny błąd podczas komunikacji z terminalem.", ex);
        }
    }

    /**
     * Answers a cashier-dialog request from the terminal: CurrencyConfirmTask runs on its own
     * thread with this packet while this thread polls the terminal. The loop ends when the
     * terminal sends a dialog result, or when the task has a response, which is then sent. It also
     * ends by rethrowing the receive error once more than context.waitTimeoutMs has passed since
     * the start. Being synchronized, two calls on the same handler cannot overlap.
     */
    private synchronized void handleCashierDialog(TerminalConnection6 terminal, TerminalPacket packet) throws ServiceException7 {
        // The callback and the task both receive this handler, which gives them the
        // package-visible display and dialogClosed fields.
        ConfirmationCallback callback = new ConfirmationCallback(this, this);
        CurrencyConfirmTask task = new CurrencyConfirmTask(this, terminal, packet, callback);
        Thread thread = new Thread(task, "TPePTransactionDialogTread");
        thread.start();
        this.dialogClosed = false;
        boolean run = true;

        Date startingTime = DateFactory.now().toDate();

        // With a 100 ms timeout each receiveFrame call returns or fails quickly, and the catch
        // below treats every ServiceException7 from it as the moment to send the task's response
        // or check the overall deadline.
        terminal.setTimeout(100);
        do {
            try {
                byte[] data = terminal.receiveFrame();
                TerminalPacket response = new TerminalPacket(terminal, data);
                if ((response.direction == PacketDirection.UP1_toPC) &&
                                (response.taskType == TaskType.tt_01CardPayment)) {
                    switch (response.operation) {
                        case op_71CashierDialogResult:
                            // A dialog result from the terminal restores the normal timeout and
                            // ends the wait without sending anything.
                            terminal.resetTimeout();
                            this.dialogClosed = true;
                            run = false;
                    }
                }
            } catch (ServiceException7 ex) {
                // Once the task has produced a response, it is sent at the next receive failure
                // and the wait ends.
                if (task.getResponse() != null) {
                    terminal.resetTimeout();
                    terminal.send(task.getResponse());
                    run = false;
                } else {
                    Date currentTime = DateFactory.now().toDate();
                    // Elapsed milliseconds since the dialog started; for example, a start at 1000
                    // and a current time of 32000 give 31000, which exceeds a waitTimeoutMs of
                    // 30000 and rethrows the receive error.
                    int delta = (int)(currentTime.getTime() - startingTime.getTime());
                    if (delta > this.context.waitTimeoutMs) {
                        this.dialogClosed = true;
                        throw ex;
                    }
                }
            }
        } while (run);
    }

    /**
     * Reports asynchronous support exactly as context.supportsLastTransaction returns it.
     */
    @Override
    public boolean isAsynchronous() {
        return context.supportsLastTransaction();
    }
}
