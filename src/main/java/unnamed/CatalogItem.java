package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A single catalog entry, with its code, price and limit as INumber values.
 */
public interface CatalogItem {

    String getCode();

    INumber getPrice();

    INumber getLimit();
}
