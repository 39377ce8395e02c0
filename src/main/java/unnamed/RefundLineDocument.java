package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Line wrapper pairing a refund item with the source receipt line it returns; getTax gives that
 * source line's quantity ("Ilosc na paragonie", as the invoice lines give the base receipt's), not the item's.
 */
class RefundLineDocument implements ShiftEntry {

    RefundItemSource item;
    RefundVatSummary detail;
    final ReceiptRefundDocument owner;

    /**
     * detail is stored as given, and getTax dereferences it.
     */
    RefundLineDocument(ReceiptRefundDocument owner, RefundItemSource item, RefundVatSummary detail) throws EReceiptDataException {
        this.owner = owner;
        this.item = item;
        this.detail = detail;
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
        return detail.getQuantity();
    }

}
