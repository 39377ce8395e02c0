/*
 * Runs a demo till session in which the operator adds bills or phone top-ups through a DialogView,
 * then accepts, prints, removes or cancels them. The state moves from ss_1Initialized to
 * ss_2Active when an entry is entered, to ss_3Accepted in acceptSession and to ss_4Cancelled in
 * cancelSession; removeAllBills resets it to ss_1Initialized. Only the first two states allow
 * adding. The entry lists feed getPositions, getType, sumBills and receipt printing, which sends
 * each entry to the PaymentCallback twice, first the original and then the copy. Errors during
 * entry are shown in the dialog rather than thrown to the caller.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Demo prepaid session holding either bills or top-ups, never both; the two lists are mutually
 * exclusive, enforced by isBillAllowed and isPrepaidAllowed.
 */
class PrepaidSession2 implements BillSession, PrepaidSession {

    /**
     * Supplies the terminal name that the entries report, and is the PosDevice returned by
     * getProduct.
     */
    final DemoService manager;
    private SessionState state;
    private final PaymentCallback printer;
    /**
     * terminalId, sessionNumber and device are read directly by the print-data classes.
     */
    final String terminalId;
    /**
     * These are raw lists of TopUpEntry and BillEntry objects. toTopUpArray and toBillArray cast
     * their elements, so only those types may be stored in them.
     */
    private ArrayList topUps;
    private ArrayList bills;
    final int sessionNumber;
    final Company device;

    PrepaidSession2(DemoService manager, PaymentCallback printer, String terminalId, int sessionNumber, Company device) {
        state = SessionState.ss_1Initialized;
        topUps = new ArrayList();
        bills = new ArrayList();
        this.manager = manager;
        this.printer = printer;
        this.terminalId = terminalId;
        this.sessionNumber = sessionNumber;
        this.device = device;
    }

    @Override
    public PosDevice getProduct() {
        return manager;
    }

    @Override
    public boolean isBillAllowed() {
        // Any top-up blocks bills. Only the initialized and active states allow adding, so
        // accepted and cancelled sessions return false.
        if (!topUps.isEmpty()) {
            return false;
        }

        switch (state) {
            case ss_1Initialized:
            case ss_2Active: {
                if (topUps.isEmpty()) {
                    return true;
                }
                return false;
            }

            default: {
                return false;
            }
        }
    }

    @Override
    public boolean isPrepaidAllowed() {
        // Mirror of isBillAllowed: a single bill blocks further top-ups.
        if (bills.size() != 0) {
            return false;
        }

        switch (state) {
            case ss_1Initialized:
            case ss_2Active: {
                return true;
            }

            default: {
                return false;
            }

        }
    }

