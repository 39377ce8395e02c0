package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Numeric amount with the mode that says how the amount applies.
 */
public interface NumericRule {

    public INumber getNumber();

    public DiscountMode getType();

    // Callers read the figure and the mode under other names as well.

    default INumber getValue() {
        return getNumber();
    }

    default INumber getAmount() {
        return getNumber();
    }

    default DiscountMode getMode() {
        return getType();
    }

}
