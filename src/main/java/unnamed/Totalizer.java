package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Accumulated amount and rate for one tax group.
 */
public interface Totalizer {

    TaxGroup getCurrency();

    INumber getAmount();

    INumber getRate();
}
