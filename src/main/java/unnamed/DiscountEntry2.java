/*
 * Holds an immutable discount amount and discount type, exposed through Discount3 as the quantity
 * and the tax info. The name is always an empty string, and the owning list is only stored.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A discount entry.
 */
public class DiscountEntry2 implements Discount3 {

    private final INumber amount;
    private final DiscountType5 discountType;

    final ValueList3 owner;

    DiscountEntry2(ValueList3 owner, INumber amount, DiscountType5 discountType) {
        this.owner = owner;
        this.amount = amount;
        this.discountType = discountType;
    }

    @Override
    public INumber getQuantity() {
        return amount;
    }

    @Override
    public DiscountType5 getTaxInfo() {
        return discountType;
    }

    @Override
    public String getName() {
        return "";
    }
}
