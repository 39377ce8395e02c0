package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A single catalog entry, with its code, price and limit as INumber values.
 */
public interface CatalogItem {

    String getCode();

    INumber getPrice();

    INumber getLimit();

    // ProductEntry2 reads the third value under this name; null means none.
    default INumber getVatRate() {
        return getLimit();
    }
}
