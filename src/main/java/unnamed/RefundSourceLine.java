/*
 * Wraps one ReceiptItem5 of a RefundSourceDocument as a ShiftEntry, delegating to the item and
 * rethrowing item read errors as RuleException.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class RefundSourceLine implements ShiftEntry {

    private ReceiptItem5 item;
    final RefundSourceDocument owner;

    /**
     * Declares ReceiptException2 although it only stores its arguments, so callers such as
     * getEntry must still handle the exception.
     */
    RefundSourceLine(RefundSourceDocument owner, ReceiptItem5 item) throws ReceiptException2 {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public INumber getQuantity() {
        return item.getNetAmount();
    }

    @Override
    public INumber getAmount() {
        return item.getGrossValue();
    }

    @Override
    public NumericRule getStatus() {
        return item.getDiscountRule();
    }

    @Override
    public Product2 getItem() throws RuleException {
        try {
            return item.getProduct();
        } catch (ReceiptException2 e) {
            throw new RuleException(e.getMessage(), e);
        }
    }

    @Override
    public INumber getDiscount() {
        // getDiscount reports the item quantity, while getQuantity above reports the net amount.
        return item.getQuantity();
    }

    @Override
    public VatRate5 getPaymentInfo() throws RuleException {
        try {
            return item.getVatRate();
        } catch (ReceiptException2 e) {
            throw new RuleException(e.getMessage(), e);
        }
    }

    @Override
    public boolean isVoided() {
        return item.isVoid();
    }

    @Override
    public boolean isCleared() {
        return item.isDeleted();
    }

    @Override
    public INumber getTax() {
        // Tax is always zero for these lines, unlike ReceiptSourceLine, which asks the view.
        return TNumbersFactory.ZERO;
    }

}
