/*
 * Holds the state of one receipt being paid: the receipt, its line repository, the open line
 * editor, a paid amount and a payment list. openReceipt creates and begins a receipt, then fetches
 * its lines and a new line. closeReceipt aborts and releases the receipt and resets every field.
 * The currency, payment-form and totals methods read through the receipt's session, so they need
 * an open receipt. The lookups rethrow any failure unchecked through sneakyThrow.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

final class PaymentSession {
    /**
     * Null whenever no receipt is open. isReceiptOpen tests only this field, and the lookup
     * methods dereference it directly.
     */
    SaleTransaction receipt = null;
    /**
     * paymentSummary and itemEditor are set together by openReceipt and cleared together by
     * closeReceipt.
     */
    ReceiptRepository paymentSummary = null;
    SaleLine itemEditor = null;
    /**
     * Reset to zero by closeReceipt; openReceipt leaves it as it is.
     */
    INumber paidAmount = TNumbersFactory.ZERO;
    ArrayList payments = new ArrayList();
    /**
     * Set to false by the constructor and passed to every createReceipt call as its second
     * argument.
     */
    private final boolean allowOverpay;

    PaymentSession()
    {
        allowOverpay = false;
    }

    /**
     * Aborts an unfinished payment before releasing it, and releases before dropping the
     * reference; afterwards isReceiptOpen is false and the amounts are zero.
     */
    void closeReceipt()
        throws ReceiptEditingException
    {
        if ((receipt != null) && (!receipt.isFinished())) {
            receipt.cancel(true, null);
        }
        if (receipt != null) {
            receipt.dispose();
            receipt = null;
        }
        paymentSummary = null;
        itemEditor = null;
        paidAmount = TNumbersFactory.ZERO;
        // The list is cleared in place rather than replaced, so any holder of the same list also
        // sees it empty.
        payments.clear();
    }

    void openReceipt()
        throws ReceiptEditingException, ConfigException, ShiftException
    {
        // A new payment replaces the old one after aborting it. The old one is released here,
        // as in reset.
        if (receipt != null) {
            receipt.cancel(true, null);
            receipt.dispose();
        }
        // Read at every open, so a changed setting takes effect from the next receipt on.
        boolean allowCardWithCash = ApplicationContext.getSettings().isCardWithCashAllowed();
        // The PaymentSessionCallbacks instance lets the receipt ask the session manager for price
        // levels by date.
        receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES,
                                            allowOverpay, allowCardWithCash,
                                            false, true, true, false,
                                            new PaymentSessionCallbacks(this),
                                            false, false, false,
                                            TNumbersFactory.ZERO,
                                            TNumbersFactory.ZERO, false,
                                            CheckIngredientsMode.NO, false,
                                            false, false, false, false, false,
                                            VdprMode.VDPR_STANDARD, 0,
                                            false);
        // Lines are read only after begin, and itemEditor is a new line taken from that
        // repository.
        receipt.begin();
        paymentSummary = receipt.getLines();
        itemEditor = paymentSummary.newLine(true);
        payments.clear();
    }

    boolean isReceiptOpen()
    {
        return (receipt != null);
    }

    /**
     * Scans the session's currencies in index order and returns the first one marked default. An
     * entry whose read throws is skipped rather than ending the scan.
     */
    SaleItemView getDefaultCurrency()
    {
        try {
            SaleSession cashRegister;
            SaleItemView item;
            cashRegister = receipt.getSession();
            for (int j = 0; j < cashRegister.getCurrencyCount(); j++) {
                try {
                    item = cashRegister.getCurrency(j);
                    // The first default in index order wins, so later defaults are not examined.
                    if (!item.isDefault()) {
                        continue;
                    }
                    return (item);
                } catch (Exception ex) {
                    /* entries that cannot be read are skipped */
                }
            }
            // Reached when no readable currency is default, including a session with zero
            // currencies.
            throw new Exception("Nie ustawiono waluty domyślnej.");
        } catch (Throwable thrown) {
            // The not-found Exception leaves this method unchecked, and so does the
            // NullPointerException raised when no receipt is open.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Works like getDefaultCurrency but matches the currency code without regard to case, so "eur"
     * finds "EUR". A null symbol matches nothing, because equalsIgnoreCase(null) is false. An
     * entry with a null code throws inside the inner try and is skipped.
     */
    SaleItemView getCurrency(String aCurrencySymbol)
    {
        try {
            SaleSession cashRegister;
            SaleItemView item;
            cashRegister = receipt.getSession();
            for (int j = 0; j < cashRegister.getCurrencyCount(); j++) {
                try {
                    item = cashRegister.getCurrency(j);
                    if (!item.getCurrencyCode().equalsIgnoreCase(aCurrencySymbol)) {
                        continue;
                    }
                    return (item);
                } catch (Exception ex) {
                    /* entries that cannot be read are skipped */
                }
            }
            throw new Exception("Nie ustawiono waluty: " + aCurrencySymbol);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the first payment form of aCurrency whose type equals aType by ==. Unlike the
     * currency scans, a form that fails to read ends the search with that exception instead of
     * being skipped.
     */
    SaleItemState addPayment(SaleItemView aCurrency, PaymentFormType aType,
                                    String aName)
    {
        try {
            for (int n = 0; n < aCurrency.getPaymentFormCount(); n++) {
                SaleItemState cashRegisterInfo = aCurrency.getPaymentForm(n);
                if (cashRegisterInfo.getPaymentType().getType() == aType) {
                    return (cashRegisterInfo);
                }
            }
            // Also reached when aCurrency has zero payment forms.
            throw new Exception("Nie ustawiono formy płatności: " + aType.toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * With no open receipt, returns a TotalsHolder holding only its default field values;
     * otherwise fills it from the receipt and its session.
     */
    TotalsHolder getTotals()
        throws ReceiptEditingException
    {
        TotalsHolder totals = new TotalsHolder();
        if (isReceiptOpen()) {
            totals.itemCount = paymentSummary.count();
            totals.changeAmount = receipt.getSaleChange();
            // Change minus cashback: for example, change 10.00 and cashback 4.00 give 6.00.
            totals.voucherAmount = receipt.getSaleChange().subtract(receipt.getCashbackAmount());
            totals.cashbackAmount = receipt.getCashbackAmount();
            totals.roundingAmount = receipt.getSaleRounding();
            SaleSession cashRegister = receipt.getSession();
            totals.cashAmount = cashRegister.getRemaining();
            // A negative remaining amount is moved to cardAmount as a positive value: remaining
            // -12.50 gives cardAmount 12.50 and cashAmount 0.
            if (totals.cashAmount.signum() == -1) {
                totals.cardAmount = totals.cashAmount.negate();
                totals.cashAmount = TNumbersFactory.ZERO;
            }
            // This uses the raw remaining amount from the session, not the adjusted cashAmount:
            // change 2.00 and remaining -12.50 give 14.50.
            totals.tipAmount = totals.changeAmount.subtract(cashRegister.getRemaining());
        }
        return (totals);
    }

    /* Rethrows any throwable, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so it never fails at run time. Because T is inferred as
        // RuntimeException at call sites, checked exceptions pass without being declared. Callers
        // write throw before the call only to satisfy the compiler.
        throw (T) thrown;
    }
}
