package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Tax group known by a one-character symbol and a rate, possibly exempt from tax.
 */
public interface TaxGroup {

    char getSymbol();

    INumber getRate();

    boolean isExempt();

    /**
     * The same as isExempt.
     */
    default boolean isDefault() {
        return isExempt();
    }
}
