/*
 * Wraps one ReceiptItem5 of a ReceiptSourceDocument as a ShiftEntry, passing most values straight
 * through and turning item read errors into RuleException.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptSourceLine implements ShiftEntry {

    private ReceiptItem5 item;
    /**
     * Kept so that getTax can reach the owning document's receipt view.
     */
    final ReceiptSourceDocument owner;

    ReceiptSourceLine(ReceiptSourceDocument owner, ReceiptItem5 item) {
        
        this.owner = owner;
        this.item = item;
    }

    @Override
    public INumber getQuantity() {
        // getQuantity reports the item's net amount, while getDiscount below reports its quantity.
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
        try {
            // Asks the owner's view for the amount under this item's name, with 0 as the first
            // argument. If the lookup fails, ONE is returned instead of an error.
            return owner.source.getAmountFor(0, item.getName());
        } catch (ReceiptException2 e) {
            return TNumbersFactory.ONE;
        }
    }
}