    @Override
    public PaymentDetail[] addNextBill(DialogView view) {
        ArrayList arrayList = new ArrayList();
        String[] accounts = new String[]{
            "Telekomunikacja Polska",
            "ReadersDigest",
            "Solid Security",
            "ENION",
            "LUKAS S.A.",
            "MSG \u0141\u00f3d\u017a"
        };
        String[] refs = new String[]{
            "Rach. nr 07122007",
            "Zap\u0142ata za zakup",
            "Rycza\u0142t",
            "Zap\u0142. za energi\u0119",
            "Rata kredytu",
            "Op\u0142. za gaz"
        };
        try {
            // The two refusals differ only in their message: one reports mixing bills with
            // top-ups, the other a session that is accepted or cancelled.
            if (!isBillAllowed()) {
                if (!topUps.isEmpty()) {
                    throw new DeviceException2(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Nie_mozna_mieszac_rachunkow_z_doladowaniami_na_jednym_paragonie"));
                } else {
                    throw new DeviceException2(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Operacja_niedozwolona"));
                }
            }

            // Each pass registers one bill. The loop ends when the code prompt is cancelled or
            // left empty, while cancelling the price prompt throws.
            do {
                // Payee and title are taken from the same random index, so they stay paired.
                int i = StringUtils.randomIndex(accounts.length);
                String payee = accounts[i];
                String title = refs[i];
                view.setInputMode(true);
                view.setBusy(true);
                DialogAnswer2 a_code = view.askText(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Zeskanuj_kod_rachunku"), false);
                view.setInputMode(false);
                if (a_code.getResult() == DialogResult5.CANCEL || a_code.getText().length() == 0) {
                    break;
                }
                String code = a_code.getText();
                DialogAnswer2 a_price = view.askNumber(title + DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Dla") + payee + DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Wprowadz_kwote_rachunku"), false);
                if (a_price.getResult() == DialogResult5.CANCEL) {
                    throw new DeviceException2(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Zrezygnowano_z_wprowadzania_rachunku"));
                }

                INumber price = a_price.getNumber();
                BillEntry detail = new BillEntry(this, payee, title, code, price);
                arrayList.add(detail);
                // The bill goes both into this call's result and into the session list, and the
                // state becomes active.
                bills.add(detail);
                state = SessionState.ss_2Active;
                String total = detail.getTotal().toStringFormatted("0.00");
                String commission = detail.getAmount().toStringFormatted("0.00");
                String fee = detail.getFee().toStringFormatted("0.00");
                // net recovers the stored amount from the total. The message shows net plus fee
                // plus the hundredth equalling the total, then the count and sum of all bills in
                // the session, not only the bills from this call.
                String net = detail.getTotal().subtract(detail.getAmount()).subtract(detail.getFee()).toStringFormatted("0.00");
                String sum = sumBills(bills).toStringFormatted("0.00");
                String message = String.format("%s dla %s\n%sz\u0142 + %sz\u0142(op\u0142ata) + %sz\u0142(odsetki) = %sz\u0142\n\nRazem rachunk\u00f3w: %d\nRazem do zap\u0142aty: %s",
                        title, payee, net, fee, commission, total, bills.size(), sum);
                view.showMessage(message);
                view.notifyDone();
            } while (true);
            view.setBusy(false);
            view.showResult(toBillArray(arrayList));
        } catch (Throwable e) {
            if (arrayList.size() == 0) {
                showError(view, new DeviceException2(e.getMessage(), e));
            } else {
                view.setBusy(false);
                PaymentDetail[] arr = toBillArray(arrayList);
                view.showResult(arr);
            }
        }
        // Returns the bills added in this call, possibly none, whether or not an error occurred.
        return toBillArray(arrayList);
    }

    /**
     * This method is synchronized, unlike addNextBill, so concurrent top-up calls run one at a
     * time.
     */
    @Override
    public synchronized PrepaidDetail[] addNextPrepaid(DialogView view, PrepaidProduct prepaidProduct) {
        ArrayList arrayList = new ArrayList();
        try {
            if (!isPrepaidAllowed()) {
                throw new DeviceException2(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Operacja_nie_dozwolona"));
            }
            view.setBusy(true);
            view.setInputMode(false);
            view.hideButton(DialogButton.BTN_ACCEPT);
            view.hideButton(DialogButton.BTN_CLOSE);
            view.setKeyboardEnabled(false);
            view.showMessage("");
            // The limit check runs after readTopUp, so a fourth top-up is fully entered and its
            // server pause waited out before it is rejected.
            TopUpEntry detail = readTopUp(view, prepaidProduct);
            // the demo rejects a top-up once three are already registered
            if (topUps.size() == 3) {
                throw new DeviceException2("Operacja odrzucona.");

            }
            topUps.add(detail);
            arrayList.add(detail);
            view.setBusy(false);
            view.showResult(toTopUpArray(arrayList));

        } catch (Throwable e) {
            if (arrayList.size() == 0) {
                showError(view, new DeviceException2(e.getMessage(), e));

            } else {
                view.setBusy(false);
                PrepaidDetail[] arr = toTopUpArray(arrayList);
                view.showResult(arr);
            }
        }
        return toTopUpArray(arrayList);
    }

    /**
     * Asks for the phone number and then the amount; cancelling either aborts with
     * DeviceException2. It then simulates a server exchange with a 1.5 second pause. An empty
     * phone number is accepted as it is. The method sets the state to active itself, and
     * addNextPrepaid adds the entry to the list afterwards.
     */
    private TopUpEntry readTopUp(DialogView view, PrepaidProduct product) throws DeviceException2 {

        DialogAnswer2 phoneAnswer = view.askText(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Wprowadz_numer_telefonu"), false);

        if (phoneAnswer.getResult() == DialogResult5.CANCEL) {
            throw new DeviceException2(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Operacja_przerwana"));
        }

        String phoneNumber = phoneAnswer.getText();

        DialogAnswer2 amountAnswer = view.askNumber(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Wprowadz_wartosc_doladowania"), false);

        if (amountAnswer.getResult() == DialogResult5.CANCEL) {
            throw new DeviceException2(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Operacja_przerwana"));
        }

        INumber amount = amountAnswer.getNumber();

        TopUpEntry topUpEntry = new TopUpEntry(this, product, amount, phoneNumber);

        view.showMessage(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Trwa_komunikacja_z_serwerem_prepaid"));

        pause(1500L);
        view.showMessage(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Transkacja_zakonczona"));
        state = SessionState.ss_2Active;
        return topUpEntry;

    }

    /**
     * Shows a progress message, waits 1.5 seconds and marks the session accepted. After that,
     * isBillAllowed and isPrepaidAllowed both return false.
     */
    @Override
    public void acceptSession(MessageSink messageSink, int numkomendy, TenderType2[] arr) {
        messageSink.display(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Moje_rachunki_trwa_akceptacja"));
        pause(1500L);
        state = SessionState.ss_3Accepted;
    }

    @Override
    public void printPrepaids(MessageSink messageSink) {
        // Top-ups print before bills; normally only one of the two lists holds entries.
        if (topUps.size() != 0) {
            printTopUpReceipts(messageSink);
        }

        if (bills.size() != 0) {
            printBillReceipts(messageSink);
        }

    }

    /**
     * Prints the whole list once with copy false, asks the operator to tear the printout off, then
     * prints the list again with copy true.
     */
    private void printTopUpReceipts(MessageSink messageSink) {
        printTopUpReceipt(messageSink, false);
        messageSink.report(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Moje_doladowania_oderwij_wydruk_dla_klienta"));
        printTopUpReceipt(messageSink, true);
    }

    private void printTopUpReceipt(MessageSink messageSink, boolean copy) {
        int count = topUps.size();
        int index = 1;
        // Each entry is retried until it prints or the operator declines, and then the loop moves
        // on; a declined entry stays unprinted with no further report. index starts at 1 and, with
        // count, fills the progress message.
        for (Iterator iterator = topUps.iterator(); iterator.hasNext();) {
            TopUpEntry detail = (TopUpEntry) iterator.next();
            boolean retry;
            do {
                retry = false;
                messageSink.display(String.format(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Trwa_wydruk_pokwitowania"), index, count));
                try {
                    // The copy flag also sets masking on the top-up print data, so the second
                    // printout is the masked one.
                    printer.handleTelekod(detail.createPrintData(copy), copy);
                } catch (Throwable e) {
                    retry = messageSink.askYesNo(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Blad_podczas_wydruku") + e.getMessage() + DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Czy_powtorzyc_probe"));
                }
            } while (retry);
            index++;
        }

    }

    private void printBillReceipts(MessageSink messageSink) {
        printBillReceipt(messageSink, false);
        messageSink.report(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Moje_rachunki_oderwij_wydruk_dla_klienta"));
        printBillReceipt(messageSink, true);
    }

    private void printBillReceipt(MessageSink messageSink, boolean copy) {
        int count = bills.size();
        int index = 1;
        // This is the same retry loop as printTopUpReceipt, except that it also prints the stack
        // trace. The bill print data does not depend on copy, which is passed only to
        // handlePrepaid.
        for (Iterator iterator = bills.iterator(); iterator.hasNext();) {
            BillEntry detail = (BillEntry) iterator.next();
            boolean retry;
            do {
                retry = false;
                messageSink.display(String.format(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Trwa_wydruk_pokwitowania"), index, count));
                try {
                    printer.handlePrepaid(detail.createPrintData(), copy);
                } catch (Throwable e) {
                    e.printStackTrace();
                    retry = messageSink.askYesNo(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Blad_podczas_wydruku") + e.getMessage() + DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Czy_powtorzyc_probe"));
                }
            } while (retry);
            index++;
        }

    }

    @Override
    public void cancelSession() {
        // Clears both lists, so getType throws afterwards.
        topUps.clear();
        bills.clear();
        state = SessionState.ss_4Cancelled;
    }

    @Override
    public PaymentItem[] getPositions() {
        // Top-ups take precedence, and an empty session yields an empty array rather than null.
        if (topUps.size() != 0) {
            return toTopUpArray(topUps);
        }
        if (bills.size() != 0) {
            return toBillArray(bills);
        } else {
            return new PaymentItem[0];
        }
    }

    @Override
    public SessionState getState() {
        return state;
    }

    @Override
    public SessionType getType() throws DeviceException2 {
        if (topUps.size() != 0) {
            return SessionType.st_Prepaid;
        }
        if (bills.size() != 0) {
            return SessionType.st_Bill;
        }
        throw new DeviceException2(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Typ_sesji_nie_zostal_okreslony"));
    }

    @Override
    public void removeBill(String code, INumber tenderAmount) throws DeviceException2 {
        PaymentDetail detail;
        // Removes only the first bill whose id equals code. Returning right after remove keeps the
        // iterator from advancing over the changed list. The state is left unchanged even when the
        // last bill is removed.
        for (Iterator iterator = bills.iterator(); iterator.hasNext();) {
            detail = (PaymentDetail) iterator.next();
            if (detail.getId().compareTo(code) == 0) {
                bills.remove(detail);
                return;
            }
        }

        throw new DeviceException2(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Brak_rachunku_o_kodzie") + code);
    }

    @Override
    public void removePrepaid(String code) throws DeviceException2 {
        PrepaidDetail detail;
        // Uses the same first-match removal for top-ups. Ids are product codes, so among several
        // top-ups of one product the earliest added is removed.
        for (Iterator iterator = topUps.iterator(); iterator.hasNext();) {
            detail = (PrepaidDetail) iterator.next();
            if (detail.getId().compareTo(code) == 0) {
                topUps.remove(detail);
                return;
            }
        }

        throw new DeviceException2(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Nie_znaleziono_doladowania_o_kodzie") + code);
    }

    @Override
    public void removeAllBills() {
        // Resets to the initialized state, which also reopens an accepted or cancelled session for
        // new entries; top-ups are left untouched.
        bills.clear();
        state = SessionState.ss_1Initialized;
    }

    /**
     * Sleeps for the given time; an interrupt just ends the wait early.
     */
    private void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Replaces the dialog content with the error text and a close button whose listener passes the
     * error back to the view's showError.
     */
    private void showError(DialogView view, DeviceException2 error) {
        view.clear();
        view.setInputMode(false);
        view.showMessage(DemoMessages2.getInstance().getString("TPrepaidSessionDemoPrepaid.Blad_podczas_transakcji") + error.getMessage());
        view.setBusy(false);
        view.addButton(DialogButton.BTN_CLOSE, new ErrorCloseListener(this, view, error));

    }

    /**
     * Adds the getTotal of every entry, starting from zero, so an empty list sums to zero.
     */
    private INumber sumBills(ArrayList arrayList) {
        INumber total = TNumbersFactory.ZERO;
        for (Iterator iterator = arrayList.iterator(); iterator.hasNext();) {
            PaymentDetail detail = (PaymentDetail) iterator.next();
            total = total.add(detail.getTotal());
        }

        return total;
    }

    /**
     * Copies the list into an array by index, casting each element.
     */
    private PrepaidDetail[] toTopUpArray(ArrayList list) {
        PrepaidDetail[] result = new PrepaidDetail[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (PrepaidDetail) list.get(i);
        }

        return result;
    }

    private PaymentDetail[] toBillArray(ArrayList list) {
        PaymentDetail[] result = new PaymentDetail[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (PaymentDetail) list.get(i);
        }

        return result;
    }
}
