/*
 * Drives a bill-payment session against the EPOS server. addNextBill locks the dialog and runs
 * collectBills, which repeatedly reads a bill code, authorizes it on the server, settles and
 * confirms the amount, closes the transaction set and appends the result to the shared bills list.
 * The state field gates the other operations: bills may be added only while initialized or active,
 * printing needs acceptance, and cancelAll removes every collected transaction on the server and
 * marks the session cancelled. Failures are shown on the dialog with a close button wired to
 * BillErrorAction, and only a BillException leaves the collected bills and state in place.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Obsługa sesji rachunków.
 */
class BillTransaction implements BillSession {

    /**
     * Provider of the server client, login session, logger, name and print handler used by every
     * step below.
     */
    private final BillBirdProvider context;

    /**
     * State moves from ss_1Initialized to ss_2Active once at least one bill has been closed on the
     * server, to ss_3Accepted in acceptSession(), or to ss_4Cancelled in cancelAll().
     */
    private SessionState state = SessionState.ss_1Initialized;

    /**
     * Package-visible so BillErrorAction can read it. collectBills appends to it, printItems and
     * cancelAll iterate it, and cancelAll resets it.
     */
    BillItemList bills = new BillItemList();

    BillTransaction(BillBirdProvider context) {
        this.context = context;
    }

    @Override
    public PosDevice getProduct() {
        return context;
    }

    @Override
    public void acceptSession(MessageSink logger, int saleFlags, TenderType2[] tenderTypes) {
        logger.display("Akceptacja \"Moje Rachunki\" w trybie \"2400\"");
        StringUtils.sleep(500);
        state = SessionState.ss_3Accepted;
    }

    @Override
    public void printPrepaids(MessageSink logger) throws DeviceException2 {

        // With no bill committed yet there is nothing to print, so this returns quietly. Active or
        // cancelled sessions are rejected, because printing needs acceptance first.
        if (state == SessionState.ss_1Initialized) {
            return;
        } else if (state != SessionState.ss_3Accepted) {
            throw new DeviceException2("Operacja niedozwolona");
        }
        // Originals are printed first. The operator is then told to tear off the customer's
        // printout before the copies are printed.
        printItems(logger, false);
        logger.report("\"Moje Rachunki\": oderwij wydruk dla klienta.");
        printItems(logger, true);
    }

    @Override
    public void cancelSession() {
        cancelAll();
    }

    @Override
    public PaymentItem[] getPositions() {

        // The array is sized by bills.size() and filled in iteration order, so it relies on
        // iteration yielding exactly that many items.
        PaymentItem[] items = new PaymentItem[bills.size()];
        int i = 0;
        for (PaymentItem item : bills) {
            items[i++] = item;
        }
        return items;
    }

    @Override
    public SessionState getState() {
        return state;
    }

    @Override
    public SessionType getType() {
        return SessionType.st_Bill;
    }

    @Override
    public boolean isBillAllowed() {
        // Matches the state check in addNextBill: once a session is accepted or cancelled, no more
        // bills may be added.
        if (state == SessionState.ss_1Initialized || (state == SessionState.ss_2Active)) {
            return true;
        }
        return false;
    }

