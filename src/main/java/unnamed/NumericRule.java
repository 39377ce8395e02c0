package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Numeric amount with the mode that says how the amount applies.
 */
public interface NumericRule {

    public INumber getNumber();

    public DiscountMode getType();

}
