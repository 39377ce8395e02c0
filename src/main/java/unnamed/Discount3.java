package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Discount attached to a bill line: quantity, tax information and display name.
 */
public interface Discount3 {

    INumber getQuantity();

    DiscountType5 getTaxInfo();

    String getName();
}
