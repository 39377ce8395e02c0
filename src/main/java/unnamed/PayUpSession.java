/*
 * One customer transaction with the PayUp service, holding at most one purchased item at a time.
 * addNextPrepaid or addNextBill buys a product through the device's client and moves the state
 * from ss_1Initialized to ss_2Active. acceptSession then moves it to ss_3Accepted, which
 * printPrepaids requires before it prints the original and the customer copy. rollback, used by
 * cancelSession and the remove methods, cancels the purchase on the server and returns the state
 * to ss_1Initialized.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PayUpSession implements BillSession, PrepaidSession {

    private final PayUpDevice device;

    /**
     * Raw list of ProductInfo5 from the client. Either add method fills it on first need, and it
     * is kept for the session's life.
     */
    private List products = null;
    /**
     * The single purchased item; while it is non-null, isPrepaidAllowed and isBillAllowed refuse
     * further purchases.
     */
    private BillPosition currentBill = null;
    /**
     * When non-null, each purchase gets a fresh random UUID as its id instead of "0".
     */
    private String pendingId = null;

    private SessionState state = SessionState.ss_1Initialized;

    PayUpSession(final PayUpDevice device) {
        this.device = device;
    }

    @Override
    public PaymentItem[] getPositions() {
        device.log.log(Level.FINE, "-> getPositions()");
        try {
            if (currentBill != null) {
                // Zero or one item, since the session holds at most one bill.
                return new PaymentItem[]{currentBill};
            } else {
                return new PaymentItem[0];
            }
        } finally {
            device.log.log(Level.FINE, "<- getPositions()");
        }
    }
    
    /**
     * Only changes state; printPrepaids refuses to run unless this has been called first.
     */
    @Override
    public void acceptSession(MessageSink sink, int paid, TenderType2[] tenders) {
        device.log.log(Level.FINE, "-> acceptSession()");
        state = SessionState.ss_3Accepted;
        device.log.log(Level.FINE, "<- acceptSession()");
    }

    @Override
    public void printPrepaids(MessageSink sink) throws DeviceException2 {
        TelekodPrintout ticket = null;
        if (device.kind == PaymentKind.PREPAID) {
            device.log.log(Level.FINE, "-> printPrepaids()");
        } else if (device.kind == PaymentKind.BILL) {
            device.log.log(Level.FINE, "-> printBills()");
        }
        try {
            // Printing needs acceptSession to have run after the purchase. A purchase alone leaves
            // ss_2Active, and a rollback or a new session leaves ss_1Initialized.
            if (state != SessionState.ss_3Accepted) {
                throw new DeviceException2("Operacja niedozwolona");
            }
            sink.display("\"PayUp\" - drukowanie pokwitowań...");
            // The original slip comes first, with the full telecode and the product code (masked
            // flag false).
            ticket = new TopUpSlip(currentBill, device, false);
            try {
                printWithRetry(ticket, sink, false);
            } catch (ProcessException printError) {
                device.log.log(Level.SEVERE, "Błąd przy próbie wydruku oryginału  pokwitowania. TELEKOD: " + ticket.getTelecode(), printError);
                // The original is the only slip with a readable telecode. If it fails to print,
                // the operator is told to copy the telecode by hand, and printing carries on with
                // the copy.
                sink.report("Uwaga!!! Nie udało się wydrukować TELEKODU!\n\nOdpisz TELEKOD: " + ticket.getTelecode());
            }
            sink.report("\"PayUp\": Oderwij wydruk dla klienta");
            // The second slip has the telecode masked; a print failure here is only logged.
            ticket = new TopUpSlip(currentBill, device, true);
            try {
                printWithRetry(ticket, sink, true);
            } catch (ProcessException printError) {
                device.log.log(Level.SEVERE, "Błąd przy próbie wydruku kopii pokwitowania.", printError);
            }
        } finally {
            if (device.kind == PaymentKind.PREPAID) {
                device.log.log(Level.FINE, "<- printPrepaids()");
            } else if (device.kind == PaymentKind.BILL) {
                device.log.log(Level.FINE, "<- printBills()");
            }
        }
    }
    
    /**
     * Keeps calling the callback until a print succeeds. After each failure it asks the operator
     * whether to retry, and a "no" ends the loop with a ProcessException wrapping the last cause.
     * Any Throwable from the callback counts as a failure, not only exceptions.
     */
    private void printWithRetry(TelekodPrintout ticket, MessageSink sink, boolean duplicate) throws ProcessException {
        boolean tryAgain = true;
        while (tryAgain) {
            sink.display("Trwa wydruk pokwitowania...");
            try {
                device.callback.handleTelekod(ticket, duplicate);
                tryAgain = false;
            } catch (Throwable th) {
                if (!sink.askYesNo("Błąd podczas wydruku.\n"
                        + th.getMessage() + "\n\nCzy powtórzyć próbę?")) {
                    throw new ProcessException("Błąd podczas wydruku pokwitowania", th);
                }
            }
        }
    }

    @Override
    public void cancelSession() throws DeviceException2 {
        device.log.log(Level.FINE, "-> cancelSession()");
        try {
            // Errors from rollback are logged here and rethrown unchanged to the caller.
            rollback();
        } catch (DeviceException2 ex) {
            device.log.log(Level.SEVERE, ex.getMessage(), ex);
            throw ex;
        } finally {
            device.log.log(Level.FINE, "<- cancelSession()");
        }
    }

    @Override
    public SessionState getState() {
        return this.state;
    }

    @Override
    public SessionType getType() throws DeviceException2 {
        if (device.kind == PaymentKind.PREPAID) {
            return SessionType.st_Prepaid;
        } else if (device.kind == PaymentKind.BILL) {
            return SessionType.st_Bill;
        }
        // Reached only when kind is neither PREPAID nor BILL.
        throw new DeviceException2("Nieokreślony typ sesji");
    }

    @Override
    public PosDevice getProduct() {
        return device;
    }

    @Override
    public boolean isPrepaidAllowed() {
        // One item per session: a new purchase is allowed only while no bill is held.
        if (this.currentBill != null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public PrepaidDetail[] addNextPrepaid(DialogView view, PrepaidProduct prepaidProducts) {
        device.log.log(Level.FINE, "-> addNextPrepaid()");
        try {
            view.setBusy(true);
            view.setInputMode(false);
            view.clear();
            PurchaseRequest request = new PurchaseRequest();
            // A product value of exactly four ';'-separated tokens carries the type and code
            // directly, with no dialog. For example, "x;T;C;y" gives the request type T and code
            // C. Any other token count sends the operator to the product list.
            final String[] tokens = StringUtils.split(prepaidProducts.getValue().asString(), ";");
            if (tokens.length != 4) {
                if (this.products == null) {
                    view.showMessage("Czekaj pobierania listy produktów...");
                    this.products = this.device.client.getProductList();
                }
                List names = new ArrayList();
                // Lists every product except type code 102, which addNextBill offers instead. The
                // comparison is numeric, so the type code text is parsed first, and a type code
                // that does not parse ends in the error handler.
                for (ProductInfo5 p : (List<ProductInfo5>)this.products) {
                    INumber t = TNumbersFactory.createNumber(p.getTypeCode());
                    if (t.compareTo(TNumbersFactory.createNumber(102)) != 0) {
                        names.add(p.getName());
                    }
                }
                final DialogAnswer2 answer = view.askChoice("Wybierz produkt", (String[]) names.toArray(new String[names.size()]));
                if (answer.getResult() == DialogResult5.CANCEL) {
                    // A cancel is raised as an exception so that it reaches the common error
                    // handler below and ends with the error view and a null result.
                    throw new Exception("Anulowano operację");
                } else {
                    ProductInfo5 ok = null;
                    // The pick is matched back by name, so with duplicate names the first product
                    // in list order wins.
                    for (ProductInfo5 p : (List<ProductInfo5>)this.products) {
                        if (p.getName().equals(answer.getText())) {
                            ok = p;
                            break;
                        }
                    }
                    if (ok != null) {
                        request.setType(ok.getGroup().getName());
                        request.setCode(ok.getGroup().getCode());
                    } else {
                        throw new Exception("Błąd wyboru produktu");
                    }
                }
            } else {
                request.setType(tokens[1]);
                request.setCode(tokens[2]);
            }
            view.showMessage("Oczekiwanie na odpowiedź serwera...");
            // The tid becomes the BillPosition's sessionId and is later sent to cancelTransaction
            // on rollback; while pendingId is null it is "0".
            String tid = (this.pendingId != null) ? UUID.randomUUID().toString() : "0";
            // currentBill is assigned only after purchase returns, so a failed call leaves the
            // session's item and state as they were.
            this.currentBill = new BillPosition(this.device.client.purchase(tid, request), tid, this.device.getName());
            view.setBusy(false);
            view.showResult(new PrepaidDetail[]{this.currentBill});
            // acceptSession must still follow before printing is allowed.
            this.state = SessionState.ss_2Active;
            return new PrepaidDetail[]{this.currentBill};
        } catch (Throwable ex) {
            device.log.log(Level.SEVERE, ex.getLocalizedMessage(), ex);
            view.clear();
            view.setInputMode(false);
            view.setBusy(false);
            view.showMessage("Błąd podczas transakcji!\n" + ex.getLocalizedMessage());
            view.addButton(DialogButton.BTN_CLOSE, new ErrorDialogListener(this, view, ex));
            return null;
        } finally {
            device.log.log(Level.FINE, "<- addNextPrepaid()");
        }
    }

    @Override
    public void removePrepaid(String id) throws DeviceException2 {
        device.log.log(Level.FINE, "-> removePrepaid()");
        try {
            rollback();
        } finally {
            device.log.log(Level.FINE, "<- removePrepaid()");
        }
    }

    private void rollback() throws DeviceException2 {
        // Does nothing when no item is held. The bill and state are cleared only after the server
        // cancel succeeds. If the cancel fails, the item stays and the cause's message is rethrown
        // as DeviceException2.
        if (this.currentBill != null) {
            try {
                this.device.client.cancelTransaction(this.currentBill.sessionId);
                this.currentBill = null;
                this.state = SessionState.ss_1Initialized;
            } catch (Throwable ke) {
                throw new DeviceException2(ke.getLocalizedMessage());
            }
        }
    }

    @Override
    public boolean isBillAllowed() {
        // Same one-item rule as isPrepaidAllowed.
        if (this.currentBill != null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same flow as addNextPrepaid, but offers only products of type 102 and always asks the
     * operator to choose.
     */
    @Override
    public PaymentDetail[] addNextBill(DialogView view) {
        device.log.log(Level.FINE, "-> addNextBill()");
        try {
            view.setBusy(true);
            view.setInputMode(false);
            view.clear();
            PurchaseRequest request = new PurchaseRequest();
            if (this.products == null) {
                view.showMessage("Czekaj pobierania listy produktów...");
                this.products = this.device.client.getProductList();
            }
            List names = new ArrayList();
            for (ProductInfo5 p : (List<ProductInfo5>)this.products) {
                INumber t = TNumbersFactory.createNumber(p.getTypeCode());
                // Only type 102 products are listed here, the inverse of the filter in
                // addNextPrepaid, so the two lists split the products between them.
                if (t.compareTo(TNumbersFactory.createNumber(102)) == 0) {
                    names.add(p.getName());
                }
            }
            final DialogAnswer2 answer = view.askChoice("Wybierz produkt", (String[]) names.toArray(new String[names.size()]));
            if (answer.getResult() == DialogResult5.CANCEL) {
                throw new Exception("Anulowano operację");
            } else {
                ProductInfo5 ok = null;
                for (ProductInfo5 p : (List<ProductInfo5>)this.products) {
                    if (p.getName().equals(answer.getText())) {
                        ok = p;
                        break;
                    }
                }
                if (ok != null) {
                    request.setType(ok.getGroup().getName());
                    request.setCode(ok.getGroup().getCode());
                } else {
                    throw new Exception("Błąd wyboru produktu");
                }
            }
            // From here on, the sequence matches addNextPrepaid: purchase with a "0" or UUID tid,
            // show the result, and set the state to ss_2Active.
            view.showMessage("Oczekiwanie na odpowiedź serwera...");
            String tid = (this.pendingId != null) ? UUID.randomUUID().toString() : "0";
            this.currentBill = new BillPosition(this.device.client.purchase(tid, request), tid, this.device.getName());
            view.setBusy(false);
            view.showResult(new PaymentDetail[]{this.currentBill});
            this.state = SessionState.ss_2Active;
            return new PaymentDetail[]{this.currentBill};
        } catch (Throwable ex) {
            device.log.log(Level.SEVERE, ex.getLocalizedMessage(), ex);
            view.clear();
            view.setInputMode(false);
            view.setBusy(false);
            view.showMessage("Błąd podczas transakcji!\n" + ex.getLocalizedMessage());
            view.addButton(DialogButton.BTN_CLOSE, new ErrorMessageListener2(this, view, ex));
            return null;
        } finally {
            device.log.log(Level.FINE, "<- addNextBill()");
        }
    }

    @Override
    public void removeBill(String id, INumber amount) throws DeviceException2 {
        device.log.log(Level.FINE, "-> removeBill()");
        try {
            rollback();
        } finally {
            device.log.log(Level.FINE, "<- removeBill()");
        }
    }

    @Override
    public void removeAllBills() throws DeviceException2 {
        // Also a rollback of the single held item, since the session holds no more than one.
        device.log.log(Level.FINE, "-> removeAllBills()");
        try {
            rollback();
        } finally {
            device.log.log(Level.FINE, "<- removeAllBills()");
        }
    }
}
