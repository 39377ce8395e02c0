/*
 * Exposes a Receipt5 as a ClearingDocument whose cut type is whatever type the factory passed in.
 * Getters read the receipt on each call, and getEntry wraps items on demand as RefundSourceLine
 * objects. Read errors are printed and replaced by null in getCashDrawers and by an empty string
 * in getCashierName, while getEntry raises RuleException.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class RefundSourceDocument implements ClearingDocument {

    Receipt5 source;
    /**
     * Returned unchanged by getCutType, with no check on its value.
     */
    DocumentType7 type;

    RefundSourceDocument(DocumentType7 type,Receipt5 source) {
        this.source = source;
        this.type = type;
    }

    @Override
    public SaleTotals[] getCashDrawers() {
        try {
            return source.getComponents();
        } catch (ReceiptEditingException e) {
            e.printStackTrace();
            // Returns null, not an empty array, on failure, so callers must check.
            return null;
        }
    }

    @Override
    public int getEntryCount() {
        // The entry count is the source receipt's item count.
        return source.getCount();
    }

    @Override
    public INumber getExpectedAmount() {
        // Gross total; shown as gross together with getAmountDifference, as in
        // ReceiptSourceDocument.
        return source.getGrossAmount();
    }

    @Override
    public INumber getEndAmount() {
        return source.getTotal();
    }

    @Override
    public CalendarDate getShiftPeriod() {
        // Both the shift period and the closed-at date come from the receipt's getRate.
        return source.getRate();
    }

    @Override
    public String getCashierName() {
        try {
            return source.getCashierName();
        } catch (ReceiptException2 e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public INumber getCountedAmount() {
        // The counted amount is the receipt's total discount.
        return source.getTotalDiscount();
    }

    @Override
    public INumber getStartAmount() {
        // VAT total.
        return source.getTax();
    }

    @Override
    public VatRateAmounts[] getPaymentMethods() {
        return source.getVatSummaries();
    }

    @Override
    public String getOperatorName() {
        return "";
    }

    @Override
    public INumber getAmountDifference() {
        // Value of deposits sold.
        return source.getDiscountTotal();
    }

    @Override
    public Customer2 getCurrencyFormat() {
        return source.getCustomer();
    }

    @Override
    public String getRemark() {
        return "";
    }

    /**
     * Fields a receipt does not carry come back as constants: status 0 here, and a null payment
     * form and null shift id below, so callers must handle null.
     */
    @Override
    public int getStatusCode() {
        return 0;
    }

    @Override
    public PaymentForm3 getPaymentForm() {
        return null;
    }

    @Override
    public CalendarDate getClosedAt() {
        return source.getRate();
    }

    @Override
    public Operator2 getCashier() {
        return source.getOwner();
    }

    @Override
    public Value2 getDocumentId() {
        return source.getCode();
    }

    @Override
    public String getNote() {
        return source.getName();
    }

    @Override
    public ShiftEntry getEntry(int index) throws RuleException {
        try {
            return new RefundSourceLine(this, source.getItemAt(index));
        } catch (ReceiptException2 e) {
            throw new RuleException(e.getMessage(), e);
        }

    }

    @Override
    public DocumentType7 getCutType() {
        return type;
    }

    @Override
    public String getPosName() {
        return "";
    }

    @Override
    public Value2 getShiftId() {
        return null;
    }

}