    @Override
    public synchronized PaymentDetail[] addNextBill(DialogView screen) {

        screen.setBusy(true);
        screen.setInputMode(false);
        screen.setKeyboardEnabled(false);
        screen.showMessage("Czekaj...");

        try {

            // Runs before the state and login checks, so it happens even when this call is then
            // rejected.
            bills.clearCurrent();

            // Empty branch on purpose: initialized and active sessions pass, while accepted or
            // cancelled ones throw, and the handler below then runs cancelAll.
            if (state == SessionState.ss_1Initialized || (state == SessionState.ss_2Active)) {

            } else {
                throw new DeviceException2("Operacja niedozwolona");
            }
            // With no login session no server call can be made; the resulting exception also
            // cancels everything collected so far.
            if (context.loginSession == null) {
                throw new DeviceException2("Brak obiektu sesji. Komunikacja niemożliwa.");
            }

            collectBills(screen);

            screen.setBusy(false);
            screen.showResult(bills.toArray());

        } catch (DeviceException2 ex) {
            // A rejected state or absent login cancels every server transaction collected so far
            // and marks the session cancelled.
            cancelAll();
            showError(screen, ex);

        } catch (BillException dc) {

            // Bez anulowania transakcji na serwerze.
            DeviceException2 err = new DeviceException2(dc.getMessage(), dc);
            // Wrapping keeps the BillException as the cause, which BillErrorAction tests to decide
            // whether to show the retained bills instead of the error.
            showError(screen, err);

        } catch (EposSystemException de) {
            cancelAll();
            DeviceException2 err = new DeviceException2(de.getMessage(), de);
            showError(screen, err);

        } catch (EposServerException dd) {
            cancelAll();
            DeviceException2 err = new DeviceException2(dd.getMessage(), dd);
            showError(screen, err);

        } catch (Throwable t) {
            // Any other failure, including runtime errors, is handled like a server failure:
            // everything collected is rolled back on the server.
            cancelAll();
            DeviceException2 err = new DeviceException2(t.getMessage(), t);
            showError(screen, err);

        }

        // The caller gets whatever the list holds after any rollback.
        return bills.toArray();
    }

