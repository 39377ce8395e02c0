package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One document item in the value discount allocation: its zero-based index, the new unit brutto
 * value (corrected cent by cent in ValueDiscountAllocator), the quantity and the VAT rate.
 */
class AllocationItem {

    private final int index;
    INumber discount;
    private final INumber quantity;
    private final VatRate5 vatRate;

    AllocationItem(int index, INumber discount, INumber quantity, VatRate5 vatRate) {
        this.index = index;
        this.discount = discount;
        this.quantity = quantity;
        this.vatRate = vatRate;
    }

    public int getIndex() {
        return index;
    }

    public INumber getDiscount() {
        return discount;
    }

    public INumber getQuantity() {
        return quantity;
    }

    public VatRate5 getVatRate() {
        return vatRate;
    }
}
