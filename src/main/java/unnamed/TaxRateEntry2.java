/*
 * Read-only view of one tax rate: its id, sort position and rate value.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface TaxRateEntry2 {

    int getRateId();
    int getSortOrder();
    INumber getRate();    
}