    /**
     * Handles one bill per pass and stops when the operator cancels or enters an empty code.
     * Authorized items that are rejected, declined or fail to close are removed on the server and
     * skipped. Server amounts are integers in hundredths and are divided by 100 to two decimals
     * for display.
     */
    private void collectBills(DialogView screen) throws BillException, EposServerException, EposSystemException {

        INumber value;

        VoucherRecord voucherRecord = null;
        String firstBarcode = null;

        for (;;) {

            // firstBarcode is null on the first pass and after a rejected code. Otherwise it holds
            // the code typed at the next-bill prompt, and this prompt is skipped.
            if (firstBarcode == null) {
                firstBarcode = readBillCode(screen);
                // An empty or cancelled first entry ends collection without any server call.
                if (firstBarcode == null) {
                    break;
                }
            }

            bills.sequence = -1;
            screen.showMessage("Czekaj...");
            try {
                // Authorizes the code using the login session's fields. The returned record's
                // serial and transaction-set id are what later removal and closing calls use.
                voucherRecord = context.client.productAuthorization(
                        String.valueOf(context.loginSession.title),
                        0,
                        context.loginSession.code,
                        context.loginSession.active,
                        firstBarcode,
                        /*billData*/ "", BarcodeInputType.IT_BARCODE_READER);
            } catch (EposServerException dd) {
                // Error codes 401 and 405 are handled as an unknown code: the message stays for a
                // second and the operator is prompted afresh. Any other server error aborts
                // collection and reaches addNextBill's handler.
                if (dd.getErrorCode() == 401 || dd.getErrorCode() == 405) {
                    screen.showMessage("Nie rozpoznano produktu o takim kodzie");
                    StringUtils.sleep(1000);
                    firstBarcode = null;
                    continue;
                } else {
                    throw dd;
                }
            }

            // Authorization already created this non-bill item on the server, so it is removed
            // before reprompting.
            if (voucherRecord.getType() != PrepaidKind.BILL) {
                screen.showMessage("Wprowadzony kod nie jest kodem rachunku!");
                context.client.removeTransaction(voucherRecord.getSerial(), voucherRecord.getTransactionSetId());
                voucherRecord = null;
                firstBarcode = null;
                StringUtils.sleep(1000);
                continue;
            }

            // Three cases. A zero balance on a non-cancelled record pays zero. A nonzero balance
            // on a non-cancelled record pays that balance. A cancelled record asks the operator,
            // with any nonzero balance offered as a default, e.g. balance 12345 shows as 123.45.
            if (voucherRecord.getBalance() == 0 && !voucherRecord.isCancelled()) {
                value = TNumbersFactory.ZERO;
            } else if (voucherRecord.getBalance() != 0 && voucherRecord.isCancelled() == false) {
                value = TNumbersFactory.createNumber(voucherRecord.getBalance());
            } else {

                String def_opl = "\n\n";
                if (voucherRecord.getBalance() != 0) {
                    def_opl = "Domyślna kwota: "
                            + TNumbersFactory.createNumber(voucherRecord.getBalance())
                                    .divideStd(TNumbersFactory.HUNDRED, 2).toStringFormatted("0.00")
                            + "\n\n";
                }
                DialogAnswer2 answer;
                // Repeats while OK comes with no number or zero, so only Cancel or a nonzero
                // number leaves the loop.
                do {

                    answer = screen.askText(
                            voucherRecord.getMerchantId() + " dla " + voucherRecord.getReceiptPrefix() + "\n"
                            + def_opl
                            + "Wprowadź kwotę zapłaty lub naciśnij \"Anuluj\".",
                            /*secure*/ false);
                } while (answer.getResult() == DialogResult5.OK
                        && (answer.getNumber() == null || answer.getNumber().isZero()));

                // Cancel removes the authorized item on the server and clears voucherRecord, so
                // both blocks below are skipped and only the next-bill prompt follows.
                if (answer.getResult() == DialogResult5.CANCEL) {

                    screen.showMessage("Anulowano bieżącą pozycję");
                    context.client.removeTransaction(voucherRecord.getSerial(), voucherRecord.getTransactionSetId());

                    StringUtils.sleep(1000);
                    firstBarcode = null;
                    voucherRecord = null;
                    value = TNumbersFactory.ZERO;

                } else {
                    // The typed amount has decimals; multiplying by 100 gives hundredths, e.g.
                    // 45.60 becomes 4560.
                    value = answer.getNumber().multiply(TNumbersFactory.HUNDRED);
                }
            }

            // Zero defaults let the blocks below be skipped when the item was dropped.
            INumber to_pay = TNumbersFactory.ZERO;
            INumber interest = TNumbersFactory.ZERO;
            INumber fee = TNumbersFactory.ZERO;
            INumber total = TNumbersFactory.ZERO;

            if (voucherRecord != null) {

                screen.showMessage("Czekaj...");
                // When the chosen amount differs from the record's, the server recalculates, and
                // its response gives the new amount, interest and fee. Otherwise the record's own
                // amount, count and value are taken as amount, interest and fee. For example, 4560
                // becomes 45.60 after divideStd(HUNDRED, 2).
                if (value.asLong() != voucherRecord.getAmount()) {

                    TimeStamps response = context.client.changeTransactionData(
                            voucherRecord.getSerial(), voucherRecord.getTransactionId(),
                            TopUpCriteria.TC_AMOUNT, "", value.asLong(), 0L);

                    to_pay = TNumbersFactory.createNumber(response.getAmount()).divideStd(TNumbersFactory.HUNDRED, 2);
                    interest = TNumbersFactory.createNumber(response.getInterest()).divideStd(TNumbersFactory.HUNDRED, 2);
                    fee = TNumbersFactory.createNumber(response.getFee()).divideStd(TNumbersFactory.HUNDRED, 2);

                } else {
                    to_pay = TNumbersFactory.createNumber(voucherRecord.getAmount()).divideStd(TNumbersFactory.HUNDRED, 2);
                    interest = TNumbersFactory.createNumber(voucherRecord.getCount()).divideStd(TNumbersFactory.HUNDRED, 2);
                    fee = TNumbersFactory.createNumber(voucherRecord.getValue()).divideStd(TNumbersFactory.HUNDRED, 2);
                }

                // The sum is shown for confirmation and stored with the bill, e.g. 45.60 + 0.00 +
                // 1.50 = 47.10.
                total = TNumbersFactory.sum(to_pay, interest, fee);

                DialogAnswer2 answer = confirmAmount(interest, fee, total,
                        to_pay, screen, voucherRecord.getReceiptPrefix(), voucherRecord.getMerchantId());

                screen.showMessage("Czekaj...");
                // Declining removes the item on the server, and the null voucherRecord then skips
                // the closing block.
                if (answer.getResult() == DialogResult5.CANCEL) {
                    screen.showMessage("Anulowano bieżącą pozycję");
                    context.client.removeTransaction(voucherRecord.getSerial(), voucherRecord.getTransactionSetId());

                    StringUtils.sleep(1000);
                    firstBarcode = null;
                    voucherRecord = null;
                }

            }

            if (voucherRecord != null) {

                boolean success = false;
                try {
                    // Closing the set with cash processing commits the bill on the server. Only a
                    // successful close adds it to the list and makes the session active, so the
                    // session stays initialized until its first bill is committed.
                    success = context.client.closeTransactionSet(
                            voucherRecord.getSerial(), voucherRecord.getTransactionSetId(), ProcessingFlag.PF_CASH);
                    // A false result and an exception both end in a best-effort removal after the
                    // operator acknowledges the message, so no half-open item is left on the
                    // server.
                    if (!success) {
                        screen.showMessage("Serwer odrzucił tę transakcję.\n\n"
                                + "\nSpróbuj może jeszcze raz...");
                        screen.waitForOk();
                        removeTransactionQuietly(voucherRecord);
                    }
                } catch (Exception dc) {
                    context.logger.log(Level.SEVERE, "Błąd akceptacji (fun12TransactionSetClose)", dc);
                    screen.showMessage("Nie udało sie zaakceptować tej transakcji na serwerze!\n"
                            + "Spróbuj nabić rachunek ponownie.\n"
                            + "\"" + dc.getMessage() + "\"");
                    screen.waitForOk();
                    removeTransactionQuietly(voucherRecord);
                }
                if (success) {
                    bills.addLoadedTransaction(context.loginSession, voucherRecord,
                            to_pay, interest, fee, total, context.getName());
                    state = SessionState.ss_2Active;
                }
                // Cleared before the next-bill prompt so that a code entered there starts a fresh
                // pass.
                success = false;
                voucherRecord = null;
                firstBarcode = null;
            }

            // The prompt shows the running count and total. Cancel or an empty entry ends
            // collection, and any other text becomes the next code.
            DialogAnswer2 answer = askNextBill(screen);
            if (answer.getResult() == DialogResult5.CANCEL) {
                break;
            }
            firstBarcode = answer.getText();
            if (firstBarcode.length() == 0) {
                break;
            }
        }
    }

