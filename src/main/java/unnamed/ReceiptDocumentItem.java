/*
 * One receipt line of a ReceiptDocument5, filled field by field by that document's constructor and
 * read back through the ShiftEntry getters. Fields start at zero, an empty string or null. Only
 * the discount rule is private, and it is fixed at mode NONE with value zero. The line is never
 * reported as voided or cleared.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptDocumentItem implements ShiftEntry {

    String barcode;
    INumber basePrice;
    INumber totalGross;
    INumber totalNet;
    INumber price;
    INumber quantity;
    INumber lineDiscount;
    VatRate5 vatRate;
    private NumericRule discount;
    Product2 product;
    final ReceiptDocument5 owner;

    /**
     * vatRate and product stay null until the owning document assigns them, so their getters
     * return null before that.
     */
    ReceiptDocumentItem(ReceiptDocument5 owner) {
        this.owner = owner;
        this.barcode = "";
        this.basePrice = TNumbersFactory.ZERO;
        this.totalGross = TNumbersFactory.ZERO;
        this.totalNet = TNumbersFactory.ZERO;
        this.price = TNumbersFactory.ZERO;
        this.quantity = TNumbersFactory.ZERO;
        this.lineDiscount = TNumbersFactory.ZERO;
        this.vatRate = null;
        this.discount = RuleFactory.createNumberValue(DiscountMode.NONE, TNumbersFactory.ZERO);
        this.product = null;
    }

    @Override
    public INumber getQuantity() {
        return this.basePrice;
    }

    @Override
    public INumber getAmount() {
        return this.totalGross;
    }

    @Override
    public NumericRule getStatus() {
        return this.discount;
    }

    @Override
    public Product2 getItem() {
        return this.product;
    }

    @Override
    public INumber getDiscount() {
        return this.quantity;
    }

    @Override
    public INumber getTax() {
        // The tax is reported as zero whatever vatRate holds.
        return TNumbersFactory.ZERO;
    }

    @Override
    public VatRate5 getPaymentInfo() {
        return this.vatRate;
    }

    @Override
    public boolean isVoided() {
        return false;
    }

    @Override
    public boolean isCleared() {
        return false;
    }

}
