/*
 * Presents a ReceiptView as a ClearingDocument whose cut type is a VAT invoice, or the customer
 * invoice type when forCustomer is set. Getters delegate to the view on each call. getEntry wraps
 * items on demand as ReceiptSourceLine objects, which keep this document as owner so they can
 * reach the view for per-name amounts. Shift id, remark and status code come from the first
 * receipt line, and getRecordAt and getNameAt read other lines the same way. Read failures are
 * printed and replaced with a fallback value, except in getEntry, which raises RuleException.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptSourceDocument implements ClearingDocument {

    /**
     * Package-private so that ReceiptSourceLine.getTax can reach the view through its owner.
     */
    ReceiptView source;
    boolean forCustomer;

    ReceiptSourceDocument(ReceiptView source, boolean forCustomer) {
        this.source = source;
        this.forCustomer = forCustomer;

    }

    @Override
    public SaleTotals[] getCashDrawers() {
        try {
            // If the view cannot produce its components, the stack trace is printed and null is
            // returned, so callers must handle a null array here.
            return source.getComponents();
        } catch (ReceiptEditingException e1) {
            e1.printStackTrace();
            return null;
        }
    }

    @Override
    public String getCashierName() {
        return "";
    }

    @Override
    public String getNote() {
        return source.getName();
    }

    @Override
    public String getOperatorName() {
        return "";
    }

    @Override
    public CalendarDate getShiftPeriod() {
        return source.getRate();
    }

    @Override
    public ShiftEntry getEntry(int index) throws RuleException {
        try {
            return new ReceiptSourceLine(this, source.getItemAt(index));
        } catch (ReceiptException2 e) {
            throw new RuleException(e.getMessage(), e);
        }
    }

    @Override
    public int getEntryCount() {
        return source.getCount();
    }

    @Override
    public Value2 getShiftId() {
        try {
            return source.getLineAt(0).getId();
        } catch (ReceiptException2 e) {
            e.printStackTrace();
            return DataUtils.newIdentifier();
        }
    }

    /**
     * Same as getShiftId but for any line i, with the same fallback on error.
     */
    public Value2 getRecordAt(int i) {
        try {
            return source.getLineAt(i).getId();
        } catch (ReceiptException2 e) {
            e.printStackTrace();
            return DataUtils.newIdentifier();
        }
    }

    /**
     * Same as getRemark but for any line i; gives an empty string on error.
     */
    public String getNameAt(int i) {
        try {
            return source.getLineAt(i).getName();
        } catch (ReceiptException2 e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getRemark() {
        try {
            return source.getLineAt(0).getName();
        } catch (ReceiptException2 e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public int getStatusCode() {
        try {
            // The status code is the sequence number of the first line, or 0 if that line cannot
            // be read.
            return source.getLineAt(0).getSequence();
        } catch (ReceiptException2 e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Amounts map onto the view: expected is the original value, difference is the tax, end is the
     * total and start is the discount sum. Counted is always zero.
     */
    @Override
    public INumber getExpectedAmount() {
        return source.getOriginalValue();
    }

    @Override
    public INumber getAmountDifference() {
        return source.getTax();
    }

    @Override
    public INumber getCountedAmount() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getEndAmount() {
        return source.getTotal();
    }

    @Override
    public INumber getStartAmount() {
        return source.getDiscountSum();
    }

    @Override
    public DocumentType7 getCutType() {
        // forCustomer chooses the type: true gives INVOICE_FOR_CUSTUMER, false gives INVOICE_VAT.
        return forCustomer ? DocumentType7.INVOICE_FOR_CUSTUMER : DocumentType7.INVOICE_VAT;
    }

    @Override
    public VatRateAmounts[] getPaymentMethods() {
        return source.getCards();
    }

    @Override
    public Customer2 getCurrencyFormat() {
        return source.getCreatedAt();
    }

    @Override
    public PaymentForm3 getPaymentForm() {
        return source.getSettings();
    }

    public PaymentFormValue[] getDocItems() {
        return source.getDiscounts();
    }

    @Override
    public CalendarDate getClosedAt() {
        return source.getOwner2();
    }

    @Override
    public Operator2 getCashier() {
        return source.getOwner();
    }

    @Override
    public String getPosName() {
        return "";
    }

    @Override
    public Value2 getDocumentId() {
        return source.getCode();
    }

    /**
     * Returns the view's getLineCount, a separate call from the getCount behind getEntryCount.
     */
    public int getItemCount() {
        return source.getLineCount();
    }
}
