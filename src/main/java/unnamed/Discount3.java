package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Discount attached to a bill line: quantity, tax information and display name.
 */
public interface Discount3 {

    INumber getQuantity();

    DiscountType5 getTaxInfo();

    String getName();

    // Callers name the amount, the type and the text in several ways; they all read the members
    // above.

    default INumber getAmount() {
        return getQuantity();
    }

    default INumber getValue() {
        return getQuantity();
    }

    default INumber getDiscountValue() {
        return getQuantity();
    }

    default DiscountType5 getType() {
        return getTaxInfo();
    }

    default DiscountType5 getDiscountType() {
        return getTaxInfo();
    }

    default String getDescription() {
        return getName();
    }

    default String getLabel() {
        return getName();
    }
}
