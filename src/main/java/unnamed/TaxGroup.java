package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Tax group known by a one-character symbol and a rate.
 */
public interface TaxGroup {

    char getSymbol();

    INumber getRate();

    boolean isDefault();
}