    // Best-effort removal of a bill the server did not close: a failure is only logged.
    private void removeTransactionQuietly(VoucherRecord voucherRecord) {
        try {
            context.client.removeTransaction(voucherRecord.getSerial(), voucherRecord.getTransactionSetId());
        } catch (Exception ex) {
            context.logger.log(Level.SEVERE, "Błąd anulacji (fun13TransactionSetRemove)", ex);
        }
    }

    /**
     * Input mode is on only for the prompt. Returns null on Cancel or an empty entry, which
     * collectBills takes as the end of collection.
     */
    private String readBillCode(DialogView screen) {
        String result = null;
        screen.setInputMode(true);
        DialogAnswer2 answer = screen.askText(
                "Wprowadź lub zeskanuj kod rachunku.",
                /*secure*/ false);
        screen.setInputMode(false);
        if (answer.getResult() == DialogResult5.OK && answer.getText().length() != 0) {
            result = answer.getText();
        }
        return result;
    }

    /**
     * Interest and fee are appended only when nonzero, and the total only when at least one of
     * them was appended. For example, 45.60 + 1.50 (opłata) = 47.10 zł, or just 45.60 zł.
     */
    private DialogAnswer2 confirmAmount(INumber interest, INumber fee,
            INumber total, INumber to_pay, DialogView screen, String billTitle,
            String servicerName) {

        String s1 = "";
        if (!interest.isZero()) {
            s1 = String.format(" + %s (odsetki)", interest.toStringFormatted("0.00"));
        }
        String s2 = "";
        if (!fee.isZero()) {
            s2 = String.format(" + %s (opłata)", fee.toStringFormatted("0.00"));
        }
        String s3 = "";
        if (s1.length() != 0 || s2.length() != 0) {
            s3 = " = " + total.toStringFormatted("0.00");
        }

        return screen.askYesNo(
                servicerName + " dla " + billTitle + "\n"
                + "Do zapłaty:    "
                + to_pay.toStringFormatted("0.00")
                + s1 + s2 + s3 + " zł.\n\n"
                + "Czy akceptujesz podaną kwotę zapłaty?");
    }

