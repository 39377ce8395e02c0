/*
 * Holds one product's priority, price and percent discount, as PriceDiscountCache stores it per
 * product.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class DiscountEntry {
    int priority;
    INumber price;
    INumber percentDiscount;
    boolean discounted;
    Value2 productKey;

    final PriceDiscountCache owner;


    DiscountEntry(PriceDiscountCache owner) {
        this.owner = owner;
    }
}
