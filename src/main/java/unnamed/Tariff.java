/*
 * A tariff entry with a name, a Value2 code and a price.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface Tariff {

    String getName();

    Value2 getCode();

    INumber getPrice();
}