    /**
     * The count and total come from the bills already committed in this session, not including the
     * pass just finished if it was dropped.
     */
    private DialogAnswer2 askNextBill(DialogView screen) {
        screen.setInputMode(true);
        DialogAnswer2 answer = screen.askText(
                "Razem rachunków: " + bills.size()
                + "\n"
                + "Razem do zapłaty:     "
                + bills.getTotalAmount().toStringFormatted("0.00")
                + " zł.\n\n"
                + "Wprowadź następny rachunek, lub naciśnij \"Anuluj\".",
                /*secure*/ false);
        screen.setInputMode(false);
        return answer;
    }

    /**
     * Prints each bill in list order as original or copy. The counter advances only after a
     * successful print, so a retried document keeps its number. If the operator declines a retry,
     * that bill is left unprinted and the loop moves on.
     */
    private void printItems(MessageSink logger, boolean copy) {

        int count = bills.size();
        int i = 1;

        for (BillDocument doc : bills) {

            boolean retry;
            do {
                retry = false;
                logger.display(String.format(
                        "Trwa wydruk pokwitowania... (%d z %d)",
                        i, count));
                try {
                    context.context.handlePrepaid(doc.select(copy), copy);
                    ++i;

                } catch (Throwable t) {
                    retry = logger.askYesNo(
                            "Błąd podczas wydruku.\n"
                            + t.getMessage()
                            + "\n\nCzy powtórzyć próbę?");
                }
            } while (retry);
        }
    }

    /**
     * Removes each collected bill on the server, logging each failure so the rest are still
     * attempted. It then resets the list and marks the session cancelled. Each document's label
     * and count go in the positions where other calls pass serial and transaction-set id.
     */
    private void cancelAll() {

        for (BillDocument voucher : bills) {
            try {
                context.client.removeTransaction(voucher.getLabel(), voucher.getCount());

            } catch (Throwable err) {
                context.logger.log(Level.SEVERE, "Błąd podczas anulowania transakcji na serwerze EPOS", err);
            }
        }
        bills.reset();
        state = SessionState.ss_4Cancelled;
    }

    /**
     * Replaces the dialog content with the error message. The dialog is marked not busy before the
     * close button is added, and that button's handler decides what to show next.
     */
    private void showError(DialogView screen, DeviceException2 error) {

        screen.clear();
        screen.setInputMode(false);
        screen.showMessage("Błąd podczas transakcji!\n" + error.getMessage());
        screen.setBusy(false);
        screen.addButton(DialogButton.BTN_CLOSE, new BillErrorAction(this, error, screen));
    }

    @Override
    public void removeBill(String code, INumber amount) throws DeviceException2 {
        try {
            for (BillDocument transaction : bills) {
                if (transaction.getId().equals(code)) {
                    context.client.removeTransaction(transaction.getLabel(), transaction.getCount());
                    bills.removeItem(transaction);
                    return;
                }
            }
        } catch (Exception ex) {
            throw new DeviceException2("Nie udało się usunąć pozycji rachunku", ex);
        }
        throw new DeviceException2("Na liście brak rachunku o kodzie " + code);
    }

    @Override
    public void removeAllBills() throws DeviceException2 {
        DeviceException2 ex
                = new DeviceException2("Nieprawidłowa operacja");
        throw ex;
    }
}
