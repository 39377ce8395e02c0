/*
 * Collects the Payland bills added during one sale and moves them through a small state machine.
 * Adding a bill moves the session from ss_1Initialized to ss_2Active, and acceptance commits every
 * unconfirmed bill and sets ss_3Accepted. Printing is allowed only in ss_3Accepted, and removing
 * all bills returns the session to ss_1Initialized. Every remote call goes through the device's
 * shared PaymentService2, and most public methods log their entry and exit at FINE.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

public class PaylandSession
        implements BillSession
{

    private final PaylandDevice2 device;
    /**
     * Raw list of PaylandTransaction objects in the order they were added. The casts in the other
     * methods rely on nothing else being stored here.
     */
    private final ArrayList bills = new ArrayList();
    private SessionState state = SessionState.ss_1Initialized;

    PaylandSession(PaylandDevice2 device)
    {
        this.device = device;
    }

    @Override
    public PaymentItem[] getPositions()
    {
        this.device.log.log(Level.FINE, "-> getPositions()");
        try
        {
            // The typed array is sized from the list, so toArray fills it directly; an empty
            // session gives an empty array.
            return (PaymentItem[]) this.bills.toArray(new PaymentItem[this.bills.size()]);
        }
        finally
        {
            this.device.log.log(Level.FINE, "<- getPositions()");
        }
    }

    @Override
    public void acceptSession(MessageSink sink, int amountMode, TenderType2[] allowedTenders)
            throws DeviceException2
    {
        this.device.log.log(Level.FINE, "-> acceptSession()");
        String name = "";
        try
        {
            // Acceptance does not check the session state. Only bills not yet confirmed are
            // committed, so calling it again after a partial failure skips the bills already
            // committed.
            for (PaylandTransaction pt : (ArrayList<PaylandTransaction>) this.bills)
            {
                if (!pt.isConfirmed())
                {
                    // The title is recorded before the commit so that the error message names the
                    // bill whose commit failed.
                    name = pt.getTitle();
                    this.device.service.commit(pt);
                    pt.setConfirmed(true);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure stops the loop and leaves the state unchanged. It is rethrown as a
            // DeviceException2 with the bill title and the cause's message, and bills committed
            // earlier stay confirmed.
            this.device.log.log(Level.SEVERE, "Błąd podczas aktywacji rachunku \"" + name + "\". Usuń z paragonu lub spróbuj ponownie.", e);
            throw new DeviceException2("Błąd podczas aktywacji rachunku \"" + name + "\". Usuń z paragonu lub spróbuj ponownie.\nPrzyczyna: " + e.getLocalizedMessage());
        }
        this.state = SessionState.ss_3Accepted;
        this.device.log.log(Level.FINE, "<- acceptSession()");
    }

    @Override
    public void printPrepaids(MessageSink sink)
            throws DeviceException2
    {
        this.device.log.log(Level.FINE, "-> printBills()");
        try
        {
            // Printing is refused unless acceptance has completed; after that, every bill in the
            // list is printed in order.
            if (this.state != SessionState.ss_3Accepted)
            {
                throw new DeviceException2("Operacja niedozwolona");
            }
            for (PaylandTransaction pt : (ArrayList<PaylandTransaction>) this.bills)
            {
                PaymentHelper.printReceipt(pt, sink, this.device.log, this.device.printer);
            }
        }
        finally
        {
            this.device.log.log(Level.FINE, "<- printBills()");
        }
    }

    @Override
    public void cancelSession()
            throws DeviceException2
    {
        this.device.log.log(Level.FINE, "-> cancelSession()");
        try
        {
            // Cancels each bill remotely; a failure is logged here and rethrown unchanged.
            removeAllBills();
        }
        catch (DeviceException2 dE)
        {
            this.device.log.log(Level.SEVERE, dE.getMessage(), dE);
            throw dE;
        }
        finally
        {
            this.device.log.log(Level.FINE, "<- cancelSession()");
        }
    }

    @Override
    public SessionState getState()
    {
        return this.state;
    }

    @Override
    public SessionType getType()
    {
        return SessionType.st_Bill;
    }

    @Override
    public PosDevice getProduct()
    {
        return this.device;
    }

    @Override
    public boolean isBillAllowed()
    {
        return true;
    }

    @Override
    public PaymentDetail[] addNextBill(DialogView view)
    {
        this.device.log.log(Level.FINE, "-> addNextBill()");
        try
        {
            view.setBusy(true);
            view.clear();
            // New bills can be added only before acceptance, in the initial or active state.
            if ((this.state != SessionState.ss_1Initialized) && (this.state != SessionState.ss_2Active))
            {
                throw new DeviceException2("Operacja niedozwolona");
            }
            // The choices offered are the texts of seven product types. The chosen text is turned
            // back into a ProductType by PaymentHelper.parseOperationType.
            String[] productNames = {ProductType.BillPayment.getText(), ProductType.ExpressBillPayment.getText(), ProductType.EnergyRecharge.getText(), ProductType.CustomPayment.getText(), ProductType.ExpressPayment.getText(), ProductType.ZUS.getText(), ProductType.US.getText()};
            DialogAnswer2 answer = view.askChoice("Wybierz produkt", productNames);
            view.showMessage("Przetwarzanie transakcji...");
            // pay runs the operator dialog and the remote begin step. The bill is added to the
            // list only if pay returns normally.
            PaylandTransaction pt = this.device.service.pay(view, PaymentHelper.parseOperationType(answer.getText()));
            pt.setConfig(this.device.encoder);
            this.bills.add(pt);

            view.setBusy(false);
            view.showResult(new PaymentDetail[]
                    {
                            pt
                    });
            // The state changes only after the bill is stored, so a failed first addition leaves
            // the session in ss_1Initialized.
            this.state = SessionState.ss_2Active;
            // Returns every bill in the session, although the view was shown only the new one.
            return (PaymentDetail[]) this.bills.toArray(new PaymentDetail[this.bills.size()]);
        }
        catch (Throwable e)
        {
            // Any throwable is caught here, including the state check above. It is logged and
            // shown on the view with a close button, and the method returns null instead of
            // throwing.
            this.device.log.log(Level.SEVERE, e.getLocalizedMessage(), e);
            view.clear();
            view.setBusy(false);
            view.showMessage("Błąd podczas transakcji!\n" + e.getLocalizedMessage());
            // The close button holds the error, so pressing it hands the error to the dialog again
            // as a DeviceException2.
            view.addButton(DialogButton.BTN_CLOSE, new ErrorButtonListener(this, view, e));
        }
        finally
        {
            this.device.log.log(Level.FINE, "<- addNextBill()");
        }
        return null;
    }

    @Override
    public void removeBill(String id, INumber amount)
            throws DeviceException2
    {
        this.device.log.log(Level.FINE, "-> removeBill()");
        PaylandTransaction toCancel = null;
        try
        {

            // Bills are matched by id, and the first match is taken.
            for (PaylandTransaction pt : (ArrayList<PaylandTransaction>) this.bills)
            {
                if (pt.getId().equals(id))
                {
                    toCancel = pt;
                    break;
                }
            }
            // An id that is not in the list is ignored without error.
            if (toCancel == null)
            {
                return;
            }
            // A confirmed bill has already been committed, so cancelling it is refused. This
            // DeviceException2 is caught below and rethrown as a new one with the same message.
            if (toCancel.isConfirmed())
            {
                throw new DeviceException2("Nie można anulować rachunku \"" + toCancel.getTitle() + "\". Rachunek został już aktywowany.");
            }
            // The bill leaves the list only after the remote cancel succeeds, so a failed cancel
            // keeps it in the list for another try.
            this.device.service.cancel(toCancel);
            this.bills.remove(toCancel);
        }
        catch (Throwable e)
        {
            this.device.log.log(Level.SEVERE, "Błąd podczas anulowania", e);
            // Every failure reaches the caller as a DeviceException2 that carries only the
            // message.
            throw new DeviceException2(e.getMessage());
        }
        finally
        {
            this.device.log.log(Level.FINE, "<- removeBill()");
        }
    }

    @Override
    public void removeAllBills()
            throws DeviceException2
    {
        // An empty list returns at once, without logging and without changing the state.
        if (this.bills.size() == 0)
        {
            return;
        }
        this.device.log.log(Level.FINE, "-> removeAllBills()");
        try
        {
            // Always takes the current first bill, because removeBill removes it on success. If
            // removeBill throws, the loop stops and the state is not reset.
            while (!this.bills.isEmpty())
            {
                PaylandTransaction si = (PaylandTransaction) this.bills.iterator().next();
                removeBill(si.getId(), si.getAmount());
            }
            // Reached only when every bill has been cancelled and removed.
            this.state = SessionState.ss_1Initialized;
        }
        finally
        {
            this.device.log.log(Level.FINE, "<- removeAllBills()");
        }
    }
}
